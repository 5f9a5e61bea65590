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
	 * @param glyph 按钮图块索引（/bu.png 中共 15 块，-1 表示不绘制）
	 * @param x 绘制中心 X
	 * @param y 绘制中心 Y
	 */
	public static void draw(
			Graphics g, byte glyph,
			int x, int y) {
        Image buttons = GameUtil.loadImage("/bu.png");
        int buttonWidth = buttons.getWidth();
        // /bu.png holds 15 equal glyphs stacked vertically. In a 300-pixel image each is 20 high,
        // so glyph 3 starts at y 60.
        int buttonHeight = buttons.getHeight() / 15;


        // -1 draws nothing at all, not even the /bt.png background.
        if (glyph != -1) {
            GameUtil.drawImage(g, GameUtil.loadImage("/bt.png"), x, y, Graphics.HCENTER | Graphics.VCENTER);
            GameUtil.drawRegion(g, GameUtil.loadImage("/bu.png"), 
        		0, glyph * buttonHeight, buttonWidth, buttonHeight, 
        		0, x, y, Graphics.HCENTER | Graphics.VCENTER);
        }
	}
}
