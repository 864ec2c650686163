/*
 * Holds a rectangle as plain data: an id, its left, top, right and bottom edges, and whether it is
 * filled, each behind a getter and setter with no checks.
 */
package com.solleza.fathersdaygiftmaker.POJOS;

/**
 * One stored rectangle by its four edges.
 */
public class SavedSketchRect {

    private int id;
    private float left;
    private float top;
    private float right;
    private float bottom;
    /**
     * Only this flag tells a filled rectangle from an outline; the edges are the same for both.
     */
    private boolean is_filled;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public float getLeft() {
        return left;
    }

    public void setLeft(float left) {
        this.left = left;
    }

    public float getTop() {
        return top;
    }

    public void setTop(float top) {
        this.top = top;
    }

    public float getRight() {
        return right;
    }

    public void setRight(float right) {
        this.right = right;
    }

    public float getBottom() {
        return bottom;
    }

    public void setBottom(float bottom) {
        this.bottom = bottom;
    }

    public boolean is_filled() {
        return is_filled;
    }

    public void setIs_filled(boolean is_filled) {
        this.is_filled = is_filled;
    }
}
