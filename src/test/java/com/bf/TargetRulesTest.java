/*
 * Checks how MovingTarget scores hits and landings, on targets built while the shop is open. Each
 * test starts from a cleared state: both target lists are emptied, effects and double coins are
 * off, and counters begin at 30 lives and 0 coins. A helper raises one target in the single free
 * slot. Another holds key 2 until it reads as pressed, then calls checkHit. A third steps update
 * until the target leaves both lists. Assertions read lives, coins, hitCounts, effectTimer and
 * slotOccupied.
 */
package com.bf;

import static com.bf.Game.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bf.data.GameData;
import com.bf.midlet.BF_MIDlet;
import com.bf.target.MovingTarget;
import com.bf.target.TargetState;
import com.engine.core.app.screen.input.Keys;

import org.junit.Before;
import org.junit.Test;

/** MovingTarget's rules, on targets of the game's own making while the shop is open. */
public class TargetRulesTest
{
	private BF_MIDlet midlet;

	@Before
	public void fresh()
	{
		midlet = toShop(0);
		midlet.battleScreen.doubleCoins = false;
		midlet.battleScreen.effectTimer = 0;
		GameData.raisedTargets.removeAllElements();
		GameData.idleTargets.removeAllElements();
		// The assertions below count from this state, 30 lives and 0 coins.
		new TargetState();
	}

	/** A raised target of a type in slot 0, the only free one. */
	private static MovingTarget target(int type)
	{
		// Only slot 0 is 0, so the new target can take no other slot.
		GameData.slotOccupied = new int[] {0, 1, 1, 1, 1, 1};
		MovingTarget t = new MovingTarget(type, 100, 0);
		GameData.raisedTargets.addElement(t);
		return t;
	}

	/** Key 1, slot 0's key, as the battle reads it in a frame. */
	private static void hit(MovingTarget t, int y)
	{
		t.y = y;
		Keys.press(2);
		// checkHit only sees the key once Keys reports it pressed, so the helper waits for that
		// first.
		waitFor(() -> Keys.isPressed(2));
		t.checkHit();
	}

	@Test
	public void onlyATargetInsideTheWindowIsHit()
	{
		MovingTarget t = target(0);
		// Both limits themselves miss and leave state 0, while one step inside topLimit hits.
		hit(t, read(t, "topLimit"));
		hit(t, read(t, "bottomLimit"));
		assertEquals(0, read(t, "state"));
		hit(t, read(t, "topLimit") + 1);
		assertEquals(1, read(t, "state"));
		assertEquals(GameData.itemBonuses[0], TargetState.coins);
		assertEquals(1, TargetState.hitCounts[0]);
		// A target already in state 1 scores nothing more.
		hit(t, read(t, "topLimit") + 1);
		assertEquals("a hit target is not hit again", GameData.itemBonuses[0], TargetState.coins);
	}

	@Test
	public void aHostageCostsALifeAndABunGivesOne()
	{
		// A hit hostage, type 5, costs one life (30 to 29), counts in hitCounts[3] and starts the
		// effect. A bun, type 6, restores the life (29 to 30) and gives no coins.
		MovingTarget hostage = target(5);
		hit(hostage, read(hostage, "topLimit") + 1);
		assertEquals(29, TargetState.lives);
		assertEquals(1, TargetState.hitCounts[3]);
		assertEquals(1, midlet.battleScreen.effectTimer);
		MovingTarget bun = target(6);
		hit(bun, read(bun, "topLimit") + 1);
		assertEquals(30, TargetState.lives);
		assertEquals(0, TargetState.coins);
	}

	@Test
	public void item9DoublesTheCoins()
	{
		// With doubleCoins on, a type 1 hit pays twice itemBonuses[1].
		midlet.battleScreen.doubleCoins = true;
		MovingTarget t = target(1);
		hit(t, read(t, "topLimit") + 1);
		assertEquals(2 * GameData.itemBonuses[1], TargetState.coins);
	}

	/** Lets the target fall from its highest point until it is gone. */
	private static void fall(MovingTarget t)
	{
		t.y = read(t, "restY");
		// The loop stops as soon as the target is in neither list, or after at most 200 updates
		// about 10 ms apart.
		for (int i = 0; i < 200 && (GameData.raisedTargets.contains(t) || GameData.idleTargets.contains(t)); i++)
		{
			t.update();
			sleep(10);
		}
	}

	@Test
	public void aTargetThatLandsUnhitCostsALifeThenFreesItsSlot()
	{
		MovingTarget t = target(0);
		fall(t);
		assertEquals(29, TargetState.lives);
		assertEquals(1, midlet.battleScreen.effectTimer);
		// Landing unhit takes a life (30 to 29), removes the target from both lists and sets slot
		// 0 back to 0.
		assertTrue(GameData.idleTargets.isEmpty() && GameData.raisedTargets.isEmpty());
		assertEquals(0, GameData.slotOccupied[0]);
	}

	@Test
	public void aHostageThatLandsGivesALifeAndItsCoinsAndABunNothing()
	{
		// A landed hostage adds a life (30 to 31) and pays itemBonuses[5]. A bun landing
		// afterwards leaves both values as they were.
		fall(target(5));
		assertEquals(31, TargetState.lives);
		assertEquals(GameData.itemBonuses[5], TargetState.coins);
		fall(target(6));
		assertEquals(31, TargetState.lives);
		assertEquals(GameData.itemBonuses[5], TargetState.coins);
	}
}
