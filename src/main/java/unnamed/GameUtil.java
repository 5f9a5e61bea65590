package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Helpers of the engine: images and resources, text splitting, drawing,
 * key bits, rectangles and random numbers.
 */
public final class GameUtil {
    /** the game's font */
    public static Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

    /**
     * Keyed by the path with its leading slash. Entries stay until clear().
     */
    private static Hashtable images = new Hashtable();
    private static Random rand = new Random();

    /** loads an image once and keeps it until clear(); "a.png" is read as "/a.png" */
    public static Image loadImage(String path) {
        if (!path.startsWith("/")) {
            path = "/" + path;
        }
        Image image = (Image) images.get(path);
        if (image == null) {
            try {
                image = Image.createImage(path);
                images.put(path, image);
            } catch (IOException e) {
                // A failed load returns null and caches nothing, so the next call tries again.
                Log.logError("GameUtil.loadImage(): " + path, e);
            }
        }
        return image;
    }

    /**
     * Any image taken after this is read from the resource again.
     */
    public static void clear() {
        images.clear();
    }

    public static byte[] readBytes(String path) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // getResourceAsStream gives null for a missing resource. The read then throws, is logged,
        // and the caller gets the bytes read so far, possibly none.
        try (InputStream in = GameUtil.class.getResourceAsStream(path)) {
            byte[] buffer = new byte[1024];
            for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            Log.logError("GameUtil.readBytes(): " + path, e);
        }
        return out.toByteArray();
    }

    /** the pieces of text between the delimiters, empty ones included */
    public static String[] split(String text, String delimiter) {
        Vector pieces = new Vector();
        int start = 0;
        // Example: "a,,b" split on "," gives {"a", "", "b"}, and "" gives {""}.
        for (int end = text.indexOf(delimiter); end >= 0; end = text.indexOf(delimiter, start)) {
            pieces.addElement(text.substring(start, end));
            start = end + delimiter.length();
        }
        pieces.addElement(text.substring(start));
        String[] result = new String[pieces.size()];
        pieces.copyInto(result);
        return result;
    }

    public static void drawImage(Graphics g, Image image, int x, int y, int anchor) {
        g.drawImage(image, x, y, anchor);
    }

    public static void drawRegion(Graphics g, Image image, int srcX, int srcY, int width, int height,
            int transform, int x, int y, int anchor) {
        // Zero or negative sizes draw nothing.
        if (width > 0 && height > 0) {
            g.drawRegion(image, srcX, srcY, width, height, transform, x, y, anchor);
        }
    }

    /** draws a number from a strip of 10 digit glyphs, or 11 when signed (glyph 10 is the sign) */
    public static void drawNumber(Graphics g, Image strip, boolean signed, int value, int x, int y, int anchor) {
        String digits = String.valueOf(Math.abs(value));
        int sign = signed && value < 0 ? 1 : 0;
        int[] glyphs = new int[sign + digits.length()];
        // When no sign is drawn, the first digit overwrites this slot.
        glyphs[0] = 10;
        for (int i = 0; i < digits.length(); ++i) {
            glyphs[sign + i] = digits.charAt(i) - '0';
        }
        drawNumber(g, strip, signed, glyphs, x, y, anchor);
    }

    /** draws the given glyphs of a digit strip side by side */
    public static void drawNumber(Graphics g, Image strip, boolean signed, int[] glyphs, int x, int y, int anchor) {
        // Example: a signed strip 110 px wide has glyphs 10 px wide.
        int width = strip.getWidth() / (signed ? 11 : 10);
        int height = strip.getHeight();
        if ((anchor & Graphics.HCENTER) != 0) {
            // Example: 3 glyphs of 10 px with HCENTER start 15 px left of x.
            x -= glyphs.length * width / 2;
        } else if ((anchor & Graphics.RIGHT) != 0) {
            x -= glyphs.length * width;
        }
        if ((anchor & Graphics.VCENTER) != 0) {
            y -= height / 2;
        } else if ((anchor & Graphics.BOTTOM) != 0) {
            y -= height;
        }
        for (int i = 0; i < glyphs.length; ++i) {
            drawRegion(g, strip, glyphs[i] * width, 0, width, height, 0, x + i * width, y, Graphics.TOP | Graphics.LEFT);
        }
    }

    public static void fillBackground(Graphics g, int color) {
        g.setColor(color);
        g.fillRect(0, 0, GameConfig.getInstance().getScreenWidth(), GameConfig.getInstance().getScreenHeight());
    }

    /** true when the key bits and the mask have a bit in common */
    public static boolean isKeyPressed(int key, int mask) {
        // key holds the bits MainCanvas builds, one bit per key.
        return (key & mask) != 0;
    }

    /** rect is {x, y, width, height} */
    public static boolean containsPoint(int[] rect, int x, int y) {
        // The right and bottom edges are outside. {0,0,10,10} holds (9,9) but not (10,10).
        return rect != null && x >= rect[0] && x < rect[0] + rect[2] && y >= rect[1] && y < rect[1] + rect[3];
    }

    public static boolean intersects(int[] a, int[] b) {
        // Rectangles that only touch at an edge do not intersect.
        return a != null && b != null && a[0] < b[0] + b[2] && b[0] < a[0] + a[2]
                && a[1] < b[1] + b[3] && b[1] < a[1] + a[3];
    }

    /** a random number from min to max, both included */
    public static int random(int min, int max) {
        // Example: random(3, 3) is always 3. If min is above max, nextInt throws.
        return min + rand.nextInt(max - min + 1);
    }
}
