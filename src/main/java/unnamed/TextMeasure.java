/*
 * Sums font.charWidth over every character to get a string's pixel width; an empty string gives 0.
 */
package unnamed;

import javax.microedition.lcdui.Font;

public final class TextMeasure
{
    public static int measureText(final String text, final Font font) {
        int width = 0;
        for (int i = 0; i < text.length(); ++i) {
            width += font.charWidth(text.charAt(i));
        }
        return width;
    }
}
