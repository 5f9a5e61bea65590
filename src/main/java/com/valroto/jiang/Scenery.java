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
        // 关卡说明文本（未被使用）
        String[] levelTexts = {
                "在寒冷的极地生活着一群可爱的企鹅，这里罕无人迹，他们生活自由、快乐。然而有些时候，还是比较危险的...",
                "阿文的朋友去海里捕食的时候，不幸遭到鲨鱼的袭击，虽然鲨口逃生，但受了重伤，现在停在一处浮冰上，阿文决定去救他...",
                "只是，看似平静的水域，有很多危险。浮冰、鲨鱼等等任何未知的东西都隐藏在水底，一不小心就会丢失性命..."
        };
        int[][] prices = {{50, 100, 200, 400}, {300, 800, 1800, 3000}, {1000, 3000, 5000, 10000}};
        LEVEL_LOCATIONS = new int[][]{{154, 123}, {154, 154}, {154, 185}, {154, 216}, {61, 267}, {177, 260}, {202, 269}};
        int[][] selectPoints = {{66, 35}, {0, 70}, {65, 104}, {0, 142}, {131, 141}, {65, 179}};
        int[] levelScores = {10000, 20000, 50000, 80000, 100000, 200000};
        int[] levelCoins = {10000, 30000, 100000, 200000, 400000, 600000};
    }

    /**
     * drawBackground
     * @param g 绘图上下文
     * 说明：将 /tmbg.png 沿纵向平铺绘制为背景。
     */
    public static void drawBackground(Graphics g) {
        Image tile = GameUtil.loadImage("/tmbg.png");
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
