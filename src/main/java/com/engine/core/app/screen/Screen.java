package com.engine.core.app.screen;

import com.engine.core.app.Engine;

import javax.microedition.lcdui.Graphics;

/**
 * A screen the engine loop runs, and the geometry every screen draws with: the canvas size, and
 * the game's area (com.bf.config.Resources) centred in it.
 */
public abstract class Screen
{
	public static int screenWidth;
	public static int screenHeight;
	public static int areaX;
	public static int areaY;
	public static int areaWidth;
	public static int areaHeight;

	public abstract void handleInput();

	public abstract void update();

	public abstract void paint(Graphics g);

	/** Makes this the screen the loop runs. */
	public void onStart()
	{
		Engine.current = this;
	}

	/** Called when the game comes back after an interruption. */
	public void onResume()
	{
	}
}
