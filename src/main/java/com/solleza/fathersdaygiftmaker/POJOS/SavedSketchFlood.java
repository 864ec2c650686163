package com.solleza.fathersdaygiftmaker.POJOS;

/**
 * One stored flood fill: the point it was started from.
 */
public class SavedSketchFlood {

    private int id;
    private int x;
    private int y;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }
}
