/*
 * Models a single attack object: a moving projectile or a short-lived hit area. Its integer type
 * selects its image, hit box, movement and lifetime. The owner calls update with the shared zombie
 * Vector to move it and apply hits, render to draw it at the current scroll, and isDone to decide
 * when to drop it. Position is kept in map coordinates by adding ScrollingMap's scroll at
 * construction, so the object stays fixed on the map while the view scrolls. The hit box lives in
 * one reused bounds array that updateBounds rewrites before each overlap test.
 */
package unnamed;

import java.util.Vector;

import com.valroto.jiang.PlantManager;
import com.valroto.jiang.ScrollingMap;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Turret
{
    
    private boolean alive = true;
    private int targetY = 0;
    private PlantSprite owner = null;
    
    // per-type values, the first column is the horizontal speed
    private static int[ ][ ] speeds = { 
    	{7, -10}, {7, -10}, {7, 20}, {7, -100}, {20, -10}, {500, -10}, {500, -10}
    };
    
    /**
     * Cleared by update when a hit or timeout uses the object up; isDone then reports true.
     */
    private int type = 0;
    private Image image = null;
    private int damage = 0;
    private boolean enhanced = false;
    private int row = 0;
    private int positionX = 0;
    private int positionY = 0;
    /**
     * Frame and lifetime counter: render advances it for type 4, while update advances it for
     * types 6 and 7.
     */
    private int tick = 0;
    /**
     * Filled by updateBounds as left, top, width, height; the constructor sets only width and
     * height, and types without a case keep a zero-size box.
     */
    private int[] bounds = new int[4];

    
    /**
     * posX and posY are screen coordinates; adding the current scroll turns them into map
     * coordinates. targetY keeps the raw screen value so type 1 can later be steered vertically.
     */
    public Turret(int type, int posX, int posY, int damage, int row)
    {
    	this.damage = damage;
        this.type = type;
        this.positionX = posX + ScrollingMap.scrollX ;
        this.positionY = posY + ScrollingMap.scrollY;
        this.targetY = posY;
        this.row = row;
        this.tick = 0;
        
        // Types 9 and 10 load no image and get fixed hit boxes. Type 4's box is one third of the
        // sheet wide, e.g. a 90-pixel-wide sheet gives 30. The sheet holds three frames.
        switch(this.type)
        {
            default:
                break;
            case 1:
                this.image = GameUtil.loadImage("/zidai/wandou.png");
                break;
            case 2:
                this.image = GameUtil.loadImage("/zidai/hanbing.png");
                break;
            case 3:
                this.image = GameUtil.loadImage("/zidai/penggu.png");
                break;
            case 4:
                this.image = GameUtil.loadImage("/zhiwu/20.png");
                this.bounds[2] = this.image.getWidth() / 3;
                this.bounds[3] = this.image.getHeight() / 2;
                break;
            case 6:
                this.image = GameUtil.loadImage("/zidai/huimei.png");
                this.bounds[2] = (this.image.getWidth() / 6) * 2;
                this.bounds[3] = (this.image.getHeight() / 2) * 2;
                break;
            case 7:
                this.image = GameUtil.loadImage("/zidai/shao.png");
                this.bounds[2] = this.image.getWidth() / 2 - 10;
                this.bounds[3] = this.image.getHeight() / 2;
                break;
            case 8:
                this.image = GameUtil.loadImage("/zidai/shao.png");
                this.bounds[2] = this.image.getWidth() / 2;
                this.bounds[3] = this.image.getHeight();
                break;
            case 9:
                this.bounds[2] = 50;
                this.bounds[3] = 26;
            	break;
            case 10:
                this.bounds[2] = 66;
                this.bounds[3] = 26;
            	break;
        }
    }
    
    public final void render(Graphics graphics)
    {
        // Types 8, 9, 10 and any unlisted type draw nothing.
        switch(type)
        {
            default:
                break;
            case 1:
            case 2:
            case 3:
                if (enhanced)
                {
                	// When enhanced, an extra image is drawn right-aligned to the same point, so
                	// it sits just behind the projectile.
                	GameUtil.drawImage(graphics, GameUtil.loadImage("/zidai/fire.png"), getX(), getY(), Graphics.VCENTER | Graphics.RIGHT);
                }
                GameUtil.drawImage(graphics, image, getX(), getY(), Graphics.HCENTER | Graphics.VCENTER);
                break;
            case 4:
            {
                int width = image.getWidth() / 3;
                int height = image.getHeight();
                // The post-increment cycles the source column through frames 0, 1, 2. Resetting
                // after 1000 keeps tick from growing without limit.
                GameUtil.drawRegion(graphics, image, (tick++ % 3) * width, 0, width, height, 0, getX(), getY(), Graphics.BOTTOM | Graphics.HCENTER);
                if (tick > 1000)
                {
                    tick = 0;
                }
                break;
            }
            case 6:
            	// update increments tick before this runs, so the frame shows during the first
            	// updates and disappears once tick reaches 5.
            	if(this.tick < 5)
            	{
                    int width = image.getWidth() / 3;
                    int height = image.getHeight();
                    GameUtil.drawRegion(graphics, image, (tick % 3) * width, 0, width, height, 0, getX(), getY(), Graphics.BOTTOM | Graphics.HCENTER);
            	}
            	break;
            case 7:
                if(tick < 10)
                {
                    int width = image.getWidth() / 2;
                    int height = image.getHeight();
                    // Picks the frame column at random from GameUtil.random(0, 1) on each draw,
                    // giving a flicker. Drawing stops once tick reaches 10.
                    GameUtil.drawRegion(graphics, image, GameUtil.random(0, 1) * width, 0, width, height, 0, getX(), getY(), Graphics.BOTTOM | Graphics.HCENTER);
                }
            	break;
        }
    }
    
    public final void update(Vector zombies)
    {
        Zombie zombie = null;
        switch(this.type)
        {
            // Type 1 first steps positionY toward targetY by its speed, clamping so it cannot
            // overshoot. For example, at 30 with target 25, it moves to 23 and is clamped to 25.
            // There is no break, so it falls through to the forward move and hit test below.
            case 1:
            	if (this.targetY < this.positionY)
            	{
            		this.positionY -= speeds[this.type][0];
            		if (this.positionY < this.targetY)
            		{
            			this.positionY = this.targetY;
            		}
            	}
            	else if(this.targetY > this.positionY)
            	{
            		this.positionY += speeds[this.type][0];
            		if (this.positionY > this.targetY)
            		{
            			this.positionY = this.targetY;
            		}
            	}
            case 2:
            case 3:
            {
                this.positionX += speeds[this.type][0];
                int zombiesSize = zombies.size();
                // Only the first zombie whose box contains the projectile's centre is hit; the
                // break stops the loop. Caching the size keeps a zombie added here out of this
                // pass.
                for (int i = 0; i < zombiesSize; i++)
                {
                    zombie = (Zombie) zombies.elementAt(i);
                    if (GameUtil.containsPoint(zombie.getBounds(), getX(), getY()))
                    {
                        alive = false;
                        zombie.applyHit(this);
                        // A hit on a type 7 zombie not in state 3 adds a new zombie built from
                        // PlantManager.zombies[8]'s config. It is placed 30 to 50 pixels left of
                        // the hit one in map coordinates.
                        if (zombie.getType() == 7 && zombie.getState() != 3)
                        {
                            Zombie spawned = new Zombie(PlantManager.zombies[8].getRawConfig());
                            spawned.setPosX(zombie.getScreenX() - GameUtil.random(30, 50) + ScrollingMap.scrollX);
                            spawned.setPosY(zombie.getScreenY() + ScrollingMap.scrollY);
                            spawned.setState(1);
                            zombies.addElement(spawned);
                        }
                        break;
                    }
                }
                break;
            }
            case 4:
            {
                this.positionX += speeds[this.type][0];
                // Type 4 keeps flying after a hit and damages every overlapping zombie on every
                // update. It ends only through isDone's position limit.
                for (int i = 0; i < zombies.size(); i++)
                {
                    zombie = (Zombie) zombies.elementAt(i);
                    if (GameUtil.intersects(zombie.getBounds(), updateBounds()))
                    {
                        zombie.applyHit(this);
                    }
                }
                break;
            }
            case 6:
            	this.tick++;
            	// Hits land from the third update on, and alive clears after the sixth. This gives
            	// several damage ticks before the area vanishes.
            	if(this.tick > 2)
                {
	                for (int i = 0; i < zombies.size(); i++)
	                {
	                    zombie = (Zombie) zombies.elementAt(i);
	                    if (GameUtil.intersects(zombie.getBounds(), updateBounds()))
	                    {
	                        zombie.applyHit(this);
	                    }
	                }
                }
            	if(this.tick > 5)
            	{
            		alive = false;
            	}
            	break;
            case 7:
            	// Damage is applied once, on the update where tick equals 5. The object expires
            	// once tick passes 10, in step with render's drawing window.
            	if (this.tick == 5)
            	{
	                for (int i = 0; i < zombies.size(); i++)
	                {
	                    zombie = (Zombie) zombies.elementAt(i);
	                    if (GameUtil.intersects(zombie.getBounds(), updateBounds()))
	                    {
	                        zombie.applyHit(this);
	                    }
	                }
            	}
            	this.tick++;
            	if(this.tick > 10)
            	{
            		alive = false;
            	}
            	break;
            case 8:
            {
                // Type 8 hits every zombie it overlaps during a single update and is always
                // finished afterwards.
                for (int i = 0; i < zombies.size(); i++)
                {
                    zombie = (Zombie) zombies.elementAt(i);
                    if (GameUtil.intersects(zombie.getBounds(), updateBounds()))
                    {
                        alive = false;
                        zombie.applyHit(this);
                    }
                }
                alive = false;
                break;
            }
            case 9:
            {
                for (int i = 0; i < zombies.size(); i++)
                {
                    zombie = (Zombie) zombies.elementAt(i);
                    if (GameUtil.intersects(zombie.getBounds(), updateBounds()))
                    {
                    	// With an owner, the first overlapping zombie goes to owner.eat and the
                    	// object stays alive for the next update. Without one it ends at once;
                    	// with no overlap it ends as well.
                    	if(this.owner != null)
                    	{
                    		this.owner.eat(zombie);
                    	}
                    	else
                    	{
                            alive = false;
                    	}
                    	return;
                    }
                }
                alive = false;
                break;
            }
            case 10:
            {
                for (int i = 0; i < zombies.size(); i++)
                {
                    zombie = (Zombie) zombies.elementAt(i);
                    if (GameUtil.intersects(zombie.getBounds(), updateBounds()))
                    {
                    	// Same pattern as type 9, but the first overlapping zombie is passed to
                    	// owner.launchAt.
                    	if(this.owner != null)
                    	{
                    		this.owner.launchAt(zombie);
                    	}
                    	else
                    	{
                            alive = false;
                    	}
                    	return;
                    }
                }
                alive = false;
                break;
            }
        }
    }
    
    private int[] updateBounds()
    {
        // Type 9's box starts at the x position and extends right. Other types centre the box
        // horizontally, e.g. width 30 at x 100 gives left 85. Both put the bottom edge 10 pixels
        // above y.
        if (type == 9)
        {
            bounds[0] = getX();
            bounds[1] = getY() - bounds[3] - 10;
        }
        else
        {
            bounds[0] = getX() - bounds[2] / 2;
            bounds[1] = getY() - bounds[3] - 10;
        }
        return bounds;
    }
    
    // true once the turret is past the limit or used up
    public final boolean isDone()
    {
        // Finished once the map x reaches the screen x of tile 9, shifted by the current scroll,
        // or once alive has been cleared.
        if (this.positionX < ScrollingMap.tileToScreenX(9) + ScrollingMap.scrollX && this.alive)
        {
            return false;
        }
        return true;
    }
    
    public final int getType()
    {
        return type;
    }
    
    public final int getX()
    {
        return this.positionX - ScrollingMap.scrollX;
    }
    
    public final int getY()
    {
        return this.positionY - ScrollingMap.scrollY;
    }
    
    public final int getDamage()
    {
        if (enhanced)
        {
            // Enhancement doubles the damage, e.g. 5 becomes 10. applyHit receives this object, so
            // it can read the doubled value.
            return damage << 1;
        }
        return damage;
    }
    
    public final void enhance(boolean enhance)
    {
        enhanced = enhance;
    }
    
    public final int getRow()
    {
        return row;
    }

	/**
	 * Only type 1's update steps toward this value; other types ignore it.
	 */
	public final void setTargetY(int targetY)
	{
		this.targetY = targetY;
	}

	/**
	 * Needed by types 9 and 10; with it unset, they end on their first contact.
	 */
	public final void setOwner(PlantSprite owner)
	{
		this.owner = owner;
	}
}
