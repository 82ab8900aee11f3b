/*
 * Plays a level 1 battle in MicroEmulator through the Game helpers and checks, by reading the
 * game's private fields, three things: the clock runs down and the wave pauses after a spawn, a
 * number key hits the target marked with its slot, and each of the four items acts once used.
 */
package com.bf;

import static com.bf.Game.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.bf.data.GameData;
import com.bf.midlet.BF_MIDlet;
import com.bf.target.MovingTarget;
import com.bf.target.TargetState;
import com.engine.core.app.Engine;

import org.junit.Before;
import org.junit.Test;

public class BattleTest
{
	private BF_MIDlet midlet;

	@Before
	public void battle()
	{
		midlet = toBattle(0);
		// 99 lives keep the battle from ending through lost lives while a test waits.
		TargetState.lives = 99;
	}

	/** A raised target of type 0 to 4, not yet hit, inside the hit window. */
	private static MovingTarget hittable()
	{
		// A one-element array, since the lambda cannot assign a local; once set it is never
		// cleared, and a later match in the same pass replaces an earlier one.
		MovingTarget[] found = new MovingTarget[1];
		waitFor(() -> {
			for (int i = 0; i < GameData.raisedTargets.size(); i++)
			{
				MovingTarget t = (MovingTarget) GameData.raisedTargets.elementAt(i);
				if (read(t, "type") < 5 && read(t, "state") == 0 && read(t, "topLimit") + 10 < t.y && t.y < read(t, "bottomLimit") - 45)
					found[0] = t;
			}
			return found[0] != null;
		});
		return found[0];
	}

	@Test
	public void theClockCountsDownAndTargetsRise()
	{
		int clock = TargetState.timeLeft;
		sleep(2200);
		assertTrue(TargetState.timeLeft <= clock - 2);
		waitFor(() -> !GameData.raisedTargets.isEmpty());
		// After a spawn the wave keeps its place for the wait its table gives, a second at least.
		int spawned = read(midlet.battleScreen, "enemyCount");
		waitFor(() -> read(midlet.battleScreen, "enemyCount") > spawned);
		long frame = Engine.currentTime;
		waitFor(() -> Engine.currentTime != frame);
		int place = read(midlet.battleScreen, "wavePos");
		sleep(300);
		assertEquals("the wave waits", place, read(midlet.battleScreen, "wavePos"));
	}

	@Test
	public void aSlotKeyHitsTheTargetMarkedWithIt()
	{
		// A few tries: a target may still leave the window before the key is read.
		for (int i = 0; i < 5; i++)
		{
			MovingTarget target = hittable();
			int coins = TargetState.coins;
			// Slots count from 0 and number keys from 1: slot 2 is hit by key 3.
			digit(read(target, "slot") + 1);
			if (read(target, "state") == 1)
			{
				// At least the bonus, since other hits in the meantime may add coins too.
				assertTrue(TargetState.coins >= coins + GameData.itemBonuses[read(target, "type")]);
				return;
			}
		}
		fail("no target was hit");
	}

	@Test
	public void theFourItemsWorkOnceBought()
	{
		GameData.itemCounts = new int[] {1, 1, 1, 1};
		digit(0);
		// The first key uses the one life held, 99 + 1 = 100; the second finds none left and
		// changes nothing.
		digit(0);
		assertEquals("one life, the second key with nothing held", 100, TargetState.lives);
		int clock = TargetState.timeLeft;
		digit(7);
		assertTrue(TargetState.timeLeft >= clock + 7);
		digit(9);
		assertTrue(midlet.battleScreen.doubleCoins);
		MovingTarget target = hittable();
		digit(8);
		waitFor(() -> read(target, "state") == 1);
		assertEquals(0, GameData.itemCounts[0] + GameData.itemCounts[1] + GameData.itemCounts[2] + GameData.itemCounts[3]);
	}
}
