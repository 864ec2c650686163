/*
 * Reads, inserts and deletes the draw-object rows that belong to the temporary sketch, using the
 * same open, run, close pattern on a fresh SqliteDatabaseHelper for each call. Both read methods
 * map the ten selected columns by position into TempSavedSketchDrawObject, reading paint width and
 * text size as floats. Rows are tied to a sketch by temp_saved_sketch_id, which
 * getAllForTempSavedSketch joins against TempSavedSketchDAO.TABLE_NAME and the delete methods
 * filter on. TempSavedSketchDAO.deleteCascadingIfExists calls deleteAllForTempSavedSketchCascading
 * before it removes the sketch row.
 */
package com.solleza.fathersdaygiftmaker.DAO;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.solleza.fathersdaygiftmaker.POJOS.TempSavedSketch;
import com.solleza.fathersdaygiftmaker.POJOS.TempSavedSketchDrawObject;

import java.util.ArrayList;

public class TempSavedSketchDrawObjectDAO {

    public static final String TABLE_NAME = TypeTableMap.getTableNameForType(TempSavedSketchDrawObject.class);

    /**
     * Returns null when no row has this _id. Because the id is an int, appending it straight into
     * the SQL text yields a plain number.
     */
    public static TempSavedSketchDrawObject getById(Context context, int id){
        TempSavedSketchDrawObject rtnObj = null;
        String qry = "select _id, temp_saved_sketch_id, mode, paint_style, paint_join, paint_cap, paint_color, paint_width, object_id, paint_text_size from " + TABLE_NAME + " where _id = " + id;
        SqliteDatabaseHelper dbf = new SqliteDatabaseHelper(context);
        dbf.openDataBase();
        Cursor cur = dbf.execute_query(qry);
        while (cur.moveToNext()) {
            rtnObj = new TempSavedSketchDrawObject();
            rtnObj.setId(cur.getInt(0));
            rtnObj.setTemp_saved_sketch_id(cur.getInt(1));
            rtnObj.setMode(cur.getInt(2));
            rtnObj.setPaint_style(cur.getString(3));
            rtnObj.setPaint_join(cur.getString(4));
            rtnObj.setPaint_cap(cur.getString(5));
            rtnObj.setPaint_color(cur.getInt(6));
            rtnObj.setPaint_width(cur.getFloat(7));
            rtnObj.setObject_id(cur.getInt(8));
            rtnObj.setPaint_text_size(cur.getFloat(9));
        }
        cur.close();
        dbf.close();
        return rtnObj;
    }

    /**
     * Returns an empty list, not null, when nothing matches.
     */
    public static ArrayList<TempSavedSketchDrawObject> getAllForTempSavedSketch(Context context, TempSavedSketch sav){
        ArrayList<TempSavedSketchDrawObject> rtnObjs = new ArrayList<TempSavedSketchDrawObject>();
        StringBuilder qry = new StringBuilder();
        // Because of the inner join, draw objects are returned only while their parent sketch row
        // still exists, and results come in ascending _id order. sav must not be null, since
        // sav.getId() is read while the query is built.
        qry.append("select ").append(TABLE_NAME).append("._id, ")
                .append(TABLE_NAME).append(".temp_saved_sketch_id, ")
                .append(TABLE_NAME).append(".mode, ")
                .append(TABLE_NAME).append(".paint_style, ")
                .append(TABLE_NAME).append(".paint_join, ")
                .append(TABLE_NAME).append(".paint_cap, ")
                .append(TABLE_NAME).append(".paint_color, ")
                .append(TABLE_NAME).append(".paint_width, ")
                .append(TABLE_NAME).append(".object_id, ")
                .append("paint_text_size from ").append(TABLE_NAME).append(" inner join ")
                .append(TempSavedSketchDAO.TABLE_NAME).append(" on ").append(TempSavedSketchDAO.TABLE_NAME).append("._id = ").append(TABLE_NAME).append(".temp_saved_sketch_id ")
                .append(" where ").append(TempSavedSketchDAO.TABLE_NAME).append("._id = ").append(sav.getId())
                .append(" order by ").append(TABLE_NAME).append("._id asc");
        SqliteDatabaseHelper dbf = new SqliteDatabaseHelper(context);
        dbf.openDataBase();
        Cursor cur = dbf.execute_query(qry.toString());
        while (cur.moveToNext()) {
            TempSavedSketchDrawObject rtnObj = new TempSavedSketchDrawObject();
            rtnObj.setId(cur.getInt(0));
            rtnObj.setTemp_saved_sketch_id(cur.getInt(1));
            rtnObj.setMode(cur.getInt(2));
            rtnObj.setPaint_style(cur.getString(3));
            rtnObj.setPaint_join(cur.getString(4));
            rtnObj.setPaint_cap(cur.getString(5));
            rtnObj.setPaint_color(cur.getInt(6));
            rtnObj.setPaint_width(cur.getFloat(7));
            rtnObj.setObject_id(cur.getInt(8));
            rtnObj.setPaint_text_size(cur.getFloat(9));
            rtnObjs.add(rtnObj);
        }
        cur.close();
        dbf.close();
        return rtnObjs;
    }

    /**
     * temp_saved_sketch_id must be set on obj beforehand, because later reads and deletes match on
     * that column. The new row id is written back onto obj.
     */
    public static TempSavedSketchDrawObject insert(Context context, TempSavedSketchDrawObject obj){
        SqliteDatabaseHelper dbf = new SqliteDatabaseHelper(context);
        dbf.openDataBase();
        ContentValues cv = new ContentValues();
        cv.put("temp_saved_sketch_id", obj.getTemp_saved_sketch_id());
        cv.put("mode", obj.getMode());
        cv.put("paint_style", obj.getPaint_style());
        cv.put("paint_join", obj.getPaint_join());
        cv.put("paint_cap", obj.getPaint_cap());
        cv.put("paint_color", obj.getPaint_color());
        cv.put("paint_width", obj.getPaint_width());
        cv.put("object_id", obj.getObject_id());
        cv.put("paint_text_size", obj.getPaint_text_size());
        long id = dbf.execute_insert(TABLE_NAME, cv);
        dbf.close();
        obj.setId((int)id);
        return obj;
    }

    /**
     * A null obj deletes nothing and returns 0.
     */
    public static int delete(Context context, TempSavedSketchDrawObject obj){
        int rows_affected = 0;
        if (obj != null) {
            SqliteDatabaseHelper dbf = new SqliteDatabaseHelper(context);
            dbf.openDataBase();
            rows_affected += dbf.execute_delete(TABLE_NAME, "_id = ?", new String[]{String.valueOf(obj.getId())});
            dbf.close();
        }
        return rows_affected;
    }

    /**
     * Deletes only the rows in this table, matched by temp_saved_sketch_id, and leaves rows in the
     * per-shape tables; use the cascading variant to clear those as well. A null sav returns 0.
     */
    public static int deleteAllForTempSavedSketch(Context context, TempSavedSketch sav){
        int rows_affected = 0;
        if (sav != null){
            SqliteDatabaseHelper dbf = new SqliteDatabaseHelper(context);
            dbf.openDataBase();
            rows_affected += dbf.execute_delete(TABLE_NAME, "temp_saved_sketch_id = ?", new String[]{String.valueOf(sav.getId())});
            dbf.close();
        }
        return rows_affected;
    }

    /**
     * Returns the total row count across all six deletes: for example, 2 line rows, 1 text row and
     * 3 draw-object rows sum to 6. sav is passed unchecked to the shape DAOs; only the final call
     * in this class guards against null.
     */
    public static int deleteAllForTempSavedSketchCascading(Context context, TempSavedSketch sav){
        int rows_affected = 0;
        // sub-types first, if any, then the object
        rows_affected += SavedSketchLineDAO.deleteAllForTempSavedSketch(context, sav);
        rows_affected += SavedSketchOvalDAO.deleteAllForTempSavedSketch(context, sav);
        // The path DAO is the only one called through its own cascading variant.
        rows_affected += SavedSketchPathDAO.deleteAllForTempSavedSketchCascading(context, sav);
        rows_affected += SavedSketchRectDAO.deleteAllForTempSavedSketch(context, sav);
        rows_affected += SavedSketchTextDAO.deleteAllForTempSavedSketch(context, sav);
        // The draw-object rows are removed last, after every shape table has been cleared.
        rows_affected += deleteAllForTempSavedSketch(context, sav);
        return rows_affected;
    }

}
