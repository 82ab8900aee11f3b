package com.bf.screen;

import com.bf.config.GameState;
import com.bf.config.Resources;
import com.bf.data.GameData;
import com.bf.data.MenuRenderer;
import com.bf.data.UiData;
import com.bf.device.Platform;
import com.bf.target.TargetState;
import com.bf.midlet.BF_MIDlet;
import com.engine.base.app.GameKit;
import com.engine.base.app.res.ImageCache;
import com.engine.base.app.screen.BaseScreen;
import com.engine.base.app.screen.input.KeyInput;
import com.ui.sprite.SpriteLoader;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Title menu, mode prompts and level map share this screen. GameState.state picks a prompt (0, 1,
 * 3, 9) or the map (2). Any other value, such as -1, hands input and drawing to the menu page
 * chosen by GameState.subState.
 */
public final class GameScreen extends BaseScreen
{
    private Vector menuItems = new Vector();
    private int[] levelIds;
    private int selectedIndex;
    private int[] textBounds;
    private int scrollOffset;

    public GameScreen()
    {
        // Image ids loaded through ImageCache.load in initLevelList. Every ImageCache.images index
        // that paint reads from the cache must be in this list.
        this.levelIds = new int[]
                {
                        24, 31, 46, 47, 23, 40, 48, 49, 50, 34,
                        35, 36, 37, 38, 39, 51, 52, 60, 61, 62,
                        63, 64, 82, 83
                };

        this.selectedIndex = 0;
        scrollOffset = 50;

        // With -1 in both fields the screen shows the title menu and its option carousel.
        GameState.subState = -1;
        GameState.state = -1;
    }

    public final void initLevelList()
    {
        // The list is rebuilt only when its length differs, so repeated calls add no duplicates.
        // The load call still runs every time.
        if (menuItems.size() != levelIds.length)
        {
            menuItems.removeAllElements();
            for (int i = 0; i < levelIds.length; i++)
                menuItems.addElement(new Integer(levelIds[i]));
        }
        ImageCache.load(menuItems);

        // Option 1 is the default only on touch devices, matching cycleOption, which never stops
        // on option 1 without touch.
        if (Platform.instance().isTouch())
            GameState.option = 1;
        else
            GameState.option = 0;
    }

    public final void handleInput()
    {
        switch (GameState.state)
        {
            case 0:
                if (BaseScreen.isKeyHit(32768))
                {
                    Platform.instance().prepareGame();
                    setNextState(0);
                    // This runs after setNextState(0), so the state always ends at 2 here whatever
                    // that call chose. Only the subState it set remains.
                    GameState.state = 2;
                }
                else if (BaseScreen.isKeyHit(65536))
                    GameState.state = -1;
                break;
            case 1:
                if (BaseScreen.isKeyHit(32768))
                    GameState.state = 9;
                else if (BaseScreen.isKeyHit(65536))
                    GameState.state = -1;
                break;
            case 2:

                // Moving forward needs the next level to be unlocked (value 1), and the length
                // check keeps selectedIndex + 1 in range. So selectedIndex stays in
                // 0..levelUnlocked.length - 1, which paint relies on when indexing levelPositions
                // and storyTexts.
                if ((KeyInput.isPressed(1024) ||
                        KeyInput.isPressed(4)) &&
                        selectedIndex < GameData.levelUnlocked.length - 1)
                    if (GameData.levelUnlocked[selectedIndex + 1] == 1)
                    {
                        selectedIndex++;
                        // 50 equals the story clip height, so the new level's text starts just
                        // below the visible window.
                        scrollOffset = 50;
                    }

                if (KeyInput.isPressed(2048) ||
                        KeyInput.isPressed(256))
                    if (selectedIndex > 0)
                    {
                        selectedIndex--;
                        scrollOffset = 50;
                    }

                if (KeyInput.isPressed(32) ||
                        KeyInput.isPressed(16384))
                {
                    // Start the selected level and load it in the background
                    BattleScreen battle = BF_MIDlet.instance.battleScreen;
                    int index = selectedIndex;
                    // The level index is 0-based; the map shows selectedIndex + 1.
                    battle.level = index;

                    // Player state is created once and kept across levels.
                    if (battle.player == null)
                        battle.player = new TargetState();
                    TargetState.refreshBonus();

                    GameData.sceneObjects.removeAllElements();
                    GameData.sceneEffects.removeAllElements();

                    MenuRenderer.instance.flushBuffer();

                    // This is set before the loader thread starts. While the flag is false,
                    // LoadingScreen jumps its bar to full and, with currentStage 3, starts the
                    // battle screen.
                    BF_MIDlet.instance.loading = true;
                    LoadingScreen.currentStage = 3;
                    BF_MIDlet.startLoading();
                    new Thread(BF_MIDlet.instance.loader).start();

                    // This runs on this thread right after the loader starts, so it can overlap
                    // with loading.
                    BF_MIDlet.instance.battleScreen.startLevel(0);
                }

                if (KeyInput.isPressed(65536))
                    GameState.state = 3;
                break;
            case 3:
                if (BaseScreen.isKeyHit(32768))
                {
                    setNextState(-1);
                    GameState.state = -1;
                }
                else if (BaseScreen.isKeyHit(65536))
                {
                    GameState.state = 2;
                }
                break;
            case 9:
                if (KeyInput.isPressed(32768))
                    BF_MIDlet.instance.goBack();
                else if (KeyInput.isPressed(65536))
                    BF_MIDlet.quit();
                break;

            default:
                switch (GameState.subState)
                {
                    case 0:
                        break;
                    case 1:
                        break;
                    case 2:
                        // subState 2 leaves the screen on the first input pass after it is set,
                        // then resets to the title menu.
                        BF_MIDlet.instance.goBack();
                        setNextState(-1);
                        break;
                    case 3:
                        if (BaseScreen.isKeyHit(32768) ||
                                BaseScreen.isKeyHit(16384))
                        {
                            Resources.debugMode = true;
                            setNextState(-1);
                        }
                        else if (BaseScreen.isKeyHit(65536))
                        {
                            Resources.debugMode = false;
                            setNextState(-1);
                        }
                        break;
                    case 4:
                    case 5:

                        if (BaseScreen.isKeyHit(1024) ||
                                BaseScreen.isKeyHit(4))
                            GameKit.textBox.scroll(0, -1);
                        else if (BaseScreen.isKeyHit(2048) ||
                                BaseScreen.isKeyHit(256))
                            GameKit.textBox.scroll(0, 1);
                        else if (BaseScreen.isKeyHit(65536))
                            setNextState(-1);
                        break;
                    case 6:

                        break;
                    // On the title menu, keys 4096/16 and 8192/64 step the carousel, and keys
                    // 16384/32 pass the highlighted option to setNextState.
                    default:
                        if ((BaseScreen.isKeyHit(4096)) ||
                                (BaseScreen.isKeyHit(16)))
                            cycleOption(-1);
                        else if ((BaseScreen.isKeyHit(8192)) ||
                                (BaseScreen.isKeyHit(64)))
                            cycleOption(1);
                        else if ((BaseScreen.isKeyHit(16384)) ||
                                (BaseScreen.isKeyHit(32)))
                            setNextState(GameState.option);
                        break;
                }
                break;
        }
    }

    public final void update()
    {
    }

    public final void paint(Graphics g)
    {

        // States 2 and 3 skip the menu background. States 0, 1 and 9 fall through to default, so
        // the second switch draws their dialogs over the menu page.
        switch (GameState.state)
        {
            case 2:
            case 3:
                break;
            default:
                switch (GameState.subState)
                {
                    case 1:
                    case 6:
                        break;
                    case 3:
                        MenuRenderer.drawSelection(g, 1);
                        break;
                    case 4:
                        MenuRenderer.drawHelpPage(g, BaseScreen.viewX, BaseScreen.viewY);
                        break;
                    case 5:
                        MenuRenderer.drawAboutPage(g, BaseScreen.viewX, BaseScreen.viewY);
                        break;
                    default:

                        MenuRenderer.drawTitle(g);
                        SpriteLoader.drawImage(g, ImageCache.images[47],
                                BaseScreen.screenWidth / 2, BaseScreen.screenHeight / 2 - 20,
                                0x03);
                        SpriteLoader.drawImage(g, ImageCache.images[46],
                                BaseScreen.screenWidth / 2, BaseScreen.viewY
                                        + 40,
                                0x03);

                        SpriteLoader.drawImage(g, ImageCache.images[48],
                                BaseScreen.screenWidth / 2, BaseScreen.viewY,
                                0x11);
                        SpriteLoader.drawImage(g, ImageCache.images[48],
                                BaseScreen.screenWidth / 2,
                                BaseScreen.viewY + BaseScreen.viewHeight,
                                0x21);
                        SpriteLoader.drawImage(g, ImageCache.images[31],
                                BaseScreen.viewX + 30,
                                BaseScreen.viewY + BaseScreen.viewHeight - 50,
                                0x03);

                        SpriteLoader.drawRegionTile(g, ImageCache.images[31],
                                BaseScreen.viewX + BaseScreen.viewWidth - 30,
                                BaseScreen.viewY + BaseScreen.viewHeight - 50,
                                3, 0x03);

                        // The frame drawn equals GameState.option; a value outside 0..6 draws no
                        // highlight.
                        switch (GameState.option)
                        {
                            case 0:
                                GameKit.sprites.drawFrame(g, ImageCache.images[49],
                                        BaseScreen.screenWidth / 2,
                                        BaseScreen.viewY + BaseScreen.viewHeight - 50,
                                        0, 7, 3);
                                break;
                            case 1:
                                GameKit.sprites.drawFrame(g, ImageCache.images[49],
                                        BaseScreen.screenWidth / 2,
                                        BaseScreen.viewY + BaseScreen.viewHeight - 50,
                                        1, 7, 3);
                                break;
                            case 2:
                                GameKit.sprites.drawFrame(g, ImageCache.images[49],
                                        BaseScreen.screenWidth / 2,
                                        BaseScreen.viewY + BaseScreen.viewHeight - 50,
                                        2, 7, 3);
                                break;
                            case 3:
                                GameKit.sprites.drawFrame(g, ImageCache.images[49],
                                        BaseScreen.screenWidth / 2,
                                        BaseScreen.viewY + BaseScreen.viewHeight - 50,
                                        3, 7, 3);
                                break;
                            case 4:
                                GameKit.sprites.drawFrame(g, ImageCache.images[49],
                                        BaseScreen.screenWidth / 2,
                                        BaseScreen.viewY + BaseScreen.viewHeight - 50,
                                        4, 7, 3);
                                break;
                            case 5:
                                GameKit.sprites.drawFrame(g, ImageCache.images[49],
                                        BaseScreen.screenWidth / 2,
                                        BaseScreen.viewY + BaseScreen.viewHeight - 50,
                                        5, 7, 3);
                                break;

                            case 6:
                                GameKit.sprites.drawFrame(g, ImageCache.images[49],
                                        BaseScreen.screenWidth / 2,
                                        BaseScreen.viewY + BaseScreen.viewHeight - 50,
                                        6, 7, 3);
                                break;
                        }
                        break;
                }
                break;
        }

        switch (GameState.state)
        {
            case 0:
                MenuRenderer.drawSelection(g, 2);
                break;
            case 1:
                MenuRenderer.drawSelection(g, 7);
                break;
            case 2:

                GameKit.drawBackground(g);
                SpriteLoader.drawImage(g, ImageCache.images[62],
                        BaseScreen.viewX, BaseScreen.viewY,
                        20);

                SpriteLoader.drawImage(g, ImageCache.images[60],
                        BaseScreen.screenWidth / 2,
                        BaseScreen.viewY + BaseScreen.viewHeight,
                        33);

                SpriteLoader.drawImage(g, ImageCache.images[63],
                        BaseScreen.viewX + BaseScreen.viewWidth,
                        BaseScreen.viewY + BaseScreen.viewHeight,
                        40);

                for (int i = 0; i < GameData.levelUnlocked.length; i++)
                    if (GameData.levelUnlocked[i] == 1)
                        SpriteLoader.drawImage(g, ImageCache.images[61],
                                BaseScreen.viewX + GameData.levelPositions[i][0],
                                BaseScreen.viewY + GameData.levelPositions[i][1],
                                20);

                SpriteLoader.drawImage(g, ImageCache.images[64],
                        BaseScreen.viewX + GameData.levelPositions[selectedIndex][0] + 6,
                        BaseScreen.viewY + GameData.levelPositions[selectedIndex][1] + 6,
                        20);

                GameKit.textBox.drawText(g,
                        "按5键进入本关",
                        BaseScreen.viewX + GameData.levelPositions[selectedIndex][0] - 40,
                        BaseScreen.viewY + GameData.levelPositions[selectedIndex][1] - 15,
                        114,
                        90,
                        new int[]{255, 255, 255},
                        new int[]{164, 114, 25},
                        1, 1);

                SpriteLoader.drawImage(g, ImageCache.images[83],
                        BaseScreen.viewX + 80,
                        BaseScreen.viewY + BaseScreen.viewHeight - 82, 3);
                GameKit.sprites.drawNumber(g, ImageCache.images[82], selectedIndex + 1,
                        BaseScreen.viewX + 80,
                        BaseScreen.viewY + BaseScreen.viewHeight - 82, 1, 3);

                SpriteLoader.drawImage(g, ImageCache.images[24],
                        BaseScreen.viewX + BaseScreen.viewWidth - 10,
                        BaseScreen.viewY + BaseScreen.viewHeight - 10, 40);

                // Scrolling story text of the selected level
                int sx = BaseScreen.viewX + 25;
                int sy = BaseScreen.viewY + BaseScreen.viewHeight - 70;
                // The clip is left in place when paint returns, so anything drawn after this in
                // the same pass is cut to this 114 x 50 window.
                g.setClip(sx, sy, 114, 50);
                // The height passed is length / 5 line heights. For example, a 40-char text with
                // 12 px lines gives 8 * 12 = 96.
                GameKit.textBox.drawText(g, UiData.storyTexts[selectedIndex],
                        sx, sy + scrollOffset, 114,
                        UiData.storyTexts[selectedIndex].length()
                                / 5
                                * GameKit.font.getLineHeight(g)
                        , UiData.grayColors, UiData.darkGrayColors,
                        1, 0);

                textBounds = GameKit.textBox.getLayout(0);

                // The text scrolls up one pixel per paint, not per update. With textBounds[2] = 6
                // and 12 px lines, the offset runs from 50 down to -72 over 122 paints, then
                // restarts at 50.
                if (scrollOffset > -textBounds[2] *
                        GameKit.font.getLineHeight(g))
                    scrollOffset--;
                else
                    scrollOffset = 50;
                break;
            case 3:
                MenuRenderer.drawSelection(g, 3);
                break;
            case 9:
                GameKit.drawBackground(g);
                SpriteLoader.drawImage(g,
                        Labels.promptImage,
                        BaseScreen.screenWidth / 2,
                        BaseScreen.screenHeight / 2,
                        0x03);

                GameKit.font.drawOutlined(g,
                        UiData.buttonLabels[0],
                        5 + BaseScreen.viewX,
                        BaseScreen.screenHeight - 5 - BaseScreen.viewY,
                        36,
                        UiData.accentColors,
                        UiData.borderColors
                );

                GameKit.font.drawOutlined(g,
                        UiData.buttonLabels[1],
                        BaseScreen.screenWidth - 5 - BaseScreen.viewX,
                        BaseScreen.screenHeight - 5 - BaseScreen.viewY,
                        40,
                        UiData.accentColors,
                        UiData.borderColors
                );
                break;
        }
    }

    // Steps through options 0..6 with wrap-around; option 1 is skipped without touch support
    private void cycleOption(int direction)
    {
        // The loop ends because option 0 is always accepted. Without touch, from 2 with direction
        // -1 it skips 1 and lands on 0; from 0 it wraps to 6.
        boolean valid = false;
        while (!valid)
        {
            GameState.option += direction;
            if (GameState.option > 6) GameState.option = 0;
            if (GameState.option < 0) GameState.option = 6;

            if (GameState.option == 1 &&
                    !Platform.instance().isTouch())
                continue;
            valid = true;
        }
    }

    public final void setNextState(int nextState)
    {
        // Options 0..6 from the carousel arrive here. 3, 4 and 5 open the pages that subState
        // shows, and 2 makes the next input pass leave the screen.
        switch (nextState)
        {
            case -1:
                MenuRenderer.instance.flushBuffer();
                break;
            case 0:
                // On touch devices, the state-0 prompt is shown and subState drops to -1.
                // Otherwise the map opens directly with subState 0.
                if (Platform.instance().isTouch())
                {
                    nextState = -1;
                    GameState.state = 0;
                }
                else
                    GameState.state = 2;
                break;
            case 1:

                GameState.state = 2;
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
            // This opens the state-1 prompt over the title menu.
            case 6:

                nextState = -1;
                GameState.state = 1;
                break;
        }

        // subState takes the value after any rewrite above, so cases 0 and 6 may leave it at -1.
        GameState.subState = nextState;
    }

    public final void clearList()
    {
        // This releases the same ids that initLevelList loaded.
        ImageCache.release(menuItems);
    }

    public final void onStart()
    {
        super.onStart();
    }
}
