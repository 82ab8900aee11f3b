/*
 * Tests the title menu through key and digit presses, checking GameState's option, state and
 * subState after each step. option selects among seven entries, 0 to 6. state holds the confirm
 * prompts, with -1 for none, while subState holds the music, help and about screens. pick steps
 * RIGHT until the wanted option is selected, then presses FIRE.
 */
package com.bf;

import static com.bf.Game.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.bf.config.GameState;
import com.bf.config.Resources;
import com.bf.midlet.BF_MIDlet;
import com.bf.target.TargetState;
import com.engine.core.app.Engine;

import org.junit.Before;
import org.junit.Test;

public class TitleMenuTest
{
	private BF_MIDlet midlet;

	@Before
	public void title()
	{
		midlet = toTitle();
	}

	private static void pick(int option)
	{
		while (GameState.option != option)
			key(RIGHT);
		key(FIRE);
	}

	@Test
	public void leftAndRightStepThroughTheOptionsAndWrap()
	{
		// RIGHT past option 6 wraps to 0 and LEFT from 1 wraps back to 6. Digit 4 steps back one
		// and digit 6 forward one.
		while (GameState.option != 6)
			key(RIGHT);
		key(RIGHT);
		assertEquals(0, GameState.option);
		key(RIGHT);
		assertEquals("the emulated phone has a touch screen", 1, GameState.option);
		key(LEFT);
		key(LEFT);
		assertEquals(6, GameState.option);
		digit(4);
		assertEquals(5, GameState.option);
		digit(6);
		assertEquals(6, GameState.option);
	}

	@Test
	public void option0AsksThenStartsANewGameOnTheMap()
	{
		pick(0);
		assertEquals(0, GameState.state);
		key(SOFT_RIGHT);
		assertEquals(-1, GameState.state);
		key(FIRE);
		// Lives are lowered first, so reading 30 afterwards shows that a new game resets them.
		TargetState.lives = 3;
		key(SOFT_LEFT);
		assertEquals(2, GameState.state);
		assertEquals(30, TargetState.lives);
	}

	@Test
	public void option1OpensTheMap()
	{
		// Digit 5 selects the option just as FIRE does in pick.
		while (GameState.option != 1)
			key(RIGHT);
		digit(5);
		assertEquals(2, GameState.state);
	}

	@Test
	public void option2LeavesAndComesBackToTheTitle()
	{
		// Option 2 ends with no prompt or sub screen open and gameScreen still current.
		pick(2);
		assertEquals(-1, GameState.state);
		assertEquals(-1, GameState.subState);
		assertSame(midlet.gameScreen, Engine.current);
	}

	@Test
	public void option3SwitchesTheMusic()
	{
		pick(3);
		assertEquals(3, GameState.subState);
		// In the music prompt, FIRE turns music on and SOFT_RIGHT turns it off. Both close the
		// prompt.
		key(FIRE);
		assertTrue(Resources.musicEnabled);
		assertEquals(-1, GameState.subState);
		key(FIRE);
		key(SOFT_RIGHT);
		assertFalse(Resources.musicEnabled);
		assertEquals(-1, GameState.subState);
	}

	@Test
	public void option4And5ShowTheHelpAndAboutPages()
	{
		pick(4);
		assertEquals(4, GameState.subState);
		// SOFT_RIGHT closes the help and the about page alike.
		key(SOFT_RIGHT);
		assertEquals(-1, GameState.subState);
		pick(5);
		assertEquals(5, GameState.subState);
		key(SOFT_RIGHT);
		assertEquals(-1, GameState.subState);
	}

	@Test
	public void option6AsksTwiceBeforeLeaving()
	{
		pick(6);
		assertEquals(1, GameState.state);
		// SOFT_RIGHT cancels the first prompt. Reopening it and confirming with SOFT_LEFT leads to
		// the second prompt, state 9, which has its image loaded.
		key(SOFT_RIGHT);
		assertEquals(-1, GameState.state);
		key(FIRE);
		key(SOFT_LEFT);
		assertEquals(9, GameState.state);
		assertNotEquals(null, com.bf.screen.Labels.promptImage);
		key(SOFT_LEFT);
		assertSame("确定 keeps the game", midlet.gameScreen, Engine.current);
	}
}
