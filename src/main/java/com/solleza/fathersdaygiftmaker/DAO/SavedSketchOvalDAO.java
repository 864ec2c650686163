/*
 * Keeps oval shapes, each a start point, a width, a height and a filled flag, in one table. An
 * oval belongs to a sketch only through a draw-object link row whose object_id equals the oval _id
 * and whose mode is MODE_OVAL. Saved and temporary sketches link through separate tables. Lookups,
 * inserts and deletes by _id need no links. The per-sketch read and the bulk deletes depend on the
 * link rows still existing. Each method opens a fresh SqliteDatabaseHelper and closes it before
 * returning.
 */
package com.solleza.fathersdaygiftmaker.DAO;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.solleza.fathersdaygiftmaker.POJOS.SavedSketch;
import com.solleza.fathersdaygiftmaker.POJOS.SavedSketchDrawObject;
import com.solleza.fathersdaygiftmaker.POJOS.SavedSketchOval;
import com.solleza.fathersdaygiftmaker.POJOS.TempSavedSketch;
import com.solleza.fathersdaygiftmaker.POJOS.TempSavedSketchDrawObject;

import java.util.ArrayList;

public class SavedSketchOvalDAO {
    /**
     * Assigned once in the static block when the class loads; every query splices it into the SQL.
     */
    public static final String TABLE_NAME;

    static {
        TABLE_NAME = TypeTableMap.getTableNameForType(SavedSketchOval.class);
    }

    /**
     * Null when no row has this _id. Every row read replaces oval, so if more than one matched,
     * the last one is returned. is_filled becomes true only when the stored integer is exactly 1;
     * 0 or any other value reads as false.
     */
    public static SavedSketchOval getById(Context context, int id) {
        SavedSketchOval oval = null;
        String qry = "select _id, startX, startY, width, height, is_filled from " + TABLE_NAME + " where _id = " + id;
        SqliteDatabaseHelper dbf = new SqliteDatabaseHelper(context);
        dbf.openDataBase();
        Cursor cur = dbf.execute_query(qry);
        while (cur.moveToNext()) {
            oval = new SavedSketchOval();
            oval.setId(cur.getInt(0));
            oval.setStartX(cur.getFloat(1));
            oval.setStartY(cur.getFloat(2));
            oval.setWidth(cur.getFloat(3));
            oval.setHeight(cur.getFloat(4));
            oval.setIs_filled(cur.getInt(5) == 1);
        }
        cur.close();
        dbf.close();
        return oval;
    }

    /**
     * Not static, unlike the other methods. Example: sav id 2 has MODE_OVAL links to object_id 8
     * and 6. The ovals come back as 6 then 8 in _id order, each with is_filled true only if its
     * column holds 1. Links of another mode to the same ids add nothing. The loop breaks when the
     * cursor runs out, and the cursor and helper are closed after it. An empty list is returned
     * when nothing matches.
     */
    public ArrayList<SavedSketchOval> getAllForSavedSketch(Context context, SavedSketch sav) {
        ArrayList<SavedSketchOval> rtnOvals = new ArrayList<SavedSketchOval>();
        StringBuilder qryBld = new StringBuilder();
        qryBld.append("select ").append(TABLE_NAME).append("._id, ");
        qryBld.append(TABLE_NAME).append(".startX, ").append(TABLE_NAME).append(".startY, ");
        qryBld.append(TABLE_NAME).append(".width, ").append(TABLE_NAME).append(".height, ");
        qryBld.append(TABLE_NAME).append(".is_filled from ").append(TABLE_NAME).append(" inner join ");
        qryBld.append(SavedSketchDrawObjectDAO.TABLE_NAME).append(" on ").append(TABLE_NAME).append("._id = ");
        qryBld.append(SavedSketchDrawObjectDAO.TABLE_NAME).append(".object_id ");
        qryBld.append(" inner join ").append(SavedSketchDAO.TABLE_NAME).append(" on ").append(SavedSketchDAO.TABLE_NAME).append("._id = ");
        qryBld.append(SavedSketchDrawObjectDAO.TABLE_NAME).append(".saved_sketch_id ");
        qryBld.append(" where ");
        // MODE_OVAL selects the draw-object rows whose object_id points into this table. The two
        // delete methods repeat it and must match it.
        qryBld.append(SavedSketchDrawObjectDAO.TABLE_NAME).append(".mode = ").append(SavedSketchDrawObject.MODE_OVAL);
        qryBld.append(" and ");
        qryBld.append(SavedSketchDAO.TABLE_NAME).append("._id = ").append(sav.getId());
        qryBld.append(" order by ").append(TABLE_NAME).append("._id asc");
        SqliteDatabaseHelper dbf = new SqliteDatabaseHelper(context);
        dbf.openDataBase();
        Cursor cur = dbf.execute_query(qryBld.toString());
        while (true) {
            if (!cur.moveToNext()) {
                break;
            }
            SavedSketchOval tempOval = new SavedSketchOval();
            tempOval.setId(cur.getInt(0));
            tempOval.setStartX(cur.getFloat(1));
            tempOval.setStartY(cur.getFloat(2));
            tempOval.setWidth(cur.getFloat(3));
            tempOval.setHeight(cur.getFloat(4));
            tempOval.setIs_filled(cur.getInt(5) == 1);
            rtnOvals.add(tempOval);
        }
        cur.close();
        dbf.close();
        return rtnOvals;
    }

    /**
     * The flag is put as a boolean next to four floats, and _id is not given. The insert's id is
     * cast to int and set on the passed oval, which is returned.
     */
    public static SavedSketchOval insert(Context context, SavedSketchOval oval) {
        SqliteDatabaseHelper dbf = new SqliteDatabaseHelper(context);
        dbf.openDataBase();
        ContentValues cv = new ContentValues();
        cv.put("startX", oval.getStartX());
        cv.put("startY", oval.getStartY());
        cv.put("width", oval.getWidth());
        cv.put("height", oval.getHeight());
        cv.put("is_filled", oval.is_filled());
        long id = dbf.execute_insert(TABLE_NAME, cv);
        dbf.close();
        oval.setId((int) id);
        return oval;
    }

    /**
     * Returns 0 at once for a null oval, before any database is opened. Otherwise it returns how
     * many rows carried that id.
     */
    public static int delete(Context context, SavedSketchOval oval) {
        if (oval == null) {
            return 0;
        }
        int rows_affected = 0;
        SqliteDatabaseHelper dbf = new SqliteDatabaseHelper(context);
        dbf.openDataBase();
        rows_affected += dbf.execute_delete(TABLE_NAME, "_id = ?", new String[]{String.valueOf(oval.getId())});
        dbf.close();
        return rows_affected;
    }

    /**
     * One delete statement removes every oval whose _id is listed as object_id among sav's
     * MODE_OVAL link rows. Mode and id are bound as string arguments. It must run while those link
     * rows still exist.
     */
    public static int deleteAllForSavedSketch(Context context, SavedSketch sav) {
        int rows_affected = 0;
        StringBuilder qryWhere = new StringBuilder();
        qryWhere.append("_id in ( ");
        qryWhere.append("select object_id from ").append(SavedSketchDrawObjectDAO.TABLE_NAME).append(" ");
        qryWhere.append("where ").append(SavedSketchDrawObjectDAO.TABLE_NAME).append(".mode = ? ");
        qryWhere.append("and ").append(SavedSketchDrawObjectDAO.TABLE_NAME).append(".saved_sketch_id = ?);");
        SqliteDatabaseHelper dbf = new SqliteDatabaseHelper(context);
        dbf.openDataBase();
        rows_affected += dbf.execute_delete(TABLE_NAME, qryWhere.toString(), new String[]{String.valueOf(SavedSketchDrawObject.MODE_OVAL), String.valueOf(sav.getId())});
        dbf.close();
        return rows_affected;
    }

    /**
     * Same pattern against the temporary link table, matching temp_saved_sketch_id and the
     * temporary MODE_OVAL.
     */
    public static int deleteAllForTempSavedSketch(Context context, TempSavedSketch sav) {
        int rows_affected = 0;
        StringBuilder qryWhere = new StringBuilder();
        qryWhere.append("_id in ( ");
        qryWhere.append("select object_id from ").append(TempSavedSketchDrawObjectDAO.TABLE_NAME).append(" ");
        qryWhere.append("where ").append(TempSavedSketchDrawObjectDAO.TABLE_NAME).append(".mode = ? ");
        qryWhere.append("and ").append(TempSavedSketchDrawObjectDAO.TABLE_NAME).append(".temp_saved_sketch_id = ?);");
        SqliteDatabaseHelper dbf = new SqliteDatabaseHelper(context);
        dbf.openDataBase();
        rows_affected += dbf.execute_delete(TABLE_NAME, qryWhere.toString(), new String[]{String.valueOf(TempSavedSketchDrawObject.MODE_OVAL), String.valueOf(sav.getId())});
        dbf.close();
        return rows_affected;
    }

    /**
     * Binds the four floats and the flag by column name into a row that the caller has already
     * prepared. The caller must still execute it; _id is not bound.
     */
    public static void Bind(DatabaseUtils.InsertHelper iH, SavedSketchOval o) {
        int startXIndex = iH.getColumnIndex("startX");
        int startYIndex = iH.getColumnIndex("startY");
        int widthIndex = iH.getColumnIndex("width");
        int heightIndex = iH.getColumnIndex("height");
        int is_filledIndex = iH.getColumnIndex("is_filled");
        iH.bind(startXIndex, o.getStartX());
        iH.bind(startYIndex, o.getStartY());
        iH.bind(widthIndex, o.getWidth());
        iH.bind(heightIndex, o.getHeight());
        iH.bind(is_filledIndex, o.is_filled());
    }
}
