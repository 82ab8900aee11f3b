/*
 * Checks that saved progress survives a restart by running RestartCheck in separate JVMs that all
 * share one temporary user.home, so the file record store chosen by its --rms option carries over
 * from run to run.
 */
package com.bf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class RestartTest
{
	/** Runs the game in a program of its own, that ends by the title menu's exit; returns what it printed. */
	private static String run(File home, String what) throws Exception
	{
		File out = new File(home, what + ".txt");
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Djava.awt.headless=true", "-Duser.home=" + home,
				"-cp", System.getProperty("java.class.path"), RestartCheck.class.getName(), what).redirectErrorStream(true).redirectOutput(out).start();
		assertTrue("the game ended", p.waitFor(90, TimeUnit.SECONDS));
		// RestartCheck exits with 1 when its run throws.
		assertEquals(0, p.exitValue());
		return new String(Files.readAllBytes(out.toPath()), "UTF-8");
	}

	@Test
	public void clearedLevelsStayUnlockedAfterARestart() throws Exception
	{
		File home = Files.createTempDirectory("bf").toFile();
		run(home, "clear");
		assertTrue(run(home, "map").contains("saved 1 selected 1"));
		// The replay clears level 2 after 14 was saved; saveLevel keeps the higher 14, and the map
		// run then reaches index 14.
		assertTrue(run(home, "replay").contains("saved 14 selected 1"));
		assertTrue(run(home, "map").contains("saved 14 selected 14"));
	}
}
