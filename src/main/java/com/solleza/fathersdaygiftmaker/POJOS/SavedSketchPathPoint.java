/*
 * Holds one quad segment of a stored path as plain data, tied to its path by saved_sketch_path_id,
 * so several rows with the same path id make one stroke.
 */
package com.solleza.fathersdaygiftmaker.POJOS;

/**
 * One segment of a stored path, x1, y1 to x2, y2, owned by its path through saved_sketch_path_id.
 */
public class SavedSketchPathPoint {

    private int id;
    private int saved_sketch_path_id;
    /**
     * The four floats follow the order of a SerializablePath point, x1, y1, x2, y2, which
     * loadPathPointsAsQuadTo uses as control point and end point.
     */
    private float x1;
    private float y1;
    private float x2;
    private float y2;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSaved_sketch_path_id() {
        return saved_sketch_path_id;
    }

    public void setSaved_sketch_path_id(int saved_sketch_path_id) {
        this.saved_sketch_path_id = saved_sketch_path_id;
    }

    public float getX1() {
        return x1;
    }

    public void setX1(float x1) {
        this.x1 = x1;
    }

    public float getY1() {
        return y1;
    }

    public void setY1(float y1) {
        this.y1 = y1;
    }

    public float getX2() {
        return x2;
    }

    public void setX2(float x2) {
        this.x2 = x2;
    }

    public float getY2() {
        return y2;
    }

    public void setY2(float y2) {
        this.y2 = y2;
    }
}
