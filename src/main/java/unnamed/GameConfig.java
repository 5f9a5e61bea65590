/*
 * Keeps the game's shared settings in one lazily created object reached through getInstance. It
 * holds the screen size with cached half values, frame time, memory limit, sound and vibration
 * flags, font, seed, pause and end flags, and a table of five nine-entry layouts, one row of which
 * is copied into a working array. The static getSettings creates a separate Settings object on
 * first use, independent of the instance. The width and height setters also refresh the half
 * values, so getHalfWidth and getHalfHeight return 0 until those setters have run.
 */
package unnamed;

import javax.microedition.lcdui.Font;

public final class GameConfig
{
    private boolean paused;
    private boolean ended;
    private boolean debug;
    private int screenWidth;
    private int screenHeight;
    private int halfWidth;
    private int halfHeight;
    private String contactInfo;
    private int frameTime;
    private long memoryLimit;
    private boolean soundEnabled;
    private boolean vibrationEnabled;
    private Font font;
    private String seed;
    public static GameConfig instance;
    private static Settings settings;
    /**
     * Five rows of nine values each; resetLayout copies one row into currentLayout and never
     * modifies this table.
     */
    private int[][] layouts;
    /**
     * getCurrentLayout hands out this very array, so edits by callers change the active layout
     * until the next resetLayout.
     */
    private int[] currentLayout;
    private String lastMessage;
    
    private GameConfig() {
        super();
        this.paused = false;
        this.ended = false;
        this.debug = false;
        this.screenWidth = 0;
        this.screenHeight = 0;
        this.halfWidth = 0;
        this.halfHeight = 0;
        this.contactInfo = null;
        this.frameTime = 100;
        this.memoryLimit = 10000000L;
        this.soundEnabled = false;
        this.vibrationEnabled = false;
        this.font = Font.getDefaultFont();
        this.seed = "abcd0123456";
        this.layouts = new int[][] { { -1, -2, -3, -4, -5, -6, -7, 10, 11 }, { -1, -6, -2, -5, -20, -21, -22, 10, 11 }, { 1, 6, 2, 5, 20, 21, 22, 10, 11 }, { 15, 16, 17, 18, 24, 22, 21, 10, 11 }, { -1, -2, -3, -4, -5, -21, -22, 10, 11 } };
        // The working array has to exist before resetLayout(0) copies into it. Its length comes
        // from row 0, so every row must hold at least that many values, as all five do with nine.
        this.currentLayout = new int[this.layouts[0].length];
        this.resetLayout(0);
        this.lastMessage = "";
    }
    
    public static GameConfig getInstance() {
        if (GameConfig.instance == null) {
            GameConfig.instance = new GameConfig();
        }
        return GameConfig.instance;
    }
    
    public final boolean isEnded() {
        return this.ended;
    }
    
    public final void setEnded(final boolean ended) {
        this.ended = ended;
    }
    
    public final boolean isDebug() {
        return false;
    }
    
    public final int getScreenWidth() {
        // Width stays 0 until setScreenWidth is called, so any read before then, or after a
        // non-positive width was set, throws. getScreenHeight has no matching check and simply
        // returns 0.
        if (this.screenWidth <= 0) {
            throw new IllegalStateException("Config.getWidth():\u8fd8\u6ca1\u6709\u8bbe\u7f6e\u6e38\u620f\u5c4f\u5e55\u6216\u8005\u8bbe\u7f6e\u53c2\u6570\u9519\u8bef\uff01");
        }
        return this.screenWidth;
    }
    
    public final void setScreenWidth(final int screenWidth) {
        this.screenWidth = screenWidth;
        // Shifting right by one halves and rounds down, e.g. 240 gives 120 and 175 gives 87.
        this.halfWidth = this.screenWidth >> 1;
    }
    
    public final int getScreenHeight() {
        return this.screenHeight;
    }
    
    public final void setScreenHeight(final int screenHeight) {
        this.screenHeight = screenHeight;
        this.halfHeight = this.screenHeight >> 1;
    }
    
    public final String getContactInfo() {
        // A null field means nothing was set, so the built-in default text is returned instead.
        if (this.contactInfo == null) {
            return "\u5ba2\u670d\u90ae\u7bb1\uff1a\nsupport@studio.example\n\u7248\u672c\uff1aV1.0\n\u5f00\u53d1\u5546\uff1a\u793a\u4f8b\u5de5\u4f5c\u5ba4";
        }
        return this.contactInfo;
    }
    
    public final void setContactInfo(final String contactInfo) {
        this.contactInfo = contactInfo;
    }
    
    public final int[] getCurrentLayout() {
        return this.currentLayout;
    }
    
    public final void resetLayout(final int n) {
        // Only indices 0 to 4 are accepted; an invalid index throws before the copy, leaving the
        // current layout unchanged.
        if (n < 0 || n >= this.layouts.length) {
            throw new IllegalArgumentException("config.setMobileModel():\u673a\u578b\u8bbe\u7f6e\u9519\u8bef\uff01");
        }
        // Copies values rather than sharing the row, so calling resetLayout(n) again restores row
        // n after any edits.
        System.arraycopy(this.layouts[n], 0, this.currentLayout, 0, this.currentLayout.length);
    }
    
    public final int getFrameTime() {
        return this.frameTime;
    }
    
    public final void setFrameTime(final int frameTime) {
        this.frameTime = frameTime;
    }
    
    public final long getMemoryLimit() {
        return this.memoryLimit;
    }
    
    public final void setMemoryLimit(final int kilobytes) {
        // Shifting left by ten multiplies by 1024 to turn kilobytes into bytes, e.g. 64 becomes
        // 65536.
        this.memoryLimit = kilobytes << 10;
    }
    
    public final boolean isSoundEnabled() {
        return this.soundEnabled;
    }
    
    public final void setSoundEnabled(final boolean soundEnabled) {
        this.soundEnabled = soundEnabled;
    }
    
    public final boolean isVibrationEnabled() {
        return this.vibrationEnabled;
    }
    
    public final void setVibrationEnabled(final boolean vibrationEnabled) {
        this.vibrationEnabled = vibrationEnabled;
    }
    
    public final Font getFont() {
        return this.font;
    }
    
    public final void setFont(final Font font) {
        this.font = font;
    }
    
    public final String getSeed() {
        return this.seed;
    }
    
    public final void setSeed(final String seed) {
        this.seed = seed;
    }
    
    public static Settings getSettings() {
        if (GameConfig.settings == null) {
            GameConfig.settings = new Settings();
        }
        return GameConfig.settings;
    }
    
    public final int getHalfWidth() {
        return this.halfWidth;
    }
    
    public final int getHalfHeight() {
        return this.halfHeight;
    }
    
    public final boolean isPaused() {
        return this.paused;
    }
    
    public final void setPaused(final boolean paused) {
        this.paused = paused;
    }
    
    public final String getLastMessage() {
        return this.lastMessage;
    }
    
    static {
        GameConfig.instance = null;
        GameConfig.settings = null;
    }
}
