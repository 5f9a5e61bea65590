package unnamed;

import com.valroto.jiang.GameMidlet;

/** Ends the game: its loop, its music and the MIDlet. */
public final class AppExit {
    public static void exit() {
        // A null loop makes run() leave its while and keeps step() from repainting.
        MainCanvas.loop = null;
        GameConfig.getSettings().release();
        GameMidlet.getInstance().notifyDestroyed();
    }
}
