/*
 * Entry point that the platform calls. The constructor fills the shared GameConfig singleton with
 * screen size, frame time, sound, memory, seed and layout settings, and installs a BannerView as
 * the prompt dialog before any lifecycle call. startApp builds the MainCanvas and the GameScene
 * only on its first call, so a later resume reuses the same canvas and only shows it again.
 * pauseApp passes the pause on to the canvas once it exists. The static instance is set in the
 * constructor, so getInstance returns null until the platform has created the MIDlet.
 */
package com.valroto.jiang;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.GameConfig;
import unnamed.GameUtil;
import unnamed.Log;
import unnamed.Prompt;
import unnamed.MainCanvas;

/**
 * GameMidlet
 * 负责创建游戏环境和启动主游戏场景。
 * <p>
 * 继承自 MIDlet，是整个游戏的入口点。该类完成游戏环境的初始化配置，
 * 包括屏幕尺寸设置、帧率设置、内存限制等，并启动游戏主界面。
 * </p>
 */
public class GameMidlet extends MIDlet {

    /** 游戏画布引用，用于处理游戏渲染和输入 */
    private MainCanvas gameCanvas;

    /** 单例模式实例，确保整个游戏只有一个 MIDlet 对象 */
    private static GameMidlet instance;

    /** 游戏配置单例，集中管理游戏屏幕尺寸、帧率、内存限制等参数 */
    private GameConfig config = null;

    /**
     * 构造函数
     * 初始化游戏配置并设置相关参数
     */
    public GameMidlet() {
        Log.setLogLevel(1);
        instance = this;
        
        // 获取游戏配置实例并初始化各项参数
        config = GameConfig.getInstance();
        // Other code reads this 240x320 size back: Scenery tiles its background down to the
        // configured height, and PlantManager centres the reward frame on half the width (240 >> 1
        // = 120).
        config.setScreenWidth(240);
        config.setScreenHeight(320);
        config.setEnded(false);               // 游戏未结束
        config.setVibrationEnabled(false);    // 关闭震动
        config.setFrameTime(60);              // 设置每帧的毫秒数
        config.setSoundEnabled(true);         // 开启声音
        config.setMemoryLimit(500);           // 内存限制
        config.setPaused(false);              // 游戏未暂停
        // SaveManager uses the seed as its RecordStore name, so changing it makes the game read
        // from a different save store. It must also be at least 2 characters long, or
        // SaveManager.openStore throws.
        config.setSeed("anozauidfas");        // 设置种子
        config.setContactInfo("Vi\u1ec7t h\u00f3a b\u1edfi dichgia01\nUpload: wapgames.example");
        config.resetLayout(0);                // 重置布局
        config.setFont(GameUtil.font); // 设置默认字体
        Prompt.setInterfaceDialog(new BannerView());
    }

    /**
     * 暂停应用
     * 当应用被暂停时（如来电、切换到后台），通知游戏画布进入暂停状态
     */
    protected void pauseApp() {
        // The platform can pause before startApp has created the canvas, so the call is skipped
        // while it is still null.
        if (gameCanvas != null) {
            gameCanvas.setPaused(true); // 通知游戏画布应用被暂停
        }
    }

    /**
     * 启动应用
     * 初始化游戏画布并开始主循环
     */
    public void startApp() {
        // The guard keeps one canvas and one scene for the life of the MIDlet, so a resume after
        // pauseApp does not start a second loop.
        if (gameCanvas == null) {
            // 创建游戏画布并初始化
            gameCanvas = new MainCanvas(this);
            // The scene is set before start() is called on the loop.
            MainCanvas.setScene(new GameScene()); // 设置主游戏场景
            gameCanvas.start(); // 启动游戏主循环
        }
        // Runs on every startApp call, including resumes, so the canvas is shown again after the
        // app returns from the background.
        try {
            // 将游戏画布设置为当前显示内容
            Display.getDisplay(this).setCurrent(gameCanvas);
        } catch (Exception e) {
            // A failure here is only printed, and the canvas keeps running.
            System.out.println("Exception " + e);
        }
    }

    /**
     * 销毁应用
     * @param unconditional 是否强制销毁
     */
    public void destroyApp(boolean unconditional) {
    }

    /**
     * 获取 MIDlet 单例实例
     * @return GameMidlet 单例对象
     */
    public static GameMidlet getInstance() {
        return instance;
    }
}
