package com.valroto.jiang;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.GameConfig;
import unnamed.GameUtil;

/**
 * Scenery
 * 场景辅助类，保存关卡地图上的位置表，并负责绘制背景与选择标记。
 */
public final class Scenery {

    /**
     * 关卡地图上的选择点位置（屏幕坐标）
     */
    public static final int[][] LEVEL_LOCATIONS;

    static {
        // These are absolute screen coordinates and do not follow the configured screen size.
        LEVEL_LOCATIONS = new int[][]{{154, 123}, {154, 154}, {154, 185}, {154, 216}, {61, 267}, {177, 260}, {202, 269}};
    }

    /**
     * drawBackground
     * @param g 绘图上下文
     * 说明：将 /tmbg.png 沿纵向平铺绘制为背景。
     */
    public static void drawBackground(Graphics g) {
        Image tile = GameUtil.loadImage("/tmbg.png");
        // Tiles are drawn at x 0 every tile height until the screen height. With 100-pixel tiles
        // on 320 rows, they go at y 0, 100, 200 and 300, and the last one runs past the bottom.
        for (int y = 0; y < GameConfig.getInstance().getScreenHeight(); y += tile.getHeight()) {
            GameUtil.drawImage(g, tile, 0, y, 0);
        }
    }

    /**
     * drawFlag
     * @param g 绘图上下文
     * @param x 标记 X 坐标
     * @param y 标记 Y 坐标
     * 说明：在 (x,y) 绘制选择/命中标记图标（/flag.png）。
     */
    public static void drawFlag(Graphics g, int x, int y) {
        Image flag = GameUtil.loadImage("/flag.png");
        GameUtil.drawImage(g, flag, x, y, 0);
    }
}
