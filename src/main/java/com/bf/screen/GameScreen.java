/*
 * Runs the title menu, the level map and the exit and music prompts on one screen, steered by the
 * shared GameState.state and GameState.subState values. handleInput reads key presses and moves
 * between states, mostly through setNextState. paint draws the layer that matches the current pair
 * of values. Picking a level fills in the BattleScreen, marks LoadingScreen stage 3 and starts the
 * loader thread. loadImages must run before paint so that every ImageCache.images slot it reads
 * has been loaded.
 */
package com.bf.screen;

import com.bf.config.GameState;
import com.bf.config.Resources;
import com.bf.data.GameData;
import com.bf.data.MenuRenderer;
import com.bf.data.UiData;
import com.bf.platform.Platform;
import com.bf.target.TargetState;
import com.bf.midlet.BF_MIDlet;
import com.engine.core.app.Engine;
import com.engine.core.base.resource.ImageCache;
import com.engine.core.app.screen.Screen;
import com.engine.core.app.screen.input.Keys;
import com.ui.sprite.SpriteLoader;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class GameScreen extends Screen
{
    /**
     * Holds the image ids as Integer objects so the same Vector can be passed to both
     * ImageCache.load and ImageCache.release.
     */
    private Vector imageList = new Vector();
    private int[] imageIds;
    /**
     * Index of the level picked on the map. The input rules below keep it between 0 and
     * levelUnlocked.length - 1.
     */
    private int selectedIndex;
    /**
     * Text layout copied back from the text box after the story is drawn. Only index 2 is read, to
     * find where the scroll wraps.
     */
    private int[] textBounds;
    /**
     * Vertical offset of the story text inside its 50 px clip window. A value of 50 starts the
     * text just below the window, and it goes down by one on each paint.
     */
    private int scrollOffset;

    public GameScreen()
    {
        // Image ids loaded through ImageCache.load in loadImages. Every ImageCache.images index
        // that paint reads from the cache must be in this list.
        this.imageIds = new int[]
                {
                        24, 31, 46, 47, 23, 40, 48, 49, 50, 34,
                        35, 36, 37, 38, 39, 51, 52, 60, 61, 62,
                        63, 64, 82, 83
                };

        this.selectedIndex = 0;
        scrollOffset = 50;

        // A value of -1 for both falls through to the default branches, so a new screen opens on
        // the main menu.
        GameState.subState = -1;
        GameState.state = -1;
    }

    public final void loadImages()
    {
        // The list is rebuilt only when its size differs from imageIds, so later calls reuse the
        // Vector already filled.
        if (imageList.size() != imageIds.length)
        {
            imageList.removeAllElements();
            for (int i = 0; i < imageIds.length; i++)
                imageList.addElement(new Integer(imageIds[i]));
        }
        ImageCache.load(imageList);

        // The cursor on the main menu starts on option 1 for touch devices and on option 0
        // otherwise. cycleOption skips option 1 when touch is absent.
        if (Platform.getInstance().isTouch())
            GameState.option = 1;
        else
            GameState.option = 0;
    }

    /**
     * Looks at GameState.state first. Any value outside 0, 1, 2, 3 and 9 means the main menu is
     * active, and the key handling then goes by GameState.subState.
     */
    public final void handleInput()
    {
        switch (GameState.state)
        {
            // Touch confirmation prompt, shown after setNextState(0) on touch devices. Confirming
            // prepares the game and ends on the level map (state 2), because setNextState(0)
            // itself sets state 0 again on touch and the next line overrides it.
            case 0:
                if (Keys.isPressed(32768))
                {
                    Platform.getInstance().prepareGame();
                    setNextState(0);
                    GameState.state = 2;
                }
                else if (Keys.isPressed(65536))
                    GameState.state = -1;
                break;
            // Reached through setNextState(6). Confirming moves on to the full-screen prompt in
            // state 9.
            case 1:
                if (Keys.isPressed(32768))
                    GameState.state = 9;
                else if (Keys.isPressed(65536))
                    GameState.state = -1;
                break;
            case 2:

                // Moving forward needs the next level to be unlocked (value 1), and the length
                // check keeps selectedIndex + 1 in range. So selectedIndex stays in
                // 0..levelUnlocked.length - 1, which paint relies on when indexing positions
                // and storyTexts.
                if ((Keys.isPressed(1024) ||
                        Keys.isPressed(4)) &&
                        selectedIndex < GameData.levelUnlocked.length - 1)
                    if (GameData.levelUnlocked[selectedIndex + 1] == 1)
                    {
                        selectedIndex++;
                        scrollOffset = 50;
                    }

                // Stepping back needs no unlock check, because each lower level was passed to get
                // here.
                if (Keys.isPressed(2048) ||
                        Keys.isPressed(256))
                    if (selectedIndex > 0)
                    {
                        selectedIndex--;
                        scrollOffset = 50;
                    }

                if (Keys.isPressed(32) ||
                        Keys.isPressed(16384))
                {
                    // Start the selected level and load it in the background
                    BattleScreen battle = BF_MIDlet.instance.battleScreen;
                    // The battle reads its level from this index, which also selects positions and
                    // storyTexts in paint.
                    battle.level = selectedIndex;

                    // The player object is created once and then reused for later levels.
                    if (battle.player == null)
                        battle.player = new TargetState();
                    TargetState.resetTime();

                    // Targets and effects from an earlier battle are cleared so they don't carry
                    // over into the new level.
                    GameData.raisedTargets.removeAllElements();
                    GameData.effects.removeAllElements();

                    MenuRenderer.instance.flushBuffer();

                    // loading is set before the thread starts, so LoadingScreen.update sees the
                    // load as running. When loading ends, stage 3 makes it call
                    // battleScreen.onStart.
                    BF_MIDlet.instance.loading = true;
                    LoadingScreen.currentStage = 3;
                    BF_MIDlet.startLoading();
                    new Thread(BF_MIDlet.instance.loader).start();

                    BF_MIDlet.instance.battleScreen.openShop(0);
                }

                // Backing out of the map opens the confirm dialog in state 3, which can return to
                // the menu or come back here.
                if (Keys.isPressed(65536))
                    GameState.state = 3;
                break;
            // Confirming sets subState and state to -1, which returns to the main menu and flushes
            // the menu buffer.
            case 3:
                if (Keys.isPressed(32768))
                {
                    setNextState(-1);
                    GameState.state = -1;
                }
                else if (Keys.isPressed(65536))
                {
                    GameState.state = 2;
                }
                break;
            // Confirming calls goBack. Cancelling quits the MIDlet.
            case 9:
                if (Keys.isPressed(32768))
                    BF_MIDlet.instance.goBack();
                else if (Keys.isPressed(65536))
                    BF_MIDlet.quit();
                break;

            default:
                switch (GameState.subState)
                {
                    case 0:
                        break;
                    case 1:
                        break;
                    // This case acts at once, without waiting for a key: it calls goBack and
                    // resets to the main menu on the first input pass.
                    case 2:
                        BF_MIDlet.instance.goBack();
                        setNextState(-1);
                        break;
                    // The music dialog: either key choice stores the setting and returns to the
                    // menu with subState -1.
                    case 3:
                        if (Keys.isPressed(32768) ||
                                Keys.isPressed(16384))
                        {
                            Resources.musicEnabled = true;
                            setNextState(-1);
                        }
                        else if (Keys.isPressed(65536))
                        {
                            Resources.musicEnabled = false;
                            setNextState(-1);
                        }
                        break;
                    // The help and about pages share scrolling. The text box moves one step up or
                    // down for each key press.
                    case 4:
                    case 5:

                        if (Keys.isPressed(1024) ||
                                Keys.isPressed(4))
                            Engine.textBox.scroll(0, -1);
                        else if (Keys.isPressed(2048) ||
                                Keys.isPressed(256))
                            Engine.textBox.scroll(0, 1);
                        else if (Keys.isPressed(65536))
                            setNextState(-1);
                        break;
                    case 6:

                        break;
                    // Main menu navigation. Confirming passes the highlighted option straight to
                    // setNextState, so the option number picks the submenu.
                    default:
                        if ((Keys.isPressed(4096)) ||
                                (Keys.isPressed(16)))
                            cycleOption(-1);
                        else if ((Keys.isPressed(8192)) ||
                                (Keys.isPressed(64)))
                            cycleOption(1);
                        else if ((Keys.isPressed(16384)) ||
                                (Keys.isPressed(32)))
                            setNextState(GameState.option);
                        break;
                }
                break;
        }
    }

    public final void update()
    {
    }

    /**
     * Draws in two passes. The first draws the menu layer and its subState pages, and is skipped
     * for the map (2) and the leave dialog (3). The second draws the overlays and full screens for
     * states 0, 1, 2, 3 and 9 on top.
     */
    public final void paint(Graphics g)
    {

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
                        MenuRenderer.drawDialog(g, 1);
                        break;
                    case 4:
                        MenuRenderer.drawHelpPage(g, Screen.areaX, Screen.areaY);
                        break;
                    case 5:
                        MenuRenderer.drawAboutPage(g, Screen.areaX, Screen.areaY);
                        break;
                    // Default menu page: the title, central art, top and bottom borders, and a
                    // mirrored pair of side images, drawn upright on the left and turned 180
                    // degrees on the right.
                    default:

                        MenuRenderer.drawTitle(g);
                        SpriteLoader.drawImage(g, ImageCache.images[47],
                                Screen.screenWidth / 2, Screen.screenHeight / 2 - 20,
                                0x03);
                        SpriteLoader.drawImage(g, ImageCache.images[46],
                                Screen.screenWidth / 2, Screen.areaY
                                        + 40,
                                0x03);

                        SpriteLoader.drawImage(g, ImageCache.images[48],
                                Screen.screenWidth / 2, Screen.areaY,
                                0x11);
                        SpriteLoader.drawImage(g, ImageCache.images[48],
                                Screen.screenWidth / 2,
                                Screen.areaY + Screen.areaHeight,
                                0x21);
                        SpriteLoader.drawImage(g, ImageCache.images[31],
                                Screen.areaX + 30,
                                Screen.areaY + Screen.areaHeight - 50,
                                0x03);

                        SpriteLoader.drawRegionTile(g, ImageCache.images[31],
                                Screen.areaX + Screen.areaWidth - 30,
                                Screen.areaY + Screen.areaHeight - 50,
                                3, Sprite.TRANS_ROT180);

                        // The highlighted menu entry is frame GameState.option of image 49. An
                        // option outside 0..6 draws no highlight.
                        switch (GameState.option)
                        {
                            case 0:
                                Engine.spritePainter.drawFrame(g, ImageCache.images[49],
                                        Screen.screenWidth / 2,
                                        Screen.areaY + Screen.areaHeight - 50,
                                        0, 7, 3);
                                break;
                            case 1:
                                Engine.spritePainter.drawFrame(g, ImageCache.images[49],
                                        Screen.screenWidth / 2,
                                        Screen.areaY + Screen.areaHeight - 50,
                                        1, 7, 3);
                                break;
                            case 2:
                                Engine.spritePainter.drawFrame(g, ImageCache.images[49],
                                        Screen.screenWidth / 2,
                                        Screen.areaY + Screen.areaHeight - 50,
                                        2, 7, 3);
                                break;
                            case 3:
                                Engine.spritePainter.drawFrame(g, ImageCache.images[49],
                                        Screen.screenWidth / 2,
                                        Screen.areaY + Screen.areaHeight - 50,
                                        3, 7, 3);
                                break;
                            case 4:
                                Engine.spritePainter.drawFrame(g, ImageCache.images[49],
                                        Screen.screenWidth / 2,
                                        Screen.areaY + Screen.areaHeight - 50,
                                        4, 7, 3);
                                break;
                            case 5:
                                Engine.spritePainter.drawFrame(g, ImageCache.images[49],
                                        Screen.screenWidth / 2,
                                        Screen.areaY + Screen.areaHeight - 50,
                                        5, 7, 3);
                                break;

                            case 6:
                                Engine.spritePainter.drawFrame(g, ImageCache.images[49],
                                        Screen.screenWidth / 2,
                                        Screen.areaY + Screen.areaHeight - 50,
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
                MenuRenderer.drawDialog(g, 2);
                break;
            case 1:
                MenuRenderer.drawDialog(g, 7);
                break;
            // The level map. Each unlocked level gets a marker at its positions entry, and the
            // selected one gets a cursor offset by 6 px plus a prompt above it.
            case 2:

                Engine.fillBackground(g);
                SpriteLoader.drawImage(g, ImageCache.images[62],
                        Screen.areaX, Screen.areaY,
                        20);

                SpriteLoader.drawImage(g, ImageCache.images[60],
                        Screen.screenWidth / 2,
                        Screen.areaY + Screen.areaHeight,
                        33);

                SpriteLoader.drawImage(g, ImageCache.images[63],
                        Screen.areaX + Screen.areaWidth,
                        Screen.areaY + Screen.areaHeight,
                        40);

                for (int i = 0; i < GameData.levelUnlocked.length; i++)
                    if (GameData.levelUnlocked[i] == 1)
                        SpriteLoader.drawImage(g, ImageCache.images[61],
                                Screen.areaX + GameData.positions[i][0],
                                Screen.areaY + GameData.positions[i][1],
                                20);

                SpriteLoader.drawImage(g, ImageCache.images[64],
                        Screen.areaX + GameData.positions[selectedIndex][0] + 6,
                        Screen.areaY + GameData.positions[selectedIndex][1] + 6,
                        20);

                Engine.textBox.drawText(g,
                        "按5键进入本关",
                        Screen.areaX + GameData.positions[selectedIndex][0] - 40,
                        Screen.areaY + GameData.positions[selectedIndex][1] - 15,
                        114,
                        90,
                        new int[]{255, 255, 255},
                        new int[]{164, 114, 25},
                        1, 1);

                SpriteLoader.drawImage(g, ImageCache.images[83],
                        Screen.areaX + 80,
                        Screen.areaY + Screen.areaHeight - 82, 3);
                // Shows the selected level as a one-based number, so selectedIndex 0 is shown as
                // 1.
                Engine.spritePainter.drawNumber(g, ImageCache.images[82], selectedIndex + 1,
                        Screen.areaX + 80,
                        Screen.areaY + Screen.areaHeight - 82, 1, 3);

                SpriteLoader.drawImage(g, ImageCache.images[24],
                        Screen.areaX + Screen.areaWidth - 10,
                        Screen.areaY + Screen.areaHeight - 10, 40);

                // Scrolling story text of the selected level
                int sx = Screen.areaX + 25;
                int sy = Screen.areaY + Screen.areaHeight - 70;
                // Limits drawing to a 114 x 50 box, so only the part of the story inside it is
                // seen while it scrolls.
                g.setClip(sx, sy, 114, 50);
                // The height given is the text length / 5 lines times the line height. For
                // example, 40 characters with a 12 px line height gives 8 * 12 = 96 px.
                Engine.textBox.drawText(g, UiData.storyTexts[selectedIndex],
                        sx, sy + scrollOffset, 114,
                        UiData.storyTexts[selectedIndex].length()
                                / 5
                                * Engine.font.lineHeight(g)
                        , UiData.grayColors, UiData.darkGrayColors,
                        1, 0);

                textBounds = Engine.textBox.getLayout(0);

                // The text moves up one pixel per frame until the offset passes minus the layout's
                // index-2 value times the line height, then jumps back to 50. For example, with a
                // value of 4 and a 12 px line height, it wraps after reaching -48.
                if (scrollOffset > -textBounds[2] *
                        Engine.font.lineHeight(g))
                    scrollOffset--;
                else
                    scrollOffset = 50;
                break;
            case 3:
                MenuRenderer.drawDialog(g, 3);
                break;
            // A full-screen prompt with two labels in the bottom corners. Anchors 36 and 40 pin
            // them to the left and right bottom edges.
            case 9:
                Engine.fillBackground(g);
                SpriteLoader.drawImage(g,
                        Labels.promptImage,
                        Screen.screenWidth / 2,
                        Screen.screenHeight / 2,
                        0x03);

                Engine.font.drawOutlined(g,
                        UiData.buttonLabels[0],
                        5 + Screen.areaX,
                        Screen.screenHeight - 5 - Screen.areaY,
                        36,
                        UiData.accentColors,
                        UiData.borderColors
                );

                Engine.font.drawOutlined(g,
                        UiData.buttonLabels[1],
                        Screen.screenWidth - 5 - Screen.areaX,
                        Screen.screenHeight - 5 - Screen.areaY,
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
        // The loop always ends, because at most one option (1) is ever skipped. For example, on a
        // device without touch, stepping back from option 2 lands on 1, is skipped, and ends on 0.
        // Stepping back from 0 wraps to 6.
        boolean valid = false;
        while (!valid)
        {
            GameState.option += direction;
            if (GameState.option > 6) GameState.option = 0;
            if (GameState.option < 0) GameState.option = 6;

            if (GameState.option == 1 &&
                    !Platform.getInstance().isTouch())
                continue;
            valid = true;
        }
    }

    /**
     * Turns a menu choice into the next subState. Some choices also set GameState.state, and the
     * last line stores the possibly changed nextState as GameState.subState.
     */
    public final void setNextState(int nextState)
    {
        switch (nextState)
        {
            case -1:
                MenuRenderer.instance.flushBuffer();
                break;
            // Touch devices get a confirm dialog (state 0) with the menu reset under it. Other
            // devices go straight to the map while subState becomes 0.
            case 0:
                if (Platform.getInstance().isTouch())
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
            // This choice opens the prompt in state 1 and leaves the menu layer at subState -1.
            case 6:

                nextState = -1;
                GameState.state = 1;
                break;
        }

        GameState.subState = nextState;
    }

    public final void releaseImages()
    {
        // This releases the same ids that loadImages loaded.
        ImageCache.release(imageList);
    }

    /**
     * Restores the state saved in GameState.returnState before the base class starts the screen.
     * LoadingScreen calls this after stages 1 and 2.
     */
    public final void onStart()
    {
        GameState.state = GameState.returnState;
        super.onStart();
    }
}
