/*
 * Checks the level map that toMap reaches: moving the selection over unlocked levels only, the
 * leave prompt on the right soft key, and starting a level from the map into its shop.
 */
package com.bf;

import static com.bf.Game.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.bf.config.GameState;
import com.bf.data.GameData;
import com.bf.midlet.BF_MIDlet;
import com.bf.platform.Platform;
import com.bf.target.TargetState;
import com.engine.core.app.Engine;

import org.junit.Before;
import org.junit.Test;

public class MapTest
{
	private BF_MIDlet midlet;

	@Before
	public void map()
	{
		midlet = toMap();
		// Only index 1 is left unlocked above index 0, which the loop does not touch.
		for (int i = 1; i < GameData.levelUnlocked.length; i++)
			GameData.levelUnlocked[i] = i == 1 ? 1 : 0;
	}

	private int selected()
	{
		return read(midlet.gameScreen, "selectedIndex");
	}

	@Test
	public void upAndDownMoveBetweenUnlockedLevels()
	{
		key(UP);
		assertEquals(1, selected());
		// Number keys 2 and 8 move the selection as UP and DOWN do; 2 stops at index 1 because
		// index 2 is locked.
		digit(2);
		assertEquals("level 3 is locked", 1, selected());
		digit(8);
		assertEquals(0, selected());
		key(DOWN);
		assertEquals(0, selected());
	}

	@Test
	public void rightSoftAsksWhetherToLeave()
	{
		key(SOFT_RIGHT);
		assertEquals(3, GameState.state);
		key(SOFT_RIGHT);
		assertEquals(2, GameState.state);
		key(SOFT_RIGHT);
		key(SOFT_LEFT);
		assertEquals(-1, GameState.state);
		assertEquals(-1, GameState.subState);
	}

	@Test
	public void fireLoadsTheChosenLevelAndOpensItsShop()
	{
		key(UP);
		// press() alone skips key()'s frame wait and 250 ms sleep, which could last longer than
		// the loading screen is shown.
		press(FIRE);
		waitFor(() -> Engine.current == midlet.loadingScreen);
		waitFor(() -> Engine.current == midlet.battleScreen);
		assertEquals(5, GameState.screenState);
		assertEquals(1, midlet.battleScreen.level);
		assertEquals(GameData.levelTimes[1], TargetState.timeLeft);
	}

	@Test
	public void theFirstLevelPlaysWhenProgressIsSavedFurther()
	{
		Platform.getInstance().saveLevel(1);
		// Number key 5 starts the selected level, index 0 here.
		digit(5);
		waitFor(() -> Engine.current == midlet.battleScreen);
		assertEquals(0, midlet.battleScreen.level);
		assertEquals(GameData.levelTimes[0], TargetState.timeLeft);
	}
}
