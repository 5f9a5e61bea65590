package com.valroto.jiang;

/**
 * Actor
 *
 * 表示场景中由 Spawner 生成的活动单位。
 *
 * 构造函数不保存任何参数。
 */
final class Actor {

    /**
     * Every argument is discarded, so an Actor carries no column, position or speed.
     */
    Actor(
            Spawner spawnTable, int column, int x, int y,
            int speed_x, int speed_y) {
    }
}
