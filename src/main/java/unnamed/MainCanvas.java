package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * The engine's canvas: runs the scene's frame loop, turns key codes into key
 * bits, draws the scene, its open prompt and its transitions.
 * <p>
 * Key bits 0-9 are the digit keys 0-9; bits 10-16 are the key codes at
 * positions 0-6 of GameConfig's layout: up, down, left, right, fire, left
 * soft key, right soft key.
 */
public final class MainCanvas extends Canvas implements Runnable {
    private static BaseScreen scene;
    /** the running loop's thread; any other loop stops */
    static Thread loop;
    private boolean paused = false;
    private int key = 0;
    private Image frame;
    /** the last frame shown before a transition */
    private Image first;
    private TransitionEffect effect;

    public MainCanvas(MIDlet midlet) {
        this.setFullScreenMode(true);
        GameConfig config = GameConfig.getInstance();
        // These are two full-screen buffers. paint() swaps them when a transition starts.
        this.frame = Image.createImage(config.getScreenWidth(), config.getScreenHeight());
        this.first = Image.createImage(config.getScreenWidth(), config.getScreenHeight());
    }

    public static void setScene(BaseScreen screen) {
        scene = screen;
    }

    public final void start() {
        loop = new Thread(this);
        loop.start();
    }

    /** the application is paused: hold the loop and the music until the canvas shows again */
    public final void setPaused(boolean paused) {
        this.paused = paused;
        // A scene must be set before the canvas is paused or shown again.
        scene.setMusicPlaying(!paused);
    }

    protected final void showNotify() {
        // The first showing finds no pause and does nothing.
        if (this.paused) {
            this.setPaused(false);
        }
    }

    public final void run() {
        while (loop == Thread.currentThread()) {
            long start = System.currentTimeMillis();
            if (!this.paused) {
                this.step();
            }
            // Example: with a 50 ms frame time and a 30 ms step, the loop sleeps 20 ms. An overrun
            // still sleeps 1 ms.
            long wait = GameConfig.getInstance().getFrameTime() - (System.currentTimeMillis() - start);
            try {
                Thread.sleep(wait > 1 ? wait : 1);
            } catch (InterruptedException e) {
                // An interrupt ends the loop for good.
                return;
            }
        }
    }

    /** one frame: the scene's task, the key that came in, the scene's update, then, while the game runs and the canvas is shown, a repaint */
    public final void step() {
        if (scene.task != null) {
            scene.task.open();
        }
        int bits;
        // The key is read and cleared under keyPressed's lock, so a press that lands in between is
        // not lost.
        synchronized (this) {
            bits = this.key;
            this.key = 0;
        }
        if (bits != 0) {
            Prompt prompt = scene.prompt;
            if (prompt == null) {
                if (!scene.forwardKey(bits)) {
                    scene.handleKey(bits);
                }
            } else if (GameUtil.isKeyPressed(bits, 49184)) {
                // This is cleared before show(), so a prompt that show() opens stays open.
                scene.prompt = null;
                prompt.show();
            } else if (prompt.getKind() == 0 && GameUtil.isKeyPressed(bits, 65536)) {
                scene.prompt = null;
            }
        }
        scene.update();
        if (loop != null && this.isShown()) {
            this.repaint();
            this.serviceRepaints();
        }
    }

    public final synchronized void keyPressed(int keyCode) {
        if (keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9) {
            // This is an assignment, not an OR: a second press before the next frame replaces the
            // first.
            this.key = 1 << (keyCode - Canvas.KEY_NUM0);
            return;
        }
        int[] layout = GameConfig.getInstance().getCurrentLayout();
        // The layout needs at least 7 entries. A code that matches none leaves the held key as it
        // was.
        for (int i = 0; i < 7; ++i) {
            if (layout[i] == keyCode) {
                this.key = 1 << (10 + i);
                return;
            }
        }
    }

    protected final void paint(Graphics g) {
        if (scene.transition != null) {
            this.effect = scene.transition;
            scene.transition = null;
            // The frame last shown becomes first, and the new scene is drawn into the other
            // buffer, so the effect gets both.
            Image shown = this.frame;
            this.frame = this.first;
            this.first = shown;
            this.drawScene();
        }
        if (this.effect != null) {
            // While drawFrame returns true, it owns the screen and the scene is not drawn.
            if (this.effect.drawFrame(g, this.first, this.frame)) {
                return;
            }
            this.effect = null;
        }
        this.drawScene();
        g.drawImage(this.frame, 0, 0, Graphics.TOP | Graphics.LEFT);
    }

    private void drawScene() {
        Graphics g = this.frame.getGraphics();
        // The buffer still holds the previous frame, so a scene that is not opaque is drawn over
        // black.
        if (!scene.isOpaque()) {
            GameUtil.fillBackground(g, 0);
        }
        scene.render(g);
        if (scene.prompt != null) {
            Prompt.paint(g);
        }
    }
}
