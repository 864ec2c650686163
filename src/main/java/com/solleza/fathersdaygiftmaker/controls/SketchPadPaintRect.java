/*
 * Holds one rectangle as its left, top, right and bottom edges. The values are set only by the
 * constructor, so an instance never changes afterwards.
 */
package com.solleza.fathersdaygiftmaker.controls;

/**
 * Rectangle data: the four edges given at construction.
 */
public class SketchPadPaintRect {
    /**
     * The test reads these back in left, top, right, bottom order to compare rectangles across a
     * save and load.
     */
    private float left, top, right, bottom;

    public SketchPadPaintRect(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public float getLeft() {
        return left;
    }

    public float getTop() {
        return top;
    }

    public float getRight() {
        return right;
    }

    public float getBottom() {
        return bottom;
    }
}
