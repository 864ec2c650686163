/*
 * Pairs a fixed x,y seed point with a replaceable Point array. The array is kept by reference, not
 * copied, and x and y have no setters.
 */
package com.solleza.fathersdaygiftmaker.controls;

import android.graphics.Point;

public class SketchPadPaintFlood {
    private Point[] points;
    private int x, y;

    public SketchPadPaintFlood(Point[] points, int x, int y) {
        this.points = points;
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public Point[] getPoints() {
        return points;
    }

    public void setPoints(Point[] points) {
        this.points = points;
    }
}
