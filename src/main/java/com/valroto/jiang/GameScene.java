/*
 * Runs the game's top-level screen as a byte state machine: a logo splash, a sound prompt, a
 * loading bar, the main menu, help and contact text, an almanac of plants and zombies, level
 * loading, play with a pause menu, and a win/lose screen. Each tick, update() advances timers and
 * loading and lets the board run its logic. handleKey() reads key masks for the current state, and
 * render() draws that state. setState() records the state being left and runs per-state setup, but
 * a few paths assign the state directly to skip that setup and resume play. A three-int array kept
 * in a record store holds persisted flags, and SaveManager holds the level that a win advances.
 */
package com.valroto.jiang;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

import unnamed.BaseScreen;
import unnamed.Dialog;
import unnamed.GameConfig;
import unnamed.GameUtil;
import unnamed.PlantSprite;
import unnamed.TextLayout;
import unnamed.TransitionEffect;
import unnamed.Unit;
import unnamed.Zombie;

/**
 * Acts both as a screen, through BaseScreen, and as a Sprite, and owns the board, almanac and
 * spawner that the states switch between.
 */
public final class GameScene extends BaseScreen
implements unnamed.Sprite {
    /**
     * Three ints that saveProgress mirrors into record 1 of the store and loadSaveData refills
     * from it; the menu reads only index 0 and compares it with EXPECT_STATE[0].
     */
    public static int[] savedState = new int[3];
    /**
     * Index into Scenery.LEVEL_LOCATIONS; the main menu draws its flag at that entry, and the
     * select branch maps values 0 to 6 to actions.
     */
    private int menuIndex = 0;
    /**
     * Each value is both a row index into the five-row pause.png strip and the action code in the
     * paused branch of handleKey: 0 resumes, 1 opens the sound screen, 2 opens help, and 4 asks to
     * return to the main menu.
     */
    private int[] pauseOptions = new int[]{0, 1, 2, 4};
    /**
     * Position within pauseOptions, set back to 0 whenever setPaused runs.
     */
    private int pauseCursor = 0;
    public SaveManager saveManager;
    private BoardScreen board = null;
    /**
     * True until the sound prompt has been answered once; that first answer leads to the loading
     * screen, and later answers lead back to the main menu.
     */
    private boolean firstRun = true;
    private Spawner spawner = null;
    /**
     * Percent counter for states 2 and 13, raised by 5 per update; state 2 clamps it at 100, while
     * state 13 lets it reach 105 before leaving.
     */
    private int loadProgress = 0;
    /**
     * Almanac page: 0 is the plant/zombie chooser, 1 is the 20-entry plant grid, and 2 is the
     * 12-entry zombie grid.
     */
    private int subState = 0;
    /**
     * Cursor for the current almanac page; setSubState resets it to 0.
     */
    private int subCursor = 0;
    public PlantManager almanac = null;
    /**
     * setState stores the state it leaves here, so the almanac can return to wherever it was
     * opened from.
     */
    private byte prevState = 0;
    /**
     * 1 shows the fail image on the result screen, and 0 shows the win image and the reward.
     */
    private byte gameResult = 0;
    private String aboutText = "Một trò chơi phòng thủ tuyệt vời, và đây chính là phiên bản hoàn hảo nhất cho điện thoại, đồ họa cực giống với chơi trên PC. Với 20 loại thực vật, 12 loại quái vật khác nhau. ";
    /**
     * Ticks spent on the splash, counted by update in state 41.
     */
    private int logoTimer = 0;
    /**
     * The value savedState[0] must equal for the menu to go to level loading instead of opening
     * the dialog.
     */
    public static int[] EXPECT_STATE = new int[]{1, 1, 1};

    /**
     * setState(41) runs no per-state setup, so it is safe to call before the almanac and board
     * exist.
     */
    public GameScene() {
        this.saveManager = SaveManager.getInstance();
        this.setState((byte)41);
        this.setTask(new NullTask(this.board));
        this.almanac = new PlantManager();
        this.board = new BoardScreen(this);
        this.setTransition(TransitionEffect.createSlide(3));
    }

    /**
     * During unpaused play, any key that does not match mask 130420 goes straight to
     * board.handleKey and the method returns true; in every other case it returns false without
     * acting.
     */
    @Override
    public final boolean forwardKey(int keyValue) {
        if (this.getState() == 14 && !this.isPaused() && !GameUtil.isKeyPressed(keyValue, 130420)) {
            this.board.handleKey(keyValue);
            return true;
        }
        return false;
    }

    /**
     * Handles one key for the current state; each test is GameUtil.isKeyPressed against a bit
     * mask, and the first match wins because every branch breaks.
     */
    @Override
    public final void handleKey(int keyValue) {
        switch (this.state) {
            // The loading screen accepts the key only once the bar has reached exactly 100.
            case 2: {
                if (this.loadProgress != 100 || !GameUtil.isKeyPressed(keyValue, 16416)) break;
                this.setState((byte)3);
                break;
            }
            case 3: {
                if (GameUtil.isKeyPressed(keyValue, 5140)) {
                    // Adding the length before taking the remainder keeps the index non-negative:
                    // with n entries, index 0 moves to n-1 rather than -1.
                    this.menuIndex = (this.menuIndex - 1 + Scenery.LEVEL_LOCATIONS.length) % Scenery.LEVEL_LOCATIONS.length;
                    break;
                }
                if (GameUtil.isKeyPressed(keyValue, 10560)) {
                    this.menuIndex = (this.menuIndex + 1) % Scenery.LEVEL_LOCATIONS.length;
                    break;
                }
                if (!GameUtil.isKeyPressed(keyValue, 49184)) break;
                switch (this.menuIndex) {
                    case 4: {
                        this.setState((byte)4);
                        break;
                    }
                    case 5: {
                        this.setState((byte)5);
                        break;
                    }
                    case 0: {
                        // Refreshes savedState from the record store before the check; if a level
                        // above 0 is already saved, the player is first shown a confirmation that
                        // carries a ContinueCommand.
                        GameScene.savedState[0] = GameScene.loadSaveData()[0];
                        if (this.saveManager.getLevel() > 0) {
                            this.showConfirm(new ContinueCommand(this), "", "B\u1ea1n mu\u1ed1n ch\u01a1i m\u1edbi? \n S\u1ebd ph\u1ea3i x\u00f3a l\u01b0u tr\u1eef c\u0169!");
                            break;
                        }
                        // When the stored flag differs from EXPECT_STATE[0], the dialog built by
                        // showDialog opens instead of level loading in state 13.
                        if (GameScene.EXPECT_STATE[0] != GameScene.savedState[0]) {
                            this.showDialog("00", this.aboutText, 4);
                            break;
                        }
                        this.setState((byte)13);
                        break;
                    }
                    case 1: {
                        // Same flag check as the first entry, but with no confirmation, so the
                        // level already held by SaveManager is the one loaded.
                        GameScene.savedState[0] = GameScene.loadSaveData()[0];
                        if (GameScene.EXPECT_STATE[0] != GameScene.savedState[0]) {
                            this.showDialog("00", this.aboutText, 4);
                            break;
                        }
                        this.setState((byte)13);
                        break;
                    }
                    case 3: {
                        this.setState((byte)30);
                        break;
                    }
                    case 2: {
                        this.setState((byte)7);
                        break;
                    }
                    case 6: {
                        // Exit goes through a confirmation with ExitCommand as its command.
                        this.showConfirm(new ExitCommand(this), "", "Thoát trò chơi?");
                    }
                }
                break;
            }
            // In state 15, one mask returns to the main menu and another starts level loading.
            case 15: {
                if (GameUtil.isKeyPressed(keyValue, 65536)) {
                    this.setState((byte)3);
                    break;
                }
                if (!GameUtil.isKeyPressed(keyValue, 32768)) break;
                this.setState((byte)13);
                break;
            }
            case 30: {
                switch (this.subState) {
                    case 0: {
                        // The chooser has two entries, so this mask toggles subCursor between 0
                        // and 1; confirming opens page 1 (plants) for 0 and page 2 (zombies) for
                        // 1.
                        if (GameUtil.isKeyPressed(keyValue, 3072)) {
                            this.subCursor = this.subCursor == 0 ? 1 : 0;
                            break;
                        }
                        if (GameUtil.isKeyPressed(keyValue, 16416)) {
                            this.setSubState(this.subCursor == 0 ? 1 : 2);
                            break;
                        }
                        if (!GameUtil.isKeyPressed(keyValue, 65536)) break;
                        // Returning to state 31 is a direct assignment, so setState does not rerun
                        // almanac.startLevel and the fade; any other origin goes back through
                        // setState.
                        if (this.prevState == 31) {
                            this.state = this.prevState;
                            break;
                        }
                        this.setState(this.prevState);
                        break;
                    }
                    case 1: {
                        if (GameUtil.isKeyPressed(keyValue, 65536)) {
                            this.setSubState(0);
                            break;
                        }
                        if (GameUtil.isKeyPressed(keyValue, 8256)) {
                            // The plant grid holds 20 entries in rows of 4, and steps of 1 and 4
                            // wrap modulo 20; for example, +4 from 18 gives 22 % 20 = 2, and -4
                            // from 2 gives (2 + 20 - 4) % 20 = 18.
                            this.subCursor = (this.subCursor + 1) % 20;
                            this.almanac.selectPlant(this.subCursor);
                            break;
                        }
                        if (GameUtil.isKeyPressed(keyValue, 4112)) {
                            this.subCursor = (this.subCursor + 20 - 1) % 20;
                            this.almanac.selectPlant(this.subCursor);
                            break;
                        }
                        if (GameUtil.isKeyPressed(keyValue, 2304)) {
                            this.subCursor = (this.subCursor + 4) % 20;
                            this.almanac.selectPlant(this.subCursor);
                            break;
                        }
                        if (!GameUtil.isKeyPressed(keyValue, 1028)) break;
                        this.subCursor = (this.subCursor + 20 - 4) % 20;
                        this.almanac.selectPlant(this.subCursor);
                        break;
                    }
                    case 2: {
                        if (GameUtil.isKeyPressed(keyValue, 65536)) {
                            this.setSubState(0);
                            break;
                        }
                        if (GameUtil.isKeyPressed(keyValue, 8256)) {
                            // The same movement over the 12 zombies; for example, +4 from 10 gives
                            // 14 % 12 = 2.
                            this.subCursor = (this.subCursor + 1) % 12;
                            this.almanac.selectZombie(this.subCursor);
                            break;
                        }
                        if (GameUtil.isKeyPressed(keyValue, 4112)) {
                            this.subCursor = (this.subCursor + 12 - 1) % 12;
                            this.almanac.selectZombie(this.subCursor);
                            break;
                        }
                        if (GameUtil.isKeyPressed(keyValue, 2304)) {
                            this.subCursor = (this.subCursor + 4) % 12;
                            this.almanac.selectZombie(this.subCursor);
                            break;
                        }
                        if (!GameUtil.isKeyPressed(keyValue, 1028)) break;
                        this.subCursor = (this.subCursor + 12 - 4) % 12;
                        this.almanac.selectZombie(this.subCursor);
                    }
                }
                break;
            }
            case 7: {
                // Either answer stores the sound setting, and the yes branch starts /bg.mid with
                // loop count -1. If the game is paused, the state is assigned straight back to 14
                // instead of calling setState, whose case 14 would reset the board and clear the
                // pause.
                if (GameUtil.isKeyPressed(keyValue, 32768)) {
                    GameConfig.getSettings().setEnabled(true);
                    GameConfig.getSettings().play("/bg.mid", -1);
                    if (this.isPaused()) {
                        this.state = 14;
                        break;
                    }
                    // The first answer after the splash goes to the loading screen, and any later
                    // answer returns to the main menu.
                    if (this.firstRun) {
                        this.firstRun = false;
                        this.setState((byte)2);
                        break;
                    }
                    this.setState((byte)3);
                    break;
                }
                if (!GameUtil.isKeyPressed(keyValue, 65536)) break;
                GameConfig.getSettings().setEnabled(false);
                GameConfig.getSettings().release();
                if (this.isPaused()) {
                    this.state = 14;
                    break;
                }
                if (this.firstRun) {
                    this.firstRun = false;
                    this.setState((byte)2);
                    break;
                }
                this.setState((byte)3);
                break;
            }
            case 14: {
                // While paused, keys move the cursor with wraparound over the four options and
                // confirm the one under it; the board receives no keys.
                if (this.isPaused()) {
                    if (GameUtil.isKeyPressed(keyValue, 2304)) {
                        this.pauseCursor = this.pauseCursor == this.pauseOptions.length - 1 ? 0 : this.pauseCursor + 1;
                        break;
                    }
                    if (GameUtil.isKeyPressed(keyValue, 1028)) {
                        this.pauseCursor = this.pauseCursor == 0 ? this.pauseOptions.length - 1 : this.pauseCursor - 1;
                        break;
                    }
                    if (!GameUtil.isKeyPressed(keyValue, 16416)) break;
                    // The switch is on the option value, not on the cursor position, so reordering
                    // pauseOptions moves entries on screen without changing what they do.
                    switch (this.pauseOptions[this.pauseCursor]) {
                        case 1: {
                            this.setState((byte)7);
                            break;
                        }
                        case 2: {
                            this.setState((byte)4);
                            break;
                        }
                        case 0: {
                            this.setPaused(false);
                            break;
                        }
                        case 4: {
                            // Returning to the main menu goes through a confirmation carrying a
                            // StateSwitchListener.
                            this.showConfirm(new StateSwitchListener(this), "", "X\u00e1c nh\u1eadn tr\u1edf v\u1ec1 menu ch\u00ednh?");
                        }
                    }
                    break;
                }
                // When not paused, this mask pauses the game and every other key goes to the
                // board.
                if (GameUtil.isKeyPressed(keyValue, 32768)) {
                    this.setPaused(true);
                    break;
                }
                this.board.handleKey(keyValue);
                break;
            }
            case 4: {
                // Help scrolls through the shared textLayout; leaving resets it so the next page
                // shown starts from its beginning.
                if (GameUtil.isKeyPressed(keyValue, 1028)) {
                    this.textLayout.scrollBack();
                    break;
                }
                if (GameUtil.isKeyPressed(keyValue, 2304)) {
                    this.textLayout.advance();
                    break;
                }
                if (!GameUtil.isKeyPressed(keyValue, 65536)) break;
                this.textLayout.reset();
                // Help can be opened from the pause menu, so leaving it while paused goes straight
                // back to play without setState, as on the sound screen.
                if (this.isPaused()) {
                    this.state = 14;
                    break;
                }
                this.setState((byte)3);
                break;
            }
            case 5: {
                if (GameUtil.isKeyPressed(keyValue, 1028)) {
                    this.textLayout.scrollBack();
                    break;
                }
                if (GameUtil.isKeyPressed(keyValue, 2304)) {
                    this.textLayout.advance();
                    break;
                }
                if (!GameUtil.isKeyPressed(keyValue, 65536)) break;
                this.setState((byte)3);
                this.textLayout.reset();
                break;
            }
            // On the result screen, one mask goes to level loading for whatever level SaveManager
            // now holds (a win has already advanced it), and the other returns to the menu.
            case 21: {
                if (GameUtil.isKeyPressed(keyValue, 49184)) {
                    this.setState((byte)13);
                    break;
                }
                if (!GameUtil.isKeyPressed(keyValue, 65536)) break;
                this.setState((byte)3);
                break;
            }
            case 31: {
                // Keys are acted on only once the map reports it is at its right edge; until then
                // every key is ignored.
                if (this.board.map.isAtRightEdge()) {
                    if (GameUtil.isKeyPressed(keyValue, 32768)) {
                        this.setState((byte)30);
                        break;
                    }
                    if (GameUtil.isKeyPressed(keyValue, 65536)) {
                        this.setState((byte)3);
                        break;
                    }
                    this.board.handleKey(keyValue);
                }
            }
        }
    }

    /**
     * Draws the current state, fetching each image by path through GameUtil.loadImage on every
     * call.
     */
    @Override
    public final void render(Graphics g) {
        g.setFont(GameUtil.font);
        switch (this.state) {
            case 2: {
                Image img = GameUtil.loadImage("/cover.png");
                GameUtil.drawImage(g, img, 0, 0, 0);
                this.drawLoading(g);
                // The prompt to continue appears only once loading has reached 100.
                if (this.loadProgress != 100) break;
                g.setFont(this.config.getFont());
                g.setColor(0xFFFFFF);
                g.drawString("Nhấn phím 5 tiếp tục", this.screenWidth / 2, this.screenHeight - 115, Graphics.BOTTOM | Graphics.HCENTER);
                break;
            }
            case 3: {
                GameUtil.drawImage(g, GameUtil.loadImage("/mainbg.png"), 0, 0, 0);
                int x = Scenery.LEVEL_LOCATIONS[this.menuIndex][0];
                // Adds GameUtil.random(0, 1) to y, so the flag can shift between frames.
                int y = Scenery.LEVEL_LOCATIONS[this.menuIndex][1] + GameUtil.random(0, 1);
                Scenery.drawFlag(g, x, y);
                break;
            }
            case 13: {
                GameUtil.fillBackground(g, 0);
                this.drawLoading(g);
                break;
            }
            // Both selection states share the board's selection renderer.
            case 31: 
            case 22: {
                this.board.renderSelection(g);
                break;
            }
            // The board is drawn under the overlay, and gameResult picks the image; only a win
            // draws the reward, centred horizontally 30 pixels above the bottom.
            case 21: {
                this.board.render(g);
                Scenery.drawBackground(g);
                int vx = this.config.getHalfWidth();
                int vy = this.config.getHalfHeight();
                if (this.gameResult == 1) {
                    GameUtil.drawImage(g, GameUtil.loadImage("/fail.png"), vx, vy, Graphics.HCENTER | Graphics.VCENTER);
                } else if (this.gameResult == 0) {
                    GameUtil.drawImage(g, GameUtil.loadImage("/win.png"), vx + 10, vy, Graphics.HCENTER | Graphics.VCENTER);
                    int rewardY = this.screenHeight - 30;
                    this.board.gameData.drawReward(g, this.screenWidth >> 1, rewardY);
                }
                this.drawSoftKeys(g, (byte)6, (byte)1);
                break;
            }
            // While paused, options are stacked 40 pixels apart starting at y = 60, so the four
            // entries sit at 60, 100, 140 and 180.
            case 14: {
                this.board.render(g);
                if (!this.isPaused()) break;
                Scenery.drawBackground(g);
                int startX = this.screenWidth >> 1;
                int startY = 60;
                for (int i = 0; i < this.pauseOptions.length; ++i) {
                    int option = this.pauseOptions[i];
                    Image image = GameUtil.loadImage("/pause.png");
                    int width = image.getWidth();
                    // pause.png holds five equal rows, and the option value picks the row; for
                    // example, option 4 starts at 4 * height. The selected entry also gets
                    // flag.png at its right edge.
                    int height = image.getHeight() / 5;
                    if (i == this.pauseCursor) {
                        GameUtil.drawRegion(g, image, 0, option * height, width, height, 0, startX, startY, Graphics.HCENTER | Graphics.VCENTER);
                        GameUtil.drawImage(g, GameUtil.loadImage("flag.png"), startX + width / 2, startY, Graphics.VCENTER | Graphics.LEFT);
                    } else {
                        GameUtil.drawRegion(g, image, 0, option * height, width, height, 0, startX, startY, Graphics.HCENTER | Graphics.VCENTER);
                    }
                    startY += 40;
                }
                break;
            }
            case 7: {
                this.drawBackground(g);
                GameUtil.drawImage(g, GameUtil.loadImage("/sound.png"), this.screenWidth >> 1, 120, Graphics.TOP | Graphics.HCENTER);
                this.drawSoftKeys(g, (byte)3, (byte)4);
                break;
            }
            case 4: {
                GameUtil.fillBackground(g, 0);
                GameUtil.drawImage(g, GameUtil.loadImage("/help.png"), GameConfig.instance.getScreenWidth() >> 1, GameConfig.instance.getScreenHeight() >> 1, Graphics.HCENTER | Graphics.VCENTER);
                this.drawSoftKeys(g, (byte)-1, (byte)1);
                break;
            }
            // The scroll arrows appear only when there is text before or after the current page.
            case 5: {
                this.drawBackground(g);
                this.textLayout.draw(g);
                if (this.textLayout.canScrollBack()) {
                    GameUtil.drawImage(g, GameUtil.loadImage("/xx.png"), (this.screenWidth >> 1) - 10, this.screenHeight - 2, Graphics.BOTTOM | Graphics.HCENTER);
                }
                if (this.textLayout.hasMore()) {
                    GameUtil.drawImage(g, GameUtil.loadImage("/ss.png"), (this.screenWidth >> 1) + 10, this.screenHeight - 2, Graphics.BOTTOM | Graphics.HCENTER);
                }
                this.drawSoftKeys(g, (byte)-1, (byte)1);
                break;
            }
            case 30: {
                GameUtil.drawImage(g, GameUtil.loadImage("/tujianbg.png"), 0, 0, 0);
                int x = GameConfig.instance.getScreenWidth() >> 1;
                switch (this.subState) {
                    // The plant panel sits at y = 100, and the zombie panel sits below it by the
                    // panel's height plus 20; the flag marks the entry subCursor picks, 30 pixels
                    // lower.
                    case 0: {
                        int y = 100;
                        this.drawTitle(g, 1);
                        GameUtil.drawImage(g, GameUtil.loadImage("/tj_zw.png"), x, y, Graphics.HCENTER | Graphics.VCENTER);
                        this.almanac.getPlantPreview().drawPreview(g, x, y + 10, true);
                        y += GameUtil.loadImage("/tj_zw.png").getHeight() + 20;
                        int cursorY = this.subCursor == 1 ? y : 100;
                        GameUtil.drawImage(g, GameUtil.loadImage("/tj_js.png"), x, y, Graphics.HCENTER | Graphics.VCENTER);
                        this.almanac.getZombiePreview().drawFrame(g, x, y + 10, true);
                        Scenery.drawFlag(g, x, cursorY + 30);
                        this.drawSoftKeys(g, (byte)-1, (byte)1);
                        break;
                    }
                    // The plant page shows the grid plus an info panel with the selected plant's
                    // preview and description, and Unit.popup is placed at the description's
                    // anchor point.
                    case 1: {
                        this.drawTitle(g, 3);
                        this.almanac.drawPlantGrid(g, this.subCursor);
                        PlantSprite plant = this.almanac.getPlantPreview();
                        Image infoBg = GameUtil.loadImage("/tjzwjs.png");
                        GameUtil.drawImage(g, infoBg, 10, 190, 0);
                        plant.drawPreview(g, 48, 270, true);
                        g.setColor(0xFF0000);
                        g.drawString(plant.getDescription(), 107, 215, Graphics.BOTTOM | Graphics.LEFT);
                        Unit.popup.setPosition(107, 215);
                        Unit.popup.draw(g);
                        this.drawSoftKeys(g, (byte)-1, (byte)1);
                        break;
                    }
                    case 2: {
                        this.drawTitle(g, 0);
                        PlantManager.drawZombieMenu(g, this.subCursor);
                        Zombie zombie = this.almanac.getZombiePreview();
                        Image zombBg = GameUtil.loadImage("/tjjsjs.png");
                        GameUtil.drawImage(g, zombBg, 10, 190, 0);
                        zombie.drawFrame(g, 48, 270, true);
                        g.setColor(0xFF0000);
                        g.drawString(zombie.getDescription(), 107, 215, Graphics.BOTTOM | Graphics.LEFT);
                        Unit.popup.setPosition(107, 215);
                        Unit.popup.draw(g);
                        this.drawSoftKeys(g, (byte)-1, (byte)1);
                        break;
                    }
                    default: {
                        this.drawSoftKeys(g, (byte)-1, (byte)1);
                    }
                }
                break;
            }
            // The splash shows logo0 on white while logoTimer is at most 20, then logo1 on black
            // until update leaves at 40.
            case 41: {
                if (this.logoTimer <= 20) {
                    g.setColor(0xFFFFFF);
                    g.fillRect(0, 0, this.screenWidth, this.screenHeight);
                    g.setColor(0xFFFFFF);
                    g.drawImage(GameUtil.loadImage("/logo0.png"), this.screenWidth >> 1, this.screenHeight >> 1, Graphics.HCENTER | Graphics.VCENTER);
                    break;
                }
                if (this.logoTimer < 20) break;
                g.setColor(0);
                g.fillRect(0, 0, this.screenWidth, this.screenHeight);
                g.setColor(0);
                g.drawImage(GameUtil.loadImage("/logo1.png"), this.screenWidth >> 1, this.screenHeight >> 1, Graphics.HCENTER | Graphics.VCENTER);
            }
        }
    }

    /**
     * Title ids 0 and 1 pick one row from the three-row /biaoti.png, drawn over titlebg.png; id 3
     * uses its own image instead.
     */
    private void drawTitle(Graphics g, int titleId) {
        int cx = GameConfig.instance.getScreenWidth() >> 1;
        if (titleId == 3) {
            Image titleImg = GameUtil.loadImage("/tjzhiwubiaoti.png");
            GameUtil.drawImage(g, titleImg, cx, 15, Graphics.HCENTER | Graphics.VCENTER);
            return;
        }
        Image bg = GameUtil.loadImage("titlebg.png");
        GameUtil.drawImage(g, bg, cx, 15, Graphics.HCENTER | Graphics.VCENTER);
        Image txt = GameUtil.loadImage("/biaoti.png");
        int frameW = txt.getWidth();
        int frameH = txt.getHeight() / 3;
        GameUtil.drawRegion(g, txt, 0, frameH * titleId, frameW, frameH, 0, cx, 15, Graphics.HCENTER | Graphics.VCENTER);
    }

    /**
     * Draws the empty bar from the top half of /load.png and the filled part from the bottom half,
     * both anchored at y = 210. While loading, the fill width is loadProgress * (barW - 30) / 100,
     * so a 200-pixel bar at 50 fills 85 pixels, with the cursor 10 pixels left of the fill's end.
     * At 100 the full width is filled and the cursor and text are dropped.
     */
    private void drawLoading(Graphics g) {
        Image loadingImg = GameUtil.loadImage("/load.png");
        int barW = loadingImg.getWidth();
        int barH = loadingImg.getHeight() / 2;
        int offX = (GameConfig.instance.getScreenWidth() - barW) / 2;
        GameUtil.drawRegion(g, loadingImg, 0, 0, barW, barH, 0, offX, 210, Graphics.BOTTOM | Graphics.LEFT);
        if (this.loadProgress == 100) {
            GameUtil.drawRegion(g, loadingImg, 0, barH, this.loadProgress * barW / 100, barH, 0, offX, 210, Graphics.BOTTOM | Graphics.LEFT);
        } else {
            int fillW = this.loadProgress * (barW - 30) / 100;
            GameUtil.drawRegion(g, loadingImg, 0, barH, fillW, barH, 0, offX, 210, Graphics.BOTTOM | Graphics.LEFT);
            Image cursor = GameUtil.loadImage("loading1.png");
            GameUtil.drawImage(g, cursor, offX + fillW - 10, 189, Graphics.BOTTOM | Graphics.LEFT);
            g.setColor(13421772);
            g.drawString("Đang tải . . .", offX + 100, 205, Graphics.BOTTOM | Graphics.HCENTER);
        }
    }

    private void drawBackground(Graphics g) {
        Image bg = GameUtil.loadImage("/tujianbg.png");
        GameUtil.drawImage(g, bg, 0, 0, 0);
    }

    /**
     * Records the state being left in prevState, switches, then runs setup for the new state; case
     * 5 falls through into case 4, so the contact text also gets the fade transition. Ends by
     * calling GameUtil.clear() and requesting garbage collection.
     */
    @Override
    public final void setState(byte nextState) {
        this.prevState = this.state;
        this.state = nextState;
        switch (this.state) {
            case 2: {
                this.loadProgress = 0;
            }
            case 31: {
                this.almanac.startLevel(this.saveManager.getLevel());
                this.setTransition(TransitionEffect.createFade(3, 0));
                break;
            }
            case 3: {
                // The spawner is created once and reset every time the main menu is entered;
                // entering the menu also clears the pause flag.
                if (this.spawner == null) {
                    this.spawner = new Spawner();
                }
                this.spawner.reset(2);
                this.setPaused(false);
                this.setTransition(TransitionEffect.createZoom(24, 30));
                break;
            }
            case 13: {
                this.loadProgress = 0;
                break;
            }
            case 14: {
                // Entering play resets the board, which is why the paths returning from pause-menu
                // screens assign the state directly instead.
                this.board.reset();
                this.setPaused(false);
                break;
            }
            case 30: {
                this.setSubState(0);
                this.setTransition(TransitionEffect.createSlide(3));
                break;
            }
            case 5: {
                // The layout is created on first use and fills the contact info into a box
                // starting at (20, 50), with width screenWidth - 40 and height screenHeight - 90.
                if (this.textLayout == null) {
                    this.textLayout = new TextLayout();
                }
                this.textLayout.layout(this.config.getContactInfo(), this.config.getFont(), 20, 50, this.screenWidth - 40, this.screenHeight - 90, 0);
                this.textLayout.setColor(0);
                this.textLayout.setAlign(0);
            }
            case 4: {
                this.setTransition(TransitionEffect.createFade(3, 0));
            }
        }
        GameUtil.clear();
        System.gc();
    }

    /**
     * Per-tick logic for the states that animate or load.
     */
    public final void update() {
        switch (this.state) {
            case 22: 
            case 31: {
                this.board.updateLogic();
                break;
            }
            case 13: {
                // Level loading passes the current percent to the board: it is called with 0, 5,
                // ..., 100, 21 calls in all. After the call with 100 the counter reaches 105 and
                // the scene switches to 31.
                this.board.setupStage(this.loadProgress);
                this.loadProgress += 5;
                if (this.loadProgress <= 100) break;
                this.setState((byte)31);
                break;
            }
            case 2: {
                // The intro bar fills in 20 ticks and then waits at 100 for a key.
                this.loadProgress += 5;
                if (this.loadProgress < 100) break;
                this.loadProgress = 100;
                break;
            }
            case 14: {
                if (this.isPaused()) break;
                this.board.updateLogic();
                break;
            }
            case 41: {
                ++this.logoTimer;
                // At 40 ticks the splash ends: the timer is cleared and the sound prompt opens.
                if (this.logoTimer < 40) break;
                this.logoTimer = 0;
                this.setState((byte)7);
            }
        }
    }

    /**
     * Every change of the pause flag starts the pause menu at its first option.
     */
    @Override
    public final void setPaused(boolean paused) {
        super.setPaused(paused);
        this.pauseCursor = 0;
    }

    @Override
    public final boolean isOpaque() {
        return false;
    }

    /**
     * true starts /bg.mid looping, and false releases the player.
     */
    public final void setMusicPlaying(boolean play) {
        if (play) {
            GameConfig.getSettings().play("/bg.mid", -1);
        } else {
            GameConfig.getSettings().release();
        }
    }

    /**
     * Entering an almanac page resets its cursor and selects entry 0 in the matching list; the
     * chooser resets both lists, so its previews show the first plant and the first zombie.
     */
    private void setSubState(int subType) {
        this.subState = subType;
        this.subCursor = 0;
        switch (subType) {
            case 0: {
                this.almanac.selectZombie(0);
                this.almanac.selectPlant(0);
                break;
            }
            case 2: {
                this.almanac.selectZombie(0);
                break;
            }
            case 1: {
                this.almanac.selectPlant(0);
            }
        }
    }

    /**
     * A result of 0 counts as a win and advances the level in SaveManager by one; other values
     * leave the level unchanged.
     */
    public final void setGameResult(byte result) {
        this.gameResult = result;
        if (result == 0) {
            this.saveManager.setLevel(this.saveManager.getLevel() + 1);
        }
    }

    /**
     * Builds a Dialog from fixed parameters plus the given title and message, attaches a
     * ResultHandler bound to this scene, and makes it the current displayable.
     */
    public final void showDialog(String title, String msg, int option) {
        Dialog dlg = new Dialog(GameMidlet.getInstance(), GameConfig.instance, "125", "030", title, "000", 4, "Plants vs zombies 2013 - Phiên bản hoàn chỉnh nhất", msg, "0123-45670000");
        dlg.setListener(new ResultHandler(this));
        Display.getDisplay(GameMidlet.getInstance()).setCurrent(dlg);
    }

    /**
     * Sets savedState[0] to 1 and writes all three ints, big-endian, into record 1, adding the
     * record if the store is empty. Caught exceptions are only printed, so a failed write still
     * leaves savedState[0] changed in memory.
     */
    public static void saveProgress(int index, int value) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        try {
            GameScene.savedState[0] = 1;
            for (int i = 0; i < GameScene.savedState.length; ++i) {
                dos.writeInt(GameScene.savedState[i]);
            }
            dos.flush();
            byte[] data = baos.toByteArray();
            RecordStore rs = RecordStore.openRecordStore("ZhiWuDaZhanJiangShi_N73Paydssa", true);
            if (rs.getNumRecords() > 0) {
                rs.setRecord(1, data, 0, data.length);
            } else {
                rs.addRecord(data, 0, data.length);
            }
            baos.close();
            dos.close();
            rs.closeRecordStore();
        }
        catch (RecordStoreNotOpenException e) {
            e.printStackTrace();
        }
        catch (InvalidRecordIDException e) {
            e.printStackTrace();
        }
        catch (RecordStoreException e) {
            e.printStackTrace();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the store, creating it if needed, and reads record 1 back into savedState when one
     * exists. Returns the shared array itself; on an empty store or a caught error it returns
     * whatever savedState already held.
     */
    private static int[] loadSaveData() {
        try {
            DataInputStream dis;
            ByteArrayInputStream bis;
            RecordStore rs = RecordStore.openRecordStore("ZhiWuDaZhanJiangShi_N73Paydssa", true);
            if (rs.getNumRecords() > 0) {
                byte[] data = rs.getRecord(1);
                bis = new ByteArrayInputStream(data);
                dis = new DataInputStream(bis);
                for (int i = 0; i < GameScene.savedState.length; ++i) {
                    GameScene.savedState[i] = dis.readInt();
                }
                dis.close();
                bis.close();
            }
            if (rs != null) {
                rs.closeRecordStore();
            }
        }
        catch (RecordStoreNotOpenException e) {
            e.printStackTrace();
        }
        catch (RecordStoreException e) {
            e.printStackTrace();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        return GameScene.savedState;
    }

    /**
     * Static accessor that lets other classes in the package read the private about text.
     */
    static String getAboutText(GameScene sc) {
        return sc.aboutText;
    }
}
