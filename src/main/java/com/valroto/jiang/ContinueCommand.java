/*
 * Menu action: when the first entry of GameScene.savedState equals EXPECT_STATE's first entry, it
 * sets the level to 0 and enters state 13. Otherwise it shows a dialog with the about text.
 */
package com.valroto.jiang;

import unnamed.Menu;

final class ContinueCommand
        implements Menu {
    private GameScene owner;

    ContinueCommand(GameScene owner) {
        this.owner = owner;
    }

    public final void open() {
        if (GameScene.EXPECT_STATE[0] == GameScene.savedState[0]) {
            owner.saveManager
            .setLevel(0);
            owner.setState((byte) 13);
            return;
        }
        owner.showDialog("00",
                         GameScene.getAboutText(owner),
                         4);
    }
}
