/*
 * Runs the in-level board: a 5-row by 10-column grid of plant sprites, a vector of Turret effects,
 * and a StageController that spawns and moves zombies. GameScene drives it by state code.
 * setupStage builds each part by progress code. handleKey works the plant-selection menu in state
 * 31 and the deck, placement and shovel controls in state 14. updateLogic advances one frame:
 * effects, zombie-versus-plant contact, plant triggering, the stage tick, win or loss, and a timed
 * sun bonus. cursorIndex is shared by the selection menu and the in-game deck cursor, and a
 * non-null heldItem means the player is placing or removing a plant.
 */
package com.valroto.jiang;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import unnamed.GameConfig;
import unnamed.GameUtil;
import unnamed.PlantSprite;
import unnamed.SoundManager;
import unnamed.Sprite;
import unnamed.Turret;
import unnamed.Unit;
import unnamed.Zombie;

/**
 * render, renderSelection and updateLogic use grid, stage and map without null checks, so
 * setupStage must have built them before those methods run.
 */
public final class BoardScreen implements Sprite {
    /**
     * Taken from controller.almanac, so plant configs, the chosen deck and the sun total are
     * shared with GameScene, not copied.
     */
    public PlantManager gameData;
    private GameScene controller;
    /**
     * Created on the first setupStage(30) and reused after that; map.load() runs on every
     * setupStage(30).
     */
    ScrollingMap map;
    private int counter;
    /**
     * Zero means the sun timer has not started. updateLogic seeds it and then adds sun each time
     * more than 10000 ms have passed.
     */
    private long lastTick;
    /**
     * In state 31 cursorIndex runs 0..20, with 20 as the confirm slot. In state 14 it indexes
     * gameData.selected and is not moved while an item is held, so placement charges that same
     * unit. selectedRow stays within 0..4 and selectedCol within 1..9.
     */
    private int cursorIndex,
    selectedRow,
    selectedCol;
    /**
     * shovelMode flips when key mask 65536 is pressed with nothing held, but only while showHint
     * is true. showHint also decides whether the hint image is drawn.
     */
    private boolean shovelMode,
    showHint;
    private StageController stage;
    /**
     * Indexed as grid[row][col]. Column 0 of each row holds a sprite built from plants[20]. Key
     * handling never selects column 0, so the player cannot plant over it.
     */
    private PlantSprite[][] grid;
    /**
     * Null when nothing is held. Otherwise it is either a new sprite from a deck unit's config, or
     * a sprite from plants[22] whose type 22 turns a confirm press into removal.
     */
    private PlantSprite heldItem;
    private Camera camera;
    /**
     * Holds Turret objects. spawnEffects adds them, updateLogic updates and removes them, and
     * render draws them.
     */
    private Vector effects;
    /**
     * Read from GameConfig once, when the object is built.
     */
    private int screenWidth = GameConfig.getInstance().getScreenWidth(),
    screenHeight = GameConfig.getInstance().getScreenHeight();

    /**
     * Only the camera is created here. map and stage are created later in setupStage, and grid is
     * built there too.
     */
    public BoardScreen(GameScene controller) {
        counter = 0;
        lastTick = 0;
        cursorIndex = 0;
        selectedRow = 0;
        selectedCol = 0;
        heldItem = null;
        effects = new Vector();
        stage = null;
        shovelMode = false;
        showHint = true;
        map = null;
        gameData = null;
        this.controller = null;
        grid = null;

        this.controller = controller;
        gameData = this.controller.almanac;
        camera = new Camera();
    }

    /**
     * Each progress code does one loading step. 10 builds the grid, 20 loads the level's waves, 30
     * resets the camera and loads the map, and 100 starts the sun timer. Any other value does
     * nothing.
     */
    public final void setupStage(int progress) {
        switch (progress) {
            case 10:
                grid = new PlantSprite[5][10];
                for (int i = 0; i < 5; i++) {
                    // Each row gets its own PlantSprite from plants[20]'s config. Row and column
                    // are set so it is drawn at, and hit-tested against, column 0 of that row.
                    grid[i][0] = new PlantSprite(gameData.plants[20].getRawConfig());
                    grid[i][0].setRowY(i);
                    grid[i][0].setColX(0);
                }
                break;
            case 30:
                // The camera goes back to position 0 before the map loads. The cursor and held
                // item are cleared so the selection menu opens on slot 0 with nothing held.
                camera.setPosition(0);
                if (map == null) {
                    map = new ScrollingMap(this, camera);
                }
                map.load();
                cursorIndex = 0;
                heldItem = null;
                break;
            case 20:
                // The StageController is reused between levels. loadGate clears its zombies and
                // resets its state.
                if (stage == null) {
                    stage = new StageController(gameData);
                }
                int stageIndex;
                stageIndex = controller.saveManager.getLevel();
                // 每组9关
                int row = stageIndex / 9;
                int column = stageIndex % 9;
                stage.loadGate(row, column);

                // Effects left over from an earlier level are dropped so they cannot hit the new
                // waves.
                effects.removeAllElements();
                break;
            case 100:
                // Starting the timer here means the first sun bonus comes at least 10 s after this
                // call, not after the first frame.
                lastTick = System.currentTimeMillis();
                break;
        }
    }

    /**
     * Keys are tested as bit masks through GameUtil.isKeyPressed. Only controller states 31 and 14
     * respond, and within each state only the first matching branch acts.
     */
    public final void handleKey(int keyState) {
        switch (controller.getState()) {
            case 31:
                if (GameUtil.isKeyPressed(keyState, 8256)) {
                    // Slots wrap over 21 positions: next from 20 goes to 0, and adding 20 mod 21
                    // steps back one, so 0 goes to 20.
                    cursorIndex = (cursorIndex + 1) % 21;
                } else if (GameUtil.isKeyPressed(keyState, 4112)) {
                    cursorIndex = (cursorIndex + 20) % 21;
                } else if (GameUtil.isKeyPressed(keyState, 2304)) {
                    // Jumps 4 slots forward and clamps at the confirm slot, e.g. 18 goes to 20
                    // rather than 22.
                    cursorIndex += 4;
                    if (cursorIndex > 20) {
                        cursorIndex = 20;
                    }
                } else if (GameUtil.isKeyPressed(keyState, 1028)) {
                    // From the confirm slot this moves to 19. From slots 0..3 the cursor does not
                    // move, and any other slot moves back 4.
                    if (cursorIndex == 20) {
                        cursorIndex--;
                    } else if (cursorIndex > 3) {
                        cursorIndex -= 4;
                    }
                } else if (GameUtil.isKeyPressed(keyState, 16416)) {
                    // 索引20为确认位
                    if (cursorIndex == 20) {
                        // A status of 1 keeps the menu open and shows a prompt. Any other value
                        // switches to state 22, where updateLogic scrolls the camera back to 0 and
                        // then enters state 14.
                        int deckStatus = gameData.isDeckEmpty();
                        if (deckStatus == 1) {
                            controller.showPrompt(new NullTask(this), "Nhắc nhở", "Xin mời lựa chọn thực vật!");
                        } else {
                            controller.setState((byte) 22);
                        }
                    } else {
                        gameData.togglePlant(cursorIndex);
                    }
                }
                return;
            case 14:
                // Deck movement wraps with modulo deckCount, e.g. with 6 chosen units, moving back
                // from 0 gives (0 + 5) % 6 = 5.
                final int deckCount = gameData.selected.size();
                if (heldItem == null) {
                    if (GameUtil.isKeyPressed(keyState, 2304)) {
                        cursorIndex = (cursorIndex + 1) % deckCount;
                    } else if (GameUtil.isKeyPressed(keyState, 1028)) {
                        cursorIndex = (cursorIndex + deckCount - 1) % deckCount;
                    } else if (GameUtil.isKeyPressed(keyState, 2304)) {
                        cursorIndex = (cursorIndex + 1) % deckCount;
                    } else if (GameUtil.isKeyPressed(keyState, 1028)) {
                        cursorIndex = (cursorIndex + deckCount - 1) % deckCount;
                    } else if (GameUtil.isKeyPressed(keyState, 16416)) {
                        if (cursorIndex < deckCount) {
                            final Unit selectedUnit = (Unit) gameData.selected.elementAt(cursorIndex);
                            // Only a unit whose isReady() is true can be picked. The target cell
                            // then starts at row 2, column 3.
                            if (selectedUnit.isReady()) {
                                heldItem = new PlantSprite(selectedUnit.getRawConfig());
                                selectedRow = 2;
                                selectedCol = 3;
                            }
                        }
                    }

                    if (showHint) {
                        if (GameUtil.isKeyPressed(keyState, 65536)) {
                            // Entering shovel mode makes heldItem a type-22 sprite. If shovelMode
                            // is still true while nothing is held, for example after a removal,
                            // this press only clears the flag.
                            if (!shovelMode) {
                                heldItem = new PlantSprite(gameData.plants[22].getRawConfig());
                                selectedRow = 2;
                                selectedCol = 3;
                            }
                            shovelMode = !shovelMode;
                        }
                    }

                    // With nothing held and shovel mode off, the horizontal keys scroll the camera
                    // 15 units and return. While shovelMode is true they are ignored.
                    if (!shovelMode) {
                        if (GameUtil.isKeyPressed(keyState, 4112)) {
                            camera.moveBy(-15);
                            return;
                        } else if (GameUtil.isKeyPressed(keyState, 8256)) {
                            camera.moveBy(15);
                            return;
                        }
                    }
                } else {
                    if (GameUtil.isKeyPressed(keyState, 2304)) {
                        // Rows wrap over 0..4. Adding 4 mod 5 steps up one, so row 0 goes to 4.
                        selectedRow = (selectedRow + 1) % 5;
                    } else if (GameUtil.isKeyPressed(keyState, 1028)) {
                        selectedRow = (selectedRow + 4) % 5;
                    } else if (GameUtil.isKeyPressed(keyState, 8256)) {
                        // Columns clamp to 1..9 with no wrap, which keeps column 0 out of reach.
                        if (selectedCol < 9) {
                            selectedCol++;
                        }
                    } else if (GameUtil.isKeyPressed(keyState, 4112)) {
                        if (selectedCol > 1) {
                            selectedCol--;
                        }
                    } else if (GameUtil.isKeyPressed(keyState, 16416)) {
                        // A type-22 item clears an occupied cell and is then dropped. On an empty
                        // cell nothing happens and it stays held. shovelMode is not changed here.
                        if (heldItem.getType() == 22) {
                            if (grid[selectedRow][selectedCol] != null) {
                                grid[selectedRow][selectedCol] = null;
                                this.heldItem = null;
                            }
                        } else {
                            // Planting needs an empty cell. The deck unit at cursorIndex has its
                            // cooldown reset and its price taken from sun, and the held sprite
                            // gets the cell's row and column so it is drawn and triggered there.
                            if (grid[selectedRow][selectedCol] == null) {
                                final Unit selectedUnit =
                                              (Unit) gameData.selected.elementAt(cursorIndex);
                                selectedUnit.resetCooldown();
                                gameData.changeSun(-selectedUnit.getPrice());
                                heldItem.setRowY(selectedRow);
                                heldItem.setColX(selectedCol);
                                grid[selectedRow][selectedCol] = heldItem;
                                // A newly placed type-0 plant starts in state 1. Every other type
                                // keeps the state it was built with.
                                switch (grid[selectedRow][selectedCol].getType()) {
                                    case 0:
                                        grid[selectedRow][selectedCol].setState(1);
                                        break;
                                }
                                heldItem = null;
                            }
                        }
                    } else if (GameUtil.isKeyPressed(keyState, 65536)) {
                        // Cancel drops whatever is held. shovelMode is cleared only while showHint
                        // is true.
                        heldItem = null;
                        if (shovelMode) {
                            if (showHint) {
                                shovelMode = false;
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * Draw order sets layering: map, plants, effects, zombies, deck cursor, placement preview,
     * then the HUD on top.
     */
    public final void render(Graphics screen) {
        map.paint(screen);
        for (int row = 0; row < grid.length; row++) {
            for (int col = 0; col < grid[row].length; col++) {
                if (grid[row][col] != null) {
                    grid[row][col].drawAction(screen);

                }
            }
        }

        int n = effects.size();
        for (int i = 0; i < n; i++) {
            Turret effect = (Turret) effects.elementAt(i);
            effect.render(screen);
        }

        stage.renderZombies(screen);
        gameData.drawDeckCursor(screen,
                                heldItem == null ? cursorIndex : -1);
        if (heldItem != null) {
            heldItem.drawPlacement(screen, selectedRow, selectedCol);
            // While an item is held, each frame moves the camera to the target column's screen x
            // plus the current map scroll.
            camera.setPosition(ScrollingMap.tileToScreenX(selectedCol) + ScrollingMap.scrollX);
        }
        gameData.drawSunCounter(screen, 50, 0);
        stage.renderProgress(screen, (screenWidth >> 1) - 30, screenHeight - 15);
        stage.renderHeader(screen, screenWidth - 70, 1);
        if (heldItem != null) {
            // The second soft-key code is 14 while an item is held and -1 otherwise, so the
            // soft-key labels follow placement mode.
            controller.drawSoftKeys(screen, (byte) 2, (byte) 14);
        } else {
            controller.drawSoftKeys(screen, (byte) 2, (byte) -1);
            if (showHint) {
                GameUtil.drawImage(screen, GameUtil.loadImage("/caizi.png"), screenWidth, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
            }
        }
    }

    /**
     * State 14 runs the whole simulation. State 22 scrolls the camera left until
     * ScrollingMap.scrollX reaches 0 and then enters play, and state 31 scrolls right. Any other
     * state does nothing.
     */
    public final void updateLogic() {
        if (controller.getState() == 14) {
            int n = effects.size();
            for (int i = 0; i < n; i++) {
                Turret effect = (Turret) effects.elementAt(i);
                // A type-1 effect whose point lies inside the bounds of a type-7 plant in its own
                // row is enhanced.
                if (effect.getType() == 1) {
                    int rowNo = effect.getRow();
                    for (int columnNo = 0; columnNo < grid[rowNo].length; columnNo++) {
                        if (grid[rowNo][columnNo] == null) {
                            continue;
                        }
                        if (grid[rowNo][columnNo].getType() == 7 && GameUtil.containsPoint(grid[rowNo][columnNo].getBounds(), effect.getX(), effect.getY())) {
                            effect.enhance(true);
                        }
                    }
                }
                else {
                    if (effect.getType() == 2) {
                        int rowNo = effect.getRow();
                        for (int columnNo = 0; columnNo < grid[rowNo].length; columnNo++) {
                            if (grid[rowNo][columnNo] == null) {
                                continue;
                            }
                            if (grid[rowNo][columnNo].getType() == 7 && GameUtil.containsPoint(grid[rowNo][columnNo].getBounds(), effect.getX(), effect.getY())) {
                                // A type-2 effect touching a type-7 plant is swapped, at the same
                                // index, for a new type-1 Turret with the same position, damage
                                // and row. The rest of this iteration then updates the new object.
                                effect = new Turret(1, effect.getX(), effect.getY(), effect.getDamage(), effect.getRow());
                                effects.setElementAt(effect, i);
                            }
                        }
                    }
                }
                // An effect that reports done is removed. Decreasing i and n makes the element
                // that slid into slot i get processed next instead of being skipped.
                effect.update(stage.liveZombies);
                if (effect.isDone()) {
                    effects.removeElement(effect);
                    i--;
                    n--;
                }
            }

            // 殭屍分佈：[行][列]
            boolean[][] zombieMatrix = new boolean[grid.length][grid[0].length + 1];
            Zombie z;
            int x;
            int lane;
            int y;
            n = stage.liveZombies.size();
            for (int i = 0; i < n; i++) {
                z = (Zombie) stage.liveZombies.elementAt(i);
                if (z.isActive()) {
                    y = ScrollingMap.screenYToTile(z.getScreenY());
                    // The tile column is taken 10 px to the right of the zombie's screen x.
                    x = ScrollingMap.screenXToTile(z.getScreenX() + 10);
                    if (x >= 0 && x < zombieMatrix[0].length) {
                        if (y >= 0 && y < 5) {
                            zombieMatrix[y][x] = true;
                        }
                    }
                    /**
                     *  情況1：前方有植物
                     *    p!= null
                     *  情況2：前方為空
                     *  p == null
                     */
                    if (!(x >= grid[0].length || x < 0)) {
                        if (grid[y][x] != null) {
                            // 判斷植物是否擋住殭屍
                            boolean handled;
                            PlantSprite p = grid[y][x];
                            // A plant already in state 2 counts as handled, so the loop moves on
                            // and the zombie's target is left as it was.
                            if (p.state == 2) {
                                handled = true;
                            } else {
                                switch (p.getType()) {
                                    case 9:
                                        // Only a zombie not already moving between lanes (goal y
                                        // equal to current y) is turned. Lane 0 always moves +1
                                        // and lane 4 always moves -1, and middle lanes pick at
                                        // random. The goal y shifts by 52 px per step, and the
                                        // plant loses health equal to the zombie's speed, entering
                                        // state 2 once health drops below 0.
                                        if (z.getGoalScreenY() == z.getScreenY()) {
                                            lane = ScrollingMap.screenYToTile(z.getScreenY());
                                            int direction;
                                            if (lane == 0) {
                                                direction = 1;
                                            } else if (lane == 4) {
                                                direction = -1;
                                            } else if (GameUtil.random(0, 1) == 1) {
                                                direction = 1;
                                            } else {
                                                direction = -1;
                                            }
                                            z.setGoalY(z.getGoalScreenY() + direction * 52);
                                            p.setHealth(p.getHealth() - z.getSpeed());
                                            if (p.getHealth() < 0) {
                                                p.setState(2);
                                            }
                                        }
                                        // handled is false, so the zombie then targets this plant
                                        // if it has not just entered state 2.
                                        handled = false;
                                        break;
                                    case 17:
                                        // The plant fires its type-6 effect, and the handled
                                        // branch below replaces it with a fresh plants[21] sprite
                                        // in the same cell.
                                        spawnEffects(p);
                                        handled = true;
                                        break;
                                    case 20:
                                        spawnEffects(p);
                                        // The column-0 sprite fires its effect and is deactivated.
                                        // The grid pass below then removes it because it is no
                                        // longer active.
                                        p.deactivate(false);
                                        handled = true;
                                        break;
                                    case 21:
                                        // Type 21 plants never become targets, so the zombie keeps
                                        // whatever target it had.
                                        handled = true;
                                        break;
                                    default:
                                        handled = false;
                                        break;
                                }
                            }
                            if (handled) {
                                if (grid[y][x].getType() == 17) {
                                    grid[y][x] = new PlantSprite(gameData.plants[21].getRawConfig());
                                    grid[y][x].setRowY(y);
                                    grid[y][x].setColX(x);
                                }
                                continue;
                            }
                            // 情況1
                            if (grid[y][x].state != 2) {
                                z.setTarget(grid[y][x]);
                                continue;
                            }
                        }
                        // 情況2
                        z.setTarget(null);
                    }
                }
            }

            for (int row = 0; row < grid.length; row++) {
                for (int col = 0; col < grid[row].length; col++) {
                    if (grid[row][col] != null) {
                        // Every plant is updated first. One that is no longer active is removed
                        // from the grid.
                        grid[row][col].updateFrame(this);
                        if (grid[row][col].isActive()) {
                            // Triggering runs only when checkAnimationEnd returns false. A plant
                            // with any zombie from its own column rightward becomes active, and
                            // otherwise it returns to idle.
                            if (!grid[row][col].checkAnimationEnd(this)) {
                                // 三行偵測邏輯
                                if (grid[row][col].getType() == 16) {
                                    boolean hasZombie = false;
                                    if (row - 1 >= 0 && anyTrueFrom(zombieMatrix[row - 1], col)) {
                                        grid[row][col].activate();
                                        hasZombie = true;
                                    }
                                    if (anyTrueFrom(zombieMatrix[row], col)) {
                                        grid[row][col].activate();
                                        hasZombie = true;
                                    }
                                    if (row + 1 < 5 && anyTrueFrom(zombieMatrix[row + 1], col)) {
                                        grid[row][col].activate();
                                        hasZombie = true;
                                    }
                                    if (hasZombie) {
                                        continue;
                                    }
                                }
                                // 普通植物偵測邏輯
                                else if (anyTrueFrom(zombieMatrix[row], col)) {
                                    grid[row][col].activate();
                                    continue;
                                }
                                grid[row][col].returnToIdle();
                            }
                        } else {
                            grid[row][col] = null;
                        }
                    }
                }
            }

            // The stage ticks after plants are updated. A stage state of 1 sets result 0 and -1
            // sets result 1, and both switch to state 21.
            gameData.updateAll();
            stage.tick();
            byte stageState = stage.getState();
            if (stageState == 1) {
                controller.setGameResult((byte) 0);
                controller.setState((byte) 21);
            } else if (stageState == -1) {
                controller.setGameResult((byte) 1);
                controller.setState((byte) 21);
            }

            if (lastTick == 0) {
                lastTick = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - lastTick > 10000) {
                lastTick = System.currentTimeMillis();
                // 10 sun is added each time more than 10 s pass, but only while sun is below 500.
                // At 495 it still adds, giving 505, after which it stops.
                if (PlantManager.sun < 500) {
                    gameData.changeSun(10);
                }
            }
        } else if (controller.getState() == 22) {
            camera.moveBy(-15);
            if (ScrollingMap.scrollX == 0) {
                controller.setState((byte) 14);
            }
        } else if (controller.getState() == 31) {
            camera.moveBy(15);
        }
    }

    /**
     * Returns true if any entry from index x to the end is set, meaning a zombie at or right of
     * column x. If x is at or past the length, the result is false.
     */
    private static boolean anyTrueFrom(boolean[] zombies, int x) {
        for (int i = x; i < zombies.length; i++) {
            if (zombies[i]) {
                return true;
            }
        }
        return false;
    }

    /**
     * The map is painted on every call. The preview, deck and menu appear only once the map
     * reports its right edge, which updateLogic's rightward scroll in state 31 reaches.
     */
    public final void renderSelection(Graphics g) {
        map.paint(g);

        if (map.isAtRightEdge()) {
            stage.renderPreview(g);
            gameData.drawDeck(g);
            gameData.drawPlantMenu(g, cursorIndex);
            controller.drawSoftKeys(g, (byte) 12, (byte) 1);

            stage.renderHeader(g, screenWidth - 70, 1);
        }
    }

    /**
     * Maps a plant's type to its action. Types 0 and 13 add sun equal to power, and type 15 sets
     * StageController.pauseTicks. The other handled types queue Turret effects placed relative to
     * the plant, carrying its power and row. Unlisted types do nothing.
     */
    public final void spawnEffects(PlantSprite p) {
        Turret effect = null;
        switch (p.getType()) {
            case 0:
                gameData.changeSun(p.getPower());
                break;
            case 1:
                effect = new Turret(1,
                                    p.getX() + 14,
                                    p.getY() - 28,
                                    p.getPower(),
                                    p.getRowY());
                effects.addElement(effect);
                break;
            case 2:
                effect = new Turret(2,
                                    p.getX() + 14,
                                    p.getY() - 28,
                                    p.getPower(),
                                    p.getRowY());
                effects.addElement(effect);
                break;
            case 3:
                effect = new Turret(1,
                                    p.getX() + 14,
                                    p.getY() - 28,
                                    p.getPower(),
                                    p.getRowY());
                effects.addElement(effect);
                break;
            case 6:
            case 19:
                effect = new Turret(3,
                                    p.getX() + 14,
                                    p.getY() - 20,
                                    p.getPower(),
                                    p.getRowY());
                effects.addElement(effect);
                break;
            case 8:
                effect = new Turret(9,
                                    p.getX(),
                                    p.getY(),
                                    p.getPower(),
                                    p.getRowY());
                // Types 8 and 10 record the plant as the effect's owner.
                effect.setOwner(p);
                effects.addElement(effect);
                break;
            case 10:
                effect = new Turret(10,
                                    p.getX(),
                                    p.getY(),
                                    p.getPower(),
                                    p.getRowY());
                effect.setOwner(p);
                effects.addElement(effect);
                break;
            case 11:
                // Type 11 covers the 3x3 block around the plant, clipped to rows 0..4 and columns
                // 1..9. A plant at row 0, column 1 yields rows 0..1 by columns 1..2, so 4 effects.
                for (int rowCx = p.getRowY() - 1; rowCx <= p.getRowY() + 1; rowCx++) {
                    for (int colCx = p.getColX() - 1; colCx <= p.getColX() + 1; colCx++) {
                        if (rowCx >= 0 && rowCx < grid.length) {
                            if (colCx > 0 && colCx < grid[0].length) {
                                effect = new Turret(7,
                                                    ScrollingMap.tileToScreenX(colCx) - 8,
                                                    ScrollingMap.tileToScreenY(rowCx),
                                                    p.getPower(), rowCx);
                                effects.addElement(effect);
                            }
                        }
                    }
                }
                SoundManager.player.play(8, 2);
                break;
            case 12:
            case 14:
                effect = new Turret(8,
                                    p.getX(),
                                    p.getY(),
                                    p.getPower(),
                                    p.getRowY());
                effects.addElement(effect);
                break;
            case 13:
                gameData.changeSun(p.getPower());
                break;
            case 15:
                // Sets the shared static, so StageController.tick skips spawning and zombie
                // movement for that many ticks.
                StageController.pauseTicks = p.getPower();
                break;
            case 16:
                int rowCx = p.getRowY();
                int screenY;
                screenY = p.getY() - 20;
                // Type 16 fires three type-1 shots from the same point. The outer two get a target
                // y 52 px above or below, and each is skipped when that neighbouring row does not
                // exist. All three keep the plant's row.
                if (rowCx - 1 >= 0) {
                    effect = new Turret(1,
                                        p.getX() + 14,
                                        screenY,
                                        p.getPower(),
                                        p.getRowY());
                    effect.setTargetY(screenY - 52);
                    effects.addElement(effect);
                }
                effect = new Turret(1,
                                    p.getX() + 14,
                                    screenY,
                                    p.getPower(),
                                    p.getRowY());
                effects.addElement(effect);
                if (rowCx + 1 < 5) {
                    effect = new Turret(1,
                                        p.getX() + 14,
                                        screenY,
                                        p.getPower(),
                                        p.getRowY());
                    effect.setTargetY(screenY + 52);
                    effects.addElement(effect);
                }
                break;
            case 17:
                effect = new Turret(6,
                                    p.getX(),
                                    p.getY(),
                                    p.getPower(),
                                    p.getRowY());
                effects.addElement(effect);
                SoundManager.player.play(8, 2);
                break;
            case 18:
                // Type 18 places a type-7 effect in each column from 1 to 9 of the plant's screen
                // y, so 9 effects for a 10-column grid.
                for (int columnCx = 1; columnCx < grid[0].length; columnCx++) {
                    effect = new Turret(7,
                                        ScrollingMap.tileToScreenX(columnCx) - 8,
                                        p.getY(),
                                        p.getPower(), p.getRowY());
                    effects.addElement(effect);
                }
                SoundManager.player.play(8, 2);
                break;
            case 20:
                effect = new Turret(4,
                                    p.getX() + 14,
                                    p.getY(),
                                    p.getPower(),
                                    p.getRowY());
                effects.addElement(effect);
                break;
        }
    }

    /**
     * Clears only the cursor and held item. The grid, effects, stage and shovelMode are kept.
     */
    public final void reset() {
        cursorIndex = 0;
        heldItem = null;
    }
}
