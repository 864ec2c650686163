/*
 * Holds a text item as the box it is fitted into plus the string itself. All five values are set
 * only by the constructor and read back unchanged through the getters.
 */
package com.solleza.fathersdaygiftmaker.controls;

/**
 * Text data: the box the text is fitted into and the text itself.
 */
public class SketchPadPaintText {
    private float left, top, right, bottom;
    /**
     * Stored as given, with no copy and no null check. The round-trip test compares it together
     * with the box edges.
     */
    private String text;

    public SketchPadPaintText(float left, float top, float right, float bottom, String text) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.text = text;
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

    public String getText() {
        return text;
    }
}
