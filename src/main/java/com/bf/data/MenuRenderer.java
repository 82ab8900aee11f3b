/*
 * Draws the menu screens onto a MIDP Graphics. The full pages (title, dialog, about, help,
 * controls) each fill the background and then stack cached images centred on the screen. The
 * overlays (tip counter, animated corners, option list, tiled grid) draw on top of a page. The
 * static page methods keep no state. drawTip and drawCorners each advance their own instance
 * counter on every call, so their blink timing depends on being called once per rendered frame.
 */
package com.bf.data;

import com.engine.core.app.Engine;
import com.engine.core.app.screen.Screen;
import com.engine.core.base.resource.ImageCache;
import com.ui.sprite.SpriteLoader;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.Image;

public final class MenuRenderer {
    /**
     * Each new MenuRenderer replaces this reference, so it points at the most recently constructed
     * renderer.
     */
    public static MenuRenderer instance = new MenuRenderer();
    /**
     * Blink counter used only by drawTip.
     */
    private int cycle;
    /**
     * Animation counter used only by drawCorners; it cycles from 0 to 8.
     */
    private int frame;
    private static Image buffer;

    public MenuRenderer() {
        this.cycle = 0;
        this.frame = 0;
        instance = this;
    }

    // Copies the current screen image into the buffer, then starts the transition.
    public final void flushBuffer() {
        // The snapshot buffer is static and shared by all instances. It is created on the first
        // call and made anew whenever the screen image's size differs from it.
        if (buffer == null) {
            buffer = Image.createImage(Engine.getScreenImage().getWidth(), Engine.getScreenImage().getHeight());
        } else if (!(Engine.getScreenImage().getWidth() == buffer.getWidth() && Engine.getScreenImage().getHeight() == buffer.getHeight())) {
            buffer = Image.createImage(Engine.getScreenImage().getWidth(), Engine.getScreenImage().getHeight());
        }
        // Anchor 20 is TOP|LEFT, so the screen image is copied to the buffer's origin before the
        // transition is started.
        buffer.getGraphics().drawImage(Engine.getScreenImage(), 0, 0, 20);
        Engine.transition.start();
    }

    /**
     * Anchor 3 is the MIDP value of HCENTER|VCENTER, so image 23 is centred on the screen.
     */
    public static void drawTitle(Graphics g) {
        Engine.fillBackground(g);
        SpriteLoader.drawImage(g, ImageCache.images[23], Screen.screenWidth / 2, Screen.screenHeight / 2, 3);
    }

    /**
     * The index is one-based and is decremented once, and every test below uses the zero-based
     * value. For example, 6 becomes 5, which draws image 42 in the centre, image 26 instead of 37
     * at bottom-left, and no image 36. Arguments outside 1 to 7 draw no centre image.
     */
    public static void drawDialog(Graphics g, int index) {
        Engine.fillBackground(g);
        SpriteLoader.drawImage(g, ImageCache.images[34], Screen.screenWidth / 2, Screen.screenHeight / 2, 3);
        SpriteLoader.drawImage(g, ImageCache.images[35], Screen.screenWidth / 2, Screen.areaY + 30, 3);
        switch (--index) {
            case 0:
                SpriteLoader.drawImage(g, ImageCache.images[38], Screen.screenWidth / 2, Screen.screenHeight / 2, 3);
                break;
            case 1:
                SpriteLoader.drawImage(g, ImageCache.images[39], Screen.screenWidth / 2, Screen.screenHeight / 2, 3);
                break;
            case 2:
                SpriteLoader.drawImage(g, ImageCache.images[40], Screen.screenWidth / 2, Screen.screenHeight / 2, 3);
                break;
            case 3:
                SpriteLoader.drawImage(g, ImageCache.images[41], Screen.screenWidth / 2, Screen.screenHeight / 2, 3);
                break;
            case 4:
                SpriteLoader.drawImage(g, ImageCache.images[33], Screen.screenWidth / 2, Screen.screenHeight / 2, 3);
                break;
            case 5:
                SpriteLoader.drawImage(g, ImageCache.images[42], Screen.screenWidth / 2, Screen.screenHeight / 2, 3);
                break;
            case 6:
                SpriteLoader.drawImage(g, ImageCache.images[52], Screen.screenWidth / 2, Screen.screenHeight / 2, 3);
                break;
            default:
                break;
        }
        if (index == 5) {
            SpriteLoader.drawImage(g, ImageCache.images[26], Screen.areaX + 10, (Screen.areaY + Screen.areaHeight) - 10, 36);
        } else {
            SpriteLoader.drawImage(g, ImageCache.images[37], Screen.areaX + 10, (Screen.areaY + Screen.areaHeight) - 10, 36);
        }
        // Image 36 is left out for zero-based 3, 4 and 5, which are arguments 4, 5 and 6.
        if (!(index == 3 || index == 4 || index == 5)) {
            SpriteLoader.drawImage(g, ImageCache.images[36], (Screen.areaX + Screen.areaWidth) - 10, (Screen.areaY + Screen.areaHeight) - 10, 40);
        }
    }

    /**
     * When cycle reaches 8, this method only resets it, and the increment then leaves it at 1.
     * After the first pass, each group of 8 calls therefore draws 7 times and skips once. Trace:
     * calls 1 to 8 draw with cycle 0 to 7, call 9 draws nothing, and call 10 draws with cycle 1.
     */
    public final void drawTip(Graphics g, int seconds) {
        if (this.cycle == 8) {
            this.cycle = 0;
        } else {
            SpriteLoader.drawImage(g, ImageCache.images[43], Screen.areaX + 10, Screen.areaY + 50, 20);
            Engine.spritePainter.drawNumber(g, ImageCache.images[81], seconds, Screen.areaX + 97, Screen.areaY + 50, 1, 20);
        }
        this.cycle++;
    }

    /**
     * A single image is mirrored or rotated to serve as all four corners. Anchors 24, 36 and 40
     * (TOP|RIGHT, BOTTOM|LEFT, BOTTOM|RIGHT) pin the copies against the area's right and bottom
     * edges.
     */
    public final void drawCorners(Graphics g) {
        if (this.frame % 2 == 0) {
            SpriteLoader.drawImage(g, ImageCache.images[45], Screen.areaX, Screen.areaY, 20);
            SpriteLoader.drawRegionTile(g, ImageCache.images[45], Screen.areaX + Screen.areaWidth, Screen.areaY, 24, Sprite.TRANS_MIRROR);
            SpriteLoader.drawRegionTile(g, ImageCache.images[45], Screen.areaX, Screen.areaY + Screen.areaHeight, 36, Sprite.TRANS_MIRROR_ROT180);
            SpriteLoader.drawRegionTile(g, ImageCache.images[45], Screen.areaX + Screen.areaWidth, Screen.areaY + Screen.areaHeight, 40, Sprite.TRANS_ROT180);
        } else {
            SpriteLoader.drawImage(g, ImageCache.images[44], Screen.areaX, Screen.areaY, 20);
            SpriteLoader.drawRegionTile(g, ImageCache.images[44], Screen.areaX + Screen.areaWidth, Screen.areaY, 24, Sprite.TRANS_MIRROR);
            SpriteLoader.drawRegionTile(g, ImageCache.images[44], Screen.areaX, Screen.areaY + Screen.areaHeight, 36, Sprite.TRANS_MIRROR_ROT180);
            SpriteLoader.drawRegionTile(g, ImageCache.images[44], Screen.areaX + Screen.areaWidth, Screen.areaY + Screen.areaHeight, 40, Sprite.TRANS_ROT180);
        }
        // The frame counter runs 0 to 8 and then wraps, a 9-call cycle. Image 45 is shown on the
        // even values (5 of every 9 calls), including twice in a row across the wrap from 8 to 0.
        if (this.frame < 8) {
            this.frame++;
        } else {
            this.frame = 0;
        }
    }

    /**
     * The text block starts 27 px right of startX and is screenWidth - 2*(startX + 27) wide, which
     * leaves equal side margins. For example, screenWidth 240 and startX 0 give x 27 and width
     * 186.
     */
    public static void drawAboutPage(Graphics g, int startX, int startY) {
        Engine.fillBackground(g);
        SpriteLoader.drawImage(g, ImageCache.images[34], Screen.screenWidth / 2, Screen.screenHeight / 2, 3);
        SpriteLoader.drawImage(g, ImageCache.images[50], Screen.screenWidth / 2, Screen.areaY + 27, 3);
        Engine.textBox.drawText(g, "开发商:示例游戏工作室*客服电话:4000000000*客服邮箱:support@studio.example**示例游戏工作室为《三国大乱斗》游戏的软件著作权人.示例游戏工作室在中国大陆从事本游戏的商业运营.同时负责处理本游戏运营的相关客户服务及技术支持.", startX + 27, startY + 73, Screen.screenWidth - (2 * (startX + 27)), 220, UiData.grayColors, UiData.darkGrayColors, 2, 0);
        // This runs after drawText, which received the gray pair as arguments, and stores the blue
        // pair in the shared text box.
        Engine.textBox.setColors(new int[]{67, 153, 221}, new int[]{27, 67, 132});
        // Anchor 40 is BOTTOM|RIGHT, which puts image 24 10 px in from the area's right edge and 4
        // px up from its bottom.
        SpriteLoader.drawImage(g, ImageCache.images[24], (Screen.areaX + Screen.areaWidth) - 10, (Screen.areaY + Screen.areaHeight) - 4, 40);
    }

    public static void drawHelpPage(Graphics g, int startX, int startY) {
        Engine.fillBackground(g);
        SpriteLoader.drawImage(g, ImageCache.images[34], Screen.screenWidth / 2, Screen.screenHeight / 2, 3);
        SpriteLoader.drawImage(g, ImageCache.images[51], Screen.screenWidth / 2, Screen.areaY + 27, 3);
        Engine.textBox.drawText(g, "游戏中,*  数字键0为道具金疮药,可以增加1点生命值,*  数字键7为道具月光宝盒,可以增加8秒时间,*  数字键8为道具暴击弹,可以击杀全屏敌人,*  数字键9是道具聚宝盆,使用后30秒内击杀敌人获得双倍金钱.*  游戏中使用数字键1到6击杀出现的敌军角色.击中包子可以增加生命值,击杀人质会减少生命值(红色的为人质).右软键进入菜单界面", startX + 27, startY + 73, Screen.screenWidth - (2 * (startX + 27)), 220, UiData.grayColors, UiData.darkGrayColors, 2, 0);
        Engine.textBox.setColors(new int[]{67, 153, 221}, new int[]{27, 67, 132});
        SpriteLoader.drawImage(g, ImageCache.images[24], (Screen.areaX + Screen.areaWidth) - 10, (Screen.areaY + Screen.areaHeight) - 4, 40);
    }

    /**
     * This page uses the help page's text and layout, but with header image 87, 1 instead of 0 as
     * drawText's last argument, and image 56 in place of image 24.
     */
    public static void drawControlsPage(Graphics g, int startX, int startY) {
        Engine.fillBackground(g);
        SpriteLoader.drawImage(g, ImageCache.images[34], Screen.screenWidth / 2, Screen.screenHeight / 2, 3);
        SpriteLoader.drawImage(g, ImageCache.images[87], Screen.screenWidth / 2, Screen.areaY + 27, 3);
        Engine.textBox.drawText(g, "游戏中,*  数字键0为道具金疮药,可以增加1点生命值,*  数字键7为道具月光宝盒,可以增加8秒时间,*  数字键8为道具暴击弹,可以击杀全屏敌人,*  数字键9是道具聚宝盆,使用后30秒内击杀敌人获得双倍金钱.*  游戏中使用数字键1到6击杀出现的敌军角色.击中包子可以增加生命值,击杀人质会减少生命值(红色的为人质).右软键进入菜单界面", startX + 27, startY + 73, Screen.screenWidth - (2 * (startX + 27)), 220, UiData.grayColors, UiData.darkGrayColors, 2, 1);
        Engine.textBox.setColors(new int[]{67, 153, 221}, new int[]{27, 67, 132});
        SpriteLoader.drawImage(g, ImageCache.images[56], (Screen.areaX + Screen.areaWidth) - 10, (Screen.areaY + Screen.areaHeight) - 4, 40);
    }

    /**
     * Four rows are drawn 26 px apart, with the first one 20 px above the screen centre; for
     * example, screenHeight 320 gives y values 140, 166, 192 and 218. The selected row uses frame
     * i and the others use frame i + 4, so a selected value outside 0 to 3 leaves every row
     * unselected.
     */
    public static void drawOptionList(Graphics g, int selected) {
        for (int i = 0; i < 4; i++) {
            if (i == selected) {
                Engine.spritePainter.drawFrame(g, ImageCache.images[55], Screen.screenWidth / 2, ((Screen.screenHeight / 2) + (i * 26)) - 20, i, 8, 3);
            } else {
                Engine.spritePainter.drawFrame(g, ImageCache.images[55], Screen.screenWidth / 2, ((Screen.screenHeight / 2) + (i * 26)) - 20, i + 4, 8, 3);
            }
        }
    }

    /**
     * Tiles image 67 in 8 rows and 6 columns at 40 px steps from the area's corner, covering 240
     * by 320 px whatever the area's real size.
     */
    public static void drawGrid(Graphics g) {
        for (int i = 0; i < 8; i++) {
            for (int j = 0; j < 6; j++) {
                SpriteLoader.drawImage(g, ImageCache.images[67], Screen.areaX + (j * 40), Screen.areaY + (i * 40), 20);
            }
        }
    }
}
