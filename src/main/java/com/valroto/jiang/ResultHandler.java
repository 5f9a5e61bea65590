/*
 * When a transition reports the end of its list, saves progress with arguments 0 and 1. Any
 * exception is printed rather than propagated.
 */
package com.valroto.jiang;

import unnamed.TransitionListener;

final class ResultHandler implements TransitionListener {
    private GameScene game;

    ResultHandler(GameScene game) {
        super();
        this.game = game;
    }

    public final void onComplete(boolean endOfList) {
        try {
            if (!endOfList) {
                return;
            }
            GameScene.saveProgress(0, 1);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
