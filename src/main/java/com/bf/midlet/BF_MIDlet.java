package com.bf.midlet;

import com.bf.config.SoundFlags;
import com.bf.screen.BattleScreen;
import com.bf.screen.GameScreen;
import com.bf.screen.LoadingScreen;
import com.bf.sound.SoundManager;
import com.engine.core.app.Engine;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The start class: builds the engine and the screens, and loads in the background what each
 * stage of LoadingScreen needs.
 */
public final class BF_MIDlet extends MIDlet
{
	public static BF_MIDlet instance;
	public Engine engine;
	public LoadingScreen loadingScreen;
	public GameScreen gameScreen;
	public BattleScreen battleScreen;
	/** True until the loader has finished the current stage. */
	public volatile boolean loading;
	/** Whether the music is playing. */
	public boolean musicOn;

	/**
	 * Stage 1 program start, 2 back to the menu, 3 into a battle.
	 */
	public final Runnable loader = new Runnable()
	{
		public void run()
		{
			switch (LoadingScreen.currentStage)
			{
				case 1 -> {
					battleScreen.unlockUpTo();
					gameScreen.loadImages();
				}
				case 2 -> {
					battleScreen.releaseImages();
					gameScreen.loadImages();
				}
				case 3 -> {
					gameScreen.releaseImages();
					battleScreen.loadImages();
				}
			}
			loading = false;
		}
	};

	protected void startApp()
	{
		if (instance == this)
		{
			engine.showNotify();
			return;
		}
		instance = this;
		engine = new Engine();
		loadingScreen = new LoadingScreen();
		gameScreen = new GameScreen();
		battleScreen = new BattleScreen();
		Display.getDisplay(this).setCurrent(engine);
		load(1);
		engine.start();
	}

	protected void pauseApp()
	{
		SoundFlags.interrupted = true;
	}

	protected void destroyApp(boolean unconditional)
	{
		engine.stop();
		SoundManager.getInstance().getPlayer().stop();
	}

	private void load(int stage)
	{
		loading = true;
		LoadingScreen.currentStage = stage;
		startLoading();
		new Thread(loader).start();
	}

	/** Shows the loading screen. */
	public static void startLoading()
	{
		instance.loadingScreen.onStart();
	}

	/** Back from the battle to the menu, through the loading screen. */
	public final void resetState()
	{
		load(2);
	}

	/** Sends the game to the background; it stays where it was. */
	public final void goBack()
	{
		Display.getDisplay(this).setCurrent(null);
	}

	public static void quit()
	{
		instance.destroyApp(true);
		instance.notifyDestroyed();
	}
}
