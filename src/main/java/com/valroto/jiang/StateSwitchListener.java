/*
 * Opening first unpauses the game scene, then switches it to state 3.
 */
package com.valroto.jiang;

import unnamed.Menu;

final class StateSwitchListener implements Menu {
   private GameScene game;

   StateSwitchListener(GameScene game) {
      super();
      this.game = game;
   }

   public final void open() {
      this.game.setPaused(false);
      this.game.setState((byte) 3);
   }
}
