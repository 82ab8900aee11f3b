package com.engine.core.app;

import com.bf.config.Resources;
import com.bf.config.SoundFlags;
import com.engine.core.app.screen.Screen;
import com.engine.core.app.screen.input.Keys;
import com.ui.sprite.PagedTextBox;
import com.ui.sprite.SpriteLoader;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The full-screen canvas and its loop: each frame runs the current screen's input, update and
 * paint on the screen image, shows that image, then clears the key bits.
 */
public final class Engine extends Canvas implements Runnable
{
	public static long currentTime;
	public static boolean useRgbImages = false;
	public static final SpriteLoader spritePainter = new SpriteLoader();
	public static final PagedTextBox textBox = new PagedTextBox();
	public static final GameFont font = new GameFont();
	public static final Transition transition = new Transition();
	/** The screen the loop runs; set by Screen.onStart(). */
	public static Screen current;

	private static final Random rnd = new Random();
	private static Image screenImage;
	private static final int frameTime = 50;
	private volatile boolean running;

	public Engine()
	{
		setFullScreenMode(true);
		Screen.screenWidth = getWidth();
		Screen.screenHeight = getHeight();
		Screen.areaWidth = Resources.screenWidth;
		Screen.areaHeight = Resources.screenHeight;
		Screen.areaX = (Screen.screenWidth - Screen.areaWidth) / 2;
		Screen.areaY = (Screen.screenHeight - Screen.areaHeight) / 2;
		screenImage = Image.createImage(Screen.screenWidth, Screen.screenHeight);
	}

	public final void start()
	{
		running = true;
		new Thread(this).start();
	}

	public final void stop()
	{
		running = false;
	}

	public final void run()
	{
		while (running)
		{
			long start = System.currentTimeMillis();
			if (!SoundFlags.interrupted && current != null)
			{
				currentTime = start;
				Keys.nextFrame();
				Graphics g = screenImage.getGraphics();
				// Each call reads current again, so a screen started during input runs at once.
				current.handleInput();
				current.update();
				current.paint(g);
				g.setClip(0, 0, Screen.screenWidth, Screen.screenHeight);
				transition.paint(g);
				repaint();
				serviceRepaints();
			}
			long rest = frameTime - (System.currentTimeMillis() - start);
			try
			{
				Thread.sleep(rest > 0 ? rest : 1);
			}
			catch (InterruptedException e)
			{
				return;
			}
		}
	}

	protected final void paint(Graphics g)
	{
		g.drawImage(screenImage, 0, 0, Graphics.TOP | Graphics.LEFT);
	}

	protected final void keyPressed(int keyCode)
	{
		int bit;
		if (keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9)
			bit = 1 << (keyCode - KEY_NUM0);
		else if (keyCode == -6)
			bit = 32768;
		else if (keyCode == -7)
			bit = 65536;
		else
			switch (getGameAction(keyCode))
			{
				case UP -> bit = 1024;
				case DOWN -> bit = 2048;
				case LEFT -> bit = 4096;
				case RIGHT -> bit = 8192;
				case FIRE -> bit = 16384;
				default -> bit = 0;
			}
		Keys.press(bit);
	}

	protected final void hideNotify()
	{
		SoundFlags.interrupted = true;
	}

	/** The game is back: the current screen resumes, then the interruption is cleared. */
	public final void showNotify()
	{
		if (current != null)
			current.onResume();
		SoundFlags.interrupted = false;
	}

	public static Image getScreenImage()
	{
		return screenImage;
	}

	/** 0 to n - 1. */
	public static int random(int n)
	{
		return rnd.nextInt(n);
	}

	/** min to max, both included. */
	public static int randomRange(int min, int max)
	{
		return min + random(max - min + 1);
	}

	public static void fillBackground(Graphics g)
	{
		g.setColor(0);
		g.fillRect(0, 0, Screen.screenWidth, Screen.screenHeight);
	}

	public static void log(String message)
	{
		System.out.println(message);
	}

	/**
	 * The screen change effect: for a few frames after start() a black band, narrowing each frame,
	 * covers the middle of the new screen.
	 */
	public static final class Transition
	{
		private static final int frames = 4;
		private int left;

		public final void start()
		{
			left = frames;
		}

		final void paint(Graphics g)
		{
			if (left > 0)
			{
				int w = Screen.screenWidth * left / (frames + 1);
				g.setColor(0);
				g.fillRect((Screen.screenWidth - w) / 2, 0, w, Screen.screenHeight);
				left--;
			}
		}
	}
}
