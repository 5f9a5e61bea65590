package unnamed;

import javax.microedition.lcdui.Font;

public final class TextMeasure
{
    public static int measureText(final String s, final Font font) {
        int n = 0;
        for (int i = 0; i < s.length(); ++i) {
            n += font.charWidth(s.charAt(i));
        }
        return n;
    }
}
