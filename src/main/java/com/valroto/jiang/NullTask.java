package com.valroto.jiang;

import unnamed.Menu;

/**
 * NullTask.java
 * <p>
 * 这是一个“什么都不做”的占位 Menu 实现。
 */
final class NullTask implements Menu {

    /**
     * 构造函数。接受一个 `BoardScreen` 为参数，但本类不会使用或保存它。
     *
     * @param baseScreen 调用方创建 NullTask 时传入的 BoardScreen，未被使用。
     */
    NullTask(BoardScreen baseScreen) {
    }

    /**
     * 执行任务时的空实现。无任何行为，方法体故意为空。
     */
    public final void open() {
    }
}
