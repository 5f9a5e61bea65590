/*
 * Loads unit definitions from two resource files into a plant array and a static zombie array. At
 * each level start it clears the chosen and locked flags, unlocks plants by walking unlockTable
 * rows 0 through level, and builds a reward from row level+1. During selection the player toggles
 * unlocked plants into the shared selected deck, which is capped at six and is read by the deck
 * draw methods and updateAll. The static sun counter is reset to 50 for each level. changeSun
 * records the last change and starts a 10-frame countdown that drawSunCounter uses up. startLevel
 * must run before togglePlant or the deck methods, because it creates selected.
 */
package com.valroto.jiang;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.GameConfig;
import unnamed.GameUtil;
import unnamed.PlantSprite;
import unnamed.Sprite;
import unnamed.Unit;
import unnamed.Zombie;

/**
 * PlantManager
 * 管理游戏中所有植物和僵尸的类，负责植物和僵尸的加载、绘制、选择以及游戏开始时的设置。
 * <p>
 * 该类是游戏的核心管理类，负责管理游戏中的所有植物和僵尸单位，
 * 包括从配置文件加载单位数据、绘制植物菜单和僵尸菜单、选择单位、更新单位状态等操作。
 * </p>
 */
public final class PlantManager implements Sprite {

    /** 每个关卡解锁的植物索引表，-1表示该关卡没有解锁的植物 */
    private static int[][] unlockTable = new int[][]{
            {0, 1},
            {5}, {11}, {8}, {2}, {7}, {9}, {12}, {3}, {-1}, {13},
            {16}, {10}, {6}, {-1}, {18}, {17}, {4}, {-1}, {15},
            {14}, {19}, {-1}, {-1}, {-1}, {-1}, {-1}, {-1}, {-1},
            {-1}
    };

    /**
     * 植物单位数组，存储游戏中所有可用的植物
     */
    public Unit[] plants = null;

    /**
     * 僵尸单位数组，存储游戏中所有可用的僵尸
     */
    public static Unit[] zombies = null;

    /**
     * 当前选中的僵尸预览，用于显示僵尸单位的预览效果
     */
    private Zombie zombiePreview = null;

    /**
     * 当前选中的植物预览，用于显示植物单位的预览效果
     */
    private PlantSprite plantPreview = null;

    /**
     * 当前选中的植物列表，用于存储玩家选择的植物
     */
    public Vector selected = null;

    /**
     * 游戏货币（阳光）
     */
    public static int sun = 50;

    /** 当前关卡的奖励植物 */
    private PlantSprite reward = null;

    /** 货币变化效果计时器 */
    private int changeTime = 0;
    /** 货币变化量 */
    private int changeValue = 0;

    /**
     * 构造函数，初始化植物和僵尸单位
     */
    public PlantManager() {
        // Both arrays are filled at construction. The static zombies array is replaced each time a
        // PlantManager is built.
        this.loadUnits();
    }

    /**
     * 从配置文件加载植物和僵尸单位数据
     */
    private void loadUnits() {
        // 加载植物配置
        final Vector lines = readLines("/arms.bin");
        // readLines drops the header line, so plants[i] comes from the data line i+1 lines below
        // the header. The second Unit argument is true for plants and false for zombies.
        this.plants = new Unit[lines.size()];
        for (int i = 0; i < plants.length; ++i) {
            this.plants[i] = new Unit((String) lines.elementAt(i), true);
        }

        // 加载僵尸配置
        final Vector lines2 = readLines("/zombie.bin");
        PlantManager.zombies = new Unit[lines2.size()];
        for (int i = 0; i < zombies.length; ++i) {
            PlantManager.zombies[i] = new Unit((String) lines2.elementAt(i), false);
        }
    }

    /**
     * 开始游戏，初始化游戏状态
     * @param level 当前关卡
     */
    public final void startLevel(int level) {
        // The deck is created on the first level and only cleared after that. Until then,
        // togglePlant, drawDeck and updateAll have no Vector to work on.
        if (selected == null) {
            selected = new Vector();
        } else {
            selected.removeAllElements();
        }

        // 重置僵尸展开状态
        for (int i = 0; i < PlantManager.zombies.length; ++i) {
            PlantManager.zombies[i].setChosen(false);
        }

        // 重置植物：都设为锁定状态
        for (int i = 0; i < this.plants.length; ++i) {
            this.plants[i].setChosen(false);
            this.plants[i].setLocked(true);
        }

        // 根据当前关卡解锁植物
        for (int i = 0; i < level + 1; i++) {
            for (int j = 0; j < PlantManager.unlockTable[i].length; j++) {
                if (PlantManager.unlockTable[i][j] != -1) {
                    this.plants[PlantManager.unlockTable[i][j]].setLocked(false);
                }
            }
        }

        // 创建奖励植物
        if (PlantManager.unlockTable[level + 1][0] != -1) {
            this.reward = new PlantSprite(this.plants[PlantManager.unlockTable[level + 1][0]].getRawConfig());
        } else {
            this.reward = null;
        }

        // 重置货币
        PlantManager.sun = 50;
    }

    /**
     * 从 JAR 文件中的文件读取行数据
     * <p>
     * 该方法从 JAR 文件中读取指定路径的文件，解析其中的每一行数据，
     * 并将第二行及以后的每一行存储到 Vector 中。
     * </p>
     * @param path 配置文件路径，相对于 JAR 包根目录
     * @return 包含所有行数据的 Vector 对象
     */
    private static Vector readLines(String path) {

        String lines = null;
        try {
            lines = new String(GameUtil.readBytes(path), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Lines are split on CRLF, and the loop starts at 1 to skip the header.
        final String[] temp = GameUtil.split(lines, "\r\n");
        final Vector result = new Vector();
        for (int i = 1; i < temp.length; ++i) {
            // Entries are kept only when the split gives more than two pieces. A header followed
            // by a single data line therefore yields an empty Vector.
            if (temp.length > 2) {
                result.addElement(temp[i].trim());
            }
        }
        return result;
    }

    /**
     * 绘制植物菜单
     * <p>
     * 在游戏界面上绘制前20个植物，按照4列布局排列，支持选中状态的视觉反馈。
     * </p>
     * @param g 绘图上下文
     * @param cur 当前选中的植物索引，20表示菜单下方的按钮
     */
    public final void drawPlantMenu(Graphics g, int cur) {
        GameUtil.drawImage(g, GameUtil.loadImage("/zhiwubg.png"), 43, 25, Graphics.TOP | Graphics.LEFT);
        if (cur == 20) {
            // Index 20 is the button under the grid, so its flag goes at the fixed point (159,
            // 247) rather than at a cell.
            Scenery.drawFlag(g, 159, 247);
        }
        // The first cell is at (73, 61). Columns step 41 pixels. After the fourth column, x goes
        // back by 123 (3 x 41) to 73 and y moves down 36. For example, i=3 draws at x=196, and i=4
        // draws at (73, 97). The loop needs at least 20 plants loaded.
        int x = 43 + 30;
        int y = 25 + 36;
        for (int i = 0; i < 20; i++) {
            plants[i].paintAll(g, x, y);
            if (i == cur) {
                Scenery.drawFlag(g, x, y);
            }
            if (i % 4 == 3) {
                x -= 123;
                y += 36;
            } else {
                x += 41;
            }
        }
    }

    /**
     * 绘制僵尸菜单
     * <p>
     * 在游戏界面上绘制前12个僵尸，按照4列布局排列，支持选中状态的视觉反馈。
     * </p>
     * @param g 绘图上下文
     * @param cur 当前选中的僵尸索引，-1表示没有选中的僵尸
     */
    public static void drawZombieMenu(Graphics g, int cur) {
        // Twelve icons in rows of four, starting at (40, 63), with a 43-pixel column step and a
        // 40-pixel row step, so the grid has three rows. It needs at least 12 zombies loaded.
        int x = 40;
        int y = 63;
        for (int i = 0; i < 12; i++) {
            zombies[i].paintIcon(g, x, y);
            if (cur == i) {
                Scenery.drawFlag(g, x, y);
            }
            if (i % 4 == 3) {
                x = 40;
                y += 40;
            } else {
                x += 43;
            }
        }
    }

    /**
     * 绘制植物网格（用于选择界面）
     * <p>
     * 在游戏界面上绘制前20个植物图标，按照5列布局排列，支持选中状态的视觉反馈。
     * </p>
     * @param g 绘图上下文
     * @param cur 当前选中的植物索引，-1表示没有选中的植物
     */
    public final void drawPlantGrid(Graphics g, int cur) {
        // Five columns by four rows. x goes back to 30 and y moves down 34 after every fifth icon,
        // so icon 5 lands at (30, 84).
        int x = 30, y = 50;
        for (int i = 0; i < 20; i++) {
            plants[i].paintIcon(g, x, y);
            if (cur == i) {
                Scenery.drawFlag(g, x, y);
            }
            if (i % 5 == 4) {
                x = 30;
                y += 34;
            } else
                x += 43;
        }
    }

    /**
     * 选择植物，创建植物预览
     * <p>
     * 当玩家选择某个植物时，创建对应的植物预览动画并设置为空闲状态。
     * </p>
     * @param item 植物索引，对应plants数组中的位置
     */
    public final void selectPlant(int item) {
        // A new preview is built from the unit's raw config on each call, replacing the previous
        // one. getPlantPreview returns null until the first selection.
        this.plantPreview = new PlantSprite(this.plants[item].getRawConfig());
        this.plantPreview.showPopup();
    }

    /**
     * 选择僵尸，创建僵尸预览
     * <p>
     * 当玩家选择某个僵尸时，创建对应的僵尸预览动画并设置为空闲状态。
     * </p>
     * @param item 僵尸索引，对应zombies数组中的位置
     */
    public final void selectZombie(int item) {
        this.zombiePreview = new Zombie(zombies[item].getRawConfig());
        this.zombiePreview.showPopup();
    }

    /**
     * 获取当前选中的僵尸预览
     * @return 当前选中的僵尸预览对象，可能为null
     */
    public final Zombie getZombiePreview() {
        return this.zombiePreview;
    }

    /**
     * 获取当前选中的植物预览
     * @return 当前选中的植物预览对象，可能为null
     */
    public final PlantSprite getPlantPreview() {
        return this.plantPreview;
    }

    /**
     * 切换植物的选中状态
     * <p>
     * 当玩家点击某个植物时，切换其选中/取消选中状态，并更新选中的植物列表。
     * </p>
     * @param item 植物索引，对应plants数组中的位置
     */
    public final void togglePlant(int item) {
        // Locked plants cannot enter the deck.
        if (plants[item].isLocked()) {
            return;
        }
        // The flag is flipped first. If the plant has just become chosen while the deck already
        // holds six, the flag is flipped back and nothing is added, so the deck never grows past
        // six.
        plants[item].setChosen(!plants[item].isChosen());
        if (plants[item].isChosen()) {
            if (selected.size() == 6) {
                plants[item].setChosen(!plants[item].isChosen());
                return;
            }
            selected.addElement(plants[item]);
        } else {
            // The element is found by Vector.removeElement, which uses equals, and later entries
            // shift up one slot.
            selected.removeElement(plants[item]);
        }
    }

    /**
     * 绘制已选择的植物
     * <p>
     * 在游戏界面上绘制6个植物框和玩家已选择的植物，按列排列。
     * </p>
     * @param g 绘图上下文
     */
    public final void drawDeck(Graphics g) {
        Image bg = GameUtil.loadImage("/zhiwukuang.png");
        // Slot centres start at half the frame size, so the first frame's top-left corner sits at
        // (0, 0). Each next slot is placed the frame height plus 10 pixels lower. All six frames
        // are always drawn, but icons appear only for the first selected.size() slots.
        int x = bg.getWidth() / 2, y = bg.getHeight() / 2;
        int size = selected.size();
        Unit arm = null;
        for (int i = 0; i < 6; ++i) {
            GameUtil.drawImage(g, bg, x, y, Graphics.HCENTER | Graphics.VCENTER);
            if (i < size) {
                arm = (Unit) selected.elementAt(i);
                arm.paintIcon(g, x, y);
            }
            y += bg.getHeight() + 10;
        }
    }

    /**
     * 绘制已选择的植物及选择光标
     * <p>
     * 绘制已选择植物的图标与状态，并在当前选中的植物上绘制选择光标。
     * </p>
     * @param g 绘图上下文
     * @param cur 当前选中的植物索引
     */
    public final void drawDeckCursor(Graphics g, int cur) {
        Image bg = GameUtil.loadImage("/zhiwukuang.png");
        int x = bg.getWidth() / 2, y = bg.getHeight() / 2;
        int size = selected.size();
        Unit arm = null;
        // Unlike drawDeck, only slots holding a chosen plant get a frame, and each also gets
        // paintStatus and, at index cur, the flag.
        for (int i = 0; i < size; ++i) {
            GameUtil.drawImage(g, bg, x, y, Graphics.HCENTER | Graphics.VCENTER);
            if (i < size) {
                arm = (Unit) selected.elementAt(i);
                arm.paintIcon(g, x, y);
                arm.paintStatus(g, x, y);
            }
            if (cur == i) {
                Scenery.drawFlag(g, x, y);
            }
            y += bg.getHeight() + 10;
        }
    }

    /**
     * 检查是否没有选择任何植物
     * @return 如果没有选择任何植物，则返回1；否则返回0
     */
    public final int isDeckEmpty() {
        // Returns 1 or 0 instead of a boolean.
        return (this.selected.size() == 0) ? 1 : 0;
    }

    /**
     * 更新所有选中的植物状态
     * <p>
     * 该方法调用所有已选中植物的更新方法。
     * </p>
     */
    public final void updateAll() {
        Unit unit = null;
        // Walks the deck in order and updates only the plants the player chose; null entries are
        // skipped.
        for (int i = 0; i < this.selected.size(); ++i) {
            unit = (Unit) this.selected.elementAt(i);
            if (unit != null) {
                unit.update();
            }
        }
    }

    /**
     * 改变货币数量
     * <p>
     * 该方法用于增加或减少游戏货币，并设置视觉反馈效果。
     * </p>
     * @param deltaVal 要改变的金额，正值增加，负值减少
     */
    public final void changeSun(int deltaVal) {
        // Only the latest change is kept, so a second call within the countdown replaces the shown
        // value and restarts it at 10. For example, changeSun(25) with sun at 50 gives sun 75.
        this.changeValue = deltaVal;
        PlantManager.sun += deltaVal;
        this.changeTime = 10;
    }

    /**
     * 绘制货币信息
     * <p>
     * 在游戏界面上绘制当前货币数量及其变化提示。
     * </p>
     * @param g 绘图上下文
     * @param x 绘制位置的x坐标（未被使用）
     * @param y 绘制位置的y坐标（未被使用）
     */
    public final void drawSunCounter(Graphics g, int x, int y) {
        // The x and y parameters are ignored; the icon and counter are drawn at fixed positions.
        GameUtil.drawImage(g, GameUtil.loadImage("/yangguang.png"), 50, 0, Graphics.TOP | Graphics.LEFT);
        GameUtil.drawNumber(g, GameUtil.loadImage("/constnum.png"), false, PlantManager.sun, 90, 15, Graphics.BOTTOM | Graphics.HCENTER);
        // Each draw uses up one step of the countdown, so the change popup lasts 10 draws. Its y
        // is changeTime << 1, which moves it from 18 up to 0.
        if (this.changeTime > 0) {
            this.changeTime--;
            // Gains are passed in negated and losses as they are, so drawNumber receives a value
            // of zero or below in both branches. For example, +25 is drawn as -25 with /add.png.
            if (this.changeValue > 0) {
                GameUtil.drawNumber(g, GameUtil.loadImage("/add.png"), true, -this.changeValue, 70, this.changeTime << 1, Graphics.HCENTER | Graphics.TOP);
            } else {
                GameUtil.drawNumber(g, GameUtil.loadImage("/del.png"), true, this.changeValue, 70, this.changeTime << 1, Graphics.HCENTER | Graphics.TOP);
            }
        }
    }

    /**
     * 绘制关卡奖励
     * <p>
     * 在游戏界面上绘制当前关卡的奖励植物，并显示奖励背景。
     * </p>
     * @param g 绘图上下文
     * @param x 绘制位置的x坐标
     * @param y 绘制位置的y坐标
     */
    public final void drawReward(Graphics g, int x, int y) {
        if (this.reward != null) {
            // The frame is centred horizontally on the screen with its bottom at y + 10, while the
            // reward preview itself is drawn at the given x and y.
            GameUtil.drawImage(g, GameUtil.loadImage("/jianglikuang.png"), GameConfig.getInstance().getScreenWidth() >> 1, y + 10, Graphics.BOTTOM | Graphics.HCENTER);
            this.reward.drawPreview(g, x, y, true);
        }
    }
}
