package unnamed;

import javax.microedition.lcdui.Graphics;

import com.valroto.jiang.SelectionBar;

/**
 * A scene that MainCanvas runs: it takes the keys, advances once a frame and
 * draws itself; it may set a task, a transition and open a prompt.
 */
public abstract class BaseScreen {
    protected byte state = 0;
    protected TextLayout textLayout = new TextLayout();
    protected GameConfig config = GameConfig.getInstance();
    /**
     * The size is read once, when the scene is built; later changes to GameConfig's size are not
     * seen here.
     */
    protected int screenWidth = config.getScreenWidth();
    protected int screenHeight = config.getScreenHeight();
    /** run by the canvas every frame */
    Menu task;
    /** played by the canvas, then cleared */
    TransitionEffect transition;
    /** the prompt open over the scene, or null */
    Prompt prompt;
    /**
     * MainCanvas never reads this flag. The canvas holds its loop with a pause of its own.
     */
    private boolean paused = false;

    public void setState(byte state) {
        this.state = state;
    }

    public final byte getState() {
        return this.state;
    }

    public final void setTask(Menu task) {
        this.task = task;
    }

    public final void setTransition(TransitionEffect transition) {
        this.transition = transition;
    }

    /** takes the key before handleKey; true when it has used it */
    public boolean forwardKey(int key) {
        return false;
    }

    public abstract void handleKey(int key);

    public abstract void render(Graphics g);

    public abstract void update();

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public final boolean isPaused() {
        return this.paused;
    }

    /** false when the canvas must clear the screen before render */
    public abstract boolean isOpaque();

    public abstract void setMusicPlaying(boolean play);

    /** a question with two soft keys; accepting it runs menu */
    public final void showConfirm(Menu menu, String label, String text) {
        // Kind 0 is the confirm. The canvas also lets the right soft key close it without show().
        this.prompt = new Prompt(menu, (byte) 0, label, text);
        // The prompt is stored before display() runs, so the canvas sends keys to it from the next
        // frame on.
        this.prompt.display();
    }

    /** a message with one OK button; closing it runs menu */
    public final void showPrompt(Menu menu, String label, String text) {
        this.prompt = new Prompt(menu, (byte) 1, label, text);
        this.prompt.display();
    }

    /** the soft-key glyphs of /bu.png at the bottom corners; -1 draws none */
    public final void drawSoftKeys(Graphics g, byte left, byte right) {
        // The glyphs are centred half a /bt.png height above the bottom and half its width in from
        // each side.
        int y = this.screenHeight - (GameUtil.loadImage("/bt.png").getHeight() >> 1);
        int x = GameUtil.loadImage("/bt.png").getWidth() >> 1;
        SelectionBar.draw(g, left, x, y);
        SelectionBar.draw(g, right, this.screenWidth - x, y);
    }
}
