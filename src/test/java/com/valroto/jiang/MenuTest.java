/*
 * Drives the real game from its first screen without the purchase ever being made. Each test gets
 * a fresh headless emulator with in-memory record stores, and its loop is held, so only frames()
 * and press() move the scene. The tests follow the logo, the sound question, the cover, the main
 * menu, the almanac, help, about and exit by reading the scene's state numbers and private fields.
 * Other tests check the transition effects, pausing, and one record-store round trip on their own.
 */
package com.valroto.jiang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;

import unnamed.GameConfig;
import unnamed.MainCanvas;
import unnamed.RecordStorage;
import unnamed.SaveData;
import unnamed.TextLayout;
import unnamed.TransitionEffect;

/** The screens around the game, never paid for. */
public class MenuTest extends GameDriver {
    @Before
    public void startGame() throws Exception {
        start();
    }

    @Test
    public void startShowsTheLogoThenAsksForSound() {
        // 41 is the logo; forty frames later the scene is at 7, the sound question.
        assertEquals(41, scene.getState());
        frames(40);
        assertEquals(7, scene.getState());
    }

    @Test
    public void soundOnPlaysTheMusicAndSoundOffDoesNot() {
        frames(40);
        // The left soft key answers yes: the music starts on /bg.mid and the cover (2) shows.
        press(LEFT_SOFT);
        assertEquals("/bg.mid", field(GameConfig.getSettings(), "currentPath"));
        assertNotNull(field(GameConfig.getSettings(), "player"));
        assertEquals(2, scene.getState());

        frames(20);
        // 5 opens the menu at item 0. Two DOWNs reach item 2, which asks the sound question again,
        // and the right soft key then answers no, so asking for music afterwards creates no
        // player.
        press(KEY_5, DOWN, DOWN, FIRE);
        assertEquals(7, scene.getState());
        press(RIGHT_SOFT);
        assertNull(field(GameConfig.getSettings(), "player"));
        scene.setMusicPlaying(true);
        assertNull(field(GameConfig.getSettings(), "player"));
        assertEquals(3, scene.getState());
    }

    @Test
    public void aFadeFillsWithItsColourAndAZoomEndsOnceTheImageLeavesTheScreen() {
        Image first = Image.createImage(240, 320), second = Image.createImage(240, 320);
        Image screen = Image.createImage(240, 320);
        Graphics g = screen.getGraphics();
        GameConfig config = GameConfig.getInstance();
        // Width and height are swapped so the centre read below is 160, 120. GameConfig is one
        // shared instance, so finally puts 240 by 320 back.
        config.setScreenWidth(320);
        config.setScreenHeight(240);
        try {
            TransitionEffect fade = TransitionEffect.createFade(3, 0xFF0000);
            for (int frame = 0; frame < 3; ++frame) {
                fade.drawFrame(g, first, second);
            }
            int[] centre = new int[1];
            screen.getRGB(centre, 0, 1, 160, 120, 1, 1);
            assertEquals(0xFF0000, centre[0] & 0xFFFFFF);

            TransitionEffect zoom = TransitionEffect.createZoom(8, 40);
            int frames = 1;
            // frames counts every call, the last one included: 7 means six calls returned true and
            // the seventh reported the end; 20 bounds a zoom that never ends.
            while (zoom.drawFrame(g, first, second) && frames < 20) {
                ++frames;
            }
            assertEquals(7, frames);
        } finally {
            config.setScreenWidth(240);
            config.setScreenHeight(320);
        }
    }

    @Test
    public void coverFillsItsLoadingBarThenFiveOpensTheMenu() {
        frames(40);
        press(RIGHT_SOFT);
        frames(18);
        // After 18 frames 5 is still ignored and the cover stays; two frames later, as with
        // toMenu's 20, 5 opens the menu.
        press(KEY_5);
        assertEquals(2, scene.getState());
        press(KEY_5);
        assertEquals(3, scene.getState());
    }

    @Test
    public void menuMarkerMovesOverTheSevenItemsBothWaysAndWraps() {
        toMenu();
        // From item 0, UP wraps to item 6 and DOWN wraps back; RIGHT and LEFT step like DOWN and
        // UP.
        press(UP);
        assertEquals(6, field(scene, "menuIndex"));
        press(DOWN);
        assertEquals(0, field(scene, "menuIndex"));
        press(RIGHT, RIGHT, LEFT);
        assertEquals(1, field(scene, "menuIndex"));
    }

    @Test
    public void almanacListsEveryPlantAndZombieUnderItsCursor() {
        toMenu();
        // Item 3 opens the almanac, and the second FIRE reaches the plant list (30), where each
        // RIGHT moves the cursor on to the next plant.
        press(DOWN, DOWN, DOWN, FIRE, FIRE);
        assertEquals(30, scene.getState());
        for (int plant = 0; plant < 20; ++plant) {
            assertEquals(scene.almanac.plants[plant].getDescription(), scene.almanac.getPlantPreview().getDescription());
            press(RIGHT);
        }
        assertEquals("Hoa hướng dương", scene.almanac.getPlantPreview().getDescription());
        press(LEFT, DOWN);
        assertEquals(scene.almanac.plants[3].getDescription(), scene.almanac.getPlantPreview().getDescription());

        press(RIGHT_SOFT, DOWN, FIRE);
        for (int zombie = 0; zombie < 12; ++zombie) {
            assertEquals(PlantManager.zombies[zombie].getDescription(), scene.almanac.getZombiePreview().getDescription());
            press(RIGHT);
        }
        press(UP);
        assertEquals("Zombie vũ công", scene.almanac.getZombiePreview().getDescription());
        press(RIGHT_SOFT, RIGHT_SOFT);
        assertEquals(3, scene.getState());
    }

    @Test
    public void helpShowsUntilTheRightSoftKey() {
        toMenu();
        // Three UPs from item 0 wrap to item 4, help, where the arrows do not leave the screen.
        press(UP, UP, UP, FIRE);
        assertEquals(4, scene.getState());
        press(DOWN, UP);
        assertEquals(4, scene.getState());
        press(RIGHT_SOFT);
        assertEquals(3, scene.getState());
    }

    @Test
    public void aboutLaysOutTheContactText() {
        toMenu();
        press(UP, UP, FIRE);
        assertEquals(5, scene.getState());
        Vector lines = (Vector) field(field(scene, "textLayout"), "lines");
        assertEquals("Việt hóa bởi dichgia01", lines.elementAt(0));
        press(DOWN);
        assertFalse(((TextLayout) field(scene, "textLayout")).canScrollBack());
        press(RIGHT_SOFT);
        assertEquals(3, scene.getState());
    }

    @Test
    public void exitAfterItsConfirmationEndsTheMidlet() throws Exception {
        toMenu();
        // UP reaches item 6 and FIRE asks for a confirmation. The right soft key (bit 16) closes a
        // two-key prompt without running it, so the MIDlet is still current.
        press(UP, FIRE, RIGHT_SOFT);
        assertSame(midlet, MIDletBridge.getCurrentMIDlet());
        // The left soft key sets bit 15, which is in the canvas's accept mask, so it runs the
        // exit: loop is cleared and the MIDlet is destroyed.
        press(FIRE, LEFT_SOFT);
        assertNull(field(MainCanvas.class, "loop"));
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
    }

    @Test
    public void pauseAppHoldsTheLoopAndTheMusicUntilTheCanvasShowsAgain() throws Exception {
        frames(40);
        press(LEFT_SOFT);
        midlet.pauseApp();
        assertNull(field(GameConfig.getSettings(), "player"));
        Object progress = field(scene, "loadProgress");
        Thread.sleep(300);
        assertEquals(progress, field(scene, "loadProgress"));

        // showNotify resumes only when the canvas becomes shown again, so a Form is shown first.
        // The loop then runs on its own for 300 ms, and pauseApp holds it again before the checks.
        Display.getDisplay(midlet).setCurrent(new Form(""));
        waitFor(Form.class);
        Display.getDisplay(midlet).setCurrent(canvas);
        waitFor(MainCanvas.class);
        Thread.sleep(300);
        midlet.pauseApp();
        assertTrue((Integer) field(scene, "loadProgress") > (Integer) progress);
        assertEquals("/bg.mid", field(GameConfig.getSettings(), "currentPath"));
    }

    @Test
    public void recordStorageSavesARecordAndLoadsTheSameValues() {
        SaveData data = new SaveData();
        data.setId(7);
        data.setName("tên");
        data.setCode("125");
        data.setLevel(3);
        data.setEnabled(true);
        data.setTimestamp(123456789L);
        RecordStorage.saveRecord(data, "a", "b", "c", "d", 2);
        SaveData loaded = RecordStorage.loadRecord("a", "b", "c", "d", 2);
        assertEquals(7, loaded.getId());
        assertEquals("tên", loaded.getName());
        assertEquals("125", loaded.getCode());
        assertEquals(3, loaded.getLevel());
        assertTrue(loaded.isEnabled());
        assertEquals(123456789L, loaded.getTimestamp());
    }
}
