/*
 * Each test starts a paid game and drives it through key presses and frame counts from GameDriver,
 * then checks private state read through field(). Battle tests load a stage, start the battle and
 * place plants, zombies and shots straight into the grid or the effects vector. Drawing tests pass
 * frameDrawn a recording Graphics to learn which strip frame a sprite chose.
 */
package com.valroto.jiang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;
import java.util.function.Consumer;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

import unnamed.GameConfig;
import unnamed.PlantSprite;
import unnamed.TextLayout;
import unnamed.Turret;
import unnamed.Zombie;

/** The rules that the battle, the save and the texts rest on. */
public class RulesTest extends GameDriver {
    @Before
    public void startPaidGame() throws Exception {
        startPaid();
    }

    @Test
    public void aPlantNotAffordableOrCoolingDownIsNotPickedAndATakenTileIsNotPlantedAgain() {
        // Sun is 25 after the first two presses, so the next FIRE leaves nothing held while the
        // plant cools down or can't be paid for.
        scene.saveManager.setLevel(10);
        load(1);
        battle(13);
        press(FIRE, FIRE);
        assertEquals(25, PlantManager.sun);
        press(FIRE);
        assertNull(field(board(), "heldItem"));
        frames(101);
        // After 101 frames the pick works, and holding a plant costs nothing yet: sun stays 25
        // until it is placed.
        press(FIRE, FIRE);
        assertNotNull(field(board(), "heldItem"));
        assertEquals(25, PlantManager.sun);
        press(LEFT, FIRE);
        assertEquals(13, grid()[2][2].getType());
        // Planting type 13 at row 2, column 2 spends the 25 sun, 25 - 25 = 0, so the pick after
        // another 101 frames again leaves nothing held.
        assertEquals(0, PlantManager.sun);
        frames(101);
        press(FIRE);
        assertNull(field(board(), "heldItem"));
    }

    @Test
    public void aMowerRollsOnceAndLeavesTheLawn() {
        load(0);
        battle(1);
        Zombie first = zombie(0, 40);
        frames(2);
        assertNull(grid()[0][0]);
        // Within two frames the lane-0 zombie takes the plant at column 0 and reaches state 3.
        assertEquals(3, first.getState());
        frames(20);
        assertEquals(0, ((Vector) field(board(), "effects")).size());
        // The second zombie in lane 0 meets no mower, and after 40 frames the scene reaches state
        // 21 with gameResult 1.
        zombie(0, 40);
        frames(40);
        assertEquals(21, scene.getState());
        assertEquals((byte) 1, field(scene, "gameResult"));
    }

    @Test
    public void garlicTurnsAZombieToTheNextLane() {
        scene.saveManager.setLevel(6);
        load(1);
        battle(9);
        press(FIRE, FIRE);
        PlantSprite garlic = grid()[2][3];
        assertEquals(9, garlic.getType());
        // The zombie starts on the garlic's own tile, so it meets the plant at once.
        Zombie zombie = zombie(2, ScrollingMap.tileToScreenX(3));
        frames(60);
        int lane = ScrollingMap.screenYToTile(zombie.getScreenY());
        assertTrue(lane == 1 || lane == 3);
        // The zombie leaves for lane 1 or lane 3 with its y snapped exactly to that lane, and the
        // garlic takes damage.
        assertEquals(ScrollingMap.tileToScreenY(lane), zombie.getScreenY());
        assertTrue(garlic.getHealth() < garlic.getMaxHp());
    }

    @Test
    public void aSnowPeaThroughATorchBecomesAPeaInItsPlaceOnTheScrolledLawnAndTheNextShotStillMoves() {
        load(0);
        battle(1);
        ((Camera) field(board(), "camera")).setPosition(400);
        frames(20);
        assertTrue(ScrollingMap.scrollX > 0);
        PlantSprite torch = new PlantSprite(scene.almanac.plants[7].getRawConfig());
        torch.setRowY(2);
        torch.setColX(6);
        grid()[2][6] = torch;
        int x = torch.getBounds()[0] + 1, y = torch.getBounds()[1] + 1;
        Vector effects = (Vector) field(board(), "effects");
        Turret pea = new Turret(1, 20, ScrollingMap.tileToScreenY(0), 20, 0);
        effects.addElement(new Turret(2, x, y, 20, 2));
        effects.addElement(pea);
        frames(1);
        // A plain pea moves 7 per frame, from x 20 to 27.
        assertEquals(27, pea.getX());
        assertEquals(2, effects.size());
        Turret fired = (Turret) effects.elementAt(0);
        assertEquals(1, fired.getType());
        // The snow pea inside the torch bounds turns into a type-1 pea at index 0 of the vector,
        // the slot it held, and moves on by the same 7 to x + 7.
        assertEquals(x + 7, fired.getX());
    }

    @Test
    public void aWallsHealthStepsItsFramesAndTheMowerAndTheDoomBlastStepThroughTheirs() {
        PlantSprite wall = new PlantSprite(scene.almanac.plants[5].getRawConfig());
        assertEquals(0, frameDrawn(wall::drawAction));
        wall.setHealth(wall.getMaxHp() * 3 / 4);
        // Wall frames go by health: full draws 0, three quarters 2, half 4 and 1 point 6.
        assertEquals(2, frameDrawn(wall::drawAction));
        wall.setHealth(wall.getMaxHp() / 2);
        assertEquals(4, frameDrawn(wall::drawAction));
        wall.setHealth(1);
        assertEquals(6, frameDrawn(wall::drawAction));

        Turret mower = new Turret(4, 100, 100, 10000, 0);
        // Each render of the mower moves it one frame on, 0, 1, 2.
        assertEquals(0, frameDrawn(mower::render));
        assertEquals(1, frameDrawn(mower::render));
        assertEquals(2, frameDrawn(mower::render));

        Turret blast = new Turret(6, 100, 100, 3000, 0);
        String frames = "";
        while (!blast.isDone()) {
            frames += frameDrawn(blast::render) + " ";
            blast.update(new Vector());
        }
        // The blast is rendered and updated until isDone, and its last render draws nothing, which
        // frameDrawn reports as -1.
        assertEquals("0 1 2 0 1 -1 ", frames);
    }

    private static int frameDrawn(Consumer<Graphics> draw) {
        // The one-slot array lets the anonymous Graphics write the result, and it stays -1 when
        // drawRegion is never called.
        final int[] frame = {-1};
        draw.accept(new Graphics() {
            public void drawRegion(Image image, int x, int y, int width, int height, int transform, int toX, int toY, int anchor) {
                // The source x divided by the frame width gives the column in a horizontal strip,
                // so x 2 * width records frame 2.
                frame[0] = x / width;
            }
        });
        return frame[0];
    }

    @Test
    public void theSnowPeaSlowsAZombieButNotTheBucketOne() {
        Zombie zombie = new Zombie(PlantManager.zombies[0].getRawConfig());
        int speed = zombie.getSpeed();
        zombie.applyHit(new Turret(1, 0, 0, 20, 0));
        assertEquals(speed, zombie.getSpeed());
        zombie.applyHit(new Turret(2, 0, 0, 20, 0));
        // A type-2 hit doubles the speed value while a type-1 hit leaves it alone, and the two
        // hits of 20 take 40 from health.
        assertEquals(speed * 2, zombie.getSpeed());
        assertEquals(zombie.getMaxHp() - 40, zombie.getHealth());
        for (int i = 0; i < 100; ++i) {
            zombie.update();
        }
        assertEquals(speed, zombie.getSpeed());

        Zombie bucket = new Zombie(PlantManager.zombies[4].getRawConfig());
        speed = bucket.getSpeed();
        bucket.applyHit(new Turret(2, 0, 0, 20, 0));
        // Zombie 4 keeps its speed under a type-2 hit.
        assertEquals(speed, bucket.getSpeed());
    }

    @Test
    public void theIceFreezesTheZombiesAndTheSpawningForItsFrames() {
        load(0);
        battle(1);
        PlantSprite ice = new PlantSprite(scene.almanac.plants[15].getRawConfig());
        ice.setRowY(1);
        ice.setColX(4);
        grid()[1][4] = ice;
        Zombie zombie = zombie(3, 300);
        frames(10);
        // The ice is used up and leaves the grid within 10 frames.
        assertNull(grid()[1][4]);
        int x = zombie.getScreenX();
        Object spawnDelay = field(stage(), "spawnDelay");
        frames(150);
        assertEquals(x, zombie.getScreenX());
        // For the next 150 frames the zombie does not move and the stage's spawnDelay does not
        // change.
        assertEquals(spawnDelay, field(stage(), "spawnDelay"));
        frames(100);
        // After 100 more frames pauseTicks is back at 0 and the zombie has moved left of x.
        assertEquals(0, StageController.pauseTicks);
        assertTrue(zombie.getScreenX() < x);
    }

    @Test
    public void saveManagerKeepsLevelsBelow27Only() throws Exception {
        scene.saveManager.setLevel(26);
        scene.saveManager.setLevel(27);
        assertEquals(26, scene.saveManager.getLevel());
        restart();
        // Level 27 is turned down and 26 is kept, and it is still 26 after a restart, so it was
        // saved.
        assertEquals(26, scene.saveManager.getLevel());
    }

    @Test
    public void textLayoutScrollingStopsAtBothEnds() {
        Font font = GameConfig.getInstance().getFont();
        TextLayout text = new TextLayout();
        text.layout("một\nhai\nba\nbốn\nnăm\nsáu", font, 0, 0, 200, font.getHeight() * 3, 0);
        text.scrollBack();
        // At the top there is nothing to scroll back to.
        assertFalse(text.canScrollBack());
        int steps = 0;
        // The cap of 10 steps stops the loop if hasMore never turns false.
        for (; text.hasMore() && steps < 10; ++steps) {
            text.advance();
        }
        // Six lines in a box three lines high take 3 advances, and one advance more ends the text.
        assertEquals(3, steps);
        text.advance();
        assertFalse(text.hasMore());
        for (steps = 0; text.canScrollBack() && steps < 10; ++steps) {
            text.scrollBack();
        }
        assertEquals(3, steps);
    }

    @Test
    public void textLayoutInLineModeRevealsAWholeLineAFrame() {
        Font font = GameConfig.getInstance().getFont();
        TextLayout text = new TextLayout();
        text.layout("một\nhai\nba", font, 0, 0, 200, font.getHeight() * 3, 0);
        // Mode 2 reveals one whole line each time draw is called.
        text.start((byte) 2);
        Graphics g = Image.createImage(240, 320).getGraphics();
        for (int frame = 0; frame < 3; ++frame) {
            text.draw(g);
        }
        // After three draws lineY stands at three font heights.
        assertEquals(font.getHeight() * 3, field(text, "lineY"));
    }
}
