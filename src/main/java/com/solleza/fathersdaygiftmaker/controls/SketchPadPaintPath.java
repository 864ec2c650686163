package com.solleza.fathersdaygiftmaker.controls;

import android.graphics.Path;

import java.util.ArrayList;

/**
 * Path data: the path to draw and the float[]{x1, y1, x2, y2} quad points it was built from,
 * which are what gets stored.
 */
public class SketchPadPaintPath {
    private Path path;
    private ArrayList<float[]> pathPoints;

    public SketchPadPaintPath(Path path, ArrayList<float[]> pathPoints) {
        this.path = path;
        this.pathPoints = pathPoints;
    }

    public Path getPath() {
        return path;
    }

    public ArrayList<float[]> getPathPoints() {
        return pathPoints;
    }
}
