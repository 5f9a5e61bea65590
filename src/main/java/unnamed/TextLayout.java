/*
 * Wraps a string into lines that fit a pixel width and draws them inside a clipped box, either all
 * at once or revealed step by step. layout must run first, because it resets the mode, builds the
 * line Vector and computes how far the first visible line may scroll. start(mode) then picks the
 * reveal: 1 uncovers one wide-glyph width per draw, 2 a whole line per draw, and any other mode
 * draws everything. The reveal cursor lineX/lineY is advanced inside draw itself, so each draw
 * call is one reveal step, while advance and scrollBack move firstLine.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class TextLayout {
   private int x;
   private int y;
   private int width;
   private int height;
   private String text;
   /**
    * Index of the top visible line.
    */
   private int firstLine = 0;
   /**
    * After layout, this holds the index of the last line (the line count minus one).
    */
   private int lineCount;
   private int lineGap;
   private Vector lines;
   private int lineHeight;
   private int maxFirstLine = 0;
   /**
    * Set when scrolling moves firstLine and cleared at the end of each draw.
    */
   private boolean dirty = false;
   private Font font;
   private boolean scrollEnabled = false;
   private int color;
   private int align = 0;
   private byte state = 0;
   private boolean advanceRequested = false;
   private boolean paused = false;
   /**
    * Reveal cursor: lineX is how many pixels of the current line are shown, and lineY is that
    * line's offset from the box top.
    */
   private int lineX = 0;
   private int lineY = 0;

   public final void advance() {
      // Rewinding lineX in the reveal modes means the newly scrolled-in line is typed again from
      // its start at the same lineY.
      switch(this.state) {
      case 1:
      case 2:
         if(this.canScrollForward()) {
            ++this.firstLine;
            this.dirty = true;
         }

         if(this.dirty) {
            if(this.lineY < 0) {
               this.lineY = 0;
            }

            this.lineX = 0;
         }
         break;
      default:
         if(this.canScrollForward()) {
            ++this.firstLine;
            this.dirty = true;
         }
      }

   }

   public final void scrollBack() {
      if(this.canScrollBack()) {
         --this.firstLine;
         this.dirty = true;
      }

   }

   public final boolean canScrollBack() {
      return this.firstLine > 0;
   }

   public final boolean hasMore() {
      return this.canScrollForward();
   }

   public final void setColor(int color) {
      this.color = color;
   }

   /**
    * With text null, draw does nothing until layout runs again.
    */
   public final void reset() {
      this.text = null;
      this.lines = null;
      this.state = 0;
      this.lineX = this.lineY = 0;
   }

   // splits the text into lines that fit the given width, breaking also at '\n'
   public final Vector layout(String text, Font font, int x, int y, int width, int height, int spacing) {
      this.reset();
      this.text = text;
      this.firstLine = 0;
      this.x = x;
      this.y = y;
      this.width = width;
      this.height = height;
      this.lineGap = spacing;
      this.font = font;
      this.lineHeight = font.getHeight();
      this.lineCount = 0;
      this.lines = new Vector(5, 2);
      int lineStart = 0;

      for(int pos = 0; pos < this.text.length(); ++pos) {
         char ch;
         // A line closes before pos once the text from lineStart through pos reaches the width;
         // with 10-pixel glyphs and width 30, "abcdef" gives "ab", "cd" and "ef". A '\n' closes
         // the line and is dropped.
         if((ch = this.text.charAt(pos)) == '\n' || font.stringWidth(this.text.substring(lineStart, pos + 1)) >= this.width) {
            this.lines.addElement(this.text.substring(lineStart, pos));
            if(ch == '\n') {
               lineStart = pos + 1;
            } else {
               lineStart = pos;
            }

            ++this.lineCount;
         }

         // The last character always closes the final line, so a trailing '\n' adds an empty line
         // and empty text gives no lines and a lineCount of -1.
         if(pos == this.text.length() - 1) {
            this.lines.addElement(this.text.substring(lineStart, pos + 1));
            ++this.lineCount;
         }
      }

      --this.lineCount;
      this.maxFirstLine = this.lineCount - height / (this.lineHeight + this.lineGap) + 1;
      if(this.maxFirstLine < 0) {
         this.maxFirstLine = 0;
      }

      return this.lines;
   }

   public final void draw(Graphics graphics) {
      if(this.text == null) {
         return;
      } else {
         // The caller's clip is saved here and restored once drawing ends.
         int clipX = graphics.getClipX();
         int clipY = graphics.getClipY();
         int clipWidth = graphics.getClipWidth();
         int clipHeight = graphics.getClipHeight();
         switch(this.state) {
         case 1:
         case 2:
            // typewriter mode: lines above lineY are complete, the current line is revealed up to lineX
            int line = this.firstLine;
            // lineX equal to width and lineY equal to height is the finished marker set below.
            if(this.lineX == this.width && this.lineY == this.height) {
               this.drawAll(graphics);
            } else if(this.lineY != this.height && this.lineY != 0) {
               graphics.setClip(this.x, this.y, this.width, this.lineY);
               graphics.setColor(this.color);
               graphics.setFont(this.font);

               // Lines fully above lineY are drawn inside a clip of that height, and the loop
               // leaves line at the first line still being typed.
               for(line = this.firstLine; line < this.lines.size() && (line - this.firstLine) * (this.lineHeight + this.lineGap) < this.lineY; ++line) {
                  this.drawLine(graphics, (String)this.lines.elementAt(line), line);
               }
            }

            // state 1 reveals one character width per frame, otherwise a whole line
            int step;
            if(this.state == 1) {
               step = this.font.stringWidth("九");
            } else {
               step = this.width;
            }

            if(this.lineX != this.width && line < this.lines.size()) {
               int remaining = this.height - this.lineY;
               // A clip width of lineX hides the unrevealed part of the line; the height is never
               // less than one line.
               graphics.setClip(this.x, this.y + this.lineY, this.lineX, remaining < this.lineHeight ? this.lineHeight : remaining);
               graphics.setColor(this.color);
               graphics.setFont(this.font);
               String current = (String)this.lines.elementAt(line);
               switch(this.align) {
               case 1:
                  graphics.drawString(current, this.x + this.width, this.y + this.lineY, Graphics.TOP | Graphics.RIGHT);
                  break;
               case 2:
                  graphics.drawString(current, this.x + (this.width >> 1), this.y + this.lineY, Graphics.TOP | Graphics.HCENTER);
                  break;
               default:
                  graphics.drawString(current, this.x, this.y + this.lineY, 0);
               }

               this.lineX += step;
               if(this.lineX >= this.width) {
                  // After the last line the reveal is marked finished, or with scrollEnabled it
                  // restarts from the top.
                  if(line + 1 == this.lines.size()) {
                     this.lineX = this.width;
                     this.lineY = this.height;
                     if(this.scrollEnabled) {
                        this.firstLine = 0;
                        this.lineX = 0;
                        this.lineY = 0;
                        this.dirty = false;
                     }
                  } else if(this.lineY + (this.lineHeight + this.lineGap << 1) <= this.height) {
                     this.lineY += this.lineHeight + this.lineGap;
                     this.lineX = 0;
                  } else if(this.advanceRequested && this.hasMore()) {
                     this.advance();
                  }
               }
            }
            break;
         default:
            // Mode 0 and any unknown mode draw every line from firstLine.
            this.drawAll(graphics);
         }

         graphics.setClip(clipX, clipY, clipWidth, clipHeight);
         this.dirty = false;
      }
   }

   private void drawAll(Graphics graphics) {
      graphics.setClip(this.x, this.y, this.width, this.height);
      graphics.setColor(this.color);
      graphics.setFont(this.font);

      for(int line = this.firstLine; line < this.lines.size(); ++line) {
         this.drawLine(graphics, (String)this.lines.elementAt(line), line);
      }

   }

   public final void setPosition(int x, int y) {
      this.x = x;
      this.y = y;
   }

   /**
    * y is the line's offset from firstLine times the line pitch; align 1 is right, 2 is centred,
    * and anything else is left.
    */
   private void drawLine(Graphics graphics, String line, int index) {
      switch(this.align) {
      case 1:
         graphics.drawString(line, this.x + this.width, this.y + (index - this.firstLine) * (this.lineHeight + this.lineGap), Graphics.TOP | Graphics.RIGHT);
         break;
      case 2:
         graphics.drawString(line, this.x + (this.width >> 1), this.y + (index - this.firstLine) * (this.lineHeight + this.lineGap), Graphics.TOP | Graphics.HCENTER);
         break;
      default:
         graphics.drawString(line, this.x, this.y + (index - this.firstLine) * (this.lineHeight + this.lineGap), 0);
      }

   }

   /**
    * Call after layout, because layout resets the mode to 0.
    */
   public final void start(byte mode) {
      this.state = mode;
      this.lineX = this.lineY = 0;
   }

   private boolean canScrollForward() {
      // Scrolling stops at maxFirstLine, so the last screen stays full.
      return this.firstLine < this.lineCount && this.firstLine < this.maxFirstLine;
   }

   public final void setAlign(int align) {
      this.align = align;
   }

   public final void requestAdvance(boolean enabled) {
      // Lets draw call advance on its own when the box is full.
      this.advanceRequested = enabled;
   }

   public final void setScrollEnabled(boolean enabled) {
      this.scrollEnabled = enabled;
   }
}
