/*
 * Menu action whose open call exits through AppExit.
 */
package com.valroto.jiang;

import unnamed.AppExit;
import unnamed.Menu;

final class ExitCommand
        implements Menu {
    ExitCommand(GameScene owner) {
    }

    public final void open() {
        AppExit.exit();
    }
}
