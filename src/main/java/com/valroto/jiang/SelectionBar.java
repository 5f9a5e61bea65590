package com.valroto.jiang;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.GameUtil;

/**
 * 选择条/选项绘制辅助类。
 * <p>
 * 用于在界面上绘制按钮底图及其文字图块，常用于菜单与提示层。
 */
public final class SelectionBar {

	/**
	 * 绘制选择条（在菜单或提示中）。
	 *
	 * @param g 绘图上下文（Graphics）
	 * @param selected 按钮图块索引（/bu.png 中共 15 块，-1 表示不绘制）
	 * @param x 绘制中心 X
	 * @param y 绘制中心 Y
	 */
	public static void draw(
			Graphics g, byte selected,
			int x, int y) {
        Image bt; 
        bt = GameUtil.loadImage("/bu.png");
        int buttonWidth = bt.getWidth();
        int buttonHeight = bt.getHeight() / 15;


        if (selected != -1) {
            GameUtil.drawImage(g, GameUtil.loadImage("/bt.png"), x, y, Graphics.HCENTER | Graphics.VCENTER);
            GameUtil.drawRegion(g, GameUtil.loadImage("/bu.png"), 
        		0, selected * (buttonHeight), buttonWidth, buttonHeight, 
        		0, x, y, Graphics.HCENTER | Graphics.VCENTER);
        }
	}
}
