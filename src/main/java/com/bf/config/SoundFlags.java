package com.bf.config;

/**
 * Set while the phone has interrupted the game (the MIDlet paused or the canvas hidden).
 */
public final class SoundFlags
{
	public static boolean interrupted = false;
}
