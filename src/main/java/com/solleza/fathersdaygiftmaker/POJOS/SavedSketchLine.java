/*
 * Holds a straight line as plain data: an id with start and stop coordinates, each set and read
 * through its own getter and setter, with no checks or derived values.
 */
package com.solleza.fathersdaygiftmaker.POJOS;

/**
 * One stored line, from its start point to its stop point.
 */
public class SavedSketchLine {

    private int id;
    /**
     * Start and stop keep the line's direction, unlike the rectangle and oval, which store edges
     * or a corner.
     */
    private float startX;
    private float startY;
    private float stopX;
    private float stopY;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public float getStartX() {
        return startX;
    }

    public void setStartX(float startX) {
        this.startX = startX;
    }

    public float getStartY() {
        return startY;
    }

    public void setStartY(float startY) {
        this.startY = startY;
    }

    public float getStopX() {
        return stopX;
    }

    public void setStopX(float stopX) {
        this.stopX = stopX;
    }

    public float getStopY() {
        return stopY;
    }

    public void setStopY(float stopY) {
        this.stopY = stopY;
    }
}
