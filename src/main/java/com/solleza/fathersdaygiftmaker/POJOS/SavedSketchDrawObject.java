/*
 * Data holder for one drawing operation stored against a saved sketch. It records the tool mode,
 * the Paint settings (style, join and cap as strings, plus color, width and text size), an object
 * id and a rotation angle. The MODE_ constants define which int values mode is expected to hold.
 */
package com.solleza.fathersdaygiftmaker.POJOS;

public class SavedSketchDrawObject
{
    /**
     * Modes 1 to 12 cover the base tools. Modes 13 to 18 repeat draw, line, rect, oval, filled
     * rect and filled oval as neon variants.
     */
    public static final int MODE_DRAW = 1;

    public static final int MODE_LINE = 2;

    public static final int MODE_ERASE = 3;

    public static final int MODE_RECT = 4;

    public static final int MODE_FILLED_RECT = 5;

    public static final int MODE_OVAL = 6;

    public static final int MODE_FILLED_OVAL = 7;

    public static final int MODE_CLEAR = 8;

    public static final int MODE_FILL = 9;

    public static final int MODE_TEXT = 10;

    public static final int MODE_FLOOD = 11;

    public static final int MODE_TRANSFORM = 12;

    public static final int MODE_DRAW_NEON = 13;

    public static final int MODE_LINE_NEON = 14;

    public static final int MODE_RECT_NEON = 15;

    public static final int MODE_OVAL_NEON = 16;

    public static final int MODE_FILLED_RECT_NEON = 17;

    public static final int MODE_FILLED_OVAL_NEON = 18;

    private int id;

    private int saved_sketch_id;

    /**
     * Expected to hold one of the MODE_ constants. setMode accepts any int, so nothing here
     * rejects a value outside 1 to 18.
     */
    private int mode;

    /**
     * Style, join and cap are kept as text. This class neither parses them nor checks them against
     * Paint's enum names.
     */
    private String paint_style;

    private String paint_join;

    private String paint_cap;

    private int paint_color;

    private float paint_width;

    /**
     * A separate field from id and saved_sketch_id; only setObject_id assigns it.
     */
    private int object_id;

    private float paint_text_size;

    /**
     * The only field the constructor sets explicitly, to 0.0f. TempSavedSketchDrawObject has no
     * counterpart.
     */
    private float rotate_angle;

    public SavedSketchDrawObject()
    {
        rotate_angle = 0.0f;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSaved_sketch_id() {
        return saved_sketch_id;
    }

    public void setSaved_sketch_id(int saved_sketch_id) {
        this.saved_sketch_id = saved_sketch_id;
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

    public float getRotate_angle() {
        return rotate_angle;
    }

    public void setRotate_angle(float rotate_angle) {
        this.rotate_angle = rotate_angle;
    }
}
