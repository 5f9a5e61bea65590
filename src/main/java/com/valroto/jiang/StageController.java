/*
 * Runs one level's zombie waves for BoardScreen. loadGate reads a gate file into lines. The first
 * kept line lists template zombie types, and each later line is a wave that tick consumes after a
 * countdown. tick spawns, updates and removes zombies, sorts them by screen y, and sets state to 1
 * when the file is used up and no zombie remains, or to -1 when one passes column 0. The render
 * methods draw the zombies, a banner, a progress bar from remaining over total, and the level
 * header.
 */
package com.valroto.jiang;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.GameConfig;
import unnamed.GameUtil;
import unnamed.SoundManager;
import unnamed.Zombie;

public final class StageController {
    /**
     * Shared with BoardScreen, which reads it for contact and passes it to effects.
     */
    public Vector liveZombies;
    private Vector lines;
    private int total;
    /**
     * total counts every kept line, including the type list. remaining drops by one per nextLine,
     * so the progress bar shrinks as waves are read.
     */
    private int remaining;
    /**
     * Counted in ticks: 1000 before the first wave, then 500 after a banner line or 170 plus
     * random(0,50) after a spawn line.
     */
    private int spawnDelay;
    /**
     * Static, so a value set by BoardScreen.spawnEffects pauses the running level. While it is
     * positive, tick only counts it down.
     */
    public static int pauseTicks;
    /**
     * Wave entries index these templates, not PlantManager.zombies directly.
     */
    private Zombie[] enemies;
    private byte state;
    private int gateRow,
    gateCol;
    private int bannerTicks;

    public StageController(PlantManager gameData) {
        liveZombies = new Vector();
        bannerTicks = 0;
        lines = new Vector();
        enemies = null;
        total = 0;
        remaining = 0;
        spawnDelay = 0;
        gateRow = 0;
        gateCol = 0;
        state = 0;
    }

    /**
     * Example: row 1, column 4 reads "/gate1-4.bin". The first kept line, e.g. "0,3", builds
     * templates from PlantManager.zombies[0] and [3].
     */
    public final void loadGate(int row, int col) {
        this.gateRow = row;
        this.gateCol = col;
        lines = readLines(new StringBuffer("/").append("gate")
                          .append(row)
                          .append("-")
                          .append(col)
                          .append(".bin").toString());
        this.total = lines.size();
        remaining = this.total;
        String s = nextLine();
        String[] spn = GameUtil.split(s, ",");
        this.enemies = new Zombie[spn.length];
        int zombieType = 0;
        for (int i = 0; i < spn.length; i++) {
            zombieType = Integer.parseInt(spn[i]);
            this.enemies[i] = new Zombie(PlantManager.zombies[zombieType].getRawConfig());
        }

        this.liveZombies.removeAllElements();
        this.state = 0;
        this.spawnDelay = 1000;
    }

    /**
     * Pops the front line and counts it off remaining. It must not be called on an empty vector.
     */
    private String nextLine() {
        String line = (String) (lines.elementAt(0));
        lines.removeElementAt(0);
        remaining--;
        return line;
    }

    /**
     * Decodes the resource as UTF-8 and splits it on CRLF. The first part is skipped and the rest
     * are trimmed. A file of two or fewer parts gives an empty vector, and four parts give three
     * lines.
     */
    private static Vector readLines(String gateFileName) {
        Vector txtLines = null;

        String str = null;
        try {
            System.out.println(gateFileName);
            str = new String(GameUtil.readBytes(gateFileName), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        txtLines = new Vector();
        String[] txtTemp = GameUtil.split(str, "\r\n");

        for (int i = 1; i < txtTemp.length; i++) {
            if (txtTemp.length > 2) {
                txtLines.addElement(txtTemp[i].trim());
            }
        }

        return txtLines;
    }

    public final void tick() {
        if (state != 0) {
            return;
        }

        if (pauseTicks > 0) {
            pauseTicks--;
            return;
        }
        if (spawnDelay > 0) {
            spawnDelay--;
        } else {

            String tmp;
            String[] zombies;
            int type, lane;
            if (lines.size() > 0) {
                tmp = nextLine();
                zombies = GameUtil.split(tmp,
                                         ",");
                // i是类型
                int i = Integer.parseInt(zombies[0]);
                switch (i) {
                    case 100:
                        this.bannerTicks = 15;
                        spawnDelay = 500;
                        break;
                    default:
                        // The first lane is random. Each later zombie shifts by 1..4 mod 5, so it
                        // never shares the lane of the one before, e.g. lane 3 shifted by 4 gives
                        // 2.
                        lane = GameUtil.random(0, 4);
                        for (int n = 0; n < zombies.length; n++) {
                            type = Integer.parseInt(zombies[n]);
                            Zombie enemy = new Zombie(enemies[type].getRawConfig());
                            // Spawned at tile column 12's x plus 0..20 px of jitter, offset by the
                            // map scroll.
                            enemy.setPosX(ScrollingMap.tileToScreenX(12) + GameUtil.random(0,
                                             20) + ScrollingMap.scrollX);
                            enemy.setPosY(ScrollingMap.tileToScreenY(lane) + ScrollingMap.scrollY);
                            enemy.setState(1);
                            liveZombies.addElement(enemy);
                            lane = (lane + GameUtil.random(1, 4)) % 5;
                        }
                        spawnDelay = GameUtil.random(0, 50) + 170;
                        break;
                }
            } else {
                // The level is won only after the last line has been read and every zombie has
                // been removed.
                if (liveZombies.size() == 0) {
                    state = 1;
                }
            }
        }

        Zombie enemy;
        int n = liveZombies.size();
        for (int i = 0; i < n; i++) {
            enemy = (Zombie) liveZombies.elementAt(i);
            enemy.update();
            // One zombie more than 10 px left of column 0's x ends the level as lost. tick returns
            // right away, skipping the sort and banner countdown.
            if (enemy.getScreenX() < ScrollingMap.tileToScreenX(0) - 10) {
                SoundManager.player.play(8, 2);
                this.state = -1;
                return;
            }
            // Removal shifts later elements down, so i and n step back to avoid skipping the next
            // one.
            if (!enemy.isActive()) {
                liveZombies.removeElement(enemy);
                i--;
                n--;
            }
        }

        // 按纵坐标排序
        int size;
        int idx;
        int j;
        Object swapped;
        if (liveZombies != null && (size = liveZombies.size()) > 0) {
            int min;
            // Selection sort on ascending screen y, so renderZombies draws zombies higher on
            // screen first and lower ones over them.
            for (idx = 0; idx < size - 1; idx++) {
                min = idx;
                for (j = idx + 1; j < size; j++) {
                    if (((Zombie) liveZombies.elementAt(min)).getScreenY() > ((Zombie) liveZombies.elementAt(j))
                            .getScreenY()) {
                        min = j;
                    }
                }
                if (min != 0 && min != idx) {
                    swapped = liveZombies.elementAt(idx);
                    liveZombies.setElementAt(liveZombies.elementAt(min), idx);
                    liveZombies.setElementAt(swapped, min);
                }
            }
        }
        // Counts the banner down once per tick.
        if (bannerTicks > 0) {
            bannerTicks--;
        }
    }

    public final void renderPreview(Graphics screen) {
        for (int i = 0; i < enemies.length; i++) {
            // Templates are drawn in a row at y 300, spaced 30 px apart starting at x 30.
            enemies[i].paintPreview(screen, 30 + i * 30, 300);
        }
    }

    public final void renderZombies(Graphics g) {
        Zombie enemy;
        int m = liveZombies.size();
        for (int k = 0; k < m; k++) {
            enemy = (Zombie) liveZombies.elementAt(k);
            enemy.paintSprite(g);
            // Inactive zombies are drawn once more and then removed here too, with the same index
            // adjustment as in tick.
            if (!enemy.isActive()) {
                liveZombies.removeElement(enemy);
                k--;
                m--;
            }
        }

        if (bannerTicks > 0) {
            int stY = GameConfig.getInstance()
                      .getHalfHeight() - 10;
            // While bannerTicks is above 5 the banner sits lower by (bannerTicks - 5) * 10 px,
            // e.g. 100 px at 15. It rises to its resting position and stays there for the last 5
            // ticks.
            if (bannerTicks > 5) {
                stY = GameConfig.getInstance()
                      .getHalfHeight() - 10 + (bannerTicks - 5) * 10;
            }
            GameUtil.drawImage(g,
                               GameUtil.loadImage("/dabojiang.png"),
                               GameConfig.getInstance()
                               .getHalfWidth(),
                               stY,
                               Graphics.TOP | Graphics.HCENTER);
        }
    }

    /**
     * The image's lower half is drawn as the background, then its upper half clipped to width w *
     * remaining / total. With w 100, remaining 30 and total 60 the fill is 50 px, and the marker
     * image is centred at its end.
     */
    public final void renderProgress(Graphics g, int dx, int dy) {
        Image process;

        process = GameUtil.loadImage("/process.png");
        int w = process.getWidth();
        int h = process.getHeight() / 2;

        GameUtil.drawRegion(g,
                            process,
                            0,
                            h,
                            w,
                            h,
                            0,
                            dx,
                            dy,
                            0);

        int ww = w * (remaining) / (total);

        GameUtil.drawRegion(g,
                            process,
                            0,
                            0,
                            ww,
                            h,
                            0,
                            dx,
                            dy,
                            0);

        GameUtil.drawImage(g,
                           GameUtil.loadImage("/shitou.png"),
                           dx + ww,
                           dy,
                           Graphics.TOP | Graphics.HCENTER);
    }

    public final byte getState() {
        return state;
    }

    /**
     * The background and numbers are drawn at fixed y values. gateRow + 1 is drawn right-aligned,
     * then the array {10}, then gateCol + 1 from the small digits, so row 1, column 4 shows 2 and
     * 5.
     */
    public final void renderHeader(Graphics g, int dx, int dy) {
        GameUtil.drawImage(g, GameUtil.loadImage("/guankbg.png"), dx, 1, Graphics.TOP | Graphics.LEFT);
        GameUtil.drawNumber(g,
                            GameUtil.loadImage("/bign.png"),
                            true,
                            gateRow + 1,
                            dx + 43,
                            17,
                            Graphics.BOTTOM | Graphics.RIGHT);
        GameUtil.drawNumber(g,
                            GameUtil.loadImage("/bign.png"),
                            true,
                            new int[]{
                                10
                            },
                            dx + 44,
                            17,
                            Graphics.BOTTOM | Graphics.LEFT);

        GameUtil.drawNumber(g,
                            GameUtil.loadImage("smalln.png"),
                            true,
                            gateCol + 1,
                            dx + 44 + 8,
                            17,
                            Graphics.BOTTOM | Graphics.LEFT);
    }
}
