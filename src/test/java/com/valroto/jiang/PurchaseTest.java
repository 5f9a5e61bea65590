/*
 * New game from the menu opens the purchase dialog, and closing it twice leaves the scene in state
 * 3 with nothing saved. Only a direct onComplete(true) lets the same choice reach state 13 at
 * level 0. With a saved level, that choice waits in state 3 until the left soft key confirms and
 * sets the level back to 0.
 */
package com.valroto.jiang;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import unnamed.Dialog;
import unnamed.MainCanvas;

/** New game behind the purchase: the stand-in never pays, only the test's own call of the listener does. */
public class PurchaseTest extends GameDriver {
    @Test
    public void newGameOpensThePurchaseUntilPaidThenStartsLevelOneAfterAskingToOverwrite() throws Exception {
        start();
        toMenu();
        press(FIRE);
        Dialog dialog = (Dialog) waitFor(Dialog.class);
        // Closing the dialog reports onComplete(false), so the game stays unpaid and the canvas
        // comes back.
        dialog.commandAction(null, dialog);
        waitFor(MainCanvas.class);
        press(DOWN, FIRE);
        dialog = (Dialog) waitFor(Dialog.class);
        dialog.commandAction(null, dialog);
        waitFor(MainCanvas.class);
        assertEquals(3, scene.getState());
        assertEquals(0, GameScene.savedState[0]);

        // Calling the listener with true is the only way the game becomes paid in this test.
        new ResultHandler(scene).onComplete(true);
        press(UP, FIRE);
        assertEquals(13, scene.getState());
        assertEquals(0, scene.saveManager.getLevel());

        scene.saveManager.setLevel(4);
        frames(61);
        press(RIGHT_SOFT);
        // A saved level of 4 makes new game stop in state 3, where FIRE does nothing and only the
        // left soft key goes on.
        assertEquals(3, scene.getState());
        press(FIRE);
        assertEquals(3, scene.getState());
        press(LEFT_SOFT);
        assertEquals(13, scene.getState());
        assertEquals(0, scene.saveManager.getLevel());
    }
}
