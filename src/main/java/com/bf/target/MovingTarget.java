package com.bf.target;

import com.bf.data.GameData;
import com.bf.effect.Puff;
import com.bf.midlet.BF_MIDlet;
import com.engine.core.app.Engine;
import com.engine.core.base.entity.Entity;
import com.engine.core.base.resource.ImageCache;
import com.engine.core.app.screen.Screen;
import com.engine.core.app.screen.input.Keys;
import com.ui.sprite.SpriteLoader;

import javax.microedition.lcdui.Graphics;

/**
 * 移动靶目标。
 * 
 * 维护了目标的：
 *   - 当前状态(0 未命中 / 1 已命中)
 *   - 位置与水平移动速度
 *   - 类型
 *   - 命中或落下时对 TargetState 的奖励/扣减
 */
public final class MovingTarget extends Entity 
{
	/**
	 * After a hit, restY is set hitRise above the hit point, so the target rises 20 more
	 * before it drops.
	 */
	private int type, speed, restY, hitRise = 20;
	private boolean rising, movingRight, released = false;
	private long lastTick = 0L;
	private int tickInterval = 50;
	private int state = 0;
	private int slot, bonus, step, keyBit;

	private int topLimit, bottomLimit;

	/**
	 * 构造函数
	 * @param type 道具id(0-6)
	 * @param offsetX 相对于视口左边的x偏移
	 * @param y 初始y坐标
	 */
	public MovingTarget(int type, int offsetX, int y)
	{
		this.type = type;
		this.x = (Screen.areaX + offsetX);
		this.y = y;
		// Hits count only strictly between topLimit and bottomLimit. For example, with top 0 and
		// height 320 this gives 125 < y < 248, while restY is drawn from 110 to 140, so a target
		// at rest sits above the window.
		this.topLimit = Screen.areaY + GameData.topMargin + 90;
		this.bottomLimit = Screen.areaY + Screen.areaHeight - GameData.bottomMargin - 5;
		this.restY = Engine.randomRange(Screen.areaY + GameData.topMargin + 75, Screen.areaY + Screen.areaHeight / 2 - 20);

		// level must be 0-14 to index speedRanges. Only the first two columns set the speed.
		int speedIdx = BF_MIDlet.instance.battleScreen.level;
		this.speed = Engine.randomRange(GameData.speedRanges[speedIdx][0], GameData.speedRanges[speedIdx][1]);

		this.movingRight = true;
		// A target that starts right of centre moves left, so it always heads toward the middle.
		if(offsetX > Screen.areaWidth >> 1)
			this.movingRight = false;

		this.rising = true;
		this.slot = findFreeSlot();
		GameData.slotOccupied[this.slot] = 1;
		this.keyBit = GameData.slotKeys[this.slot];
		this.step = GameData.itemSteps[type];
		this.bonus = GameData.itemBonuses[type];
	}

	/**
	 * This loops until it finds a zero entry, so at least one of the six slots must be free when a
	 * target is built.
	 */
	private int findFreeSlot()
	{
		int slot;
		do {
			slot = Engine.random(GameData.slotOccupied.length);
		} while(GameData.slotOccupied[slot] != 0);
		return slot;
	}

	public final void checkHit()
	{
		if(this.state != 0) {
		} else if(topLimit < y && y < bottomLimit && Keys.isPressed(keyBit)) {
			// The Puff is placed a quarter of the item image height above y.
			GameData.effects.addElement(new Puff(x, y - ImageCache.images[GameData.itemImageIndex[type]].getHeight() / 4));
			this.restY = y - hitRise;
			this.rising = true;
			this.movingRight = !movingRight;
			if(type == 0 || type == 1 || type == 2)
				TargetState.hitCounts[type] += 1;

			if(type == 5)
				TargetState.hitCounts[3] += 1;

			GameData.idleTargets.removeElement(this);
			GameData.raisedTargets.addElement(this);
			this.state = 1;
			// Type 5 costs lives and earns no coins. Type 6 adds lives and then gets bonus
			// 0.
			if(type == 5) {
				TargetState.lives -= step;
				TargetState.flashDamage();
				return;
			} else if(type == 6) {
				TargetState.lives += step;
			}

			// Coins only grow while they are non-negative. doubleCoins adds the bonus twice.
			if(TargetState.coins >= 0) {
				TargetState.coins += bonus;
				if(BF_MIDlet.instance.battleScreen.doubleCoins)
					TargetState.coins += bonus;
			}
		}
	}

	/**
	 * This only marks the target. update() applies the release on its next call.
	 */
	public final void release(boolean flag)
	{
		this.released = true;
	}

	public final void update()
	{
		long currentTime = Engine.currentTime;

		if(this.released) {
			// Types 5 and 6 are not moved, but the flag is still cleared.
			if(type != 5 && type != 6) {
				GameData.idleTargets.removeElement(this);
				GameData.raisedTargets.addElement(this);
				this.state = 1;
				this.rising = false;
				if(TargetState.coins >= 0) {
					TargetState.coins += bonus;
					if(BF_MIDlet.instance.battleScreen.doubleCoins)
						TargetState.coins += bonus;
				}
			}
			this.released = false;
		}

		long elapsed = currentTime - this.lastTick;
		// Movement runs at most once per 50 units of Engine.currentTime.
		if(elapsed >= this.tickInterval) {
			this.lastTick = currentTime;

			if(movingRight)
				x += speed;
			else
				x -= speed;

			// rising 为 true 时向 restY 上移，否则下移；离 restY 越远步长越大
			if(rising) {
				// For example, a target 100 below restY moves 11 per tick.
				if(y - this.restY > 200) y -= 19;
				else if(y - this.restY > 140) y -= 15;
				else if(y - this.restY > 90) y -= 11;
				else if(y - this.restY > 30) y -= 7;
				else if(y - this.restY > 10) y -= 4;
				else y -= 2;
			} else {
				// On the way down the step grows as y gets further below restY, so the fall speeds
				// up.
				if(y - this.restY > 200) y += 19;
				else if(y - this.restY > 140) y += 15;
				else if(y - this.restY > 90) y += 11;
				else if(y - this.restY > 30) y += 7;
				else if(y - this.restY > 10) y += 4;
				else y += 2;
			}

			if(this.rising && y <= this.restY)
				this.rising = false;

			if(y >= this.bottomLimit && this.state == 0 && !this.rising) {
				if(GameData.raisedTargets.indexOf(this) >= 0) {
					// On landing, type 5 adds lives and coins, both doubled under doubleCoins.
					// Type 6 changes nothing. Every other type costs a step.
					if(type == 5) {
						TargetState.lives += step;
						if(BF_MIDlet.instance.battleScreen.doubleCoins)
							TargetState.lives += step;
						if(TargetState.coins >= 0) {
							TargetState.coins += bonus;
							if(BF_MIDlet.instance.battleScreen.doubleCoins)
								TargetState.coins += bonus;
						}
					} else if(type != 6) {
						TargetState.lives -= step;
						TargetState.flashDamage();
					}
					GameData.raisedTargets.removeElement(this);
					GameData.idleTargets.addElement(this);
				}
			}

			int itemWidth = GameData.itemWidths[type];
			// The margin is half the item width plus 5. For example, type 2 (width 101) reverses left
			// of Screen.areaX + 55.
			if((x < Screen.areaX + itemWidth / 2 + 5)
					|| (x > Screen.areaX + Screen.areaWidth - itemWidth / 2 - 5)) {
				this.movingRight = !movingRight;
				if(movingRight)
					x += 5;
				else
					x -= 5;
			}

			// At 150 below bottomLimit the target leaves both lists and frees its slot for
			// findFreeSlot.
			if(y >= this.bottomLimit + 150) {
				GameData.raisedTargets.removeElement(this);
				GameData.idleTargets.removeElement(this);
				GameData.slotOccupied[this.slot] = 0;
			}
		}
	}

	public final void draw(Graphics graphics)
	{
		// state doubles as the frame index: 0 for unhit, 1 for hit.
		Engine.spritePainter.drawFrame(graphics, ImageCache.images[GameData.itemImageIndex[type]], x, y, state, 2, 33);
		SpriteLoader.drawImage(graphics, ImageCache.images[79], x, y, 3);
		Engine.spritePainter.drawNumber(graphics, ImageCache.images[76], slot + 1, x, y, 1, 3);
	}

}
