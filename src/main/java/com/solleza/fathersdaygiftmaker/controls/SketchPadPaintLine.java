/*
 * Holds one straight line as its start and stop points. The values are set only by the constructor
 * and read back through the getters, as the round-trip test does to compare lines before and after
 * a save and load.
 */
package com.solleza.fathersdaygiftmaker.controls;

/**
 * Line data: the start and stop points given at construction.
 */
public class SketchPadPaintLine {
    /**
     * Only the constructor writes these, so an instance never changes after it is made.
     */
    private float startX, startY, stopX, stopY;

    public SketchPadPaintLine(float startX, float startY, float stopX, float stopY) {
        this.startX = startX;
        this.startY = startY;
        this.stopX = stopX;
        this.stopY = stopY;
    }

    public float getStartX() {
        return startX;
    }

    public float getStartY() {
        return startY;
    }

    public float getStopX() {
        return stopX;
    }

    public float getStopY() {
        return stopY;
    }
}
