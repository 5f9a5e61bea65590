/*
 * Drives an enemy unit, parsed as a non-plant Unit, through a state field on each update call.
 * State 1 walks left, attacks a target plant or both; state 3 blinks and then deactivates; other
 * states only advance animation and cooldown. Positions are map coordinates, turned into screen
 * coordinates by subtracting the ScrollingMap scroll offsets. applyHit and takeDamage switch to
 * state 3 once health reaches zero. Frames are cut from the type's image using
 * Sprite.zombieFrameCounts and played in the order given by Sprite.zombieFrames.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import com.valroto.jiang.ScrollingMap;
import com.valroto.jiang.StageController;

public final class Zombie extends Unit
{
    private int state;
    /**
     * Ticks left of a slowdown set by a type 2 turret hit; while positive, getSpeed doubles for
     * every type except 4.
     */
    private int buffTicks;
    private PlantSprite target;
    private int frame;
    private int goalY;
    private int dyingTick;
    private int attackTick;
    private int walkTick;
    
    public Zombie(final String raw) {
        super(raw, false);
        this.state = 0;
        this.buffTicks = 0;
        this.target = null;
        this.frame = 0;
        this.goalY = 0;
        this.dyingTick = 0;
        this.attackTick = 0;
        this.walkTick = 0;
        this.setIcon(GameUtil.loadImage("/jiangshi/" + this.getType() + ".png"));
        // The image is a strip of equally wide frames, so its width divided by the frame count
        // gives one frame's width.
        this.frameWidth = this.getIcon().getWidth() / Sprite.zombieFrameCounts[this.getType()];
        this.frameHeight = this.getIcon().getHeight();
        this.bounds[2] = this.frameWidth / 2;
        this.bounds[3] = this.frameHeight / 2;
        if (this.getType() == 11) {
            this.bounds[2] = this.frameWidth / 2;
            this.bounds[3] = 30;
        }
    }
    
    public final void drawFrame(final Graphics graphics, final int x, final int y, final boolean advance) {
        // The animation counter indexes the type's frame sequence cyclically, and the stored value
        // picks the column in the strip. Every call in this class passes false for advance, so
        // update is what moves the counter.
        final int index = this.frame % Sprite.zombieFrames[this.getType()].length;
        GameUtil.drawRegion(graphics, this.getIcon(), Sprite.zombieFrames[this.getType()][index] * this.frameWidth, 0, this.frameWidth, this.frameHeight, 0, x, y, Graphics.BOTTOM | Graphics.HCENTER);
        if (advance && ++this.frame > 100) {
            this.frame = 0;
        }
    }
    
    public final void paintSprite(final Graphics graphics) {
        if (this.state == 3) {
            // Dying zombies blink: dyingTick 0 and 1 draw, 2 and 3 skip, and so on.
            if (this.dyingTick / 2 % 2 == 0) {
                this.drawFrame(graphics, this.getScreenX(), this.getScreenY(), false);
            }
        }
        else {
            this.drawFrame(graphics, this.getScreenX(), this.getScreenY(), false);
            if (StageController.pauseTicks > 0) {
                GameUtil.drawImage(graphics, GameUtil.loadImage("/zidai/hbg.png"), this.getScreenX(), this.getScreenY(), Graphics.BOTTOM | Graphics.HCENTER);
            }
        }
    }
    
    public final void paintPreview(final Graphics graphics, final int x, final int y) {
        this.frame = 0;
        this.drawFrame(graphics, x, y, false);
    }
    
    public final void update() {
        super.update();
        if (this.buffTicks > 0) {
            --this.buffTicks;
        }
        if (++this.frame > 100) {
            this.frame = 0;
        }
        switch (this.state) {
            default: {
                return;
            }
            case 1: {
                if (this.target != null) {
                    if (this.target.getType() == 12 || this.target.getType() == 14) {
                        // Type 12 and 14 targets do not block: the zombie keeps walking, at half
                        // its pace because the interval is doubled.
                        if (this.walkTick++ >= this.getSpeed() << 1) {
                            this.walkTick = 0;
                            this.posX -= this.getStep();
                        }
                    }
                    else {
                        // Post-increment means a hit lands every duration + 1 updates, e.g.
                        // duration 4 strikes on the 5th, 10th, and so on.
                        if (this.attackTick++ >= this.getDuration()) {
                            this.attackTick = 0;
                            // damage the blocking plant; -1 means it was killed
                            final PlantSprite target = this.target;
                            final int damage = this.getPower();
                            int result;
                            if (target.getType() != 12 && target.getType() != 14) {
                                if (target.getHealth() <= 0) {
                                    result = 0;
                                }
                                else {
                                    target.setHealth(target.getHealth() - damage);
                                    // Killing the plant sets its state to 2 and clears the target,
                                    // so the zombie walks on from the next tick.
                                    if (target.getHealth() <= 0) {
                                        target.setState(2);
                                        result = -1;
                                    }
                                    else {
                                        result = 1;
                                    }
                                }
                            }
                            else {
                                result = 0;
                            }
                            if (result == -1) {
                                this.target = null;
                            }
                        }
                    }
                }
                else {
                    // With speed 3, walkTick runs 0, 1, 2, 3 and the step happens on the fourth
                    // update, so the zombie moves every speed + 1 updates.
                    if (this.walkTick++ >= this.getSpeed()) {
                        this.walkTick = 0;
                        this.posX -= this.getStep();
                    }
                }
                // Eases posY toward goalY by step per update and clamps so it never overshoots;
                // setPosY sets both values to skip this.
                if (this.goalY < this.posY) {
                    this.posY -= this.getStep();
                    if (this.posY < this.goalY) {
                        this.posY = this.goalY;
                        return;
                    }
                }
                else if (this.goalY > this.posY) {
                    this.posY += this.getStep();
                    if (this.posY > this.goalY) {
                        this.posY = this.goalY;
                    }
                }
                break;
            }
            case 3: {
                // dyingTick passes 10 on the eleventh update in state 3, and the unit is then
                // deactivated.
                if (++this.dyingTick > 10) {
                    this.deactivate(false);
                    return;
                }
                break;
            }
        }
    }
    
    public final int getSpeed() {
        if (this.buffTicks > 0 && this.getType() != 4) {
            // A larger speed value means a longer wait between steps, so doubling it slows the
            // zombie.
            return super.getSpeed() << 1;
        }
        return super.getSpeed();
    }
    
    public final int getState() {
        return this.state;
    }
    
    public final void setState(final int state) {
        this.state = state;
    }
    
    public final int[] getBounds() {
        // Dying zombies return null, so callers must treat them as having no hit box. Otherwise
        // the box's bottom edge sits 5 px above the drawn feet, e.g. screen x 100 and width 20
        // give a left edge of 90; the same array is returned each time.
        if (this.state != 3) {
            this.bounds[0] = this.getScreenX() - this.bounds[2] / 2;
            this.bounds[1] = this.getScreenY() - this.bounds[3] - 5;
            return super.getBounds();
        }
        return null;
    }
    
    public final void setTarget(final PlantSprite target) {
        // Type 21 plants and plants already in state 2 are never targeted, and passing one clears
        // any current target.
        if (target != null && (target.getType() == 21 || target.state == 2)) {
            this.target = null;
        }
        else {
            this.target = target;
        }
    }
    
    public final void applyHit(final Turret turret) {
        // Type 8 turrets deal half damage, rounded down, to every zombie except type 5, e.g. 15
        // becomes 7.
        if (turret.getType() == 8 && this.getType() != 5) {
            this.takeDamage(turret.getDamage() / 2);
        }
        else {
            this.takeDamage(turret.getDamage());
        }
        if (turret.getType() == 2) {
            this.buffTicks = 100;
        }
    }
    
    public final void takeDamage(final int damage) {
        this.setHealth(this.getHealth() - damage);
        if (this.getHealth() <= 0) {
            this.state = 3;
        }
    }
    
    public final int getScreenX() {
        return this.posX - ScrollingMap.scrollX;
    }
    
    public final void setGoalY(final int goalY) {
        this.goalY = goalY;
    }
    
    public final int getScreenY() {
        return this.posY - ScrollingMap.scrollY;
    }
    
    public final int getGoalScreenY() {
        return this.goalY - ScrollingMap.scrollY;
    }
    
    public final void setPosY(final int posY) {
        this.posY = posY;
        this.goalY = posY;
    }
}
