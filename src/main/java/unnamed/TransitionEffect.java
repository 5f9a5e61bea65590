/*
 * Animates the change from one full-screen image to another, one frame per drawFrame call,
 * returning true while it runs and false once it ends. Mode 0 slides the second image in from a
 * side, 1 narrows a window onto the first image and widens it onto the second, 2 grows a coloured
 * rounded rectangle and shrinks it over the second image, 3 moves the first image diagonally off
 * the second, and 4 grows and shrinks a grid of black squares. The mode is a static field set by
 * the constructor, so each instance draws in the style of the most recently built one while
 * keeping its own offsets and phase. Screen size is read from GameConfig on each frame.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TransitionEffect {
   /**
    * offsetX and offsetY mean a slide distance, window inset, half rectangle size or image
    * position, depending on the mode.
    */
   private int offsetX = 0;
   private int offsetY = 0;
   /**
    * A divisor in modes 1 and 2, so it must be nonzero there; a per-frame pixel step in the other
    * modes.
    */
   private int speed = 0;
   private int color = 0;
   /**
    * Selects the first or second half of modes 1, 2 and 4; in mode 3 it holds direction bits.
    */
   private int phase = 0;
   /**
    * Side of each grid square in mode 4.
    */
   private int size = 0;
   // shared by every instance; the most recently created effect decides how all of them draw
   private static byte mode = 0;

   private TransitionEffect(byte type, int param, int speed) {
      mode = type;
      switch(type) {
      case 0:
         // param selects the side the first image starts from
         if(param == 4) {
            // With width 240 and speed 60 the edge is drawn at 240, 180, 120 and 60, and the
            // fourth frame returns false; any other param leaves both offsets at 0, so the first
            // frame ends it.
            this.offsetX = GameConfig.getInstance().getScreenWidth();
         } else if(param == 8) {
            this.offsetX = -GameConfig.getInstance().getScreenWidth();
         } else if(param == 16) {
            this.offsetY = GameConfig.getInstance().getScreenHeight();
         } else if(param == 32) {
            this.offsetY = -GameConfig.getInstance().getScreenHeight();
         }

         this.speed = speed;
         break;
      case 1:
         this.offsetX = 0;
         this.offsetY = 0;
         this.phase = 0;
         this.speed = speed;
         break;
      case 2:
         this.offsetX = this.offsetY = 0;
         this.phase = 0;
         this.speed = speed;
         this.color = param;
         break;
      case 3:
         this.offsetX = this.offsetY = 0;
         this.phase = param;
         this.speed = speed;
         break;
      case 4:
         this.size = 1;
         this.offsetX = this.offsetY = 0;
         this.phase = param;
         this.speed = speed;
      }

   }

   public static TransitionEffect createSlide(int speed) {
      return new TransitionEffect((byte)1, 0, speed);
   }

   public static TransitionEffect createFade(int speed, int color) {
      return new TransitionEffect((byte)2, color, speed);
   }

   public static TransitionEffect createZoom(int direction, int speed) {
      return new TransitionEffect((byte)3, direction, speed);
   }

   // draws one frame of the transition; returns false once it has finished
   public final boolean drawFrame(Graphics graphics, Image first, Image second) {
      switch(mode) {
      case 0:
         if(this.offsetX > 0) {
            // First is anchored by its right edge and second by its left edge at x, so the second
            // image enters from the right.
            int x = this.offsetX;
            this.offsetX -= this.speed;
            if(this.offsetX < 0) {
               this.offsetX = 0;
            }

            GameUtil.drawImage(graphics, first, x, 0, Graphics.TOP | Graphics.RIGHT);
            GameUtil.drawImage(graphics, second, x, 0, 0);
         } else if(this.offsetX < 0) {
            // Here x starts at 0 and grows, so the second image enters from the left.
            int x = this.offsetX + GameConfig.getInstance().getScreenWidth();
            this.offsetX += this.speed;
            if(this.offsetX > 0) {
               this.offsetX = 0;
            }

            GameUtil.drawImage(graphics, first, x, 0, 0);
            GameUtil.drawImage(graphics, second, x, 0, Graphics.TOP | Graphics.RIGHT);
         } else if(this.offsetY > 0) {
            int y = this.offsetY;
            this.offsetY -= this.speed;
            if(this.offsetY < 0) {
               this.offsetY = 0;
            }

            GameUtil.drawImage(graphics, first, 0, y, Graphics.BOTTOM | Graphics.LEFT);
            GameUtil.drawImage(graphics, second, 0, y, 0);
         } else if(this.offsetY < 0) {
            int y = this.offsetY + GameConfig.getInstance().getScreenHeight();
            this.offsetY += this.speed;
            if(this.offsetY > 0) {
               this.offsetY = 0;
            }

            GameUtil.drawImage(graphics, first, 0, y, 0);
            GameUtil.drawImage(graphics, second, 0, y, Graphics.BOTTOM | Graphics.LEFT);
         }

         if(this.offsetX == 0 && this.offsetY == 0) {
            return false;
         }

         return true;
      case 1:
         GameUtil.fillBackground(graphics, 0);
         // The visible window is the screen minus the inset on each side.
         int width = GameConfig.getInstance().getScreenWidth() - (this.offsetX << 1);
         int height = GameConfig.getInstance().getScreenHeight() - (this.offsetY << 1);
         int delta;
         if(this.phase == 0) {
            // shrink the visible area of the first image toward the centre
            GameUtil.drawRegion(graphics, first, this.offsetX, this.offsetY, width, height, 0, this.offsetX, this.offsetY, 0);
            // Each frame closes 1/speed of the gap to the centre; with width 240 and speed 4 the
            // inset goes 0, 30, 52, 69, and when either axis's gap falls to 10 or less that axis
            // snaps to centre and phase 1 begins.
            delta = (GameConfig.getInstance().getScreenWidth() >> 1) - this.offsetX;
            this.offsetX += delta / this.speed;
            if(delta <= 10) {
               this.offsetX = (GameConfig.getInstance().getScreenWidth() >> 1) - 1;
               this.phase = 1;
            }

            delta = (GameConfig.getInstance().getScreenHeight() >> 1) - this.offsetY;
            this.offsetY += delta / this.speed;
            if(delta <= 10) {
               this.offsetY = (GameConfig.getInstance().getScreenHeight() >> 1) - 1;
               this.phase = 1;
            }
         } else {
            // grow the visible area of the second image back out to the edges
            GameUtil.drawRegion(graphics, second, this.offsetX, this.offsetY, width, height, 0, this.offsetX, this.offsetY, 0);
            // The insets shrink by 1/speed of their size, and the transition ends when either
            // comes within 10 pixels of the edge.
            delta = this.offsetX;
            this.offsetX -= delta / this.speed;
            if(this.offsetX <= 10) {
               this.offsetX = 0;
               return false;
            }

            delta = this.offsetY;
            this.offsetY -= delta / this.speed;
            if(delta <= 10) {
               this.offsetY = 0;
               return false;
            }
         }

         return true;
      case 2:
         int rectWidth;
         int rectHeight;
         int step;
         if(this.phase == 0) {
            GameUtil.drawImage(graphics, first, 0, 0, 0);
            graphics.setColor(this.color);
            // The rectangle side is 2*(offset+1), centred on the screen, so an offset of 0 gives a
            // 2-pixel square.
            rectWidth = this.offsetX + 1 << 1;
            rectHeight = this.offsetY + 1 << 1;
            graphics.fillRoundRect(GameConfig.getInstance().getScreenWidth() - rectWidth >> 1, GameConfig.getInstance().getScreenHeight() - rectHeight >> 1, rectWidth, rectHeight, 10, 10);
            // growth per frame is kept between 5 and 30 pixels
            if((step = rectWidth / this.speed) < 5) {
               this.offsetX += 5;
            } else if(step > 30) {
               this.offsetX += 30;
            } else {
               this.offsetX += step;
            }

            if((step = rectHeight / this.speed) < 5) {
               this.offsetY += 5;
            } else if(step > 30) {
               this.offsetY += 30;
            } else {
               this.offsetY += step;
            }

            // Once either half size passes half the screen, the second image is shown under the
            // shrinking rectangle.
            if(this.offsetX > GameConfig.getInstance().getScreenWidth() >> 1 || this.offsetY > GameConfig.getInstance().getScreenHeight() >> 1) {
               this.phase = 1;
            }
         } else {
            GameUtil.drawImage(graphics, second, 0, 0, 0);
            graphics.setColor(this.color);
            rectWidth = this.offsetX + 1 << 1;
            rectHeight = this.offsetY + 1 << 1;
            graphics.fillRoundRect(GameConfig.getInstance().getScreenWidth() - rectWidth >> 1, GameConfig.getInstance().getScreenHeight() - rectHeight >> 1, rectWidth, rectHeight, 10, 10);
            if((step = rectWidth / this.speed) < 5) {
               this.offsetX -= 5;
            } else if(step > 30) {
               this.offsetX -= 30;
            } else {
               this.offsetX -= step;
            }

            if((step = rectHeight / this.speed) < 5) {
               this.offsetY -= 5;
            } else if(step > 30) {
               this.offsetY -= 30;
            } else {
               this.offsetY -= step;
            }

            // The transition ends once either offset reaches 0 or below.
            if(this.offsetX > 0 && this.offsetY > 0) {
               return true;
            }

            return false;
         }

         return true;
      case 3:
         GameUtil.drawImage(graphics, second, 0, 0, 0);
         GameUtil.drawImage(graphics, first, this.offsetX, this.offsetY, 0);
         // A white (0xFFFFFF) outline marks the moving image's edge.
         graphics.setColor(16777215);
         graphics.drawRect(this.offsetX, this.offsetY, first.getWidth() - 1, first.getHeight() - 1);
         // Bit 8 moves right, otherwise left; bit 32 moves down, otherwise up; it ends once either
         // axis travels more than a full screen.
         if((this.phase & 8) != 0) {
            this.offsetX += this.speed;
            if(this.offsetX > GameConfig.getInstance().getScreenWidth()) {
               return false;
            }
         } else {
            this.offsetX -= this.speed;
            if(this.offsetX < -GameConfig.getInstance().getScreenWidth()) {
               return false;
            }
         }

         if((this.phase & 32) != 0) {
            this.offsetY += this.speed;
            if(this.offsetY > GameConfig.getInstance().getScreenHeight()) {
               return false;
            }
         } else {
            this.offsetY -= this.speed;
            if(this.offsetY < -GameConfig.getInstance().getScreenHeight()) {
               return false;
            }
         }

         return true;
      case 4:
         // grid of six columns of rounded squares that grow, then shrink
         int cell = GameConfig.getInstance().getScreenWidth() / 6;
         // A 176-pixel width gives 29-pixel cells, and a 208-pixel height gives 7 rows, leaving 5
         // pixels at the bottom uncovered.
         int rows = GameConfig.getInstance().getScreenHeight() / cell;
         int cellX;
         int cellY;
         graphics.setColor(0);
         if(this.phase == 0) {
            GameUtil.drawImage(graphics, first, 0, 0, 0);
            // Each square is centred in its cell.
            cellX = (cell - this.size) / 2;
            cellY = (cell - this.size) / 2;

            for(int row = 0; row < rows; ++row) {
               for(int col = 0; col < 6; ++col) {
                  graphics.fillRoundRect(cellX, cellY, this.size, this.size, 5, 5);
                  cellX += cell;
               }

               cellY += cell;
               cellX = (cell - this.size) / 2;
            }

            // Squares grow by speed per frame up to a full cell, then phase 1 switches to the
            // second image.
            this.size += this.speed;
            if(this.size >= cell) {
               this.size = cell;
               this.phase = 1;
            }

            return true;
         } else {
            GameUtil.drawImage(graphics, second, 0, 0, 0);
            cellX = (cell - this.size) / 2;
            cellY = (cell - this.size) / 2;

            for(int row = 0; row < rows; ++row) {
               for(int col = 0; col < 6; ++col) {
                  graphics.fillRoundRect(cellX, cellY, this.size, this.size, 5, 5);
                  cellX += cell;
               }

               cellY += cell;
               cellX = (cell - this.size) / 2;
            }

            this.size -= this.speed;
            // phase returns to 0 at the end.
            if(this.size <= 0) {
               this.size = 0;
               this.phase = 0;
               return false;
            }

            return true;
         }
      default:
         // An unknown mode never finishes.
         return true;
      }
   }
}
