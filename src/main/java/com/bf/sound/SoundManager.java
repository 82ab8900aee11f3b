package com.bf.sound;

import com.engine.core.app.Engine;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

/**
 * The game's music through the phone's media API. Where the phone cannot play it, the game goes
 * on without it.
 */
public final class SoundManager
{
	private static final SoundManager instance = new SoundManager();
	private final TunePlayer player = new TunePlayer();

	public static SoundManager getInstance()
	{
		return instance;
	}

	public final TunePlayer getPlayer()
	{
		return player;
	}

	/** Plays one tune at a time, /sound/<id>.mid. */
	public static final class TunePlayer implements PlayerListener
	{
		private Player player;
		private volatile boolean ended;

		public final synchronized void play(int id, int volume)
		{
			stop();
			try
			{
				player = Manager.createPlayer(getClass().getResourceAsStream("/sound/" + id + ".mid"), "audio/midi");
				player.addPlayerListener(this);
				player.realize();
				VolumeControl control = (VolumeControl) player.getControl("VolumeControl");
				if (control != null)
					control.setLevel(volume);
				player.start();
			}
			catch (Exception e)
			{
				Engine.log("music " + id + ": " + e);
			}
		}

		public final synchronized void stop()
		{
			ended = false;
			if (player != null)
				player.close();
			player = null;
		}

		/** The Player's state; PREFETCHED once the tune has ended. */
		public final int getState()
		{
			if (ended)
				return Player.PREFETCHED;
			return player == null ? Player.UNREALIZED : player.getState();
		}

		public final void playerUpdate(Player p, String event, Object data)
		{
			if (PlayerListener.END_OF_MEDIA.equals(event))
				ended = true;
		}
	}
}
