/*
 * Tests drive the shop with key and digit presses from the static Game helpers and check the
 * dialog, item counts and coins after each step. The first test follows one buy through to its
 * dialogs: success, the item already held, and too few coins. The other two check which screens
 * follow the shop when leaving with SOFT_RIGHT. Saved progress 0 shows screens 0 and 1 before
 * banner 2, and progress 1 goes straight to 2.
 */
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
		GameData.itemCounts = new int[4];
		TargetState.coins = 1000;
		// Five RIGHT steps put the selection on item 3, as the counts asserted below show.
		for (int i = 0; i < 5; i++)
			key(RIGHT);
		digit(5);
		assertEquals("bought", 1, GameState.dialog);
		assertEquals(1, GameData.itemCounts[3]);
		assertEquals(1000 - GameData.itemPrices[3], TargetState.coins);
		// SOFT_LEFT closes the dialog, so dialog goes back to -1.
		key(SOFT_LEFT);
		assertEquals(-1, GameState.dialog);
		// Buying a held item opens dialog 3 and takes no coins.
		key(FIRE);
		assertEquals("already held", 3, GameState.dialog);
		assertEquals(1000 - GameData.itemPrices[3], TargetState.coins);
		key(FIRE);
		for (int i = 0; i < 5; i++)
			key(LEFT);
		// One coin short of item 0's price gives dialog 2 and leaves both count and coins
		// unchanged.
		TargetState.coins = GameData.itemPrices[0] - 1;
		key(SOFT_LEFT);
		assertEquals("too few coins", 2, GameState.dialog);
		assertEquals(0, GameData.itemCounts[0]);
		assertEquals(GameData.itemPrices[0] - 1, TargetState.coins);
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
