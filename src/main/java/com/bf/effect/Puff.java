package com.bf.effect;

import com.bf.data.GameData;
import com.engine.core.app.Engine;
import com.engine.core.base.entity.Entity;
import com.engine.core.base.resource.ImageCache;
import com.ui.sprite.SpriteLoader;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * 命中效果。
 * 
 * 目标被击中时创建，帧序列播放完后自己从 GameData.effects 中移除。
 */
public final class Puff extends Entity 
{
	// 每个变体的帧序列(前2步显示简单图像，后面是帧动画)
	private static int[][] frameSequences = {{0,0,0,1,2,3},{0,0,0,1,2,3,4}};
	/**
	 * Equals the highest frame index in the matching frameSequences row plus one: 3 + 1 and 4 + 1.
	 */
	private static int[] frameCounts = {4,5};

	private static int[] simpleImageIds = {72,73}; // 前2步使用的简单图像
	private static int[] framedImageIds = {74,75}; // 第3步以后使用的帧图像

	private int imageIndex = 0;
	private int variant = 0;
	private int mirrorImage = 0;
	private int mirrorFrames = 0;
	private int frame = 0;


	/**
	 * 构造函数。
	 * @param x 命中位置x
	 * @param y 命中位置y
	 */
	public Puff(int x, int y)
	{
		this.x = x;
		this.y = y;
		this.frame = 0;
		// Four independent picks. Each one indexes a two-entry array or chooses between two draw
		// calls, so each must be 0 or 1.
		this.imageIndex = Engine.random(2);
		this.mirrorImage = Engine.random(2);
		this.variant = Engine.random(2);
		this.mirrorFrames = Engine.random(2);
	}

	public final void advance()
	{
		frame += 1;
		// Variant 0 is removed after 6 advances and variant 1 after 7.
		if(frame >= frameSequences[variant].length) {
			frame = 0;
			GameData.effects.removeElement(this);
		}
	}

	public final void draw(Graphics graphics)
	{
		// Steps 0 and 1 use the simple image, so the two leading zeros of each frameSequences row
		// are never drawn.
		if(frame < 2) {
			if(mirrorImage == 0)
				SpriteLoader.drawImage(graphics, ImageCache.images[simpleImageIds[imageIndex]], x, y, 3);
			else
				SpriteLoader.drawRegionTile(graphics, ImageCache.images[simpleImageIds[imageIndex]], x, y, 3, Sprite.TRANS_MIRROR);
		} else {
			if(mirrorFrames == 0)
				Engine.spritePainter.drawFrame(graphics, ImageCache.images[framedImageIds[variant]], x, y, frameSequences[variant][frame], frameCounts[variant], 3);
			else
				SpriteLoader.drawFrame(graphics, ImageCache.images[framedImageIds[variant]], x, y, frameSequences[variant][frame], frameCounts[variant], 3, Sprite.TRANS_MIRROR);
		}
	}

}
