/*
 * Checks when the music plays: nothing while it is disabled in the shop, a tune that starts once
 * it is enabled and again after it ends, silence on the banner before the battle; and that a phone
 * interruption brings a battle back paused but leaves the title menu as it was.
 */
package com.bf;

import static com.bf.Game.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.bf.config.GameState;
import com.bf.config.Resources;
import com.bf.config.SoundFlags;
import com.bf.midlet.BF_MIDlet;
import com.bf.platform.Platform;
import com.bf.sound.SoundManager;
import com.bf.target.TargetState;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

import org.junit.Test;

public class MusicTest
{
	private static SoundManager.TunePlayer player()
	{
		return SoundManager.getInstance().getPlayer();
	}

	@Test
	public void musicPlaysInTheShopAndBattleAndStartsAgainWhenItEnds()
	{
		toTitle();
		// A saved level makes isStoryShown true, so the shop's SOFT_RIGHT leads to the banner
		// without the story.
		Platform.getInstance().saveLevel(1);
		Resources.musicEnabled = false;
		BF_MIDlet midlet = toShop(0);
		sleep(200);
		assertFalse(midlet.musicOn);
		assertEquals(Player.UNREALIZED, player().getState());
		Resources.musicEnabled = true;
		waitFor(() -> midlet.musicOn && player().getState() == Player.STARTED);
		// Fakes the tune's end: getState reports PREFETCHED until play() calls stop() and clears
		// ended, so STARTED again means the tune was restarted.
		player().playerUpdate(null, PlayerListener.END_OF_MEDIA, null);
		waitFor(() -> player().getState() == Player.STARTED);
		key(SOFT_RIGHT);
		assertEquals("the banner", 2, GameState.screenState);
		assertFalse(midlet.musicOn);
		assertEquals(Player.UNREALIZED, player().getState());
		waitFor(() -> GameState.screenState == 4 && midlet.musicOn);
	}

	private static void interrupt(BF_MIDlet midlet)
	{
		// Showing a Form hides the canvas, whose hideNotify sets the flag; showing the engine
		// again runs showNotify, which calls the current screen's onResume before clearing it.
		Display.getDisplay(midlet).setCurrent(new Form("call"));
		waitFor(() -> SoundFlags.interrupted);
		Display.getDisplay(midlet).setCurrent(midlet.engine);
		waitFor(() -> !SoundFlags.interrupted);
		sleep(200);
	}

	@Test
	public void anInterruptedBattleComesBackPaused()
	{
		BF_MIDlet midlet = toBattle(0);
		TargetState.lives = 99;
		interrupt(midlet);
		assertEquals(9, GameState.screenState);
		toTitle();
		interrupt(midlet);
		assertEquals(-1, GameState.state);
		assertEquals(-1, GameState.subState);
	}
}
