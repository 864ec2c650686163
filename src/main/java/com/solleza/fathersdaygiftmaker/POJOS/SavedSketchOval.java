/*
 * Holds an oval as plain data: an id, the top-left corner, width and height, and whether it is
 * filled, with a getter and setter for each and no checks.
 */
package com.solleza.fathersdaygiftmaker.POJOS;

/**
 * One stored oval: its top-left corner and its size.
 */
public class SavedSketchOval {

    private int id;
    private float startX;
    private float startY;
    /**
     * The right and bottom edges follow from corner plus size: startX 10 and width 30 put the
     * right edge at 40.
     */
    private float width;
    private float height;
    private boolean is_filled;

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

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public boolean is_filled() {
        return is_filled;
    }

    public void setIs_filled(boolean is_filled) {
        this.is_filled = is_filled;
    }
}
