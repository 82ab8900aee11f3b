package com.bf;

import static com.bf.Game.*;
import static org.junit.Assert.assertEquals;

import com.bf.config.GameState;
import com.bf.data.GameData;
import com.bf.target.TargetState;

import org.junit.Test;

public class ShopTest
{
	@Test
	public void buyingTakesThePriceOnceAndNeedsAsManyCoinsAsIt()
	{
		toShop(0);
		GameData.sequenceCounters = new int[4];
		TargetState.comboCount = 1000;
		for (int i = 0; i < 5; i++)
			key(RIGHT);
		digit(5);
		assertEquals("bought", 1, GameState.transitionState);
		assertEquals(1, GameData.sequenceCounters[3]);
		assertEquals(1000 - GameData.tickRates[3], TargetState.comboCount);
		key(SOFT_LEFT);
		assertEquals(-1, GameState.transitionState);
		key(FIRE);
		assertEquals("already held", 3, GameState.transitionState);
		assertEquals(1000 - GameData.tickRates[3], TargetState.comboCount);
		key(FIRE);
		for (int i = 0; i < 5; i++)
			key(LEFT);
		TargetState.comboCount = GameData.tickRates[0] - 1;
		key(SOFT_LEFT);
		assertEquals("too few coins", 2, GameState.transitionState);
		assertEquals(0, GameData.sequenceCounters[0]);
		assertEquals(GameData.tickRates[0] - 1, TargetState.comboCount);
	}

	@Test
	public void theStoryAndTheGuideComeBeforeTheFirstBattle()
	{
		start();
		progress(0);
		toShop(0);
		key(SOFT_RIGHT);
		assertEquals(0, GameState.screenState);
		waitFor(() -> GameState.screenState == 1);
		key(SOFT_RIGHT);
		assertEquals(2, GameState.screenState);
		waitFor(() -> GameState.screenState == 4);
	}

	@Test
	public void withProgressSavedTheBannerComesStraightAfterTheShop()
	{
		start();
		progress(1);
		toShop(0);
		key(SOFT_RIGHT);
		assertEquals(2, GameState.screenState);
		waitFor(() -> GameState.screenState == 4);
	}
}
