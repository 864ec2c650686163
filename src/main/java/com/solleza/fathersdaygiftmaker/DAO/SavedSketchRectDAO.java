/*
 * Reads, writes and deletes sketch rectangles, each row holding left, top, right and bottom floats
 * plus an is_filled flag. A rect belongs to a saved or temporary sketch only through a draw-object
 * link row in MODE_RECT whose object_id equals the rect _id, so list reads and sketch-wide deletes
 * go through the link tables. Rect rows have no children, so the sketch-wide deletes need no
 * cascade step. Each method opens its own SqliteDatabaseHelper for one statement and closes it
 * before returning.
 */
package com.solleza.fathersdaygiftmaker.DAO;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.solleza.fathersdaygiftmaker.POJOS.SavedSketch;
import com.solleza.fathersdaygiftmaker.POJOS.SavedSketchDrawObject;
import com.solleza.fathersdaygiftmaker.POJOS.SavedSketchRect;
import com.solleza.fathersdaygiftmaker.POJOS.TempSavedSketch;
import com.solleza.fathersdaygiftmaker.POJOS.TempSavedSketchDrawObject;

import java.util.ArrayList;

public class SavedSketchRectDAO {
    public final static String TABLE_NAME = TypeTableMap.getTableNameForType(SavedSketchRect.class);

    // Getters
    public static SavedSketchRect getById(Context context, int id){
        // Null if no row has this _id.
        SavedSketchRect rtnRect = null;
        // Cursor positions 0 to 5 follow this select list; the four edges are read as floats and
        // is_filled as an int.
        String qry = "select _id, left, top, right, bottom, is_filled from " + TABLE_NAME + " where _id = " + id;

        SqliteDatabaseHelper dbf = new SqliteDatabaseHelper(context);
        dbf.openDataBase();

        Cursor cur = dbf.execute_query(qry);

        while (cur.moveToNext()) {
            rtnRect = new SavedSketchRect();
            rtnRect.setId(cur.getInt(0));
            rtnRect.setLeft(cur.getFloat(1));
            rtnRect.setTop(cur.getFloat(2));
            rtnRect.setRight(cur.getFloat(3));
            rtnRect.setBottom(cur.getFloat(4));
            // Only the stored value 1 reads as filled; 0 or any other number gives false.
            rtnRect.setIs_filled(cur.getInt(5) == 1 ? true : false);
        }

        cur.close();
        dbf.close();

        return rtnRect;
    }

    public ArrayList<SavedSketchRect> getAllForSavedSketch(Context context, SavedSketch sav) {
        ArrayList<SavedSketchRect> rtnRects = new ArrayList<SavedSketchRect>();
        StringBuilder qry = new StringBuilder();

        qry.append("select ").append(TABLE_NAME).append("._id, ").append(TABLE_NAME).append(".left, ");
        qry.append(TABLE_NAME).append(".top, ").append(TABLE_NAME).append(".right, ").append(TABLE_NAME).append(".bottom, ");
        qry.append(TABLE_NAME).append(".is_filled from ").append(TABLE_NAME);
        // Joins rect to draw-object link on object_id, then link to saved sketch on
        // saved_sketch_id, keeping only MODE_RECT links; without the mode filter, path links
        // sharing an object_id number with a rect would pull that rect in too. Example: sketch 6
        // with links (RECT, 2) and (DRAW, 3) returns only rect 2, even if a rect with _id 3
        // exists.
        qry.append(" inner join ").append(SavedSketchDrawObjectDAO.TABLE_NAME).append(" on ").append(TABLE_NAME).append("._id = ").append(SavedSketchDrawObjectDAO.TABLE_NAME).append(".object_id ");
        qry.append(" inner join ").append(SavedSketchDAO.TABLE_NAME).append(" on ").append(SavedSketchDAO.TABLE_NAME).append("._id = ").append(SavedSketchDrawObjectDAO.TABLE_NAME).append(".saved_sketch_id ");
        qry.append(" where ").append(SavedSketchDrawObjectDAO.TABLE_NAME).append(".mode = ").append(SavedSketchDrawObject.MODE_RECT).append(" and ").append(SavedSketchDAO.TABLE_NAME).append("._id = ").append(sav.getId());
        qry.append(" order by ").append(TABLE_NAME).append("._id asc");

        SqliteDatabaseHelper dbf = new SqliteDatabaseHelper(context);
        dbf.openDataBase();

        Cursor cur = dbf.execute_query(qry.toString());

        // DATA
        while (cur.moveToNext()) {
            SavedSketchRect rect = new SavedSketchRect();
            rect.setId(cur.getInt(0));
            rect.setLeft(cur.getFloat(1));
            rect.setTop(cur.getFloat(2));
            rect.setRight(cur.getFloat(3));
            rect.setBottom(cur.getFloat(4));
            rect.setIs_filled(cur.getInt(5) == 1 ? true : false);

            rtnRects.add(rect);
        }

        cur.close();
        dbf.close();

        return rtnRects;
    }

    // Insert
    public static SavedSketchRect insert(Context context, SavedSketchRect rect) {
        SqliteDatabaseHelper dbf = new SqliteDatabaseHelper(context);
        dbf.openDataBase();

        ContentValues cv = new ContentValues();
        cv.put("left", rect.getLeft());
        cv.put("top", rect.getTop());
        cv.put("right", rect.getRight());
        cv.put("bottom", rect.getBottom());
        // The boolean is stored by the platform as 1 or 0, matching the == 1 test in the readers.
        cv.put("is_filled", rect.is_filled());
        long id = dbf.execute_insert(TABLE_NAME, cv);
        dbf.close();

        // The generated row id is narrowed to int and written into rect, which is returned.
        rect.setId((int)id);

        return rect;
    }

    // Delete
    public static int delete(Context context, SavedSketchRect rect) {
        int result = 0;

        // A null rect means no database access and a result of 0.
        if (rect == null) {
            return result;
        }

        SqliteDatabaseHelper dbf = new SqliteDatabaseHelper(context);
        dbf.openDataBase();

        result += dbf.execute_delete(TABLE_NAME, "_id = ?", new String[]{String.valueOf(rect.getId())});

        dbf.close();

        return result;
    }

    public static int deleteAllForSavedSketch(Context context, SavedSketch sav) {
        int rows_affected = 0;

        StringBuilder qryWhere = new StringBuilder();

        // A single ? for the mode because only MODE_RECT links name rects; bind values are
        // MODE_RECT then the sketch id, and since rects have no children this one delete is the
        // whole cascade.
        qryWhere.append("_id in ( ");
        qryWhere.append("select object_id from ").append(SavedSketchDrawObjectDAO.TABLE_NAME).append(" ");
        qryWhere.append("where ").append(SavedSketchDrawObjectDAO.TABLE_NAME).append(".mode = ? ");
        qryWhere.append("and ").append(SavedSketchDrawObjectDAO.TABLE_NAME).append(".saved_sketch_id = ?);");

        SqliteDatabaseHelper dbf = new SqliteDatabaseHelper(context);
        dbf.openDataBase();

        rows_affected += dbf.execute_delete(TABLE_NAME, qryWhere.toString(), new String[]{ String.valueOf(SavedSketchDrawObject.MODE_RECT), String.valueOf(sav.getId()) });

        dbf.close();

        return rows_affected;
    }

    /**
     * Same delete against the temporary link table, matched on temp_saved_sketch_id with
     * TempSavedSketchDrawObject.MODE_RECT.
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

        rows_affected += dbf.execute_delete(TABLE_NAME, qryWhere.toString(), new String[]{ String.valueOf(TempSavedSketchDrawObject.MODE_RECT), String.valueOf(sav.getId()) });

        dbf.close();

        return rows_affected;
    }

    // Bind
    // bindable rows
    public static void Bind(DatabaseUtils.InsertHelper iH, SavedSketchRect r) {
        // Indexes are looked up by column name, so the table's column order does not matter; the
        // caller opens the row with prepareForInsert and executes it after this returns.
        int leftIndex = iH.getColumnIndex("left");
        int topIndex = iH.getColumnIndex("top");
        int rightIndex = iH.getColumnIndex("right");
        int bottomIndex = iH.getColumnIndex("bottom");
        int is_filledIndex = iH.getColumnIndex("is_filled");

        iH.bind(leftIndex, r.getLeft());
        iH.bind(topIndex, r.getTop());
        iH.bind(rightIndex, r.getRight());
        iH.bind(bottomIndex, r.getBottom());
        // InsertHelper binds the boolean as 1 or 0, which the readers above test against 1.
        iH.bind(is_filledIndex, r.is_filled());
    }
}
