/*
 * Stores the coordinate rows of sketch paths, each carrying x1, y1, x2, y2 floats and the _id of
 * its owning path in saved_sketch_path_id. Rows are read back per path in ascending _id order,
 * written one at a time through ContentValues or many at once through a prepared statement or
 * InsertHelper binding, and deleted singly, per path, or for a whole saved or temporary sketch.
 * Sketch-wide deletes find their paths through the draw-object link tables rather than the path
 * table, so they work whether or not the path rows still exist. Each call opens and closes its own
 * SqliteDatabaseHelper.
 */
package com.solleza.fathersdaygiftmaker.DAO;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteStatement;

import com.solleza.fathersdaygiftmaker.POJOS.SavedSketch;
import com.solleza.fathersdaygiftmaker.POJOS.SavedSketchDrawObject;
import com.solleza.fathersdaygiftmaker.POJOS.SavedSketchPath;
import com.solleza.fathersdaygiftmaker.POJOS.SavedSketchPathPoint;
import com.solleza.fathersdaygiftmaker.POJOS.TempSavedSketch;
import com.solleza.fathersdaygiftmaker.POJOS.TempSavedSketchDrawObject;

import java.util.ArrayList;
import java.util.List;

public class SavedSketchPathPointDAO {
    public final static String TABLE_NAME = TypeTableMap.getTableNameForType(SavedSketchPathPoint.class);

    // Getters
    public static List<SavedSketchPathPoint> getAllForSavedSketchPath(Context context, int saved_sketch_path_id){
        // A path with no points yields an empty list, never null.
        List<SavedSketchPathPoint> pts = new ArrayList<SavedSketchPathPoint>();
        // Cursor positions 0 to 5 follow this select list exactly; reordering it breaks the getInt
        // and getFloat calls below.
        String qry = "select _id, saved_sketch_path_id, x1, y1, x2, y2 from " + TABLE_NAME + " where saved_sketch_path_id = " + saved_sketch_path_id + " order by _id";

        SqliteDatabaseHelper dbf = new SqliteDatabaseHelper(context);
        dbf.openDataBase();

        Cursor cur = dbf.execute_query(qry);

        while (cur.moveToNext()) {
            SavedSketchPathPoint pt = new SavedSketchPathPoint();

            pt.setId(cur.getInt(0));
            pt.setSaved_sketch_path_id(cur.getInt(1));
            pt.setX1(cur.getFloat(2));
            pt.setY1(cur.getFloat(3));
            pt.setX2(cur.getFloat(4));
            pt.setY2(cur.getFloat(5));
            pts.add(pt);
        }

        cur.close();
        dbf.close();

        return pts;
    }

    public static SavedSketchPathPoint getById(Context context, int id){
        // Null when no row has this _id.
        SavedSketchPathPoint pt = null;
        String qry = "select _id, saved_sketch_path_id, x1, y1, x2, y2 from " + TABLE_NAME + " where _id = " + id;

        SqliteDatabaseHelper dbf = new SqliteDatabaseHelper(context);
        dbf.openDataBase();

        Cursor cur = dbf.execute_query(qry);

        while (cur.moveToNext()) {
            pt = new SavedSketchPathPoint();

            pt.setId(cur.getInt(0));
            pt.setSaved_sketch_path_id(cur.getInt(1));
            pt.setX1(cur.getFloat(2));
            pt.setY1(cur.getFloat(3));
            pt.setX2(cur.getFloat(4));
            pt.setY2(cur.getFloat(5));
        }

        cur.close();
        dbf.close();

        return pt;
    }

    /**
     * Same query as the int overload but with table-qualified columns, taking the id from the path
     * object, which therefore must not be null.
     */
    public ArrayList<SavedSketchPathPoint> getAllForSavedSketchPath(Context context, SavedSketchPath path) {
        ArrayList<SavedSketchPathPoint> rtnPts = new ArrayList<SavedSketchPathPoint>();
        StringBuilder qry = new StringBuilder();

        qry.append("select ").append(TABLE_NAME).append("._id, ").append(TABLE_NAME).append(".saved_sketch_path_id, ");
        qry.append(TABLE_NAME).append(".x1, ").append(TABLE_NAME).append(".y1, ");
        qry.append(TABLE_NAME).append(".x2, ").append(TABLE_NAME).append(".y2");
        qry.append(" from ").append(TABLE_NAME);
        qry.append(" where saved_sketch_path_id = ").append(path.getId());
        qry.append(" order by ").append(TABLE_NAME).append("._id asc");

        SqliteDatabaseHelper dbf = new SqliteDatabaseHelper(context);
        dbf.openDataBase();

        Cursor cur = dbf.execute_query(qry.toString());

        // DATA
        while (cur.moveToNext()) {
            SavedSketchPathPoint pt = new SavedSketchPathPoint();
            pt.setId(cur.getInt(0));
            pt.setSaved_sketch_path_id(cur.getInt(1));
            pt.setX1(cur.getFloat(2));
            pt.setY1(cur.getFloat(3));
            pt.setX2(cur.getFloat(4));
            pt.setY2(cur.getFloat(5));

            rtnPts.add(pt);
        }

        cur.close();
        dbf.close();

        return rtnPts;
    }

    // Insert
    public static SavedSketchPathPoint insert(Context context, SavedSketchPathPoint pt) {
        SqliteDatabaseHelper dbf = new SqliteDatabaseHelper(context);
        dbf.openDataBase();

        ContentValues cv = new ContentValues();
        // All five columns are set from the POJO; the generated row id is then written back into
        // pt, which is returned.
        cv.put("saved_sketch_path_id", pt.getSaved_sketch_path_id());
        cv.put("x1", pt.getX1());
        cv.put("y1", pt.getY1());
        cv.put("x2", pt.getX2());
        cv.put("y2", pt.getY2());
        long id = dbf.execute_insert(TABLE_NAME, cv);
        dbf.close();

        pt.setId((int)id);

        return pt;
    }

    // Bulk Insert
    public static void bulk_insert(Context context, int saved_sketch_path_id, ArrayList<float[]> points) {
        // [x1, y1, x2, y2]

        SqliteDatabaseHelper dbf = new SqliteDatabaseHelper(context);
        // The prepare, add-row and close_bulk_insert calls must run in this order on one helper
        // and one statement.
        SQLiteStatement stmt = dbf.prepare_bulk_insert(TABLE_NAME, new String[]{"saved_sketch_path_id", "x1", "y1", "x2", "y2"});

        // Each float[] must hold at least four values, read as x1, y1, x2, y2 at indexes 0 to 3;
        // an empty list adds no rows.
        for (int i = 0; i < points.size(); i++) {
            // All values, the path id included, are passed as strings, e.g. path 12 with {1.5f,
            // 2f, 3f, 4.25f} gives "12", "1.5", "2.0", "3.0", "4.25".
            String[] coords = new String[]{
                String.valueOf(saved_sketch_path_id),
                String.valueOf(points.get(i)[0]),
                String.valueOf(points.get(i)[1]),
                String.valueOf(points.get(i)[2]),
                String.valueOf(points.get(i)[3])
            };

            dbf.add_bulk_insert_row(stmt, coords);
        }

        dbf.close_bulk_insert();
    }

    // Delete
    public static int delete(Context context, SavedSketchPathPoint pt) {
        int result = 0;

        // A null point is a no-op returning 0.
        if (pt == null) {
            return result;
        }

        SqliteDatabaseHelper dbf = new SqliteDatabaseHelper(context);
        dbf.openDataBase();

        result += dbf.execute_delete(TABLE_NAME, "_id = ?", new String[]{String.valueOf(pt.getId())});

        dbf.close();

        return result;
    }

    public static int deleteAllForPath(Context context, SavedSketchPath path) {
        int result = 0;

        if (path == null) {
            return result;
        }

        SqliteDatabaseHelper dbf = new SqliteDatabaseHelper(context);
        dbf.openDataBase();

        // Deletes by owning path rather than by _id and returns how many point rows went; a path
        // with no points gives 0.
        result += dbf.execute_delete(TABLE_NAME, "saved_sketch_path_id = ?", new String[]{ String.valueOf(path.getId()) });

        dbf.close();

        return result;
    }

    public static int deleteAllForSavedSketch(Context context, SavedSketch sav) {
        int rows_affected = 0;

        StringBuilder qryWhere = new StringBuilder();

        // Picks points whose path id is the object_id of a DRAW or ERASE link of this sketch; the
        // mode filter keeps rect links, whose object_id refers to the rect table, from selecting
        // points of an unrelated path with the same number. Example: if sketch 2 has only a RECT
        // link with object_id 4, points of path 4 are kept.
        qryWhere.append("saved_sketch_path_id in ( ");
        qryWhere.append("select object_id from ").append(SavedSketchDrawObjectDAO.TABLE_NAME).append(" ");
        qryWhere.append("where ").append(SavedSketchDrawObjectDAO.TABLE_NAME).append(".mode in (?, ?) ");
        qryWhere.append("and ").append(SavedSketchDrawObjectDAO.TABLE_NAME).append(".saved_sketch_id = ?);");

        SqliteDatabaseHelper dbf = new SqliteDatabaseHelper(context);
        dbf.openDataBase();

        // Bind values fill the three ? marks in order: MODE_DRAW, MODE_ERASE, then the sketch id.
        rows_affected += dbf.execute_delete(TABLE_NAME, qryWhere.toString(), new String[]{ String.valueOf(SavedSketchDrawObject.MODE_DRAW), String.valueOf(SavedSketchDrawObject.MODE_ERASE), String.valueOf(sav.getId()) });

        dbf.close();

        return rows_affected;
    }

    /**
     * Mirror of deleteAllForSavedSketch for the temporary tables: links come from
     * TempSavedSketchDrawObjectDAO's table, matched on temp_saved_sketch_id with
     * TempSavedSketchDrawObject's mode constants.
     */
    public static int deleteAllForTempSavedSketch(Context context, TempSavedSketch sav) {
        int rows_affected = 0;

        StringBuilder qryWhere = new StringBuilder();

        qryWhere.append("saved_sketch_path_id in ( ");
        qryWhere.append("select object_id from ").append(TempSavedSketchDrawObjectDAO.TABLE_NAME).append(" ");
        qryWhere.append("where ").append(TempSavedSketchDrawObjectDAO.TABLE_NAME).append(".mode in (?, ?) ");
        qryWhere.append("and ").append(TempSavedSketchDrawObjectDAO.TABLE_NAME).append(".temp_saved_sketch_id = ?);");

        SqliteDatabaseHelper dbf = new SqliteDatabaseHelper(context);
        dbf.openDataBase();

        rows_affected += dbf.execute_delete(TABLE_NAME, qryWhere.toString(), new String[]{ String.valueOf(TempSavedSketchDrawObject.MODE_DRAW), String.valueOf(TempSavedSketchDrawObject.MODE_ERASE), String.valueOf(sav.getId()) });

        dbf.close();

        return rows_affected;
    }

    // Bind
    // bindable rows
    public static void Bind(DatabaseUtils.InsertHelper iH, float[] point, int pathId) {
        // Indexes are looked up by column name on every call, so only the order inside point
        // matters (x1, y1, x2, y2), not the table's column order; point needs at least four
        // elements.
        int x1Index = iH.getColumnIndex("x1");
        int y1Index = iH.getColumnIndex("y1");
        int x2Index = iH.getColumnIndex("x2");
        int y2Index = iH.getColumnIndex("y2");
        int pathIdIndex = iH.getColumnIndex("saved_sketch_path_id");

        // Values go into the row the caller opened with prepareForInsert and are written only when
        // the caller executes it.
        iH.bind(x1Index, point[0]);
        iH.bind(y1Index, point[1]);
        iH.bind(x2Index, point[2]);
        iH.bind(y2Index, point[3]);
        iH.bind(pathIdIndex, pathId);
    }
}
