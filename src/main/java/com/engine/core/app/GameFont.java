package com.engine.core.app;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Text over the phone's system font. Colours are RGB triples; a null colour keeps the one the
 * Graphics has.
 */
public final class GameFont
{
	private final Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);

	public final int stringWidth(Graphics g, String s)
	{
		return font.stringWidth(s);
	}

	public final int lineHeight(Graphics g)
	{
		return font.getHeight();
	}

	public final void drawString(Graphics g, String s, int x, int y, int anchor)
	{
		g.setFont(font);
		g.drawString(s, x, y, anchor);
	}

	public final void drawColored(Graphics g, String s, int x, int y, int anchor, int[] color)
	{
		if (color != null)
			g.setColor(color[0], color[1], color[2]);
		drawString(g, s, x, y, anchor);
	}

	/** The text with its shadow one pixel down and right. */
	public final void drawShadowed(Graphics g, String s, int x, int y, int anchor, int[] color, int[] shadow)
	{
		if (shadow != null)
			drawColored(g, s, x + 1, y + 1, anchor, shadow);
		drawColored(g, s, x, y, anchor, color);
	}

	public final void drawPaletteShadowed(Graphics g, String s, int x, int y, int anchor, int[][] palette, int[] shadow)
	{
		drawShadowed(g, s, x, y, anchor, palette == null ? null : palette[0], shadow);
	}

	public final void drawOutlined(Graphics g, String s, int x, int y, int anchor, int[] color)
	{
		drawOutlined(g, s, x, y, anchor, color, null);
	}

	/** The text with an outline one pixel wide around it. */
	public final void drawOutlined(Graphics g, String s, int x, int y, int anchor, int[] color, int[] outline)
	{
		if (outline != null)
			for (int d = -1; d <= 1; d += 2)
			{
				drawColored(g, s, x + d, y, anchor, outline);
				drawColored(g, s, x, y + d, anchor, outline);
			}
		drawColored(g, s, x, y, anchor, color);
	}

	public final void drawOutlinedShadowed(Graphics g, String s, int x, int y, int anchor, int[] outline, int[] shadow)
	{
		if (shadow != null)
			drawColored(g, s, x + 1, y + 1, anchor, shadow);
		drawOutlined(g, s, x, y, anchor, null, outline);
	}
}
