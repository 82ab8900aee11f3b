/*
 * Holds the mutable state and lookup tables that targets and effects share. A MovingTarget claims
 * a free slot in slotOccupied and watches that slot's key bit. It uses its type to read image,
 * width, step and bonus values, and the battle screen's level to read speedRanges. Targets move
 * between idleTargets and raisedTargets as they are hit, released or land. Puff entries live in
 * effects until their frames run out.
 */
package com.bf.data;

import java.util.Vector;

/**
 * 游戏共享数据与按关卡索引的数值表。
 */
public final class GameData 
{

	/**
	 * MovingTarget adds topMargin to Screen.areaY for its upper limits and subtracts bottomMargin from the
	 * bottom.
	 */
	public static int topMargin = 35;
	/**
	 * If areaY is 0 and areaHeight is 320, a target's bottomLimit is 320 - 67 - 5 = 248.
	 */
	public static int bottomMargin = 67;

	/**
	 * Shares its index with slotOccupied. Each slot has its own power-of-two key bit, so slot 0
	 * responds to bit 2.
	 */
	public static final int[] slotKeys = {2, 4, 8, 16, 32, 64};

	// 目标位置占用标志
	public static int[] slotOccupied = {0,0,0,0,0,0};

	/**
	 * A target leaves a slot in slotOccupied set until it falls 150 below bottomLimit. It is then
	 * dropped from both vectors.
	 */
	public static Vector raisedTargets = new Vector();
	public static Vector idleTargets = new Vector();
	/**
	 * Each Puff removes itself when its frame sequence ends.
	 */
	public static Vector effects = new Vector();

	// 道具类型 → 图像索引
	public static int[] itemImageIndex = {0,1,2,3,4,5,6};
	// 各道具宽
	public static int[] itemWidths = {63,56,101,51,39,52,38};
	// 各道具类型的奖励值
	public static final int[] itemBonuses = {10,50,30,5,10,20,0};
	// 命中或落下时对 TargetState.lives 的增减量
	public static final int[] itemSteps = {1,1,1,1,1,1,1};

	// 速度范围表(每关一组，共15组)
	public static int[][] speedRanges = {
		{1,3,3,5},{2,5,4,7},{3,6,6,9},
		{1,3,3,5},{2,5,4,7},{3,6,6,9},
		{1,3,3,5},{2,5,4,7},{3,6,6,9},
		{1,3,3,5},{2,5,4,7},{3,6,6,9},
		{1,3,3,5},{2,5,4,7},{3,6,6,9}
	};

	/**
	 * Like positions, levelUnlocked, levelTimes and requiredKills, this table has 15 rows, one per level
	 * 0-14.
	 */
	public static final int[][] imageSets = {
		{7,8,9},{13,14,15},{10,11,12},
		{7,8,9},{13,14,15},{10,11,12},
		{7,8,9},{13,14,15},{10,11,12},
		{7,8,9},{13,14,15},{10,11,12},
		{7,8,9},{13,14,15},{10,11,12}
	};

	public static final int[][] positions = {
		{33,182},{33,118},{69,100},{69,48},
		{26,24},{109,16},{175,16},{209,48},
		{151,64},{193,100},{209,166},{167,150},
		{128,116},{93,150},{101,197}
	};

	public static final int[] levelUnlocked = {1,0,0,0,0,0,0,0,0,0,0,0,0,0,0};

	/**
	 * TargetState.resetTime copies the entry for the battle screen's level, so level 1 gives 90.
	 */
	public static int[] levelTimes = {30,90,120,150,180,210,240,270,300,330,360,390,410,440,470};

	public static int[] requiredKills = {1,15,25,35,45,55,65,75,85,95,105,115,125,135,145};

	public static final int[] itemPrices = {100,120,240,150};

	public static int[] itemCounts = {0,0,0,0};

	/**
	 * Rises by 20 from -80 to 120, holds at 120 for 13 entries, then rises by 20 to 320, giving 33
	 * values in all.
	 */
	public static int[] bannerSlide = {-80,-60,-40,-20,0,20,40,60,80,100,120,120,120,120,120,120,120,120,120,120,120,120,120,140,160,180,200,220,240,260,280,300,320};

	// 两组，每组12个数值
	public static int[][] waveDelays = new int[][]{
		{3000,3000,3000,9000,2000,2000,8000,3000,3000,10000,1000,1000},
		{3000,3000,3000,9000,2000,2000,8000,3000,3000,10000,1000,1000}
	};

}
