package com.bf;

import static org.junit.Assert.assertTrue;

import com.bf.config.GameState;
import com.bf.data.GameData;
import com.bf.midlet.BF_MIDlet;
import com.bf.platform.Platform;
import com.engine.core.app.Engine;
import com.engine.core.app.screen.input.Keys;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Plays the real MIDlet in MicroEmulator, with no display, by its keys. */
public final class Game
{
	public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;
	/** Whether the game showed the loading screen first, then the title menu. */
	public static boolean loadedFirst, titleNext;

	/** Starts the game once for all the tests, with the given MicroEmulator options, up to its title menu. */
	public static synchronized BF_MIDlet start(String... options)
	{
		if (BF_MIDlet.instance == null)
		{
			System.setProperty("java.awt.headless", "true");
			String[] args = new String[options.length + 6];
			System.arraycopy(options, 0, args, 0, options.length);
			System.arraycopy(new String[] {"--appclassloader", "system", "--resizableDevice", "240", "320", BF_MIDlet.class.getName()}, 0, args, options.length, 6);
			Headless.main(args);
			waitFor(() -> BF_MIDlet.instance != null && Engine.current != null);
			loadedFirst = Engine.current == BF_MIDlet.instance.loadingScreen;
			waitFor(() -> Engine.current == BF_MIDlet.instance.gameScreen);
			titleNext = GameState.state == -1 && GameState.subState == -1;
		}
		return BF_MIDlet.instance;
	}

	/** Back on the title menu, from wherever the last test left the game. */
	public static BF_MIDlet toTitle()
	{
		BF_MIDlet midlet = start();
		waitFor(() -> Engine.current != midlet.loadingScreen);
		if (Engine.current == midlet.battleScreen)
		{
			// The battle's own way out: its leave question, answered yes.
			GameState.dialog = 0;
			key(SOFT_LEFT);
			waitFor(() -> Engine.current == midlet.gameScreen);
		}
		GameState.state = -1;
		midlet.gameScreen.setNextState(-1);
		sleep(100);
		return midlet;
	}

	/** On the map, on level 1. */
	public static BF_MIDlet toMap()
	{
		BF_MIDlet midlet = toTitle();
		while (GameState.option != 1)
			key(RIGHT);
		key(FIRE);
		while (read(midlet.gameScreen, "selectedIndex") > 0)
			key(DOWN);
		return midlet;
	}

	/** In the shop of a level (0-based), with a new game's lives and coins. */
	public static BF_MIDlet toShop(int level)
	{
		BF_MIDlet midlet = toMap();
		Platform.getInstance().prepareGame();
		for (int i = 0; i < level; i++)
		{
			GameData.levelUnlocked[i + 1] = 1;
			key(UP);
		}
		key(FIRE);
		waitFor(() -> Engine.current == midlet.battleScreen && GameState.screenState == 5);
		return midlet;
	}

	/** In a battle of a level, the story already seen. */
	public static BF_MIDlet toBattle(int level)
	{
		start();
		if (Platform.getInstance().getLevel() == 0)
			Platform.getInstance().saveLevel(1);
		BF_MIDlet midlet = toShop(level);
		key(SOFT_RIGHT);
		waitFor(() -> GameState.screenState == 4);
		return midlet;
	}

	/**
	 * Presses and lets go of a key, waits for the frame that reads it to end, so that no two keys fall in one
	 * slow frame, then gives the game a few frames.
	 */
	public static void key(int code)
	{
		press(code);
		waitFor(() -> access(Keys.class, null, "pending", null) == 0);
		long frame = Engine.currentTime;
		waitFor(() -> Engine.currentTime != frame);
		sleep(250);
	}

	public static void press(int code)
	{
		DisplayAccess display = MIDletBridge.getMIDletAccess().getDisplayAccess();
		display.keyPressed(code);
		display.keyReleased(code);
	}

	public static void digit(int n)
	{
		key('0' + n);
	}

	public static void waitFor(BooleanSupplier condition)
	{
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean())
		{
			assertTrue("timed out", System.currentTimeMillis() < end);
			sleep(20);
		}
	}

	public static void sleep(long ms)
	{
		try
		{
			Thread.sleep(ms);
		}
		catch (InterruptedException e)
		{
			throw new RuntimeException(e);
		}
	}

	/** A private field of the game's, read as a player reads it off the screen. */
	public static int read(Object owner, String name)
	{
		return access(owner.getClass(), owner, name, null);
	}

	/** Sets the progress as a player with that many levels cleared has it, lower than saved too. */
	public static void progress(int level)
	{
		access(Platform.class, Platform.getInstance(), "level", level);
	}

	private static int access(Class<?> type, Object owner, String name, Integer value)
	{
		try
		{
			Field field = type.getDeclaredField(name);
			field.setAccessible(true);
			if (value != null)
				field.setInt(owner, value);
			return field.getInt(owner);
		}
		catch (ReflectiveOperationException e)
		{
			throw new RuntimeException(e);
		}
	}
}
