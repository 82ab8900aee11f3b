package com.bf.screen;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * Pictures of the prompts that GameScreen draws.
 */
public final class Labels
{
	/** The last exit prompt (GameScreen state 9). */
	public static final Image promptImage = load("/prompt.png");

	private static Image load(String name)
	{
		try
		{
			return Image.createImage(name);
		}
		catch (IOException e)
		{
			throw new RuntimeException(name + ": " + e.getMessage());
		}
	}
}
