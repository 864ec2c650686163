/*
 * Holds a text box as plain data: an id, the box's left, top, right and bottom edges and its text,
 * each with a getter and setter and no checks.
 */
package com.solleza.fathersdaygiftmaker.POJOS;

/**
 * One stored text box: its edges and the text drawn to fit them.
 */
public class SavedSketchText {

    private int id;
    private float left;
    private float top;
    private float right;
    private float bottom;
    /**
     * The text is one string; nothing here limits its length or number of lines.
     */
    private String text;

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

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
