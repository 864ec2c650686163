/*
 * Data holder for one drawing operation of a temporary sketch. It carries the same paint fields as
 * SavedSketchDrawObject but has no rotation angle. It defines only a subset of that class's mode
 * constants.
 */
package com.solleza.fathersdaygiftmaker.POJOS;

public class TempSavedSketchDrawObject
{
    /**
     * Values match the same-named constants in SavedSketchDrawObject. There are no constants here
     * for 5, 7 or 12 to 18.
     */
    public static final int MODE_DRAW = 1;

    public static final int MODE_LINE = 2;

    public static final int MODE_ERASE = 3;

    public static final int MODE_RECT = 4;

    public static final int MODE_OVAL = 6;

    public static final int MODE_CLEAR = 8;

    public static final int MODE_FILL = 9;

    public static final int MODE_TEXT = 10;

    public static final int MODE_FLOOD = 11;

    /**
     * No constructor is declared, so every field starts at its Java default: 0, 0.0f or null.
     */
    private int id;

    private int temp_saved_sketch_id;

    /**
     * Meant to hold a MODE_ constant; setMode does not check the value.
     */
    private int mode;

    /**
     * Stored as text with no parsing or validation here.
     */
    private String paint_style;

    private String paint_join;

    private String paint_cap;

    private int paint_color;

    private float paint_width;

    private int object_id;

    private float paint_text_size;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTemp_saved_sketch_id() {
        return temp_saved_sketch_id;
    }

    /**
     * The parameter is named saved_sketch_id, but the method writes temp_saved_sketch_id.
     */
    public void setTemp_saved_sketch_id(int saved_sketch_id) {
        this.temp_saved_sketch_id = saved_sketch_id;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getPaint_style() {
        return paint_style;
    }

    public void setPaint_style(String paint_style) {
        this.paint_style = paint_style;
    }

    public String getPaint_join() {
        return paint_join;
    }

    public void setPaint_join(String paint_join) {
        this.paint_join = paint_join;
    }

    public String getPaint_cap() {
        return paint_cap;
    }

    public void setPaint_cap(String paint_cap) {
        this.paint_cap = paint_cap;
    }

    public int getPaint_color() {
        return paint_color;
    }

    public void setPaint_color(int paint_color) {
        this.paint_color = paint_color;
    }

    public float getPaint_width() {
        return paint_width;
    }

    public void setPaint_width(float paint_width) {
        this.paint_width = paint_width;
    }

    public int getObject_id() {
        return object_id;
    }

    public void setObject_id(int object_id) {
        this.object_id = object_id;
    }

    public float getPaint_text_size() {
        return paint_text_size;
    }

    public void setPaint_text_size(float paint_text_size) {
        this.paint_text_size = paint_text_size;
    }
}
