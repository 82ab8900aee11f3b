package com.bf.config;

/**
 * The shared state that GameScreen and BattleScreen read and write.
 */
public final class GameState
{
	/** GameScreen: a prompt (0, 1, 3, 9), the map (2), or -1 for the menu page in subState. */
	public static int state;
	/** The menu page (GameScreen) or the pause menu's open option (BattleScreen). */
	public static int subState;
	/** The title menu's highlighted option, 0..6. */
	public static int option;
	/** BattleScreen's state: story 0, guide 1, banner 2, battle 4, shop 5, results 6-8, pause 9. */
	public static int screenState;
	/** BattleScreen's dialog over the state, -1 for none. */
	public static int dialog = -1;
	/** The pause menu's highlighted option, 0..3. */
	public static int optionIndex;
	/** The GameScreen state the program comes back to from a battle: -1 the title menu, 2 the map. */
	public static int returnState = -1;
}
