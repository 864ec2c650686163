/*
 * Stores flood-fill points, each a row holding an x and a y, and reads, inserts, deletes and
 * bulk-binds them. A flood row has no sketch column of its own. It belongs to a sketch only
 * through draw-object link rows whose object_id equals the flood _id and whose mode is MODE_FLOOD;
 * saved sketches and temporary sketches each have their own link table. Every method opens its own
 * SqliteDatabaseHelper and closes it before returning. The bulk deletes read those link rows, so
 * they must run before the link rows are removed.
 */
package com.solleza.fathersdaygiftmaker.DAO;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.solleza.fathersdaygiftmaker.POJOS.SavedSketch;
import com.solleza.fathersdaygiftmaker.POJOS.SavedSketchDrawObject;
import com.solleza.fathersdaygiftmaker.POJOS.SavedSketchFlood;
import com.solleza.fathersdaygiftmaker.POJOS.TempSavedSketch;
import com.solleza.fathersdaygiftmaker.POJOS.TempSavedSketchDrawObject;

import java.util.ArrayList;

public class SavedSketchFloodDAO
{
    /**
     * Resolved once when the class loads, then spliced directly into the SQL text of every query
     * below.
     */
    public static final String TABLE_NAME = TypeTableMap.getTableNameForType(SavedSketchFlood.class);

    /**
     * Returns null when no row has this _id. Each row read overwrites flood, so if several rows
     * matched, the last one wins. floodId is an int, so splicing it into the SQL gives a bare
     * number literal.
     */
    public static SavedSketchFlood getById(Context context, int floodId)
    {
        SavedSketchFlood flood = null;
        String qry = "select _id, x, y from " + TABLE_NAME + " where _id = " + floodId;
        SqliteDatabaseHelper dbHelper = new SqliteDatabaseHelper(context);
        dbHelper.openDataBase();
        Cursor cursor = dbHelper.execute_query(qry);
        while(true) {
            if (!cursor.moveToNext())
            {
                cursor.close();
                dbHelper.close();
                return flood;
            }
            flood = new SavedSketchFlood();
            flood.setId(cursor.getInt(0));
            flood.setX(cursor.getInt(1));
            flood.setY(cursor.getInt(2));
        }
    }

    /**
     * Unlike the rest, this method is not static, so callers need an instance. Example: sketch 7
     * has link rows (object_id 12, flood), (5, flood) and (5, line). It returns floods 5 then 12,
     * sorted by _id. The line link is excluded by the mode test even though it shares id 5. With
     * no flood links the result is an empty list, not null.
     */
    public ArrayList<SavedSketchFlood> getAllForSavedSketch(Context context, SavedSketch savedSketch)
    {
        ArrayList<SavedSketchFlood> floods = new ArrayList<SavedSketchFlood>();
        StringBuilder qryBld = new StringBuilder();
        qryBld.append("select ").append(TABLE_NAME).append("._id, ");
        qryBld.append(TABLE_NAME).append(".x, ").append(TABLE_NAME).append(".y from ");
        qryBld.append(TABLE_NAME).append(" inner join ");
        qryBld.append(SavedSketchDrawObjectDAO.TABLE_NAME).append(" on ");
        qryBld.append(TABLE_NAME).append("._id = ");
        qryBld.append(SavedSketchDrawObjectDAO.TABLE_NAME).append(".object_id ");
        qryBld.append(" inner join ").append(SavedSketchDAO.TABLE_NAME).append(" on ");
        qryBld.append(SavedSketchDAO.TABLE_NAME).append("._id = ");
        qryBld.append(SavedSketchDrawObjectDAO.TABLE_NAME).append(".saved_sketch_id ");
        qryBld.append(" where ");
        // MODE_FLOOD picks the draw-object rows whose object_id points into this table. Both delete
        // methods use the same mode, so all three must change together.
        qryBld.append(SavedSketchDrawObjectDAO.TABLE_NAME).append(".mode = ").append(SavedSketchDrawObject.MODE_FLOOD);
        qryBld.append(" and ");
        qryBld.append(SavedSketchDAO.TABLE_NAME).append("._id = ").append(savedSketch.getId());
        qryBld.append(" order by ").append(TABLE_NAME).append("._id asc");
        SqliteDatabaseHelper dbHelper = new SqliteDatabaseHelper(context);
        dbHelper.openDataBase();
        Cursor cursor = dbHelper.execute_query(qryBld.toString());
        while(true) {
            if (!cursor.moveToNext())
            {
                cursor.close();
                dbHelper.close();
                return floods;
            }
            SavedSketchFlood flood = new SavedSketchFlood();
            flood.setId(cursor.getInt(0));
            flood.setX(cursor.getInt(1));
            flood.setY(cursor.getInt(2));
            floods.add(flood);
        }
    }

    /**
     * _id is not put into values, so the id comes from the insert's result. It is narrowed to int
     * and set on the same object that is returned.
     */
    public static SavedSketchFlood insert(Context context, SavedSketchFlood flood)
    {
        SqliteDatabaseHelper dbHelper = new SqliteDatabaseHelper(context);
        dbHelper.openDataBase();
        ContentValues values = new ContentValues();
        values.put("x", flood.getX());
        values.put("y", flood.getY());
        long id = dbHelper.execute_insert(TABLE_NAME, values);
        dbHelper.close();
        flood.setId((int)id);
        return flood;
    }

    /**
     * A null flood returns 0 without opening the database. Otherwise the row matching the id,
     * passed as a bound argument, is deleted and the count is returned.
     */
    public static int delete(Context context, SavedSketchFlood flood)
    {
        int rows_affected;
        if (flood == null)
            rows_affected = 0;
        else
        {
            SqliteDatabaseHelper dbHelper = new SqliteDatabaseHelper(context);
            dbHelper.openDataBase();
            rows_affected = dbHelper.execute_delete(TABLE_NAME, "_id = ?", new String[]{String.valueOf(flood.getId())});
            dbHelper.close();
        }
        return rows_affected;
    }

    /**
     * Deletes, in one statement, the flood rows whose _id appears as object_id among this sketch's
     * MODE_FLOOD link rows. If those link rows are already gone, the subquery finds nothing and
     * the flood rows remain.
     */
    public static int deleteAllForSavedSketch(Context context, SavedSketch savedSketch)
    {
        int rows_affected = 0;
        StringBuilder whereBuilder = new StringBuilder();
        whereBuilder.append("_id in ( ");
        whereBuilder.append("select object_id from ").append(SavedSketchDrawObjectDAO.TABLE_NAME).append(" ");
        whereBuilder.append("where ").append(SavedSketchDrawObjectDAO.TABLE_NAME).append(".mode = ? ");
        whereBuilder.append("and ").append(SavedSketchDrawObjectDAO.TABLE_NAME).append(".saved_sketch_id = ?);");
        String selection = whereBuilder.toString();
        SqliteDatabaseHelper dbHelper = new SqliteDatabaseHelper(context);
        dbHelper.openDataBase();
        rows_affected += dbHelper.execute_delete(TABLE_NAME, selection, new String[]{String.valueOf(SavedSketchDrawObject.MODE_FLOOD), String.valueOf(savedSketch.getId())});
        dbHelper.close();
        return rows_affected;
    }

    /**
     * Same subquery, but it reads the temporary link table, keyed by temp_saved_sketch_id and
     * TempSavedSketchDrawObject.MODE_FLOOD.
     */
    public static int deleteAllForTempSavedSketch(Context context, TempSavedSketch tempSavedSketch)
    {
        int rows_affected = 0;
        StringBuilder whereBuilder = new StringBuilder();
        whereBuilder.append("_id in ( ");
        whereBuilder.append("select object_id from ").append(TempSavedSketchDrawObjectDAO.TABLE_NAME).append(" ");
        whereBuilder.append("where ").append(TempSavedSketchDrawObjectDAO.TABLE_NAME).append(".mode = ? ");
        whereBuilder.append("and ").append(TempSavedSketchDrawObjectDAO.TABLE_NAME).append(".temp_saved_sketch_id = ?);");
        String selection = whereBuilder.toString();
        SqliteDatabaseHelper dbHelper = new SqliteDatabaseHelper(context);
        dbHelper.openDataBase();
        rows_affected += dbHelper.execute_delete(TABLE_NAME, selection, new String[]{String.valueOf(TempSavedSketchDrawObject.MODE_FLOOD), String.valueOf(tempSavedSketch.getId())});
        dbHelper.close();
        return rows_affected;
    }

    /**
     * Binds only x and y, leaving _id to the insert. Column indexes are looked up by name on every
     * call. Under the InsertHelper contract, prepareForInsert comes before this and execute after
     * it.
     */
    public static void Bind(DatabaseUtils.InsertHelper insertHelper, SavedSketchFlood flood)
    {
        int xIndex = insertHelper.getColumnIndex("x");
        int yIndex = insertHelper.getColumnIndex("y");
        insertHelper.bind(xIndex, flood.getX());
        insertHelper.bind(yIndex, flood.getY());
    }
}
