/*
 * Draws a centered banner image over the scenery background, with laid-out text inside it and
 * selection bars chosen by the mode that setMessage stores. setMessage must run before draw,
 * because it lays out the text box that draw only positions and paints.
 */
package com.valroto.jiang;

import javax.microedition.lcdui.Graphics;

import unnamed.GameConfig;
import unnamed.GameUtil;
import unnamed.TextLayout;

public final class BannerView {
   private int mode;
   private TextLayout textBox;

   public BannerView() {
      super();
      this.mode = 0;
      this.textBox = new TextLayout();
   }

   public final void draw(Graphics g) {
      Scenery.drawBackground(g);
      // bannerTop and pos are the top and left edges of the centered banner. The text starts 10
      // pixels in, which matches the width minus 20 given to layout.
      int bannerTop = GameConfig.getInstance().getHalfHeight() - GameUtil.loadImage(
            "/banner.png").getHeight() / 2;
      int pos = GameConfig.getInstance().getHalfWidth() - GameUtil.loadImage(
            "/banner.png").getWidth() / 2;
      GameUtil.drawImage(g, GameUtil.loadImage("/banner.png"),
            GameConfig.getInstance().getHalfWidth(), bannerTop,
            Graphics.HCENTER | Graphics.TOP);
      // 16777215 is 0xFFFFFF. It replaces the color 0 set in setMessage.
      this.textBox.setColor(16777215);
      this.textBox.setPosition(pos + 10, bannerTop + 40);
      this.textBox.draw(g);
      // Mode 1 draws one bar, centered, 17 pixels above the banner's bottom. Mode 0 draws two bars
      // at the lower corners. Any other mode draws none.
      if (this.mode == 1) {
         SelectionBar.draw(g, (byte) 0,
               GameConfig.getInstance().getHalfWidth(),
               bannerTop + GameUtil.loadImage("/banner.png").getHeight() - 17);
      } else {
         if (this.mode != 0) {
            return;
         }

         // pos is reused as the bar row's y, half a bt.png height above the screen bottom. buttonX
         // keeps each bar half its width in from a side.
         pos = GameConfig.getInstance().getScreenHeight() - (GameUtil.loadImage(
               "/bt.png").getHeight() >> 1);
         int buttonX = GameUtil.loadImage("/bt.png").getWidth() >> 1;
         SelectionBar.draw(g, (byte) 0, buttonX, pos);
         SelectionBar.draw(g, (byte) 1,
               GameConfig.getInstance().getScreenWidth() - buttonX, pos);
      }
   }

   public final void setMessage(byte mode, String text) {
      this.mode = mode;
      this.textBox.layout(text, GameConfig.getInstance().getFont(), 0, 0,
            GameUtil.loadImage("/banner.png").getWidth() - 20,
            GameUtil.loadImage("/banner.png").getHeight() - 30, 0);
      this.textBox.setAlign(2);
      this.textBox.setColor(0);
   }
}
