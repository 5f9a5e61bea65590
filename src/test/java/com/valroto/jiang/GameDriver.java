package com.valroto.jiang;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;

import unnamed.MainCanvas;
import unnamed.PlantSprite;
import unnamed.Zombie;

/**
 * Starts the real GameMidlet in MicroEmulator headless, holds its loop (as
 * pauseApp does) and plays it frame by frame through the canvas's keys. The
 * headless emulator paints nothing, so each frame the test paints the canvas
 * into an image, as the phone's display would.
 */
abstract class GameDriver {
    /**
     * These must equal GameConfig's layout codes for keyPressed to map them to bits 10-16. KEY_5
     * is Canvas.KEY_NUM5.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7, KEY_5 = 53;

    GameMidlet midlet;
    MainCanvas canvas;
    GameScene scene;
    private Image screen;

    /** a new emulator (with empty record stores) running a new GameMidlet */
    void start() throws Exception {
        // "memory" keeps the record stores in memory, so each start() begins with none.
        Headless.main(new String[] {"--usesystemclassloader", "--rms", "memory", "com.valroto.jiang.GameMidlet"});
        attach();
    }

    /** the same emulator and record stores, a new GameMidlet, as after the phone restarts the game */
    void restart() throws Exception {
        midlet.notifyDestroyed();
        // Clearing SaveManager's static instance makes the new MIDlet build one from the stored
        // records.
        Field save = SaveManager.class.getDeclaredField("instance");
        save.setAccessible(true);
        save.set(null, null);
        ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        attach();
    }

    private void attach() throws Exception {
        // This waits up to 5 s (500 × 10 ms) for a GameMidlet other than the one held before.
        for (int i = 0; i < 500 && GameMidlet.getInstance() == midlet; ++i) {
            Thread.sleep(10);
        }
        midlet = GameMidlet.getInstance();
        canvas = (MainCanvas) waitFor(MainCanvas.class);
        // The held loop leaves frames to the test's own step() calls. The sleep gives the loop
        // thread time to see the pause.
        midlet.pauseApp();
        Thread.sleep(100);
        // The scene is read from MainCanvas's static field.
        scene = (GameScene) field(MainCanvas.class, "scene");
        screen = Image.createImage(240, 320);
    }

    Displayable current() {
        return Display.getDisplay(GameMidlet.getInstance()).getCurrent();
    }

    /** the current screen, once it is of the given type (the emulator shows screens asynchronously) */
    Displayable waitFor(Class type) throws InterruptedException {
        for (int i = 0; i < 500 && !type.isInstance(current()); ++i) {
            Thread.sleep(10);
        }
        return current();
    }

    void frames(int count) {
        for (int i = 0; i < count; ++i) {
            canvas.step();
            paint();
        }
    }

    /** each key as a key press followed by one frame */
    void press(int... keys) {
        for (int key : keys) {
            canvas.keyPressed(key);
            frames(1);
        }
    }

    private void paint() {
        try {
            // paint is protected, so it is reached by reflection.
            Method paint = MainCanvas.class.getDeclaredMethod("paint", Graphics.class);
            paint.setAccessible(true);
            paint.invoke(canvas, screen.getGraphics());
        } catch (InvocationTargetException e) {
            // The exception is unwrapped so the test reports paint's own failure.
            throw new AssertionError(e.getCause());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** from the start: logo, sound off, cover, 5: the main menu */
    void toMenu() {
        // 40 frames end the logo. The right soft key answers no sound, and 20 frames fill the
        // cover's bar.
        frames(40);
        press(RIGHT_SOFT);
        frames(20);
        press(KEY_5);
    }

    /** the main menu of a game paid for by the test's own call of the purchase listener, at level 0 */
    void startPaid() throws Exception {
        start();
        toMenu();
        // Calling the listener directly marks the game paid.
        new ResultHandler(scene).onComplete(true);
        scene.saveManager.setLevel(0);
    }

    BoardScreen board() {
        return (BoardScreen) field(scene, "board");
    }

    PlantSprite[][] grid() {
        return (PlantSprite[][]) field(board(), "grid");
    }

    StageController stage() {
        return (StageController) field(board(), "stage");
    }

    /** the loading of the level under the menu item, then the plant selection scrolled in */
    void load(int menuItem) {
        // The menu wraps over its seven items, so DOWN always reaches the item.
        while ((Integer) field(scene, "menuIndex") != menuItem) {
            press(DOWN);
        }
        press(FIRE);
        // 61 frames are 21 to reach plant selection and 40 for the map to scroll.
        frames(61);
    }

    /** the given plants in the deck, then the battle */
    void battle(int... plants) {
        for (int plant : plants) {
            while ((Integer) field(board(), "cursorIndex") != plant) {
                press(RIGHT);
            }
            press(FIRE);
        }
        // Five DOWNs and FIRE start the battle, which may take up to 40 frames to reach state 14.
        press(DOWN, DOWN, DOWN, DOWN, DOWN, FIRE);
        for (int i = 0; i < 40 && scene.getState() != 14; ++i) {
            frames(1);
        }
        assertEquals(14, scene.getState());
    }

    /** a zombie of type 0 walking in the lane at screen x, as StageController spawns them */
    Zombie zombie(int lane, int x) {
        Zombie zombie = new Zombie(PlantManager.zombies[0].getRawConfig());
        // Positions are in map coordinates: screen x plus the scroll.
        zombie.setPosX(x + ScrollingMap.scrollX);
        zombie.setPosY(ScrollingMap.tileToScreenY(lane) + ScrollingMap.scrollY);
        zombie.setState(1);
        stage().liveZombies.addElement(zombie);
        return zombie;
    }

    /** a private field of an object, or a static one of a class */
    static Object field(Object owner, String name) {
        try {
            Class type = owner instanceof Class ? (Class) owner : owner.getClass();
            // getDeclaredField sees only one class's own fields, so this walks up the
            // superclasses.
            while (true) {
                try {
                    Field field = type.getDeclaredField(name);
                    field.setAccessible(true);
                    // For a static field, the owner passed here is ignored.
                    return field.get(owner);
                } catch (NoSuchFieldException e) {
                    type = type.getSuperclass();
                    if (type == null) {
                        throw e;
                    }
                }
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
