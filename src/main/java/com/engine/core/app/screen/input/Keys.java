package com.engine.core.app.screen.input;

/**
 * Key bits: 1 << n is KEY_NUMn, 1024 UP, 2048 DOWN, 4096 LEFT, 8192 RIGHT, 16384 FIRE, 32768 the
 * left soft key, 65536 the right soft key. A key reads pressed for the one frame after it went down.
 */
public final class Keys
{
	private static int pressed;
	private static int pending;

	public static boolean isPressed(int bit)
	{
		return (pressed & bit) != 0;
	}

	public static synchronized void press(int bit)
	{
		pending |= bit;
	}

	/** Called by the loop at the start of each frame. */
	public static synchronized void nextFrame()
	{
		pressed = pending;
		pending = 0;
	}
}
