package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.valroto.jiang.PlantManager;

public class Unit implements Sprite
{
    private boolean active;
    public static TextLayout popup = null;
    private boolean special;
    private String rawConfig;
    private boolean expanded;
    protected int[] bounds;
    protected int posX;
    protected int posY;
    private int cooldown;
    private int blink;
    private int row;
    private String description;
    private int speed;
    private int power;
    private int cost;
    private int duration;
    private String popupText;
    private int period;
    private boolean selected;
    private int hp;
    private Image icon;
    private int maxHp;
    protected int frameWidth;
    protected int frameHeight;
    
    public Unit(final String raw, final boolean special) {
        super();
        this.active = true;
        this.special = false;
        this.rawConfig = null;
        this.expanded = false;
        this.bounds = new int[4];
        this.cooldown = 0;
        this.blink = 0;
        this.row = 0;
        this.description = "";
        this.speed = 0;
        this.power = 0;
        this.cost = 0;
        this.duration = 0;
        this.popupText = "";
        this.period = 0;
        this.selected = false;
        this.hp = 0;
        this.icon = null;
        this.maxHp = 100;
        this.frameWidth = 0;
        this.frameHeight = 0;
        this.special = special;
        this.rawConfig = raw;
        final String[] split = GameUtil.split(raw, "$");
        this.row = Integer.parseInt(split[0].trim());
        if (special) {
            this.period = Integer.parseInt(split[1].trim());
        }
        this.duration = Integer.parseInt(split[2].trim());
        Integer.parseInt(split[3].trim());
        this.cost = Integer.parseInt(split[4].trim());
        if (special) {
            this.hp = Integer.parseInt(split[5].trim());
        }
        else {
            this.speed = Integer.parseInt(split[5].trim());
        }
        if (special) {
            Integer.parseInt(split[6].trim());
        }
        else {
            this.power = Integer.parseInt(split[6].trim());
        }
        this.maxHp = Integer.parseInt(split[7].trim());
        this.blink = this.maxHp;
        this.description = split[8].trim();
        this.popupText = split[9].trim();
    }
    
    public final int getRow() {
        return this.row;
    }
    
    public final int getPower() {
        return this.power;
    }
    
    public final int getCost() {
        return this.cost;
    }
    
    public final int getDuration() {
        return this.duration;
    }
    
    public final boolean isSelected() {
        return this.selected;
    }
    
    public final void setSelected(final boolean selected) {
        this.selected = selected;
    }
    
    public final int getHp() {
        return this.hp;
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
    
    public final void paintIcon(final Graphics graphics, final int n, final int n2) {
        Image image = null;
        int n3 = 0;
        int n4 = 0;
        if (this.special) {
            image = GameUtil.loadImage("/zwtj.png");
            n3 = image.getWidth();
            n4 = image.getHeight() / 20;
            GameUtil.drawRegion(graphics, image, 0, this.row * n4, n3, n4, 0, n, n2, 3);
            image = GameUtil.loadImage("constnum.png");
            GameUtil.drawNumber(graphics, image, false, this.hp, n + 7, n2 + 7, 3);
        }
        else {
            image = GameUtil.loadImage("/jstj.png");
            n3 = image.getWidth();
            n4 = image.getHeight() / 12;
            GameUtil.drawRegion(graphics, image, 0, this.row * n4, n3, n4, 0, n, n2, 3);
        }
    }
    
    public final void paintStatus(final Graphics graphics, final int n, final int n2) {
        if (this.isHealthy()) {
            drawBackdrop(graphics, n, n2);
        }
        if (this.cooldown > 0) {
            GameUtil.drawRegion(graphics, GameUtil.loadImage("/tmbg.png"), 0, 0, 40, 28 * this.cooldown / this.period, 0, n - 20, n2 - 14 + 1, 0);
        }
    }
    
    public final boolean isReady() {
        return this.cooldown == 0 && !this.isHealthy();
    }
    
    private boolean isHealthy() {
        return this.hp > PlantManager.sun;
    }
    
    public final void paintAll(final Graphics graphics, final int n, final int n2) {
        this.paintIcon(graphics, n, n2);
        if (this.expanded || this.selected) {
            drawBackdrop(graphics, n, n2);
        }
    }
    
    private static void drawBackdrop(final Graphics graphics, final int n, final int n2) {
        graphics.setClip(n - 19, n2 - 14, 38, 28);
        graphics.drawImage(GameUtil.loadImage("/tmbg.png"), n - 19, n2 - 15, 0);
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
        Unit.popup.layout(this.popupText, GameConfig.getInstance().getFont(), 0, 0, 110, 70, 0);
        Unit.popup.setColor(0);
        if (Unit.popup.hasMore()) {
            Unit.popup.start((byte)1);
            Unit.popup.requestAdvance(true);
        }
        Unit.popup.setScrollEnabled(true);
    }
    
    public final boolean isExpanded() {
        return this.expanded;
    }
    
    public final void setExpanded(final boolean expanded) {
        this.expanded = expanded;
    }
    
    public final void resetCooldown() {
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
    
    public final int getBlink() {
        return this.blink;
    }
    
    public final void setBlink(final int blink) {
        this.blink = blink;
    }
}
