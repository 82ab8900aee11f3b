package com.bf.target;

import com.bf.data.GameData;
import com.bf.midlet.BF_MIDlet;

/**
 * 靶子相关的共享状态。
 * 
 * 记录了：
 *   - 类型0-2与类型5的击中次数
 *   - cursorX 与 comboCount 两个累计值
 *   - 当前关卡在 GameData.itemRestY 中的值
 */
public final class TargetState 
{
	public static int cursorX = 0;         // 初始为30；命中5号靶或靶子落下时减少，命中6号靶时增加
	public static int comboCount = 0;      // 累积奖励值(小于0时不再累加)
	public static int[] hitCounts = null;  // 击中次数：[0..2] 对应类型0-2，[3] 对应类型5

	// 当前关卡在 GameData.itemRestY 中的值
	public static int currentBonus = 0;

	/**
	 * Resets all shared values. This must run before any hit, because hitCounts stays null until
	 * then.
	 */
	public TargetState()
	{
		cursorX = 30;
		comboCount = 0;
		hitCounts = new int[4];
		refreshBonus();
	}

	public static void requestRefresh()
	{
		BF_MIDlet.instance.battleScreen.effectTimer = 1;
	}

	public static void refreshBonus()
	{
		// level must be 0-14.
		currentBonus = GameData.itemRestY[BF_MIDlet.instance.battleScreen.level];
	}

}
