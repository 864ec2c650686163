/*
 * Rebuilds a stored stroke as a SerializablePath. Its points are fetched from
 * SavedSketchPathPointDAO by this object's id. Each stored point contributes four floats (x1, y1,
 * x2, y2) before loadPathPointsAsQuadTo turns them into path segments. Both methods query the DAO
 * on every call, so nothing is cached between calls.
 */
package com.solleza.fathersdaygiftmaker.POJOS;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.solleza.fathersdaygiftmaker.DAO.SavedSketchPathPointDAO;

import java.util.List;

public class SavedSketchPath {

    private int id;

    public SavedSketchPath()
    {
        // -1 marks an id that has not been assigned. Calling toPath or draw before setId queries
        // the DAO with -1.
        id = -1;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Returns an empty path when the DAO yields no points, because loadPathPointsAsQuadTo is
     * skipped in that case. For example, three stored points add three four-float arrays and are
     * then converted in one pass.
     */
    public SerializablePath toPath(Context context) {
        SerializablePath rtnVal = new SerializablePath();

        List<SavedSketchPathPoint> pathPoints =
                SavedSketchPathPointDAO.getAllForSavedSketchPath(context, id);

        if (pathPoints.size() > 0) {
            for (int i = 0; i < pathPoints.size(); i++)
                rtnVal.addPathPoints(new float[]{
                        pathPoints.get(i).getX1(),
                        pathPoints.get(i).getY1(),
                        pathPoints.get(i).getX2(),
                        pathPoints.get(i).getY2()
                });

            rtnVal.loadPathPointsAsQuadTo();
        }
        return rtnVal;
    }

    /**
     * Same point loading as toPath, but loadPathPointsAsQuadTo runs even when the list is empty.
     * The result is drawn straight onto the canvas with the caller's paint.
     */
    public void draw(Context context, Canvas canvas, Paint paint)
    {
        SerializablePath pathToUse = new SerializablePath();

        List<SavedSketchPathPoint> pathPoints = SavedSketchPathPointDAO.getAllForSavedSketchPath(context, id);

        for (int i = 0; i < pathPoints.size(); i++)
            pathToUse.addPathPoints(new float[]{
                    pathPoints.get(i).getX1(),
                    pathPoints.get(i).getY1(),
                    pathPoints.get(i).getX2(),
                    pathPoints.get(i).getY2()
            });

        pathToUse.loadPathPointsAsQuadTo();

        canvas.drawPath(pathToUse, paint);
    }
}
