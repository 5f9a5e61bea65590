package com.valroto.jiang;

import java.util.Vector;

import unnamed.GameConfig;
import unnamed.GameUtil;

/**
 * 敌人生成器类，负责生成敌人 Actor。
 * <p>
 * 该类管理敌人的生成逻辑，包括计数器跟踪和随机参数生成。
 * </p>
 */
public final class Spawner {

    /** 存储当前波次活动敌人 Actor 的集合 */
    private Vector slots;

    /** 波次内生成计数器，在达到 100 时重置 */
    private int counter = 0;

    /** 当前波次需要生成的敌人总数 */
    private int count = 0;

    /**
     * 重置生成表，为新波次做准备。
     * <p>
     * 每个波次固定生成 2 个敌人，传入的等级不影响数量。
     * 清空现有的敌人槽位并为新的波次预分配空间。
     * </p>
     *
     * @param level 当前关卡等级（未被使用）
     */
    public final void reset(int level) {
        // Reset spawning limit
        this.count = 2;

        // Clear the previous active enemies
        if (slots == null) {
            // The count is always 2, whatever the level.
            slots = new Vector(this.count);
        } else {
            slots.removeAllElements();
        }

        // Preallocate active enemies list
        for (int i = 0; i < this.count; ++i) {
            // counter wraps before the increment, so it stays in 1 to 100. The column counter % 3
            // cycles 1, 2, 0, but gives 1 twice in a row across the wrap (100, then 1).
            if (counter == 100) {
                counter = 0;
            }
            // x keeps a 30-pixel margin on each side (30 to 210 on a 240-wide screen), and every
            // Actor starts at y 0.
            slots.addElement(new Actor(
                    this, ++counter % 3,
                    GameUtil.random(30, GameConfig.getInstance().getScreenWidth() - 30),
                    0, GameUtil.random(-2, 2), GameUtil.random(2, 5)));
        }
    }
}
