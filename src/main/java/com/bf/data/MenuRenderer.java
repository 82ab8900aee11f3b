package com.bf.data;

import com.game.engine.ui.GameScreen;
import com.game.engine.ui.layout.Layout;
import com.game.engine.ui.layout.canvas.CanvasHolder;
import com.game.engine.ui.res.Resources;
import com.ui.sprite.SpriteLoader;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Stateless drawing helpers are static; drawTip and drawCorners keep per-instance frame counters.
 */
public final class MenuRenderer {
    public static MenuRenderer instance = new MenuRenderer();
    private int cycle;
    private int frame;
    private static Image buffer;

    public MenuRenderer() {
        // Unused tables
        int[] size = {1, -1, 1};
        int[][] spacing = {{50, 6}, {30, 4}, {10, 2}, {0, 0}};
        this.cycle = 0;
        this.frame = 0;
        // Writes the static field, so whichever instance was constructed last becomes the shared
        // instance.
        this.instance = this;
    }

    // Copies the current screen image into the buffer, then starts the transition.
    public final void flushBuffer() {
        // The snapshot buffer is static and shared by all instances. It is created on the first
        // call and reused afterwards.
        if (buffer == null) {
            buffer = Image.createImage(CanvasHolder.getScreenImage().getWidth(), CanvasHolder.getScreenImage().getHeight());
        } else if (!(CanvasHolder.getScreenImage().getWidth() == buffer.getWidth() || CanvasHolder.getScreenImage().getHeight() == buffer.getHeight())) {
            buffer = Image.createImage(CanvasHolder.getScreenImage().getWidth(), CanvasHolder.getScreenImage().getHeight());
        }
        // Anchor 20 is TOP|LEFT, so the screen is copied pixel for pixel from the origin.
        buffer.getGraphics().drawImage(CanvasHolder.getScreenImage(), 0, 0, 20);
        GameScreen.transition.start();
    }

    public static void drawTitle(Graphics g) {
        GameScreen.drawBackground(g);
        SpriteLoader.drawImage(g, Resources.images[23], GameScreen.width / 2, GameScreen.height / 2, 3);
    }

    public static void drawSelection(Graphics g, int index) {
        GameScreen.drawBackground(g);
        SpriteLoader.drawImage(g, Resources.images[34], GameScreen.width / 2, GameScreen.height / 2, 3);
        SpriteLoader.drawImage(g, Resources.images[35], GameScreen.width / 2, Layout.areaTop + 30, 3);
        // The pre-decrement changes index for the rest of the method. An argument of 1 picks image
        // 38, and 7 picks image 52. Arguments outside 1..7 draw no centre overlay.
        switch (--index) {
            case 0:
                SpriteLoader.drawImage(g, Resources.images[38], GameScreen.width / 2, GameScreen.height / 2, 3);
                break;
            case 1:
                SpriteLoader.drawImage(g, Resources.images[39], GameScreen.width / 2, GameScreen.height / 2, 3);
                break;
            case 2:
                SpriteLoader.drawImage(g, Resources.images[40], GameScreen.width / 2, GameScreen.height / 2, 3);
                break;
            case 3:
                SpriteLoader.drawImage(g, Resources.images[41], GameScreen.width / 2, GameScreen.height / 2, 3);
                break;
            case 4:
                SpriteLoader.drawImage(g, Resources.images[33], GameScreen.width / 2, GameScreen.height / 2, 3);
                break;
            case 5:
                SpriteLoader.drawImage(g, Resources.images[42], GameScreen.width / 2, GameScreen.height / 2, 3);
                break;
            case 6:
                SpriteLoader.drawImage(g, Resources.images[52], GameScreen.width / 2, GameScreen.height / 2, 3);
                break;
            default:
                break;
        }
        // index is already decremented here, so this is argument 6.
        if (index == 5) {
            SpriteLoader.drawImage(g, Resources.images[26], Layout.areaLeft + 10, (Layout.areaTop + Layout.areaHeight) - 10, 36);
        } else {
            SpriteLoader.drawImage(g, Resources.images[37], Layout.areaLeft + 10, (Layout.areaTop + Layout.areaHeight) - 10, 36);
        }
        // The bottom-right image is hidden for arguments 4, 5 and 6.
        if (!(index == 3 || index == 4 || index == 5)) {
            SpriteLoader.drawImage(g, Resources.images[36], (Layout.areaLeft + Layout.areaWidth) - 10, (Layout.areaTop + Layout.areaHeight) - 10, 40);
        }
    }

    public final void drawTip(Graphics g, int index) {
        // Over each period of 8 calls the tip is drawn on 7 and skipped on 1, which makes it
        // blink. Only the first period draws on 8 calls before the first skip.
        if (this.cycle == 8) {
            this.cycle = 0;
        } else {
            SpriteLoader.drawImage(g, Resources.images[43], Layout.areaLeft + 10, Layout.areaTop + 50, 20);
            GameScreen.animator.drawNumber(g, Resources.images[81], index, Layout.areaLeft + 97, Layout.areaTop + 50, 1, 20);
        }
        this.cycle++;
    }

    public final void drawCorners(Graphics g) {
        // Images 45 and 44 alternate by frame parity. Anchors 20, 24, 36 and 40 pin each copy to
        // the top-left, top-right, bottom-left and bottom-right corners.
        if (this.frame % 2 == 0) {
            SpriteLoader.drawImage(g, Resources.images[45], Layout.areaLeft, Layout.areaTop, 20);
            SpriteLoader.drawRegionTile(g, Resources.images[45], Layout.areaLeft + Layout.areaWidth, Layout.areaTop, 24, 2);
            SpriteLoader.drawRegionTile(g, Resources.images[45], Layout.areaLeft, Layout.areaTop + Layout.areaHeight, 36, 1);
            SpriteLoader.drawRegionTile(g, Resources.images[45], Layout.areaLeft + Layout.areaWidth, Layout.areaTop + Layout.areaHeight, 40, 3);
        } else {
            SpriteLoader.drawImage(g, Resources.images[44], Layout.areaLeft, Layout.areaTop, 20);
            SpriteLoader.drawRegionTile(g, Resources.images[44], Layout.areaLeft + Layout.areaWidth, Layout.areaTop, 24, 2);
            SpriteLoader.drawRegionTile(g, Resources.images[44], Layout.areaLeft, Layout.areaTop + Layout.areaHeight, 36, 1);
            SpriteLoader.drawRegionTile(g, Resources.images[44], Layout.areaLeft + Layout.areaWidth, Layout.areaTop + Layout.areaHeight, 40, 3);
        }
        // frame runs 0..8 and then returns to 0, so frames 8 and 0 are both even. The same image
        // then shows on two calls in a row.
        if (this.frame < 8) {
            this.frame++;
        } else {
            this.frame = 0;
        }
    }

    public static void drawAboutPage(Graphics g, int startX, int startY) {
        GameScreen.drawBackground(g);
        SpriteLoader.drawImage(g, Resources.images[34], Layout.screenWidth / 2, Layout.screenHeight / 2, 3);
        SpriteLoader.drawImage(g, Resources.images[50], Layout.screenWidth / 2, Layout.areaTop + 27, 3);
        // The text width keeps a matching margin on each side. For example, screenWidth 240 and
        // startX 0 give 240 - 2*27 = 186.
        GameScreen.textBox.drawText(g, "开发商:示例游戏工作室*客服电话:4000000000*客服邮箱:support@studio.example**示例游戏工作室为《三国大乱斗》游戏的软件著作权人.示例游戏工作室在中国大陆从事本游戏的商业运营.同时负责处理本游戏运营的相关客户服务及技术支持.", startX + 27, startY + 73, Layout.screenWidth - (2 * (startX + 27)), 220, UiData.grayColors, UiData.darkGrayColors, 2, 0);
        // Runs after drawText, so it affects later text draws, not this page.
        GameScreen.textBox.setColors(new int[]{67, 153, 221}, new int[]{27, 67, 132});
        SpriteLoader.drawImage(g, Resources.images[24], (Layout.areaLeft + Layout.areaWidth) - 10, (Layout.areaTop + Layout.areaHeight) - 4, 40);
    }

    public static void drawHelpPage(Graphics g, int startX, int startY) {
        GameScreen.drawBackground(g);
        SpriteLoader.drawImage(g, Resources.images[34], Layout.screenWidth / 2, Layout.screenHeight / 2, 3);
        SpriteLoader.drawImage(g, Resources.images[51], Layout.screenWidth / 2, Layout.areaTop + 27, 3);
        GameScreen.textBox.drawText(g, "游戏中,*  数字键0为道具金疮药,可以增加1点生命值,*  数字键7为道具月光宝盒,可以增加8秒时间,*  数字键8为道具暴击弹,可以击杀全屏敌人,*  数字键9是道具聚宝盆,使用后30秒内击杀敌人获得双倍金钱.*  游戏中使用数字键1到6击杀出现的敌军角色.击中包子可以增加生命值,击杀人质会减少生命值(红色的为人质).右软键进入菜单界面", startX + 27, startY + 73, Layout.screenWidth - (2 * (startX + 27)), 220, UiData.grayColors, UiData.darkGrayColors, 2, 0);
        GameScreen.textBox.setColors(new int[]{67, 153, 221}, new int[]{27, 67, 132});
        SpriteLoader.drawImage(g, Resources.images[24], (Layout.areaLeft + Layout.areaWidth) - 10, (Layout.areaTop + Layout.areaHeight) - 4, 40);
    }

    public static void drawControlsPage(Graphics g, int startX, int startY) {
        GameScreen.drawBackground(g);
        SpriteLoader.drawImage(g, Resources.images[34], Layout.screenWidth / 2, Layout.screenHeight / 2, 3);
        SpriteLoader.drawImage(g, Resources.images[87], Layout.screenWidth / 2, Layout.areaTop + 27, 3);
        // Same text as the help page. Only the title image, the last drawText argument and the
        // corner image differ.
        GameScreen.textBox.drawText(g, "游戏中,*  数字键0为道具金疮药,可以增加1点生命值,*  数字键7为道具月光宝盒,可以增加8秒时间,*  数字键8为道具暴击弹,可以击杀全屏敌人,*  数字键9是道具聚宝盆,使用后30秒内击杀敌人获得双倍金钱.*  游戏中使用数字键1到6击杀出现的敌军角色.击中包子可以增加生命值,击杀人质会减少生命值(红色的为人质).右软键进入菜单界面", startX + 27, startY + 73, Layout.screenWidth - (2 * (startX + 27)), 220, UiData.grayColors, UiData.darkGrayColors, 2, 1);
        GameScreen.textBox.setColors(new int[]{67, 153, 221}, new int[]{27, 67, 132});
        SpriteLoader.drawImage(g, Resources.images[56], (Layout.areaLeft + Layout.areaWidth) - 10, (Layout.areaTop + Layout.areaHeight) - 4, 40);
    }

    public static void drawOptionList(Graphics g, int selected) {
        for (int i = 0; i < 4; i++) {
            if (i == selected) {
                // Frames 0..3 are the selected states and 4..7 the unselected ones. A selected
                // value outside 0..3 leaves every row unselected.
                GameScreen.animator.drawFrame(g, Resources.images[55], Layout.screenWidth / 2, ((Layout.screenHeight / 2) + (i * 26)) - 20, i, 8, 3);
            } else {
                // Rows sit 26 px apart, starting 20 px above centre. For example, screenHeight 320
                // gives y = 140, 166, 192, 218.
                GameScreen.animator.drawFrame(g, Resources.images[55], Layout.screenWidth / 2, ((Layout.screenHeight / 2) + (i * 26)) - 20, i + 4, 8, 3);
            }
        }
    }

    public static void drawGrid(Graphics g) {
        // 8 rows by 6 columns of 40 px tiles covers 240 x 320 from the area origin.
        for (int i = 0; i < 8; i++) {
            for (int j = 0; j < 6; j++) {
                SpriteLoader.drawImage(g, Resources.images[67], Layout.areaLeft + (j * 40), Layout.areaTop + (i * 40), 20);
            }
        }
    }
}
