/*
 * Tests page turning in PagedTextBox, checked through getLayout's counters for box 0 and box 1.
 */
package com.bf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bf.data.UiData;
import com.engine.core.app.Engine;
import com.ui.sprite.PagedTextBox;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

/** The paging that the help, about, guide and story pages turn with UP and DOWN. */
public class TextBoxTest
{
	@Test
	public void pagesTurnWrapAndResetToTheFirst()
	{
		Game.start();
		Graphics g = Image.createImage(240, 320).getGraphics();
		PagedTextBox box = new PagedTextBox();
		int line = Engine.font.lineHeight(g);
		// Five lines split at '*', in a height one pixel over two rows, make three pages of two
		// rows. The last argument picks the box.
		box.drawText(g, "a*b*c*d*e", 0, 0, 100, 2 * line + 1, UiData.grayColors, UiData.darkGrayColors, 2, 0);
		assertEquals("two rows a page", 2, box.getLayout(0)[2]);
		assertEquals(3, box.getLayout(0)[1]);
		// scroll returns false while it stays inside the text and true when it wraps from the last
		// page to page 0. Scrolling back from page 0 wraps to page 2.
		assertFalse(box.scroll(0, 1));
		assertEquals(1, box.getLayout(0)[0]);
		box.scroll(0, 1);
		assertTrue("past the last page", box.scroll(0, 1));
		assertEquals(0, box.getLayout(0)[0]);
		box.scroll(0, -1);
		assertEquals(2, box.getLayout(0)[0]);
		// Drawing the same text again keeps page 2, and only reset returns it to 0.
		box.drawText(g, "a*b*c*d*e", 0, 0, 100, 2 * line + 1, UiData.grayColors, UiData.darkGrayColors, 2, 0);
		assertEquals("the same text keeps its page", 2, box.getLayout(0)[0]);
		box.reset(0);
		assertEquals(0, box.getLayout(0)[0]);
		// Box 1's two-line text gives it one page, while box 0 keeps its own counters.
		box.drawText(g, "a*b", 0, 0, 100, 2 * line + 1, UiData.grayColors, UiData.darkGrayColors, 2, 1);
		assertEquals("each box its own lines", 2, box.getLayout(1)[3]);
		assertEquals(1, box.getLayout(1)[1]);
	}
}
