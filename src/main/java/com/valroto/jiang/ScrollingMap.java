/*
 * Keeps a shared scroll offset that follows a Camera and draws the map image shifted by it. Scroll
 * values and map size are static, so Camera and the tile conversions read the same numbers. load
 * must run before paint, which takes the modulo of the image size. Each paint first moves and
 * clamps the scroll, then draws.
 */
package com.valroto.jiang;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.GameConfig;
import unnamed.GameUtil;

public final class ScrollingMap {
    /**
     * Holds the screen width until load replaces it with the map image width.
     */
    public static int mapWidth = GameConfig.getInstance().getScreenWidth();
    private static int mapHeight = -10000;
    private static int screenWidth = GameConfig.getInstance().getScreenWidth();
    private static int screenHeight = GameConfig.getInstance().getScreenHeight();
    public static int scrollX = 0;
    public static int scrollY = 0;
    private Image mapImage;
    private int rightLimit;
    private int leftLimit;
    private int anchorY;
    private Camera camera;
    private boolean loaded;
    private int frameCounter;

    public ScrollingMap(BoardScreen view,Camera camera) {
        super();
        this.mapImage = null;
        // Both limits are half the screen width, so any camera offset from the center starts
        // scrolling.
        this.rightLimit = screenWidth / 2;
        this.leftLimit = screenWidth / 2;
        this.anchorY = screenHeight / 2 + screenHeight / 4;
        this.camera = null;
        this.loaded = false;
        this.frameCounter = 0;
        this.camera = camera;
    }

    public final void load() {
        scrollX = 0;
        scrollY = 0;
        this.mapImage = GameUtil.loadImage("map0.png");
        mapWidth = this.mapImage.getWidth();
        mapHeight = this.mapImage.getHeight();
    }

    public final void paint(Graphics g) {
        int offset;
        // Follow the camera, at most 15 pixels per frame
        if (this.camera.getPosition() > this.rightLimit) {
            if ((offset = this.camera.getPosition() - this.rightLimit) != 0) {
                scrollBy((offset > 15 ? 15 : offset));
            }
        } else if (this.camera.getPosition() < this.leftLimit) {
            if ((offset = this.leftLimit - this.camera.getPosition()) != 0) {
                scrollBy((offset > 15 ? -15 : -offset));
            }
        }

        if (scrollX < 0) {
            scrollX = 0;
        }
        // For example, with a map 480 wide and a screen 240 wide, scrollX stays in 0..240. If the
        // map is narrower than the screen, this second clamp wins and scrollX goes negative.
        if (scrollX > mapWidth - screenWidth) {
            scrollX = mapWidth - screenWidth;
        }

        // Keeps scrollY between mapHeight and 0. A mapHeight of -1 removes the lower bound.
        if (mapHeight != -1) {
            if (scrollY < mapHeight) {
                scrollY = mapHeight;
            }
        }

        if (scrollY > 0) {
            scrollY = 0;
        }

        if (++this.frameCounter > 1000) {
            this.frameCounter = 0;
        }

        offset = -(scrollX % this.mapImage.getWidth());
        int drawY = -(scrollY % this.mapImage.getHeight());
        GameUtil.drawImage(g, this.mapImage, offset, drawY, 0);  
        GameUtil.drawImage(g, this.mapImage, offset, drawY,
                Graphics.LEFT | Graphics.BOTTOM);
    }

    private static void scrollBy(int distance) {
        scrollX += distance;
    }

    /**
     * True when the camera's map position equals mapWidth, since both sides subtract scrollX.
     * moveBy clamps to exactly that value.
     */
    public final boolean isAtRightEdge() {
        return this.camera.getPosition() == mapWidth - scrollX;
    }

    public static int tileToScreenX(int tileCol) {
        return -scrollX + 40 + tileCol * 33;
    }

    public static int tileToScreenY(int tileRow) {
        return -scrollY + 82 + tileRow * 52;
    }

    /**
     * Inverse of tileToScreenY. With scrollY 0, row 1 starts at 134 and covers y 134 to 185.
     * Division truncates toward zero, so y 31 to 81 also gives row 0.
     */
    public static int screenYToTile(int screenY) {
        return (screenY + scrollY - 82) / 52;
    }

    /**
     * Adding 15 makes each column start 15 pixels before its tileToScreenX. With scrollX 0, column
     * 2 is drawn at 106, and x from 91 to 123 maps to it.
     */
    public static int screenXToTile(int screenX) {
        return (screenX + scrollX - 40 + 15) / 33;
    }
}
