/*
 * Draws a board plant from a horizontal strip of frames and runs its per-type timed behaviour. The
 * constructor loads the type's sheet and derives the frame size and a half-size hitbox.
 * updateFrame advances the frame counter and the timers that ask the BoardScreen to spawn this
 * plant's effect, while drawAction picks frames from Sprite.idleFrames or Sprite.activeFrames
 * according to state. State 0 idles, 1 acts, and 2 blinks until updateFrame deactivates the plant.
 * Screen position is recomputed from row and column tile indices through ScrollingMap on every
 * call, and eat and launchAt let a plant swallow or strike a zombie.
 */
package unnamed;

import com.valroto.jiang.BoardScreen;
import com.valroto.jiang.ScrollingMap;
import javax.microedition.lcdui.Graphics;

public final class PlantSprite extends Unit {
   /**
    * Animation state: 0 idle, 1 acting, 2 blinking; write it through setState so the frame counter
    * restarts.
    */
   public int state = 0;
   /**
    * Shared frame counter; it wraps to 0 after 100 and is reset by setState, so every lookup takes
    * it modulo the sequence length.
    */
   private int frame = 0;
   /**
    * For types 0 and 13 this counts down from 10 after each production; type 21 counts it up as a
    * lifetime.
    */
   private int sunTimer = 0;
   private int actionTimer = 0;
   private int rowY = 0;
   private int colX = 0;
   /**
    * Hit points still being digested from an eaten zombie; while it is positive eat does nothing.
    */
   private int digestTimer = 0;
   /**
    * slideX, targetX and slideY hold type 10's lunge offsets relative to its tile position.
    */
   private int slideX = 0;
   private int targetX = 0;
   private int slideY = 0;
   /**
    * Set by launchAt so a type 10 plant strikes only once.
    */
   private boolean launched = false;

   public PlantSprite(String raw) {
      super(raw, true);
      this.setIcon(GameUtil.loadImage("/zhiwu/" + this.getType() + ".png"));
      // The sheet holds plantFrameCounts[type] equal-width frames, so a 240-pixel sheet with 6
      // frames gives 40-pixel frames, and the hitbox is half of each dimension.
      this.frameWidth = this.getIcon().getWidth() / Sprite.plantFrameCounts[this.getType()];
      this.frameHeight = this.getIcon().getHeight();
      this.bounds[2] = this.frameWidth / 2;
      this.bounds[3] = this.frameHeight / 2;
      this.setState(0);
   }

   public final void drawPreview(Graphics graphics, int x, int y, boolean active) {
      // Cycles activeFrames whatever the state and also advances the counter that updateFrame
      // uses.
      GameUtil.drawRegion(graphics, this.getIcon(), this.frameWidth * Sprite.activeFrames[this.getType()][this.frame % Sprite.activeFrames[this.getType()].length], 0, this.frameWidth, this.frameHeight, 0, x, y, Graphics.BOTTOM | Graphics.HCENTER);
      ++this.frame;
      if(this.frame > 100) {
         this.frame = 0;
      }

   }

   public final void drawAction(Graphics graphics) {
      int x = this.getX();
      int y = ScrollingMap.tileToScreenY(this.rowY);
      switch(this.getType()) {
      case 0:
      case 13:
         int idleIndex = this.frame % Sprite.activeFrames[this.getType()].length;
         GameUtil.drawRegion(graphics, this.getIcon(), this.frameWidth * Sprite.activeFrames[this.getType()][idleIndex], 0, this.frameWidth, this.frameHeight, 0, x, y, Graphics.BOTTOM | Graphics.HCENTER);
         if(this.sunTimer > 0) {
            // the sun icon rises above the plant while the timer runs down
            int sunY = y - 60 + this.sunTimer * 5;
            // A timer of 10 puts the icon at y-10, and each tick lifts it 5 pixels until it
            // reaches y-60 at 0.
            GameUtil.drawImage(graphics, GameUtil.loadImage("/sun.png"), x, sunY, Graphics.HCENTER | Graphics.VCENTER);
         }

         return;
      default:
         int index;
         switch(this.state) {
         case 0:
            if(this.getType() == 4 || this.getType() == 5) {
               // these types pick a frame pair by remaining hit points
               int damageLevel = ((this.getHealth() << 2) - 1) / this.getMaxHp();
               int actionIndex = this.frame % Sprite.idleFrames[this.getType()].length;
               // damageLevel is (4*hp-1)/maxHp; with maxHp 100, hp 100 gives 3 (offset 0), hp 50
               // gives 1 (offset 4) and hp 10 gives 0 (offset 6).
               GameUtil.drawRegion(graphics, this.getIcon(), this.frameWidth * (Sprite.idleFrames[this.getType()][actionIndex] + 2 * (3 - damageLevel)), 0, this.frameWidth, this.frameHeight, 0, x, y, Graphics.BOTTOM | Graphics.HCENTER);
               return;
            }

            if(this.getType() == 10) {
               // Type 10 applies its slide offset in every state, so the lunge position holds
               // while it blinks.
               x += this.slideX;
               y += this.slideY;
            }

            index = this.frame % Sprite.idleFrames[this.getType()].length;
            GameUtil.drawRegion(graphics, this.getIcon(), this.frameWidth * Sprite.idleFrames[this.getType()][index], 0, this.frameWidth, this.frameHeight, 0, x, y, Graphics.BOTTOM | Graphics.HCENTER);
            break;
         case 1:
            if(this.getType() == 10) {
               x += this.slideX;
               y += this.slideY;
               int launchIndex = this.frame % Sprite.activeFrames[this.getType()].length;
               GameUtil.drawRegion(graphics, this.getIcon(), this.frameWidth * Sprite.activeFrames[this.getType()][launchIndex], 0, this.frameWidth, this.frameHeight, 0, x, y, Graphics.BOTTOM | Graphics.HCENTER);
               return;
            }

            index = this.frame % Sprite.activeFrames[this.getType()].length;
            GameUtil.drawRegion(graphics, this.getIcon(), this.frameWidth * Sprite.activeFrames[this.getType()][index], 0, this.frameWidth, this.frameHeight, 0, x, y, Graphics.BOTTOM | Graphics.HCENTER);
            break;
         case 2:
            if(this.getType() == 10) {
               x += this.slideX;
               y += this.slideY;
            }

            // blink by drawing only every other frame
            if(this.frame % 2 == 0) {
               index = this.frame % Sprite.idleFrames[this.getType()].length;
               GameUtil.drawRegion(graphics, this.getIcon(), this.frameWidth * Sprite.activeFrames[this.getType()][index], 0, this.frameWidth, this.frameHeight, 0, x, y, Graphics.BOTTOM | Graphics.HCENTER);
            }
         }

         return;
      }
   }

   public final void drawPlacement(Graphics graphics, int row, int col) {
      // Uses the same -8 horizontal shift as getX; the plant jitters vertically by
      // GameUtil.random(0, 2) on each draw, and the flag's left edge sits at the plant's centre.
      int x = ScrollingMap.tileToScreenX(col) - 8;
      int y = ScrollingMap.tileToScreenY(row);
      GameUtil.drawRegion(graphics, this.getIcon(), 0, 0, this.frameWidth, this.frameHeight, 0, x, y + GameUtil.random(0, 2), Graphics.BOTTOM | Graphics.HCENTER);
      GameUtil.drawImage(graphics, GameUtil.loadImage("/flag.png"), x, y, Graphics.BOTTOM | Graphics.LEFT);
   }

   /**
    * Types 11, 15 and 18 return true and, once the frame passes the last activeFrames index, spawn
    * their effect and deactivate; every other type returns false.
    */
   public final boolean checkAnimationEnd(BoardScreen board) {
      switch(this.getType()) {
      case 11:
      case 15:
      case 18:
         if(this.frame > Sprite.activeFrames[this.getType()].length - 1) {
            board.spawnEffects(this);
            this.deactivate(false);
         }

         return true;
      default:
         return false;
      }
   }

   public final void eat(Zombie zombie) {
      // Zombie types 11 and 5 are never eaten.
      if(this.digestTimer <= 0 && zombie.isActive()) {
         if(zombie.getType() == 11 || zombie.getType() == 5) {
            return;
         }

         // switch to the alternate sprite sheet until the timer runs out
         this.setIcon(GameUtil.loadImage("/zhiwu/8-1.png"));
         this.frameWidth = this.getIcon().getWidth() / Sprite.plantFrameCounts[this.getType()];
         this.frameHeight = this.getIcon().getHeight();
         this.bounds[2] = this.frameWidth / 2;
         this.bounds[3] = this.frameHeight / 2;
         // The zombie's current health becomes the digest amount, which updateFrame lowers by
         // getPower once per duration period; health 60 with power 20 takes three periods.
         this.digestTimer = zombie.getHealth();
         zombie.deactivate(false);
      }

   }

   public final void launchAt(Zombie zombie) {
      // Damage is dealt at once; the slide set up here only animates it.
      if(!this.launched && zombie.isActive()) {
         this.setState(1);
         this.slideX = 0;
         // The target is stored relative to this plant's own x, which is the frame of the slide
         // offsets.
         this.targetX = zombie.getScreenX() - this.getX();
         this.slideY = 0;
         zombie.takeDamage(this.getPower());
         this.launched = true;
      }

   }

   public final void updateFrame(BoardScreen board) {
      // The base update runs before the frame advances and before any type-specific timers.
      super.update();
      ++this.frame;
      if(this.frame > 100) {
         this.frame = 0;
      }

      switch(this.getType()) {
      case 0:
      case 13:
         // The sun is drawn only while this timer is positive.
         if(this.sunTimer < 0) {
            this.sunTimer = 0;
         } else {
            --this.sunTimer;
         }

         ++this.actionTimer;
         // actionTimer reaches duration+1 after duration+1 ticks; then it clears, the sun timer
         // restarts at 10 and the board spawns this plant's effect.
         if(this.actionTimer > this.getDuration()) {
            this.actionTimer = 0;
            this.sunTimer = 10;
            board.spawnEffects(this);
         }
         break;
      case 1:
      case 2:
      case 3:
      case 6:
      case 12:
      case 14:
      case 16:
      case 19:
         // These types count only while acting; returnToIdle does not clear actionTimer, so a
         // later attack resumes the partial count.
         if(this.state == 1) {
            ++this.actionTimer;
            if(this.actionTimer > this.getDuration()) {
               this.actionTimer = 0;
               board.spawnEffects(this);
            }
         }
         break;
      case 8:
         // While digesting, type 8 does not attack.
         if(this.digestTimer > 0) {
            ++this.actionTimer;
            if(this.actionTimer > this.getDuration()) {
               this.actionTimer = 0;
               this.digestTimer -= this.getPower();
               // Digestion is over: restore the normal sheet and sizes, then return to idle.
               if(this.digestTimer <= 0) {
                  this.digestTimer = 0;
                  this.setIcon(GameUtil.loadImage("/zhiwu/" + this.getType() + ".png"));
                  this.frameWidth = this.getIcon().getWidth() / Sprite.plantFrameCounts[this.getType()];
                  this.frameHeight = this.getIcon().getHeight();
                  this.bounds[2] = this.frameWidth / 2;
                  this.bounds[3] = this.frameHeight / 2;
                  this.setState(0);
               }
            }
         } else if(this.state == 1) {
            ++this.actionTimer;
            if(this.actionTimer > this.getDuration()) {
               this.actionTimer = 0;
               board.spawnEffects(this);
            }
         }
         break;
      case 10:
         if(this.launched) {
            // move halfway to the target each frame while hopping up and down
            if(this.targetX != this.slideX) {
               // Halving the gap gives 40, 60, 70, 75 for a target of 80, and the offset stops
               // moving once the gap is 1, because 1/2 is 0.
               this.slideX += (this.targetX - this.slideX) / 2;
            }

            // setState(1) zeroes the frame and the increment above makes the first check see 1, so
            // frames 1-3 lift the plant 30 pixels and frames 4-6 bring it back to 0.
            if(this.frame < 4) {
               this.slideY -= 10;
            } else if(this.frame < 7) {
               this.slideY += 10;
            } else if(this.frame >= Sprite.activeFrames[this.getType()].length) {
               this.deactivate(false);
            }
         } else {
            // Before launching, type 10 spawns its effect on the duration cycle whatever its
            // state.
            ++this.actionTimer;
            if(this.actionTimer > this.getDuration()) {
               this.actionTimer = 0;
               board.spawnEffects(this);
            }
         }
         break;
      case 21:
         // Type 21 deactivates on its 101st update.
         ++this.sunTimer;
         if(this.sunTimer > 100) {
            this.deactivate(false);
         }
      }

      // For every type, blinking lasts until the frame reaches 11 after setState(2).
      if(this.state == 2 && this.frame > 10) {
         this.deactivate(false);
      }

   }

   public final int[] getBounds() {
      // Recomputed on each call because the screen position follows the map scroll; the box is
      // half the frame width, centred on x, and ends 10 pixels above the tile's bottom.
      this.bounds[0] = this.getX() - this.bounds[2] / 2;
      this.bounds[1] = ScrollingMap.tileToScreenY(this.rowY) - this.bounds[3] - 10;
      return super.getBounds();
   }

   public final int getX() {
      return ScrollingMap.tileToScreenX(this.colX) - 8;
   }

   public final int getY() {
      return ScrollingMap.tileToScreenY(this.rowY);
   }

   public final void setRowY(int rowY) {
      this.rowY = rowY;
   }

   public final void setColX(int colX) {
      this.colX = colX;
   }

   public final void activate() {
      // Types 4, 5 and 10 never enter state 1 here, and a plant that is already acting or blinking
      // keeps its state.
      if(this.getType() != 4 && this.getType() != 5) {
         if(this.getType() == 10) {
            return;
         }

         if(this.state == 0) {
            this.setState(1);
         }
      }

   }

   public final void returnToIdle() {
      // Types 4 and 5 are excluded; for the others this also pulls a blinking plant back to idle.
      if(this.getType() != 4 && this.getType() != 5) {
         if(this.state != 0) {
            this.setState(0);
         }
      }

   }

   public final int getRowY() {
      return this.rowY;
   }

   public final int getColX() {
      return this.colX;
   }

   public final void setState(int state) {
      this.state = state;
      this.frame = 0;
   }
}
