/*
 * Stores and reads the temporary sketch row through SqliteDatabaseHelper. Each method opens its
 * own helper, runs one query, insert, update or delete, and closes the helper before returning.
 * Reads map the eight selected columns by position onto a TempSavedSketch, turning the integer
 * flags is_complete and is_loading into booleans by comparing them with 1; writes turn them back
 * into 1 or 0. delete also removes the sketch's image files from the app's files directory once
 * its row is gone, and deleteCascadingIfExists clears the sketch's draw objects through
 * TempSavedSketchDrawObjectDAO before deleting the sketch itself.
 */
package com.solleza.fathersdaygiftmaker.DAO;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.solleza.fathersdaygiftmaker.POJOS.TempSavedSketch;

import java.io.File;

public class TempSavedSketchDAO {

    /**
     * Resolved once when the class loads; TempSavedSketchDrawObjectDAO also reads this field to
     * build its join against the sketch table.
     */
    public static final String TABLE_NAME = TypeTableMap.getTableNameForType(TempSavedSketch.class);

    /**
     * Returns null when the table is empty. The loop builds a new object for every row, so with
     * several rows the last one the cursor yields is the one returned.
     */
    public static TempSavedSketch getTempSavedSketch(Context context){
        TempSavedSketch rtnSketch = null;
        String qry = "select _id, background_color, current_index, thumbnail_path, background_path, flattened_path, is_complete, is_loading from " + TABLE_NAME;
        SqliteDatabaseHelper dbf = new SqliteDatabaseHelper(context);
        dbf.openDataBase();
        Cursor cur = dbf.execute_query(qry);
        while (cur.moveToNext()) {
            rtnSketch = new TempSavedSketch();
            rtnSketch.setId(cur.getInt(0));
            rtnSketch.setBackground_color(cur.getInt(1));
            rtnSketch.setCurrent_index(cur.getInt(2));
            rtnSketch.setThumbnail_path(cur.getString(3));
            rtnSketch.setBackground_path(cur.getString(4));
            rtnSketch.setFlattened_path(cur.getString(5));
            // Any stored value other than 1, including 0, reads as false.
            rtnSketch.setIs_complete(cur.getInt(6) == 1);
            rtnSketch.setIs_loading(cur.getInt(7) == 1);
        }
        cur.close();
        dbf.close();
        return rtnSketch;
    }

    /**
     * Uses the same column mapping as getTempSavedSketch, but only rows with is_loading = 0
     * qualify, so once setLoading has set the flag this returns null.
     */
    public static TempSavedSketch getTempSavedSketchNotLoading(Context context){
        TempSavedSketch rtnSketch = null;
        String qry = "select _id, background_color, current_index, thumbnail_path, background_path, flattened_path, is_complete, is_loading from " + TABLE_NAME + " where is_loading = 0";
        SqliteDatabaseHelper dbf = new SqliteDatabaseHelper(context);
        dbf.openDataBase();
        Cursor cur = dbf.execute_query(qry);
        while (cur.moveToNext()) {
            rtnSketch = new TempSavedSketch();
            rtnSketch.setId(cur.getInt(0));
            rtnSketch.setBackground_color(cur.getInt(1));
            rtnSketch.setCurrent_index(cur.getInt(2));
            rtnSketch.setThumbnail_path(cur.getString(3));
            rtnSketch.setBackground_path(cur.getString(4));
            rtnSketch.setFlattened_path(cur.getString(5));
            rtnSketch.setIs_complete(cur.getInt(6) == 1);
            rtnSketch.setIs_loading(cur.getInt(7) == 1);
        }
        cur.close();
        dbf.close();
        return rtnSketch;
    }

    /**
     * No where clause or arguments are passed, so the update is not narrowed to one _id;
     * is_loading keeps whatever value is stored.
     */
    public static void setComplete(Context context){
        SqliteDatabaseHelper dbf = new SqliteDatabaseHelper(context);
        dbf.openDataBase();
        ContentValues cv = new ContentValues();
        cv.put("is_complete", 1);
        dbf.execute_update(TABLE_NAME, cv, null, null);
        dbf.close();
    }

    /**
     * Sets is_loading to 1 without a where clause, which is what stops
     * getTempSavedSketchNotLoading from returning the row.
     */
    public static void setLoading(Context context){
        SqliteDatabaseHelper dbf = new SqliteDatabaseHelper(context);
        dbf.openDataBase();
        ContentValues cv = new ContentValues();
        cv.put("is_loading", 1);
        dbf.execute_update(TABLE_NAME, cv, null, null);
        dbf.close();
    }

    /**
     * Writes every column except _id from sav, then stores the id returned by execute_insert back
     * on the same object and returns it.
     */
    public static TempSavedSketch insert(Context context, TempSavedSketch sav){
        SqliteDatabaseHelper dbf = new SqliteDatabaseHelper(context);
        dbf.openDataBase();
        ContentValues cv = new ContentValues();
        cv.put("background_color", sav.getBackground_color());
        cv.put("current_index", sav.getCurrent_index());
        cv.put("thumbnail_path", sav.getThumbnail_path());
        cv.put("background_path", sav.getBackground_path());
        cv.put("flattened_path", sav.getFlattened_path());
        cv.put("is_complete", sav.is_complete() ? 1 : 0);
        cv.put("is_loading", sav.is_loading() ? 1 : 0);
        long id = dbf.execute_insert(TABLE_NAME, cv);
        dbf.close();
        // The long row id is narrowed to int to fit the POJO's id field.
        sav.setId((int) id);
        return sav;
    }

    /**
     * Writes the same seven columns as insert and matches the row by sav's current id, so sav must
     * already carry an id from insert or from a read.
     */
    public static TempSavedSketch update(Context context, TempSavedSketch sav){
        SqliteDatabaseHelper dbf = new SqliteDatabaseHelper(context);
        dbf.openDataBase();
        ContentValues cv = new ContentValues();
        cv.put("background_color", sav.getBackground_color());
        cv.put("current_index", sav.getCurrent_index());
        cv.put("thumbnail_path", sav.getThumbnail_path());
        cv.put("background_path", sav.getBackground_path());
        cv.put("flattened_path", sav.getFlattened_path());
        cv.put("is_complete", sav.is_complete() ? 1 : 0);
        cv.put("is_loading", sav.is_loading() ? 1 : 0);
        dbf.execute_update(TABLE_NAME, cv, "_id = ?", new String[]{String.valueOf(sav.getId())});
        dbf.close();
        return sav;
    }

    /**
     * A null sav deletes nothing and returns 0.
     */
    public static int delete(Context context, TempSavedSketch sav){
        int rows_affected = 0;
        if (sav != null) {
            SqliteDatabaseHelper dbf = new SqliteDatabaseHelper(context);
            dbf.openDataBase();
            rows_affected += dbf.execute_delete(TABLE_NAME, "_id = ?", new String[]{String.valueOf(sav.getId())});
            dbf.close();
            // Files are removed only when a row was actually deleted, so an id with no row leaves
            // its files in place. Each path is trimmed and resolved under context.getFilesDir(),
            // and null or blank paths are skipped. The boolean from File.delete is not used, so
            // the return value counts database rows only.
            if (rows_affected > 0){
                if (sav.getBackground_path() != null && !sav.getBackground_path().trim().isEmpty()){
                    File back = new File(context.getFilesDir(), sav.getBackground_path().trim());
                    back.delete();
                }
                if (sav.getThumbnail_path() != null && !sav.getThumbnail_path().trim().isEmpty()){
                    File thumb = new File(context.getFilesDir(), sav.getThumbnail_path().trim());
                    thumb.delete();
                }
                if (sav.getFlattened_path() != null && !sav.getFlattened_path().trim().isEmpty()){
                    File flat = new File(context.getFilesDir(), sav.getFlattened_path().trim());
                    flat.delete();
                }
            }
        }
        return rows_affected;
    }

    /**
     * Loads the sketch first so there is an id to cascade from, and returns 0 when no row exists.
     * The total adds both deletes: for example, 4 draw-object-related rows plus 1 sketch row gives
     * 5.
     */
    public static int deleteCascadingIfExists(Context context){
        int rows_affected = 0;
        TempSavedSketch temp = TempSavedSketchDAO.getTempSavedSketch(context);
        if (temp != null){
            // Draw objects are deleted before the sketch row, following the sub-types-first order
            // used inside the cascade.
            rows_affected += TempSavedSketchDrawObjectDAO.deleteAllForTempSavedSketchCascading(context, temp);
            rows_affected += TempSavedSketchDAO.delete(context, temp);
        }
        return rows_affected;
    }

}
