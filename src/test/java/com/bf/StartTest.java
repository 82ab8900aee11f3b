/*
 * Checks that both start flags are set once Game.start has returned.
 */
package com.bf;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest
{
	@Test
	public void theTitleMenuComesUpAfterTheLoadingBar()
	{
		Game.start();
		assertTrue(Game.loadedFirst);
		assertTrue(Game.titleNext);
	}
}
