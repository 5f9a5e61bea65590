package unnamed;

import javax.microedition.lcdui.Display;

import com.valroto.jiang.GameMidlet;

/**
 * The game's effects player: an effect is the phone's vibration, played only
 * when GameConfig has vibration on.
 */
public final class SoundManager {
    public static final SoundManager player = new SoundManager();

    /** vibrates 100 ms for each of times */
    public final void play(int effect, int times) {
        if (GameConfig.getInstance().isVibrationEnabled()) {
            // Example: times 2 asks for 200 ms, which PlayTest counts on a loss.
            Display.getDisplay(GameMidlet.getInstance()).vibrate(times * 100);
        }
    }
}
