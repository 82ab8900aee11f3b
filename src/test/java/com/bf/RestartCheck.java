package com.bf;

import static com.bf.Game.*;

import com.bf.config.GameState;
import com.bf.data.GameData;
import com.bf.midlet.BF_MIDlet;
import com.bf.platform.Platform;
import com.bf.target.TargetState;

import org.microemu.MIDletBridge;

/**
 * One run of the game with its record store in a file, for RestartTest: "clear" plays the first level
 * to its end, "map" prints how far UP moves on the map; then each leaves by the title menu's exit.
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
		if (run.equals("clear"))
		{
			toShop(0);
			key(SOFT_RIGHT);
			waitFor(() -> GameState.screenState == 1);
			key(SOFT_RIGHT);
			waitFor(() -> GameState.screenState == 4);
			TargetState.hitCounts[0] = GameData.itemTicks[0];
			TargetState.currentBonus = 1;
			waitFor(() -> GameState.screenState == 6);
			key(SOFT_LEFT);
			waitFor(() -> GameState.state == 2);
		}
		else
		{
			toMap();
			key(UP);
			System.out.println("saved " + Platform.getInstance().getLevel() + " selected " + read(midlet.gameScreen, "selectedIndex"));
		}
		toTitle();
		while (GameState.option != 6)
			key(RIGHT);
		key(FIRE);
		key(SOFT_LEFT);
		key(SOFT_RIGHT);
		waitFor(() -> MIDletBridge.getMIDletContext(midlet) == null);
	}
}
