/*
 * Plays the levels of a game marked as paid, with each test starting from the main menu at saved
 * level 0. The tests cover level loading, plant selection, the battle, the pause menu, winning and
 * losing, and a restart. press() and frames() step the held loop, while reflection reads the
 * board's grid, the stage and the sun.
 */
package com.valroto.jiang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;
import org.microemu.device.Device;
import org.microemu.device.DeviceFactory;

import unnamed.GameConfig;
import unnamed.PlantSprite;
import unnamed.Unit;
import unnamed.Zombie;

/** The levels, paid for by the test's own call of the purchase listener. */
public class PlayTest extends GameDriver {
    @Before
    public void startPaidGame() throws Exception {
        startPaid();
    }

    @Test
    public void levelLoadingBuildsTheLawnWithFiveMowersAndReadsGateZeroZero() {
        // Loading takes 21 frames to reach plant selection (31), and 40 more scroll the map to its
        // right edge; load() runs 61 frames for that reason.
        press(FIRE);
        assertEquals(13, scene.getState());
        frames(21);
        assertEquals(31, scene.getState());
        for (int row = 0; row < 5; ++row) {
            // Every row has type 20 in column 0, and every other tile is empty.
            assertEquals(20, grid()[row][0].getType());
            for (int col = 1; col < 10; ++col) {
                assertNull(grid()[row][col]);
            }
        }
        Zombie[] enemies = (Zombie[]) field(stage(), "enemies");
        assertEquals(1, enemies.length);
        assertEquals(0, enemies[0].getType());
        assertEquals(11, ((Vector) field(stage(), "lines")).size());
        frames(40);
        assertTrue(board().map.isAtRightEdge());
    }

    @Test
    public void plantSelectionTakesUnlockedPlantsUpToSixAndStartsOnlyWithADeck() {
        scene.saveManager.setLevel(6);
        load(1);
        // The start item does nothing while the deck is empty; once a deck exists it goes to 22
        // and, forty frames later, to the battle (14).
        press(DOWN, DOWN, DOWN, DOWN, DOWN, FIRE);
        assertEquals(31, scene.getState());
        press(FIRE, RIGHT);
        assertEquals(31, scene.getState());
        // Thirteen FIREs, on cursors 0 to 12, leave only the six plants below. The other seven
        // were refused, either locked or past six.
        for (int plant = 0; plant < 12; ++plant) {
            press(FIRE, RIGHT);
        }
        Vector deck = scene.almanac.selected;
        int[] expected = {0, 1, 2, 5, 7, 8};
        assertEquals(expected.length, deck.size());
        for (int i = 0; i < expected.length; ++i) {
            assertEquals(expected[i], ((Unit) deck.elementAt(i)).getType());
        }
        press(DOWN, DOWN, DOWN, FIRE);
        assertEquals(22, scene.getState());
        frames(40);
        assertEquals(14, scene.getState());
    }

    @Test
    public void battlePlantsOnAFreeTilePaysTheSunShootsAndDigs() {
        load(0);
        battle(0, 1);
        // The first FIRE picks the deck's first plant and the second plants it at row 2, column 3,
        // spending all the sun.
        press(FIRE, FIRE);
        assertEquals(0, grid()[2][3].getType());
        assertEquals(0, PlantManager.sun);
        frames(210);
        assertTrue(PlantManager.sun >= 25);
        while (PlantManager.sun < 100) {
            frames(1);
        }
        press(DOWN, FIRE, LEFT, FIRE);
        assertEquals(1, grid()[2][2].getType());
        assertTrue(PlantManager.sun < 100);

        // The zombie walks in lane 2, the planted lane, so the shooter wounds it until it leaves
        // liveZombies. The loop bounds stop a stuck test.
        Zombie zombie = zombie(2, 300);
        for (int i = 0; i < 300 && zombie.getHealth() == zombie.getMaxHp(); ++i) {
            frames(1);
        }
        assertTrue(zombie.getHealth() < zombie.getMaxHp());
        for (int i = 0; i < 600 && stage().liveZombies.contains(zombie); ++i) {
            frames(1);
        }
        assertFalse(zombie.isActive());
        assertFalse(stage().liveZombies.contains(zombie));

        // The right soft key takes the shovel; LEFT and FIRE dig column 2 and leave column 3.
        press(RIGHT_SOFT, LEFT, FIRE);
        assertNull(grid()[2][2]);
        assertNotNull(grid()[2][3]);
    }

    @Test
    public void pauseMenuResumesSetsSoundShowsHelpAndLeavesToTheMenu() {
        load(0);
        battle(0);
        press(LEFT_SOFT);
        assertTrue(scene.isPaused());
        Object spawnDelay = field(stage(), "spawnDelay");
        frames(10);
        assertEquals(spawnDelay, field(stage(), "spawnDelay"));
        press(FIRE);
        assertFalse(scene.isPaused());

        // Pause item 1 is the sound question (7); the left soft key turns the music on and returns
        // to the paused battle.
        press(LEFT_SOFT, DOWN, FIRE);
        assertEquals(7, scene.getState());
        press(LEFT_SOFT);
        assertEquals(14, scene.getState());
        assertEquals("/bg.mid", field(GameConfig.getSettings(), "currentPath"));
        press(DOWN, FIRE);
        assertEquals(4, scene.getState());
        press(RIGHT_SOFT);
        assertEquals(14, scene.getState());
        assertTrue(scene.isPaused());
        // Pause item 3 asks to leave, and the left soft key accepts it, reaching the main menu (3)
        // unpaused.
        press(DOWN, FIRE, LEFT_SOFT);
        assertEquals(3, scene.getState());
        assertFalse(scene.isPaused());
    }

    @Test
    public void winningRaisesTheSavedLevelAndFireLoadsTheNextLosingKeepsIt() {
        load(0);
        battle(1);
        // Every frame, each live zombie takes 1000 damage until the battle ends; 5000 frames bound
        // the wait.
        for (int i = 0; i < 5000 && scene.getState() == 14; ++i) {
            for (int z = 0; z < stage().liveZombies.size(); ++z) {
                ((Zombie) stage().liveZombies.elementAt(z)).takeDamage(1000);
            }
            frames(1);
        }
        assertEquals(21, scene.getState());
        assertEquals(1, scene.saveManager.getLevel());
        press(FIRE);
        assertEquals(13, scene.getState());
        frames(61);
        assertEquals(1, field(stage(), "gateCol"));

        battle(1);
        final Device device = DeviceFactory.getDevice();
        final int[] vibrated = {0};
        // The proxy forwards every device call and adds up the milliseconds passed to vibrate.
        DeviceFactory.setDevice((Device) Proxy.newProxyInstance(Device.class.getClassLoader(), new Class[] {Device.class}, (proxy, method, args) -> {
            if (method.getName().equals("vibrate")) {
                vibrated[0] += (Integer) args[0];
            }
            return method.invoke(device, args);
        }));
        GameConfig.getInstance().setVibrationEnabled(true);
        // A zombie at screen x 20 in lane 3 loses the game within one frame. The result is 1, the
        // level is kept, and 200 ms of vibration equals two times of SoundManager's 100 ms.
        zombie(3, 20);
        frames(1);
        assertEquals(21, scene.getState());
        assertEquals((byte) 1, field(scene, "gameResult"));
        assertEquals(1, scene.saveManager.getLevel());
        assertEquals(200, vibrated[0]);
    }

    @Test
    public void progressSurvivesARestartAndContinueResumesIt() throws Exception {
        scene.saveManager.setLevel(4);
        // restart keeps the in-memory stores but clears SaveManager's instance, so level 4 is read
        // back from the store and item 1 loads gate column 4.
        restart();
        toMenu();
        load(1);
        assertEquals(31, scene.getState());
        assertEquals(4, field(stage(), "gateCol"));
    }
}
