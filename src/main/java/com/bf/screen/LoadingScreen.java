/*
 * Shows a progress bar while the loader thread runs, then hands control to the screen chosen by
 * the shared currentStage. update raises a target value in timed steps while
 * BF_MIDlet.instance.loading is true, and sets it to the maximum once loading ends. paint moves
 * the shown progress toward that target and clips the bar image to match. When loading has ended
 * and the shown progress is at the maximum, update calls onStart on the game or battle screen.
 */
package com.bf.screen;

import com.bf.midlet.BF_MIDlet;
import com.engine.core.app.Engine;
import com.engine.core.base.resource.ImageCache;
import com.engine.core.app.screen.Screen;
import com.ui.sprite.SpriteLoader;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class LoadingScreen extends Screen
{
    /**
     * Set by other screens before a load: 1 or 2 resumes the game screen, 3 starts the battle
     * screen, and 0 starts nothing.
     */
    public static int currentStage;
    private int targetProgress;
    private int progress;
    private int maxProgress;
    private int stepDelay;
    private long lastTime;
    private long now;
    private Vector imageList = new Vector();
    private int[] imageIds;

    public LoadingScreen()
    {
        this.targetProgress = 0;
        this.progress = 0;
        this.maxProgress = 100;
        this.stepDelay = 1500;

        this.imageIds = new int[]{68, 69, 70, 71};
        loadImages();
        currentStage = 0;
    }

    public final void paint(Graphics g)
    {
        // Progress moves faster only on the final run to the maximum. For example, going from 80
        // to 100 it steps by 10 to reach 90 and then 100, while a gap under 5 moves 1 per frame.
        if (progress < targetProgress)
        {
            int diff = targetProgress - progress;
            if (diff >= 10 && targetProgress == maxProgress)
                progress += 10;
            else if (diff >= 5 && targetProgress == maxProgress)
                progress += 5;
            else
                progress++;
        }
        SpriteLoader.drawImage(g,
                ImageCache.images[68],
                Screen.screenWidth / 2 - ImageCache.images[68].getWidth() / 2,
                Screen.screenHeight / 2,
                20);
        SpriteLoader.drawImage(g,
                ImageCache.images[70],
                Screen.areaX + Screen.areaWidth - 50,
                Screen.screenHeight / 2 - 15,
                20);

        Engine.spritePainter.drawNumber(g,
                ImageCache.images[71],
                progress,
                Screen.areaX + Screen.areaWidth - 100,
                Screen.screenHeight / 2 - 20,
                1,
                20);

        // The clip width scales with progress, so a 120 px bar at 50 shows 60 px.
        g.setClip(Screen.screenWidth / 2 -
                ImageCache.images[68].getWidth() / 2 + 6,
                Screen.screenHeight / 2 + 5,
                progress * ImageCache.images[68].getWidth() / maxProgress,
                ImageCache.images[68].getHeight());

        SpriteLoader.drawImage(g,
                ImageCache.images[69],
                Screen.screenWidth / 2 -
                        ImageCache.images[68].getWidth() / 2 + 6,
                Screen.screenHeight / 2 + 5,
                20);
    }

    /**
     * Only the bar values are reset. lastTime keeps its last value, so timing carries over between
     * loads.
     */
    public final void onStart()
    {
        this.targetProgress = 0;
        this.progress = 0;
        super.onStart();
    }

    public final void handleInput()
    {
    }

    public final void update()
    {
        if (!BF_MIDlet.instance.loading &&
                this.progress == this.maxProgress)
            switch (currentStage)
            {
                case 1:
                    BF_MIDlet.instance.gameScreen.onStart();
                    break;
                case 2:
                    BF_MIDlet.instance.gameScreen.onStart();
                    break;
                case 3:
                    BF_MIDlet.instance.battleScreen.onStart();
                    break;
            }

        // Once loading is done, the target jumps to the maximum and paint fills the rest of the
        // bar.
        if (!BF_MIDlet.instance.loading)
        {
            this.targetProgress = this.maxProgress;
            return;
        }

        // Advance the bar in random steps while loading is still running
        if (this.targetProgress <= this.maxProgress - 10)
        {
            this.now = System.currentTimeMillis();
            if (this.now - this.lastTime >= this.stepDelay)
            {
                this.lastTime = this.now;
                this.targetProgress += 9 + Engine.random(2);
            }
        }
    }

    /**
     * Rebuilds the id list only when its size differs from imageIds. The constructor calls this,
     * so the bar images are ready before the first paint.
     */
    private void loadImages()
    {
        if (this.imageList.size() != this.imageIds.length)
        {
            this.imageList.removeAllElements();
            for (int i = 0; i < this.imageIds.length; i++)
                this.imageList.addElement(new Integer(this.imageIds[i]));
        }
        ImageCache.load(this.imageList);
    }
}
