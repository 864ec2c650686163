/*
 * Reads, creates and deletes rows of the path table, whose rows hold nothing but an _id. A path
 * belongs to a saved or temporary sketch only through a draw-object link row whose object_id
 * equals the path _id and whose mode marks it as drawn or erased. Every method opens its own
 * SqliteDatabaseHelper, runs one statement and closes it, so calls share no connection or state.
 * Points hang off paths by saved_sketch_path_id, and the cascading deletes remove them through
 * SavedSketchPathPointDAO before removing the paths. None of these deletes removes the draw-object
 * link rows.
 */
package com.solleza.fathersdaygiftmaker.DAO;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.solleza.fathersdaygiftmaker.POJOS.SavedSketch;
import com.solleza.fathersdaygiftmaker.POJOS.SavedSketchDrawObject;
import com.solleza.fathersdaygiftmaker.POJOS.SavedSketchPath;
import com.solleza.fathersdaygiftmaker.POJOS.TempSavedSketch;
import com.solleza.fathersdaygiftmaker.POJOS.TempSavedSketchDrawObject;

import java.util.ArrayList;

public class SavedSketchPathDAO {
    /**
     * The table name comes from TypeTableMap, so every query here follows that mapping rather than
     * a literal name.
     */
    public final static String TABLE_NAME = TypeTableMap.getTableNameForType(SavedSketchPath.class);

    // Getters
    public static SavedSketchPath getById(Context context, int id){
        // Stays null when no row has the given _id, which is what callers get back for a missing
        // path; if several rows matched, the last one read would win.
        SavedSketchPath path = null;
        String qry = "select _id from " + TABLE_NAME + " where _id = " + id;

        SqliteDatabaseHelper dbf = new SqliteDatabaseHelper(context);
        dbf.openDataBase();

        Cursor cur = dbf.execute_query(qry);

        while (cur.moveToNext()) {
            path = new SavedSketchPath();
            path.setId(cur.getInt(0));
        }

        cur.close();
        dbf.close();

        return path;
    }

    public ArrayList<SavedSketchPath> getAllForSavedSketch(Context context, SavedSketch sav) {
        ArrayList<SavedSketchPath> rtnPaths = new ArrayList<SavedSketchPath>();
        StringBuilder qry = new StringBuilder();

        // Walks path to draw-object link on object_id, then link to saved sketch on
        // saved_sketch_id, keeping only MODE_DRAW links, so paths linked in MODE_ERASE are not
        // returned here even though the sketch-wide delete below removes them. Example: sketch 3
        // with links (DRAW, 8) and (ERASE, 9) yields only path 8.
        qry.append("select ").append(TABLE_NAME).append("._id");
        qry.append(" from ").append(TABLE_NAME);
        qry.append(" inner join ").append(SavedSketchDrawObjectDAO.TABLE_NAME).append(" on ").append(TABLE_NAME).append("._id = ").append(SavedSketchDrawObjectDAO.TABLE_NAME).append(".object_id ");
        qry.append(" inner join ").append(SavedSketchDAO.TABLE_NAME).append(" on ").append(SavedSketchDAO.TABLE_NAME).append("._id = ").append(SavedSketchDrawObjectDAO.TABLE_NAME).append(".saved_sketch_id ");
        qry.append(" where ").append(SavedSketchDrawObjectDAO.TABLE_NAME).append(".mode = ").append(SavedSketchDrawObject.MODE_DRAW).append(" and ").append(SavedSketchDAO.TABLE_NAME).append("._id = ").append(sav.getId());
        qry.append(" order by ").append(TABLE_NAME).append("._id asc");

        SqliteDatabaseHelper dbf = new SqliteDatabaseHelper(context);
        dbf.openDataBase();

        Cursor cur = dbf.execute_query(qry.toString());

        // DATA
        while (cur.moveToNext()) {
            SavedSketchPath path = new SavedSketchPath();
            path.setId(cur.getInt(0));

            rtnPaths.add(path);
        }

        cur.close();
        dbf.close();

        return rtnPaths;
    }

    // Insert
    public static SavedSketchPath insert(Context context, SavedSketchPath path) {
        SqliteDatabaseHelper dbf = new SqliteDatabaseHelper(context);
        dbf.openDataBase();

        ContentValues cv = new ContentValues();
        // The row carries no data of its own; the insert exists to obtain a generated _id, which
        // is the value the draw-object link and the points refer to.
        cv.put("a", "");
        long id = dbf.execute_insert(TABLE_NAME, cv);
        dbf.close();

        // The long row id is narrowed to int for the setter; the same object is updated in place
        // and returned.
        path.setId((int)id);

        return path;
    }

    // Delete
    public static int delete(Context context, SavedSketchPath path) {
        int result = 0;

        // A null path deletes nothing and reports 0 rows without touching the database.
        if (path == null) {
            return result;
        }

        SqliteDatabaseHelper dbf = new SqliteDatabaseHelper(context);
        dbf.openDataBase();

        // Returns the number of rows removed, 0 when no row has that _id.
        result += dbf.execute_delete(TABLE_NAME, "_id = ?", new String[]{String.valueOf(path.getId())});

        dbf.close();

        return result;
    }

    // Cascade Delete
    public static int deleteCascading(Context context, SavedSketchPath path) {
        int result = 0;

        if (path == null) {
            return result;
        }

        // Delete children
        result += SavedSketchPathPointDAO.deleteAllForPath(context, path);
        // Points go before their path, and the result is the sum of both counts, e.g. a path with
        // 3 points returns 3 + 1 = 4.
        result += SavedSketchPathDAO.delete(context, path);

        return result;
    }

    public static int deleteAllForSavedSketchCascading(Context context, SavedSketch sav) {
        int rows_affected = 0;

        // In order:
        //  1) DELETE path_point
        //  2) DELETE path

        // 1) DELETE path_point
        rows_affected += SavedSketchPathPointDAO.deleteAllForSavedSketch(context, sav);

        // 2) DELETE path
        StringBuilder qryWhere = new StringBuilder();

        // Selects every path whose _id is the object_id of a DRAW or ERASE link of this sketch;
        // the mode filter matters because object_id also points at other tables, such as rects for
        // MODE_RECT, and an unfiltered subquery would remove paths that merely share an _id with
        // them.
        qryWhere.append("_id in ( ");
        qryWhere.append("select object_id from ").append(SavedSketchDrawObjectDAO.TABLE_NAME).append(" ");
        qryWhere.append("where ").append(SavedSketchDrawObjectDAO.TABLE_NAME).append(".mode in (?, ?) ");
        qryWhere.append("and ").append(SavedSketchDrawObjectDAO.TABLE_NAME).append(".saved_sketch_id = ?);");

        SqliteDatabaseHelper dbf = new SqliteDatabaseHelper(context);
        dbf.openDataBase();

        // The bind values fill the three ? marks in order: MODE_DRAW, MODE_ERASE, then the sketch
        // id; the returned total adds point rows and path rows.
        rows_affected += dbf.execute_delete(TABLE_NAME, qryWhere.toString(), new String[]{ String.valueOf(SavedSketchDrawObject.MODE_DRAW), String.valueOf(SavedSketchDrawObject.MODE_ERASE), String.valueOf(sav.getId()) });

        dbf.close();

        return rows_affected;
    }

    /**
     * Same two-step delete as the saved-sketch version, but matches links in the temporary
     * draw-object table by temp_saved_sketch_id, using TempSavedSketchDrawObject's mode constants.
     */
    public static int deleteAllForTempSavedSketchCascading(Context context, TempSavedSketch sav) {
        int rows_affected = 0;

        // In order:
        //  1) DELETE path_point
        //  2) DELETE path

        // 1) DELETE path_point
        rows_affected += SavedSketchPathPointDAO.deleteAllForTempSavedSketch(context, sav);

        // 2) DELETE path
        StringBuilder qryWhere = new StringBuilder();

        qryWhere.append("_id in ( ");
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
    public static void Bind(DatabaseUtils.InsertHelper iH, SavedSketchPath path) {
        // Fills column a in the row the caller is building, matching what insert() writes; the
        // caller must have called prepareForInsert before and execute afterwards.
        int aIndex = iH.getColumnIndex("a");

        iH.bind(aIndex, "");
    }
}
