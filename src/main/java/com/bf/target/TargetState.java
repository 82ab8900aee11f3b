package com.bf.target;

import com.bf.data.GameData;
import com.bf.midlet.BF_MIDlet;

/**
 * 靶子相关的共享状态。
 * 
 * 记录了：
 *   - 类型0-2与类型5的击中次数
 *   - lives 与 coins 两个累计值
 *   - 当前关卡在 GameData.levelTimes 中的值
 */
public final class TargetState 
{
	public static int lives = 0;         // 初始为30；命中5号靶或靶子落下时减少，命中6号靶时增加
	public static int coins = 0;      // 累积奖励值(小于0时不再累加)
	public static int[] hitCounts = null;  // 击中次数：[0..2] 对应类型0-2，[3] 对应类型5

	// 当前关卡在 GameData.levelTimes 中的值
	public static int timeLeft = 0;

	/**
	 * Resets all shared values. This must run before any hit, because hitCounts stays null until
	 * then.
	 */
	public TargetState()
	{
		lives = 30;
		coins = 0;
		hitCounts = new int[4];
		resetTime();
	}

	public static void flashDamage()
	{
		BF_MIDlet.instance.battleScreen.effectTimer = 1;
	}

	public static void resetTime()
	{
		// level must be 0-14.
		timeLeft = GameData.levelTimes[BF_MIDlet.instance.battleScreen.level];
	}

}
