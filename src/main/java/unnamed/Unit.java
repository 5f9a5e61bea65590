/*
 * Builds a game unit from a '$'-separated config string, where the boolean passed in chooses
 * whether plant fields (period, price) or other fields (speed, step) are parsed. It tracks
 * cooldown, health, the locked and chosen flags, and a bounds array that subclasses fill. Painting
 * takes a row from one of two sprite sheets by type and shades it when the unit is chosen, locked
 * or costs more than PlantManager.sun. update counts down the cooldown that resetCooldown sets,
 * and isReady needs both zero cooldown and enough sun.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.valroto.jiang.PlantManager;

public class Unit implements Sprite
{
    private boolean active;
    /**
     * One TextLayout shared by all units and created on the first showPopup; each call replaces
     * the previous unit's text.
     */
    public static TextLayout popup = null;
    private boolean plant;
    private String rawConfig;
    private boolean chosen;
    /**
     * Four ints that Zombie fills: indices 0 and 1 from its screen position, and 2 and 3 from its
     * frame size.
     */
    protected int[] bounds;
    protected int posX;
    protected int posY;
    private int cooldown;
    private int health;
    private int type;
    private String description;
    private int speed;
    private int step;
    private int power;
    private int duration;
    private String popupText;
    private int period;
    private boolean locked;
    private int price;
    private Image icon;
    private int maxHp;
    protected int frameWidth;
    protected int frameHeight;
    
    public Unit(final String raw, final boolean plant) {
        super();
        this.active = true;
        this.plant = false;
        this.rawConfig = null;
        this.chosen = false;
        this.bounds = new int[4];
        this.cooldown = 0;
        this.health = 0;
        this.type = 0;
        this.description = "";
        this.speed = 0;
        this.step = 0;
        this.power = 0;
        this.duration = 0;
        this.popupText = "";
        this.period = 0;
        this.locked = false;
        this.price = 0;
        this.icon = null;
        this.maxHp = 100;
        this.frameWidth = 0;
        this.frameHeight = 0;
        this.plant = plant;
        this.rawConfig = raw;
        // Fields by index: 0 type, 1 period (plants only), 2 duration, 3 parsed and discarded, 4
        // power, 5 price for plants or speed otherwise, 6 discarded for plants or step otherwise,
        // 7 max health, 8 description, 9 popup text. E.g. plant "3$10$5$0$20$50$0$300$a$b" gives
        // type 3, period 10, duration 5, power 20, price 50 and 300 health. Fewer than ten fields,
        // or a non-numeric number field, makes the constructor throw.
        final String[] split = GameUtil.split(raw, "$");
        this.type = Integer.parseInt(split[0].trim());
        if (plant) {
            this.period = Integer.parseInt(split[1].trim());
        }
        this.duration = Integer.parseInt(split[2].trim());
        Integer.parseInt(split[3].trim());
        this.power = Integer.parseInt(split[4].trim());
        if (plant) {
            this.price = Integer.parseInt(split[5].trim());
        }
        else {
            this.speed = Integer.parseInt(split[5].trim());
        }
        if (plant) {
            Integer.parseInt(split[6].trim());
        }
        else {
            this.step = Integer.parseInt(split[6].trim());
        }
        this.maxHp = Integer.parseInt(split[7].trim());
        this.health = this.maxHp;
        this.description = split[8].trim();
        this.popupText = split[9].trim();
    }
    
    public final int getType() {
        return this.type;
    }
    
    public final int getStep() {
        return this.step;
    }
    
    public final int getPower() {
        return this.power;
    }
    
    public final int getDuration() {
        return this.duration;
    }
    
    public final boolean isLocked() {
        return this.locked;
    }
    
    public final void setLocked(final boolean locked) {
        this.locked = locked;
    }
    
    public final int getPrice() {
        return this.price;
    }
    
    public final Image getIcon() {
        return this.icon;
    }
    
    public final void setIcon(final Image icon) {
        this.icon = icon;
    }
    
    public final int getMaxHp() {
        return this.maxHp;
    }
    
    public final void paintIcon(final Graphics graphics, final int x, final int y) {
        Image image = null;
        int width = 0;
        int height = 0;
        if (this.plant) {
            image = GameUtil.loadImage("/zwtj.png");
            width = image.getWidth();
            // The plant sheet is cut into 20 equal rows and the other sheet into 12. The type
            // picks the row, so it must be below that count to land inside the image.
            height = image.getHeight() / 20;
            GameUtil.drawRegion(graphics, image, 0, this.type * height, width, height, 0, x, y, Graphics.HCENTER | Graphics.VCENTER);
            image = GameUtil.loadImage("constnum.png");
            GameUtil.drawNumber(graphics, image, false, this.price, x + 7, y + 7, Graphics.HCENTER | Graphics.VCENTER);
        }
        else {
            image = GameUtil.loadImage("/jstj.png");
            width = image.getWidth();
            height = image.getHeight() / 12;
            GameUtil.drawRegion(graphics, image, 0, this.type * height, width, height, 0, x, y, Graphics.HCENTER | Graphics.VCENTER);
        }
    }
    
    public final void paintStatus(final Graphics graphics, final int x, final int y) {
        if (this.isUnaffordable()) {
            drawBackdrop(graphics, x, y);
        }
        if (this.cooldown > 0) {
            // The overlay's height shrinks as cooldown counts down, e.g. period 10 and cooldown 5
            // give 28 * 5 / 10 = 14 pixels. Non-plants keep period 0, so resetCooldown leaves
            // their cooldown at 0 and they never reach this branch.
            GameUtil.drawRegion(graphics, GameUtil.loadImage("/tmbg.png"), 0, 0, 40, 28 * this.cooldown / this.period, 0, x - 20, y - 14 + 1, 0);
        }
    }
    
    public final boolean isReady() {
        return this.cooldown == 0 && !this.isUnaffordable();
    }
    
    private boolean isUnaffordable() {
        return this.price > PlantManager.sun;
    }
    
    public final void paintAll(final Graphics graphics, final int x, final int y) {
        this.paintIcon(graphics, x, y);
        if (this.chosen || this.locked) {
            drawBackdrop(graphics, x, y);
        }
    }
    
    private static void drawBackdrop(final Graphics graphics, final int x, final int y) {
        // Clips to a 38 by 28 box around the point before drawing, then restores a full-screen
        // clip. That restore needs the screen width to have been set, or getScreenWidth throws.
        graphics.setClip(x - 19, y - 14, 38, 28);
        graphics.drawImage(GameUtil.loadImage("/tmbg.png"), x - 19, y - 15, 0);
        graphics.setClip(0, 0, GameConfig.getInstance().getScreenWidth(), GameConfig.getInstance().getScreenHeight());
    }
    
    public final String getDescription() {
        return this.description;
    }
    
    public final String getRawConfig() {
        return this.rawConfig;
    }
    
    public final void showPopup() {
        if (Unit.popup == null) {
            Unit.popup = new TextLayout();
        }
        // Lays the text out in a 110 by 70 area with the shared game font; scrolling is started
        // only when hasMore reports text left over.
        Unit.popup.layout(this.popupText, GameConfig.getInstance().getFont(), 0, 0, 110, 70, 0);
        Unit.popup.setColor(0);
        if (Unit.popup.hasMore()) {
            Unit.popup.start((byte)1);
            Unit.popup.requestAdvance(true);
        }
        Unit.popup.setScrollEnabled(true);
    }
    
    public final boolean isChosen() {
        return this.chosen;
    }
    
    public final void setChosen(final boolean chosen) {
        this.chosen = chosen;
    }
    
    public final void resetCooldown() {
        // Starts a cooldown of period ticks; update removes one per call, and isReady stays false
        // until it reaches 0.
        this.cooldown = this.period;
    }
    
    public void update() {
        if (this.cooldown > 0) {
            --this.cooldown;
        }
    }
    
    public final boolean isActive() {
        return this.active;
    }
    
    public final void deactivate(final boolean b) {
        this.active = false;
    }
    
    public int getSpeed() {
        return this.speed;
    }
    
    public int[] getBounds() {
        return this.bounds;
    }
    
    public final void setPosX(final int posX) {
        this.posX = posX;
    }
    
    public final int getHealth() {
        return this.health;
    }
    
    public final void setHealth(final int health) {
        this.health = health;
    }
}
