/*
 * Runs one battle level and the menus around it as a state machine on GameState.screenState, with
 * GameState.dialog layered above it. handleInput reads Keys and changes states, item counts,
 * coins, options and the level. update drives music, the level banner slide, the once-per-tick
 * countdown, wave spawning and the per-frame target and effect updates. paint draws the battle
 * scene and HUD on every frame, then the overlay for the current state, then any dialog. All three
 * share the static lists in GameData (raisedTargets, idleTargets, effects) and the counters in
 * TargetState, and changeState clears lists and offsets before it stores a new state. loadImages
 * gathers the image ids that paint indexes into ImageCache.images, and releaseImages hands the
 * same vector back.
 */
package com.bf.screen;

import com.bf.config.GameState;
import com.bf.config.Resources;
import com.bf.config.SoundFlags;
import com.bf.data.GameData;
import com.bf.data.MenuRenderer;
import com.bf.data.UiData;
import com.bf.effect.Puff;
import com.bf.target.MovingTarget;
import com.bf.target.TargetState;
import com.bf.midlet.BF_MIDlet;
import com.bf.platform.Platform;
import com.bf.sound.SoundManager;
import com.engine.core.app.Engine;
import com.engine.core.base.resource.ImageCache;
import com.engine.core.app.screen.Screen;
import com.engine.core.app.screen.input.Keys;
import com.ui.sprite.SpriteLoader;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Player;

/**
 * Battle screen driven by GameState.screenState (story 0, guide 1, level banner 2, battle 4, shop
 * 5, level cleared 6, failed 7, final level cleared 8, options 9), with GameState.dialog
 * adding a dialog layer on top.
 */
public final class BattleScreen extends Screen
{    
    /** 当前关卡 */
    public int level=0;
    
    /** 双倍金币 */
    public boolean doubleCoins = false;
    
    /** 特效计时 */
    public int effectTimer = 0;

    
    /** 游戏变量*/
    private int enemyCount = 0; //敌人计数
    /**
     * Grade set by update when a won level's time runs out, 0 to 4; paint in state 6 uses it as
     * the frame index for image 65.
     */
    private int rank = 0;       //评级
    /**
     * Set to 0 by item 2. paint raises it by one per frame, and update neither spawns nor moves
     * targets until it is back at 3, so item 2 pauses the battle for three frames.
     */
    private int skillCharge = 3;//技能充能
    /**
     * Integer ids built by loadImages and passed both to ImageCache.load and to
     * ImageCache.release.
     */
    private Vector imageList = new Vector();
    /**
     * Resource ids loaded by loadImages; the current level's imageSets ids are added after these.
     */
    private int[] imageIds = {0,1,2,3,4,5,6,18,19,20,21,22,23,24,25,26,27,28,29,30,31,32,33,
            34,35,36,37,38,39,40,41,42,43,44,45,51,53,54,55,56,57,58,59,65,66,67,72,73,74,75,76,77,78,79,80,81,84,85,86,87};
    TargetState player = null;
    /**
     * Index into GameData.bannerSlide during state 2; it goes back to 0 when the slide ends.
     */
    private int bannerStep = 0; //移动索引
    /**
     * Engine.currentTime of the last countdown tick; update compares the current time against it.
     */
    private long lastTickTime;
    private int tickInterval = 1000;
    /**
     * Ticks of double coins left. paint passes it to drawTip while doubleCoins is on, and item 3
     * sets it back to 30.
     */
    private int doubleCoinsTime = 30; //双倍金币持续时间
    /**
     * Engine.currentTime of the last spawn step; each wait in waveDelays is measured from it.
     */
    private long lastWaveTime; //波次计时
    /**
     * Row of GameData.waveDelays in use; -1 means no wave is running, so the next spawning update
     * picks a random row.
     */
    private int waveIndex = -1; //当前波次
    /**
     * Length of the chosen waveDelays row; wavePos stops one below it.
     */
    private int waveLength = 0; //波次长度
    /**
     * Position in the current wave row, or -1 between waves, which blocks spawning until a new row
     * is picked.
     */
    private int wavePos = -1; //波次位置
    
    /** UI偏移变量*/
    private int slideYOffset = 0; 
    /**
     * slideXOffset and slideYOffset drive the slide-in of state 8. paint adds 10 to each per
     * frame, and changeState(8) sets both to 0.
     */
    private int slideXOffset = 0;
    /**
     * panelOffsetY and panelOffsetX do the same for state 7 and are reset by changeState(7).
     */
    private int panelOffsetY = 0;
    private int panelOffsetX = 0;
    /**
     * First of the three shop items shown. It changes only when selectedIndex reaches an end: at 0
     * the window shows items 0 to 2, at 3 it shows 1 to 3.
     */
    private int scrollIndex=0;   //滚动索引
    private int selectedIndex=0; //选中索引
    /**
     * Resting value -70. During state 2 it takes each bannerSlide entry, and paint draws the
     * banner at bannerX plus areaX.
     */
    private int bannerX=-70;     //关卡横幅X坐标
    /**
     * Added to the story text's y position. paint takes 2 off it per frame until it is no longer
     * above -140, then moves to state 1 and sets it to 0.
     */
    private int textScrollY=Screen.areaY+Screen.areaHeight / 2;  //文本滚动Y坐标

    //处理输入
    public final void handleInput()
    {
        // Any of dialogs 0 to 3 returns before the screenState switch, so the screen under a
        // dialog gets no input; other dialog values fall through.
        switch(GameState.dialog)
        {
        // Confirmation dialog: one key leaves the screen through exitToTitle, the other only
        // closes the dialog.
        case 0: //0-确认
            if(Keys.isPressed(32768))
            {
                GameState.dialog = -1;
                exitToTitle();
                return;
            }
            if(Keys.isPressed(65536)) {
                GameState.dialog = -1;
                return;
            }
            return;

        // Closing a shop result dialog calls changeState(5), which flushes the MenuRenderer buffer
        // and keeps the shop open.
        case 1: case 2: case 3: //1-购买成功,2-金币不足,3-已购买
            if(Keys.isPressed(32768) || Keys.isPressed(16384))
            {
                GameState.dialog = -1;
                changeState(5);
                return;
            }
            return;
        }

        switch(GameState.screenState)
        {
        case 0:
        	// In the story this key skips straight to the guide page (state 1).
        	if(Keys.isPressed(65536)) {
                changeState(1);
                return;
            }
            break;
        case 1:
        	// There is no return after changeState(2), so the scroll checks below still run in the
        	// same call.
        	if(Keys.isPressed(65536)) {
                changeState(2);
            }

            if(Keys.isPressed(1024) || Keys.isPressed(4)) {
            	// The guide text scrolls textBox channel 1; the help page in the options scrolls
            	// channel 0.
            	Engine.textBox.scroll(1, -1);
                return;
            }

            if(Keys.isPressed(2048) || Keys.isPressed(256)) {
            	Engine.textBox.scroll(1, 1);
                return;
            }
            break;
        // States 2 and 3 take no input; state 2's banner is advanced by update.
        case 2:
            return;
            
        case 3:
            return;
            
        case 4:
            // Opening the options clears subState and puts the cursor on the first entry, so the
            // list starts in browse mode.
            if(Keys.isPressed(65536)) {
                setSubState(-1); 
                GameState.optionIndex=0;
                changeState(9);
                return;
            }
            
            int i;
            MovingTarget target;
            // Every target in both lists checks for a hit on each input call, before any item key
            // is read.
            for(i = 0; i < GameData.raisedTargets.size(); i++) {
                target = (MovingTarget)GameData.raisedTargets.elementAt(i);
                target.checkHit();
            }
            for(i = 0; i < GameData.idleTargets.size(); i++) {
                target = (MovingTarget)GameData.idleTargets.elementAt(i);
                target.checkHit();
            }

            // Each item key works only if its count is above 0 and returns at once, so at most one
            // item is used per call. Item 0 adds a life and item 1 adds 8 to timeLeft.
            if(Keys.isPressed(1) && GameData.itemCounts[0] > 0) {
                GameData.itemCounts[0]--;
                TargetState.lives++;
                return;
            }
            if(Keys.isPressed(128) && GameData.itemCounts[1] > 0) {
                GameData.itemCounts[1]--;
                TargetState.timeLeft += 8;
                return;
            }
            if(Keys.isPressed(256) && GameData.itemCounts[2] > 0) {
                GameData.itemCounts[2]--;
                // Item 2 releases every raised target with release(true), then zeroes skillCharge,
                // which halts spawning and movement in update for three frames.
                for(i = 0; i < GameData.raisedTargets.size(); i++) {
                    target = (MovingTarget)GameData.raisedTargets.elementAt(i);
                    target.release(true);
                }
                skillCharge = 0;
                return;
            }

            if(Keys.isPressed(512) && GameData.itemCounts[3] > 0) {
                GameData.itemCounts[3]--;
                doubleCoins = true;
                // Restarts double coins at 30 ticks even if they are already running.
                doubleCoinsTime = 30;
                return;
            }
            break;

        case 5:
            // The shop cursor is clamped to 0..3. For example, from 3 a left key gives 2 while
            // scrollIndex stays 1, so the same three icons stay visible.
            if(Keys.isPressed(4096) || Keys.isPressed(16)) {
                selectedIndex--;
                selectedIndex = selectedIndex < 0 ? 0 : selectedIndex;
                if(selectedIndex == 0) {
                    scrollIndex = 0;
                } else if(selectedIndex == 3) {
                    scrollIndex = 1;
                }
            }
            if(Keys.isPressed(8192) || Keys.isPressed(64)) {
                selectedIndex++;
                selectedIndex = selectedIndex > 3 ? 3 : selectedIndex;
                if(selectedIndex == 0) {
                    scrollIndex = 0;
                } else if(selectedIndex == 3) {
                    scrollIndex = 1;
                }
            }

            // Leaving the shop clears both target lists and goes to the banner if Platform reports
            // the story as shown, else to the story. There is no return, so the buy check below
            // can still run in the same call.
            if(Keys.isPressed(65536)) {
                GameData.raisedTargets.removeAllElements();
                GameData.idleTargets.removeAllElements();
                if(Platform.getInstance().isStoryShown()) {
                    changeState(2);
                } else {
                    changeState(0);
                }
            }

            
            if(Keys.isPressed(32768) || Keys.isPressed(16384) || Keys.isPressed(32)) {
                int purchaseType = 0;  //0-购买成功 1-已购买 2-金币不足
                // The balance must be at least the price: 100 coins buy an item priced 100.
                if(TargetState.coins - GameData.itemPrices[selectedIndex] >= 0) {
                	// Each item count is kept at most 1: a purchase happens only when the count is
                	// 0 or below. Buying an item already owned costs nothing and only shows a
                	// dialog.
                	if(GameData.itemCounts[selectedIndex] <= 0) {
                        GameData.itemCounts[selectedIndex]++;
                        TargetState.coins -= GameData.itemPrices[selectedIndex];
                        purchaseType = 0;
                    } else {
                        purchaseType = 1;
                    }
                } else {
                    purchaseType = 2;
                }
                // Maps the result to a dialog: success shows 1, already owned shows 3, too few
                // coins shows 2; the dialog switch at the top of handleInput closes all three.
                if(purchaseType == 1) {
                	GameState.dialog = 3;
                }
                if(purchaseType == 2) {
                	GameState.dialog = 2;
                }
                if(purchaseType == 0) {
                	GameState.dialog = 1;
                }
                return;
            }

            break;

        case 6:
            if(Keys.isPressed(32768) || Keys.isPressed(16384)) {
                // State 6 is entered only when level is not the last index of levelTimes, so
                // level+1 still names a level there.
                level++;
                // level is incremented first, so both the unlock flag and saveLevel use the next
                // level's index.
                GameData.levelUnlocked[level] = 1;
                BF_MIDlet.instance.resetState();
                GameState.returnState = 2;
                Platform.getInstance().saveLevel(level);
                return;
            }
            break;

        case 7:
            // The lost state and the final-level state both leave the battle through exitToTitle.
            if(Keys.isPressed(32768) || Keys.isPressed(16384)) {
                exitToTitle();
                return;
            }
            break;

        case 8:
            if(Keys.isPressed(32768) || Keys.isPressed(16384)) {
                exitToTitle();
                return;
            }
            break;

        case 9:
            // subState -1 (the default branch) is browsing the four-entry list. Confirming calls
            // setSubState with the highlighted index, which opens that entry.
            switch(GameState.subState)
            {
            default:
                // moveSelection wraps the cursor, so moving up from entry 0 lands on entry 3.
                if(Keys.isPressed(4) || Keys.isPressed(1024)) {
                    moveSelection(-1);
                    return;
                }
                if(Keys.isPressed(256) || Keys.isPressed(2048)) {
                    moveSelection(1);
                    return;
                }
                if(Keys.isPressed(16384) || Keys.isPressed(32) || Keys.isPressed(32768)) {
                    setSubState(GameState.optionIndex);
                    return;
                }
                if(Keys.isPressed(65536)) {
                    changeState(4);
                    return;
                }
                break;

            case 0:
                // Subentry 0 returns to the battle without waiting for a key, with the cursor
                // reset to the first entry.
                setSubState(-1);
                GameState.optionIndex=0;
                changeState(4);
                return;

            case 1:
                // One key turns music on and the other turns it off; both return to the list with
                // the cursor left on entry 1. update applies the change on its next run.
                if(Keys.isPressed(32768) || Keys.isPressed(16384)) {
                    Resources.musicEnabled = true;
                    setSubState(-1);
                    GameState.optionIndex=1;
                    changeState(9);
                    return;
                } else if(Keys.isPressed(65536)) {
                    Resources.musicEnabled = false;
                    setSubState(-1);
                    GameState.optionIndex=1;
                    changeState(9);
                    return;
                }
                break;

            case 2:
                if(Keys.isPressed(1024) || Keys.isPressed(4)) {
                	Engine.textBox.scroll(0, -1);
                	return;
                }

                if(Keys.isPressed(2048) || Keys.isPressed(256)) {
                	Engine.textBox.scroll(0, 1);
                	return;
                }
                if(Keys.isPressed(65536)) {
                    setSubState(-1);
                    GameState.optionIndex=2;
                    changeState(9);
                    return;
                }
                break;

            case 3:
                // The return sits outside the if, so while this subentry is open no other key
                // reaches the options list.
                if(Keys.isPressed(65536)) {
                    setSubState(-1);
                    GameState.optionIndex=0;
                    exitToTitle();
                }
                return;
            }
            break;
        }
    }

    /**
     * Leaves the battle: resets the MIDlet state, sets returnState to -1 and asks gameScreen for
     * next state -1. Used by the exit confirmation, the lost and final states, and option 3.
     */
    private static void exitToTitle()
    {
        BF_MIDlet.instance.resetState();
        GameState.returnState = -1;
        BF_MIDlet.instance.gameScreen.setNextState(-1);
    }

    public final void update()
    {
        BF_MIDlet midlet = BF_MIDlet.instance;
        boolean playMusic;
        // Music plays only in battle (4) and the shop (5). In any other state a playing track is
        // stopped and musicOn cleared, so on return to 4 or 5 with music enabled the two differ
        // again and playback restarts.
        switch(GameState.screenState)
        {
        case 4:
        case 5:
            playMusic = true;
            break;

        default:
            playMusic = false;
            break;
        }
        if(playMusic)
        {
            // Resources.musicEnabled is the music switch set in option 1; playback changes only when
            // it differs from musicOn.
            if(midlet.musicOn != Resources.musicEnabled)
            {
                midlet.musicOn = Resources.musicEnabled;
                if(midlet.musicOn)
                    SoundManager.getInstance().getPlayer().play(0, 100);
                else
                    SoundManager.getInstance().getPlayer().stop();
            }
            // A JSR-135 player that reaches the end of its media falls back to PREFETCHED, so
            // while music is on a finished track is started again on the next update.
            if(midlet.musicOn && SoundManager.getInstance().getPlayer().getState() == Player.PREFETCHED)
                SoundManager.getInstance().getPlayer().play(0, 100);
        } else
        if(midlet.musicOn)
        {
            midlet.musicOn = false;
            SoundManager.getInstance().getPlayer().stop();
        }
        // Only the exit confirmation (dialog 0) freezes update; with a shop dialog open the rest
        // of update still runs.
        switch(GameState.dialog)
        {
        case 0:
            return;
        default:
            switch(GameState.screenState)
            {
            case 0:
                // If the story has already been shown, update skips it on the first run and goes
                // to the banner; otherwise paint's text scroll ends it.
                if(Platform.getInstance().isStoryShown())
                {
                    changeState(2);
                    return;
                } else
                {
                    return;
                }

            case 1:
                return;

            case 2:
                // Slides the level banner along the bannerSlide table, one entry per update, and then
                // starts the battle with bannerX back at -70.
                if(bannerStep < GameData.bannerSlide.length)
                {
                	bannerX = GameData.bannerSlide[bannerStep];
                    bannerStep++;
                    return;
                } else
                {
                    bannerStep = 0;
                    bannerX = -70;
                    changeState(4);
                    return;
                }

            case 3:
                return;

            case 4:
                // Runs once per tickInterval (1000 units of Engine.currentTime): timeLeft
                // counts down and double coins lose one tick.
                if(Engine.currentTime - lastTickTime >= tickInterval)
                {
                    lastTickTime = Engine.currentTime;
                    TargetState.timeLeft--;
                    // The tick that finds doubleCoinsTime at 0 switches double coins off. Starting
                    // from 30 it counts down over 30 ticks, and the 31st tick ends it.
                    if(doubleCoins && doubleCoinsTime > 0)
                    {
                    	doubleCoinsTime--;
                    } 
                    else
                    {
                    	// Also ends double coins once doubleCoinsTime reaches 0.
                    	doubleCoins = false;
                    }
                    // Counts down once per tick; paint draws the corner effect while it is above
                    // 0.
                    if(effectTimer > 0) {
                    	effectTimer--;
                    }
                }
                // Nothing below runs while timeLeft is within 2 of levelTimes[level]. For
                // example, with 60 there, targets first move once timeLeft is 57.
                if(TargetState.timeLeft >= GameData.levelTimes[level] - 2)
                {
                    return;
                }
                // The level is lost once TargetState.lives reaches 0.
                if(TargetState.lives <= 0)
                {
                    changeState(7);
                    return;
                }
                if(TargetState.timeLeft <= 0)
                {
                    // Total of the four hit counters, used both for the win check and for the
                    // grade.
                    int totalKills = TargetState.hitCounts[0] + TargetState.hitCounts[1] + TargetState.hitCounts[2] + TargetState.hitCounts[3];
                    // When the countdown ends, fewer total hits than requiredKills[level] also count
                    // as a loss.
                    if(totalKills < GameData.requiredKills[level])
                    {
                        changeState(7);
                        return;
                    }
                    // Reached only when requiredKills[level] is 0 or less; no hits at all get
                    // grade 3.
                    if(totalKills == 0)
                    {
                        rank = 3;
                    } else
                    {
                        // Grade compares the integer ratio of spawned targets to hits against 4,
                        // 3, 2 and 1 times enemyCount/5. For example, with 20 spawns the
                        // thresholds are 16, 12, 8 and 4: 2 hits give ratio 10 and grade 1, 10
                        // hits give ratio 2 and grade 4.
                        int killRatio = enemyCount / totalKills;
                        if(killRatio > (enemyCount / 5 << 2))
                        {
                            rank = 3;
                        } else if(killRatio > (enemyCount / 5) * 3)
                        {
                            rank = 2;
                        } else if(killRatio > enemyCount / 5 << 1)
                        {
                            rank = 1;
                        } else if(killRatio > enemyCount / 5)
                        {
                            rank = 0;
                        } else
                        {
                            rank = 4;
                        }
                    }
                    // Winning on the last index of levelTimes goes to the final cleared state (8);
                    // any other level goes to the level cleared state (6).
                    if(level == GameData.levelTimes.length - 1)
                    {
                        changeState(8);
                    } else
                    {
                        changeState(6);
                    }
                    return;
                } else

                if(skillCharge >= 3)
                {
                	int spawnX;
                	int type;
                    if(waveIndex == -1)
                    {
                        // A wave is a random row of waveDelays, each entry being a wait before the
                        // next spawn; the row index comes from Engine.random over the number of
                        // rows.
                        waveIndex = Engine.random(GameData.waveDelays.length);
                        waveLength = GameData.waveDelays[waveIndex].length;
                        wavePos = 0;
                    }
                    // waveDelays[waveIndex][wavePos] is the wait since the last spawn. No spawn
                    // happens while 6 or more idle targets exist.
                    if(wavePos != -1 && GameData.idleTargets.size() < 6)
                    {
                        if(Engine.currentTime - lastWaveTime >= GameData.waveDelays[waveIndex][wavePos])
                        {
                            lastWaveTime = Engine.currentTime;
                            if(GameData.idleTargets.size() < 6)
                            {
                            	// Spawns within 60 of the area's horizontal centre and 5 pixels
                            	// below the area's bottom edge.
                            	spawnX = Engine.randomRange(Screen.areaWidth / 2 - 60, Screen.areaWidth / 2 + 60);
                                type = Engine.random(7);
                                // Types come from Engine.random(7). For types 5 and 6, a second
                                // roll above 60 out of 100 turns them into 3 and 1.
                                if(type == 5 && Engine.random(100) > 60) {
                                	type = 3;
                                }
                                 if(type == 6 && Engine.random(100) > 60) {
                                	type = 1;
                                }
                                // Counts every spawn in this level; it is the numerator of the
                                // grade ratio.
                                enemyCount++;
                                GameData.raisedTargets.addElement(new MovingTarget(type, spawnX, Screen.areaY
                                		+ Screen.areaHeight + 5));
                            }
                            // wavePos moves on to the next wait only once this one is over.
                            if(wavePos < waveLength - 1)
                            {
                            	wavePos++;
                            }
                            else
                            {
                            	// After the row's last wait the wave is cleared, so the next
                            	// update picks a new random row.
                            	waveIndex = -1;
                            	wavePos = -1;
                            	waveLength = 0;
                            }
                        }
                    }
                    // Raised targets, idle targets and effects each advance once per update.
                    for(int i = 0; i < GameData.raisedTargets.size(); i++)
                    {
                        MovingTarget target = (MovingTarget)GameData.raisedTargets.elementAt(i);
                        target.update();
                    }

                    for(int j = 0; j < GameData.idleTargets.size(); j++)
                    {
                        MovingTarget target = (MovingTarget)GameData.idleTargets.elementAt(j);
                        target.update();
                    }

                    for(int k = 0; k < GameData.effects.size(); k++)
                    {
                        Puff effect = (Puff)GameData.effects.elementAt(k);
                        effect.advance();
                    }
                }
                return;
            }
            return;
        }
    }

    /**
     * Draws in layers: level background, raised targets, the level's top and bottom images, HUD,
     * item slots, idle targets, effects, the pause frames, then the overlay for the current state,
     * and the dialog last so it sits on top.
     */
    public final void paint( final Graphics g)
    {
    	//战斗底
    	SpriteLoader.drawImage(g, ImageCache.images[GameData.imageSets[level][2]], Screen.screenWidth >> 1, Screen.areaY + (Screen.areaHeight >> 1) - 10, 3); 
    	 // Raised targets are drawn before the two imageSets images below, so those images cover
    	 // them.
    	 for(int i = 0; i < GameData.raisedTargets.size(); i++) {
             ((MovingTarget)GameData.raisedTargets.elementAt(i)).draw( g);
         }
    	// Anchors use MIDP Graphics constants: 17 is HCENTER|TOP, 33 is HCENTER|BOTTOM, 3 is
    	// HCENTER|VCENTER, 20 is TOP|LEFT, 36 is BOTTOM|LEFT and 40 is BOTTOM|RIGHT.
    	SpriteLoader.drawImage(g, ImageCache.images[GameData.imageSets[level][0]], Screen.screenWidth >> 1, Screen.areaY, 17); 
    	SpriteLoader.drawImage(g, ImageCache.images[GameData.imageSets[level][1]], Screen.screenWidth >> 1, Screen.areaY + Screen.areaHeight, 33);

       // HUD: TargetState.lives, then coins, and further right timeLeft.
       SpriteLoader.drawImage(g, ImageCache.images[18], Screen.areaX+5, Screen.areaY+8, 20);
       Engine.spritePainter.drawNumber(g,ImageCache.images[20], TargetState.lives, Screen.areaX+35, Screen.areaY+8, 1, 20);
       SpriteLoader.drawImage(g, ImageCache.images[19], Screen.areaX+70, Screen.areaY+8, 20);
       Engine.spritePainter.drawNumber(g,ImageCache.images[20],TargetState.coins, Screen.areaX+100, Screen.areaY+8, 1, 20);

        // Four item slots along the bottom, each showing frame i of image 85 when owned or image
        // 86 when not, spaced by the image width plus 14.
        for(int i = 0; i < 4; i++)
        {
            if(GameData.itemCounts[i] > 0)
            	Engine.spritePainter.drawFrame(g, ImageCache.images[85], Screen.areaX + 20 + (ImageCache.images[85].getWidth() + 14) * i, Screen.areaY + Screen.areaHeight-17, i, 4,3);
            else Engine.spritePainter.drawFrame(g, ImageCache.images[86], Screen.areaX + 20 + (ImageCache.images[86].getWidth() + 14) * i, Screen.areaY + Screen.areaHeight-17, i, 4,3);
        }

        SpriteLoader.drawImage(g, ImageCache.images[22], Screen.areaX + Screen.areaWidth - 60, Screen.areaY + Screen.areaHeight - 30, 20);
        SpriteLoader.drawImage(g, ImageCache.images[32], Screen.areaX+165, Screen.areaY+8, 20);
        Engine.spritePainter.drawNumber(g,ImageCache.images[20],TargetState.timeLeft, Screen.areaX+190, Screen.areaY+8, 1, 20);
              
        // drawTip receives the ticks left, so it shows the double-coins countdown.
        if(doubleCoins)
        {
            MenuRenderer.instance.drawTip( g, doubleCoinsTime);
        }
        if(effectTimer > 0)
        {
        	MenuRenderer.instance.drawCorners( g);
        }

        for(int j = 0; j < GameData.idleTargets.size(); j++)
        {
            MovingTarget target =(MovingTarget)GameData.idleTargets.elementAt(j);
            target.draw( g);
        }

        for(int k = 0; k < GameData.effects.size(); k++)
        {
            Puff effect = (Puff)GameData.effects.elementAt(k);
            effect.draw( g);
        }
        
        // This is where skillCharge recovers. After item 2 sets it to 0, three frames draw frames
        // 0, 1 and 2 of image 77, and then update resumes.
        if(skillCharge < 3)
        {
        	Engine.spritePainter.drawFrame( g, ImageCache.images[77], Screen.screenWidth / 2, Screen.screenHeight / 2, skillCharge, 3,3);
            skillCharge++;
        }
        
        switch(GameState.screenState)
        {
        default:
            break;

        // Result panel for a cleared level: the grade frame, the four hit counts and the coin
        // total, each shown after a colon.
        case 6:
            MenuRenderer.drawGrid( g);
            SpriteLoader.drawImage(g, ImageCache.images[66], Screen.screenWidth / 2, Screen.screenHeight / 2, 3);
            SpriteLoader.drawImage(g, ImageCache.images[26], Screen.areaX+5, Screen.areaY+Screen.areaHeight-5, 36);        
            Engine.spritePainter.drawFrame( g, ImageCache.images[65], Screen.screenWidth / 2+30, Screen.areaY+ 90, rank, 5,20);
            Engine.font.drawOutlined( g, ":" + TargetState.hitCounts[0], Screen.screenWidth / 2 + 10, (Screen.screenHeight / 2 - 42 + 5), 20, UiData.whiteColors, UiData.blueColors);
            Engine.font.drawOutlined( g, ":" + TargetState.hitCounts[1], (Screen.screenWidth / 2 + 10), (Screen.screenHeight / 2 - 20 + 5), 20, UiData.whiteColors, UiData.blueColors);
            Engine.font.drawOutlined( g, ":" + TargetState.hitCounts[2], (Screen.screenWidth / 2 + 10), (Screen.screenHeight / 2 + 5), 20, UiData.whiteColors, UiData.blueColors);
            Engine.font.drawOutlined( g, ":" + TargetState.hitCounts[3], (Screen.screenWidth / 2 + 10), (Screen.screenHeight / 2 + 20 + 5), 20, UiData.whiteColors, UiData.blueColors);
            Engine.font.drawOutlined( g, ":" + TargetState.coins, (Screen.screenWidth / 2 + 10), (Screen.screenHeight / 2 + 50 + 5), 20, UiData.whiteColors, UiData.blueColors);
            break;

        case 7:
            MenuRenderer.drawGrid( g);
            SpriteLoader.drawImage(g, ImageCache.images[26], Screen.areaX+Screen.areaWidth - panelOffsetX, Screen.areaY+Screen.areaHeight-5, 36);  

            // Image 26 slides in from the right edge by 10 per frame until areaWidth minus the
            // offset is 5 or less. With areaWidth 240 it stops at offset 240, drawn at areaX.
            if(Screen.areaWidth - panelOffsetX > 5)
            {
            	panelOffsetX += 10;
            }
            SpriteLoader.drawImage(g, ImageCache.images[78], Screen.screenWidth / 2, Screen.areaY + panelOffsetY, 3); 

            // Image 78 drops from the area's top by 10 per frame until its offset reaches half the
            // area's height.
            if(panelOffsetY < Screen.areaHeight / 2)
            {
            	panelOffsetY += 10;
            }
            break;

        case 8:
            MenuRenderer.drawGrid( g);
            // Same slide as state 7; changeState(8) resets both offsets.
            SpriteLoader.drawImage(g, ImageCache.images[26], Screen.areaX+Screen.areaWidth - slideXOffset, Screen.areaY+Screen.areaHeight-5, 36);  

            if(Screen.areaWidth - slideXOffset > 5)
            {
            	slideXOffset += 10;
            }
            SpriteLoader.drawImage(g, ImageCache.images[80], Screen.screenWidth / 2, Screen.areaY + slideYOffset, 3); 

            if(slideYOffset < Screen.areaHeight / 2)
            {
            	slideYOffset += 10;
            }
            break;

        case 5:
        	MenuRenderer.drawTitle( g);
        	SpriteLoader.drawImage(g, ImageCache.images[25], Screen.areaX + 10, Screen.areaY + Screen.areaHeight - 10, 36); 
            SpriteLoader.drawImage(g, ImageCache.images[24], Screen.areaX + Screen.areaWidth - 10, Screen.areaY + Screen.areaHeight - 10, 40); 
        	SpriteLoader.drawImage(g, ImageCache.images[28], Screen.screenWidth / 2, Screen.screenHeight/2, 3); 
            SpriteLoader.drawImage(g, ImageCache.images[27], Screen.screenWidth / 2, Screen.screenHeight/2-65, 3); 

            // Shows three icons starting at scrollIndex. The factor (1 - l + scrollIndex) puts the
            // first icon left of centre, the second at centre and the third right of centre; with
            // scrollIndex 1 and l 3 the factor is -1, so it is drawn right of centre.
            for(int l = scrollIndex; l < scrollIndex + 3; l++)
            {
                if(l == selectedIndex) {
                    // The selected icon uses image 30 with frame selectedIndex; the others use
                    // image 29 with frame l.
                    Engine.spritePainter.drawFrame(g, ImageCache.images[30] , Screen.screenWidth / 2 - ((ImageCache.images[30].getWidth() + 10) * (1 - l + scrollIndex)), Screen.screenHeight / 2 - 20, selectedIndex, 4,3);
                } else {
                    Engine.spritePainter.drawFrame(g, ImageCache.images[29] , Screen.screenWidth / 2 - ((ImageCache.images[29].getWidth() + 15) * (1 - l + scrollIndex)), Screen.screenHeight / 2 - 20, l, 4,3);
                }
            }

            // Name lines come from itemNames at selectedIndex and selectedIndex + 4. Since
            // selectedIndex stays within 0..3, the second index stays within 4..7.
            Engine.font.drawString(g, UiData.itemNames[selectedIndex], Screen.screenWidth / 2, Screen.screenHeight / 2 + 15 - Engine.font.lineHeight(g) / 2, 17);
            Engine.font.drawString(g, UiData.itemNames[selectedIndex + 4], Screen.screenWidth / 2, Screen.screenHeight / 2 + 48 - Engine.font.lineHeight(g) / 2, 17);
            SpriteLoader.drawImage(g, ImageCache.images[31], Screen.areaX + 20, Screen.screenHeight / 2 - 20, 3); 
            // The same arrow image as on the left, rotated 180 degrees for the right side.
            SpriteLoader.drawRegionTile(g, ImageCache.images[31], Screen.areaX - 20 + Screen.areaWidth, Screen.screenHeight / 2 - 20, 3, Sprite.TRANS_ROT180); 
            break;

        case 9:
        	MenuRenderer.drawTitle( g);
        	SpriteLoader.drawImage(g, ImageCache.images[54], Screen.screenWidth / 2, Screen.screenHeight/2, 3);
            SpriteLoader.drawImage(g, ImageCache.images[53], Screen.screenWidth / 2, (Screen.screenHeight/2-63), 3);
        	SpriteLoader.drawImage(g, ImageCache.images[26], Screen.areaX+6, Screen.areaY+Screen.areaHeight-6, 36);        
            SpriteLoader.drawImage(g, ImageCache.images[24], Screen.areaX+Screen.areaWidth-6, Screen.areaY+Screen.areaHeight-6, 40);
            
            // The options list is drawn with the entry at optionIndex passed to drawOptionList. An
            // open subentry adds dialog 1 for music or the help page on top.
            switch(GameState.optionIndex)
            {
            case 0:
                MenuRenderer.drawOptionList( g, 0);
                break;

            case 1:
            	MenuRenderer.drawOptionList( g, 1);
                break;

            case 2:
            	MenuRenderer.drawOptionList( g, 2);
                break;

            case 3:
            	MenuRenderer.drawOptionList( g, 3);
                break;
            }
            switch(GameState.subState)
            {
            case 1:
            	MenuRenderer.drawDialog( g, 1);
                break;

            case 2:
            	MenuRenderer.drawHelpPage( g, Screen.areaX, Screen.areaY);
                break;
            
            }
            break;

        case 2:
            // The banner and the one-based level number are both drawn at bannerX, which update
            // moves along bannerSlide.
            SpriteLoader.drawImage(g, ImageCache.images[59], bannerX+ Screen.areaX, Screen.screenHeight / 2, 3);
            Engine.spritePainter.drawNumber( g, ImageCache.images[58], level + 1, bannerX+ Screen.areaX, Screen.screenHeight / 2, 0, 3);

            break;

        case 0: //剧情
        	// The story text is clipped to a 171 by 126 box and shifted up by textScrollY each
        	// frame; textBox channel 0 is reset after each draw.
        	final int offsetX = 35 + Screen.areaX;
        	final int offsetY =  Screen.areaY + Screen.areaHeight / 2 + 1;
        	Engine.fillBackground( g);
            MenuRenderer.drawTitle( g);
        	SpriteLoader.drawImage(g, ImageCache.images[57], Screen.screenWidth / 2, Screen.areaY+90, 3); 
        	SpriteLoader.drawImage(g, ImageCache.images[56], Screen.areaX+Screen.areaWidth-7, Screen.areaY+Screen.areaHeight-7, 40); 

	    	g.setClip(offsetX, offsetY, 171, 126);
            Engine.textBox.drawText( g, "\u4e09\u56fd\u65f6\u671f,\u7fa4\u96c4\u5e76\u8d77,\u5272\u636e\u57ce\u6c60,\u5984\u56fe\u79f0\u5e1d.\u671d\u5ef7\u7fb8\u5f31,\u65e0\u529b\u626d\u8f6c\u4e7e\u5764,\u773c\u770b\u5404\u8def\u8bf8\u4faf\u5373\u5c06\u653b\u5230\u5929\u5b50\u811a\u4e0b,\u6b64\u65f6\u5374\u51fa\u73b0\u4e00\u4f4d\u6765\u5386\u4e0d\u660e\u7684\u8c6a\u6770,\u529b\u633d\u72c2\u6f9c,\u76f8\u7ee7\u5b88\u4f4f\u4e86\u51e0\u5ea7\u7d27\u8981\u57ce\u6c60,\u5e76\u62c5\u8d1f\u8d77\u5e73\u53db\u91cd\u4efb,\u91cd\u65b0\u5c06\u5404\u5730\u7eb3\u5165\u5929\u5b50\u56ca\u80bf,\u5386\u53f2\u5df2\u7ecf\u5728\u6539\u53d8\u2026\u2026",
                    offsetX, offsetY+textScrollY, 171, 400, UiData.grayColors, UiData.darkGrayColors, 1, 0);
            Engine.textBox.reset( 0);
	    	// Takes 2 off per frame. After it passes -140, the story ends on its own and the guide
	    	// page opens.
	    	if(textScrollY > -140) {
	    		textScrollY -= 2;
	    	} else {
	    		changeState(1);
	    		textScrollY = 0;
	    	}
            break;   

        case 1: //引导
        	 MenuRenderer.drawControlsPage( g, Screen.areaX, Screen.areaY);
            break;
        }

        // Dialogs 0 to 3 map to MenuRenderer dialog ids 3 to 6.
        switch(GameState.dialog)
        {
        case 0:
        	MenuRenderer.drawDialog( g, 3);
            break;

        case 1:
        	MenuRenderer.drawDialog( g, 4);
            break;

        case 2:
        	MenuRenderer.drawDialog( g, 5);
            break;

        case 3:
        	MenuRenderer.drawDialog( g, 6);
            break;
        }

    }


    public final void loadImages()
    {
        // After a call the vector holds imageIds plus imageSets[level], so if that set is not
        // empty the size no longer matches and the next call rebuilds the list. Level images
        // therefore never pile up across calls.
        if(imageList.size() != imageIds.length)
        {
        	imageList.removeAllElements();
            for(int i = 0; i < imageIds.length; i++)
            {
                imageList.addElement(new Integer(imageIds[i]));
            }
        }
        // Reads the current level, so level must be set before this call for the right image set
        // to load.
        for(int i = 0; i < GameData.imageSets[level].length; i++)
        {
        	imageList.addElement(new Integer(GameData.imageSets[level][i]));
        }
        // releaseImages releases this same vector, so it has to follow loadImages.
        ImageCache.load(imageList);
        // Runs after every load, so levels up to the saved one are unlocked whenever images are
        // loaded.
        unlockUpTo();
    }

    /**
     * Marks every level from 0 to the saved one, inclusive, as unlocked.
     */
    public final void unlockUpTo()
    {
        // getLevel is read on each pass; a saved level of 2 unlocks indexes 0, 1 and 2.
        for(int j = 0; j <= Platform.getInstance().getLevel(); j++)
        {
        	GameData.levelUnlocked[j] = 1;
        }

    }

    /**
     * Releases the vector built by the last loadImages call, including that level's image set.
     */
    public final void releaseImages()
    {
        ImageCache.release(imageList);
    }

    /**
     * Enters the shop with no dialog, the options cursor on the first entry and subState cleared.
     */
    public final void openShop(int levelIndex)
    {
        GameState.dialog = -1;
        GameState.optionIndex=0;
        setSubState(-1);
        changeState(5);
    }

    /**
     * Every target state flushes the MenuRenderer buffer. States 2, 6, 7 and 8 also clear the
     * target lists and slotOccupied, 6 to 8 clear effects as well, and 7 and 8 reset their slide
     * offsets.
     */
    private void changeState(int newState)
    {
        switch(newState)
        {
        case 0:
        	MenuRenderer.instance.flushBuffer();
            break;

        case 1:
        	MenuRenderer.instance.flushBuffer();
            break;

        case 2:
        	// Before each banner the level starts empty: six free slots, no corner effect, no
        	// targets. The effects list is not cleared here.
        	GameData.slotOccupied = new int[]{
                    0, 0, 0, 0, 0, 0
                };
        	effectTimer = 0;
            GameData.idleTargets.removeAllElements();
            GameData.raisedTargets.removeAllElements();
            MenuRenderer.instance.flushBuffer();
            break;

        case 3:
        	MenuRenderer.instance.flushBuffer();
            break;

        case 4:
        	MenuRenderer.instance.flushBuffer();
            break;

        case 5:
        	MenuRenderer.instance.flushBuffer();
            break;

        case 6:
            GameData.effects.removeAllElements();
            GameData.raisedTargets.removeAllElements();
            GameData.idleTargets.removeAllElements();
            GameData.slotOccupied = new int[]{
                    0, 0, 0, 0, 0, 0
                };
            MenuRenderer.instance.flushBuffer();
            break;

        case 7:
            GameData.effects.removeAllElements();
            GameData.raisedTargets.removeAllElements();
            GameData.idleTargets.removeAllElements();
            GameData.slotOccupied = new int[]{
                    0, 0, 0, 0, 0, 0
                };
            panelOffsetY = 0;
            panelOffsetX = 0;
            MenuRenderer.instance.flushBuffer();
            break;

        case 8:
            GameData.effects.removeAllElements();
            GameData.raisedTargets.removeAllElements();
            GameData.idleTargets.removeAllElements();
            GameData.slotOccupied = new int[]{
                    0, 0, 0, 0, 0, 0
                };
            slideYOffset = 0;
            slideXOffset = 0;
            MenuRenderer.instance.flushBuffer();
            break;

        case 9:
        	MenuRenderer.instance.flushBuffer();
            break;
        }
        // screenState is written only after the cleanup for the new state has run.
        GameState.screenState = newState;
    }

    /**
     * Value 3 only raises the exit confirmation and leaves subState unchanged. Value 0 returns to
     * battle and stores -1. Any other value is stored as given, so 2 opens the help page.
     */
    private void setSubState(int subState)
    {
        switch(subState)
        {       
        default:
            break;
            
        case 3: //3-EXIT
            GameState.dialog = 0; 
            return;
            
        case 0: //0-BACK
            changeState(4);
            subState = -1;
            break;            
        }
        GameState.subState = subState;
    }


    /**
     * Wraps optionIndex over 0..3: adding 1 to 3 gives 0, and subtracting 1 from 0 gives 3.
     */
    private static void moveSelection(int delta)
    {
        GameState.optionIndex += delta;
        if(GameState.optionIndex < 0)
        {
        	GameState.optionIndex = 3;
        }
        if(GameState.optionIndex > 3)
        {
        	GameState.optionIndex = 0;
        }

    }

    /**
     * Only the battle state moves to the options; unlike the in-battle key, subState and
     * optionIndex are left as they are.
     */
    public final void handlePause()
    {
        switch(GameState.screenState)
        {
        default:
            break;

        case 4:
            changeState(9);
            break;
        }
    }

    public final void onResume()
    {
    	super.onResume();
        // When SoundFlags.interrupted is set, resuming during a battle lands in the options
        // instead of the running battle.
        if(SoundFlags.interrupted)
        {
            handlePause();
        }
    }
}
