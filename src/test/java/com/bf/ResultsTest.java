/*
 * Checks every pause menu option and how a battle ends: a cleared level is saved and unlocks the
 * next, too few hits or no lives fail it, and clearing the last level goes back to the title menu.
 */
package com.bf;

import static com.bf.Game.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bf.config.GameState;
import com.bf.config.Resources;
import com.bf.data.GameData;
import com.bf.midlet.BF_MIDlet;
import com.bf.platform.Platform;
import com.bf.target.TargetState;
import com.engine.core.app.Engine;

import org.junit.Test;

public class ResultsTest
{
	@Test
	public void thePauseMenuGoesBackSwitchesMusicShowsHelpAndLeaves()
	{
		BF_MIDlet midlet = toBattle(0);
		TargetState.lives = 99;
		key(SOFT_RIGHT);
		assertEquals(9, GameState.screenState);
		// UP from the first option wraps to the last one, 3.
		key(UP);
		assertEquals(3, GameState.optionIndex);
		key(DOWN);
		key(FIRE);
		assertEquals("option 0 goes back", 4, GameState.screenState);
		key(SOFT_RIGHT);
		// Number key 8 moves down as DOWN does, to option 1.
		digit(8);
		key(FIRE);
		assertEquals(1, GameState.subState);
		key(SOFT_LEFT);
		assertTrue(Resources.musicEnabled);
		assertEquals(-1, GameState.subState);
		key(DOWN);
		key(FIRE);
		assertEquals("help", 2, GameState.subState);
		key(SOFT_RIGHT);
		assertEquals(-1, GameState.subState);
		key(DOWN);
		key(FIRE);
		assertEquals("the leave question", 0, GameState.dialog);
		key(SOFT_RIGHT);
		assertEquals(-1, GameState.dialog);
		key(SOFT_RIGHT);
		assertEquals(4, GameState.screenState);
		key(SOFT_RIGHT);
		// The menu opens on option 0 again, so UP reaches option 3, the leave question, and
		// SOFT_LEFT answers yes.
		key(UP);
		key(FIRE);
		key(SOFT_LEFT);
		waitFor(() -> Engine.current == midlet.gameScreen);
		assertEquals(-1, GameState.state);
		assertEquals(-1, GameState.subState);
	}

	private static void endClock(int hits)
	{
		TargetState.hitCounts[0] = hits;
		// With one second left, the level ends at the next clock tick and is judged on these hits.
		TargetState.timeLeft = 1;
	}

	@Test
	public void aClearedLevelUnlocksTheNextOnTheMapAndIsSaved()
	{
		start();
		// Sets the saved level to 1 even if a higher one was saved before, so clearing level 2
		// must raise it to 2.
		progress(1);
		for (int i = 2; i < GameData.levelUnlocked.length; i++)
			GameData.levelUnlocked[i] = 0;
		BF_MIDlet midlet = toBattle(1);
		endClock(GameData.requiredKills[1]);
		waitFor(() -> GameState.screenState == 6);
		key(SOFT_LEFT);
		waitFor(() -> Engine.current == midlet.gameScreen);
		assertEquals(2, GameState.state);
		assertEquals(2, Platform.getInstance().getLevel());
		key(UP);
		key(UP);
		assertEquals(2, read(midlet.gameScreen, "selectedIndex"));
	}

	@Test
	public void tooFewHitsOrNoLivesFailTheLevel()
	{
		BF_MIDlet midlet = toBattle(0);
		TargetState.lives = 0;
		waitFor(() -> GameState.screenState == 7);
		// The MIDlet is a single instance, so midlet still holds for this second battle.
		toBattle(1);
		endClock(GameData.requiredKills[1] - 1);
		waitFor(() -> GameState.screenState == 7);
		key(FIRE);
		waitFor(() -> Engine.current == midlet.gameScreen);
		assertEquals(-1, GameState.state);
	}

	@Test
	public void theLastLevelClearedEndsOnTheTitleMenu()
	{
		BF_MIDlet midlet = toBattle(14);
		// Index 14 is the last level; clearing it shows result 8 rather than 6.
		endClock(GameData.requiredKills[14]);
		waitFor(() -> GameState.screenState == 8);
		key(SOFT_LEFT);
		waitFor(() -> Engine.current == midlet.gameScreen);
		assertEquals(-1, GameState.state);
	}
}
