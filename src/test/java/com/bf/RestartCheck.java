package com.bf;

import static com.bf.Game.*;

import com.bf.config.GameState;
import com.bf.data.GameData;
import com.bf.midlet.BF_MIDlet;
import com.bf.platform.Platform;
import com.bf.target.TargetState;

import org.microemu.MIDletBridge;

/**
 * One run of the game with its record store in a file, for RestartTest: "clear" and "replay" play a level
 * to its end, "map" moves UP on the map as far as it goes; each prints the saved level and the level
 * selected on the map, then leaves by the title menu's exit.
 */
public final class RestartCheck
{
	public static void main(String[] args)
	{
		int status = 1;
		try
		{
			play(args[0]);
			status = 0;
		}
		finally
		{
			System.exit(status);
		}
	}

	private static void play(String run)
	{
		BF_MIDlet midlet = start("--rms", "file");
		if (run.equals("map"))
		{
			toMap();
			for (int i = 0; i < GameData.levelUnlocked.length; i++)
				key(UP);
		}
		else
		{
			// "clear" plays level 1, the story first; "replay" saves level 14, then plays level 2 again.
			int level = run.equals("clear") ? 0 : 1;
			if (level > 0)
				Platform.getInstance().saveLevel(14);
			toShop(level);
			key(SOFT_RIGHT);
			if (level == 0)
			{
				waitFor(() -> GameState.screenState == 1);
				key(SOFT_RIGHT);
			}
			waitFor(() -> GameState.screenState == 4);
			TargetState.hitCounts[0] = GameData.requiredKills[level];
			TargetState.timeLeft = 1;
			waitFor(() -> GameState.screenState == 6);
			key(SOFT_LEFT);
			waitFor(() -> GameState.state == 2);
		}
		System.out.println("saved " + Platform.getInstance().getLevel() + " selected " + read(midlet.gameScreen, "selectedIndex"));
		toTitle();
		while (GameState.option != 6)
			key(RIGHT);
		key(FIRE);
		key(SOFT_LEFT);
		press(SOFT_RIGHT);
		waitFor(() -> MIDletBridge.getMIDletContext(midlet) == null);
	}
}
