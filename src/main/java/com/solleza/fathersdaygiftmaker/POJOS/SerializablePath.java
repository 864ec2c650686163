package com.solleza.fathersdaygiftmaker.POJOS;

import android.graphics.Path;

import java.util.ArrayList;

/**
 * A Path that keeps the float[]{x1, y1, x2, y2} quad points it is built from, so that the stroke
 * can be stored as rows and built again.
 */
public class SerializablePath extends Path {

    private ArrayList<float[]> pathPoints = new ArrayList<float[]>();

    public void addPathPoints(float[] points) {
        pathPoints.add(points);
    }

    public ArrayList<float[]> getPathPoints() {
        return pathPoints;
    }

    /**
     * Rebuilds the path from the kept points: it moves to the first point's x1, y1, then draws a
     * quad through every point in order.
     */
    public void loadPathPointsAsQuadTo() {
        reset();
        for (int i = 0; i < pathPoints.size(); i++) {
            float[] pt = pathPoints.get(i);
            if (i == 0) {
                moveTo(pt[0], pt[1]);
            }
            quadTo(pt[0], pt[1], pt[2], pt[3]);
        }
    }
}
