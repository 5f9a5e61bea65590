/*
 * Holds a horizontal map position clamped to 0..ScrollingMap.mapWidth and reports it minus the
 * shared scroll offset.
 */
package com.valroto.jiang;

public final class Camera {
    private int position;

    public Camera() {
        super();
        this.position = 0;
    }

    public final int getPosition() {
        return this.position - ScrollingMap.scrollX;
    }

    public final void setPosition(int position) {
        this.position = position;
    }

    /**
     * A false result means the move was clamped. Moving right clamps only past mapWidth. Moving
     * left, or by 0, clamps on reaching 0: position 5 with delta -5 gives 0 and false.
     */
    public final boolean moveBy(int delta) {
        if (delta > 0) {
            if (this.position + delta > ScrollingMap.mapWidth) {
                this.position = ScrollingMap.mapWidth;
                return false;
            }

            this.position += delta;
            return true;
        }
        if (this.position + delta <= 0) {
            this.position = 0;
            return false;
        }

        this.position += delta;
        return true;
    }
}
