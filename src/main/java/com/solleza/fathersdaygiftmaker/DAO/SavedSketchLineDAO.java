/*
 * Persists straight-line strokes, each stored as a start point and a stop point in float
 * coordinates. A line joins a sketch only through a draw-object link row whose object_id equals
 * the line _id and whose mode is MODE_LINE. Saved sketches use one link table and temporary
 * sketches another. Single-row reads, inserts and deletes work by _id alone. The per-sketch read
 * and the two bulk deletes go through the link rows, so links must be present when they run. Each
 * call opens and closes its own SqliteDatabaseHelper.
 */
package com.solleza.fathersdaygiftmaker.DAO;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.solleza.fathersdaygiftmaker.POJOS.SavedSketch;
import com.solleza.fathersdaygiftmaker.POJOS.SavedSketchDrawObject;
import com.solleza.fathersdaygiftmaker.POJOS.SavedSketchLine;
import com.solleza.fathersdaygiftmaker.POJOS.TempSavedSketch;
import com.solleza.fathersdaygiftmaker.POJOS.TempSavedSketchDrawObject;

import java.util.ArrayList;

public class SavedSketchLineDAO
{
    /**
     * Looked up once at class load; all SQL here concatenates it as the table name.
     */
    public static final String TABLE_NAME = TypeTableMap.getTableNameForType(SavedSketchLine.class);

    /**
     * Gives null when no row has lineId. The loop replaces line on every row, so with several
     * matches the last row is returned. All four coordinates are read as floats, in the same
     * column order as the select list.
     */
    public static SavedSketchLine getById(Context context, int lineId)
    {
        SavedSketchLine line = null;
        String qry = "select _id, startX, startY, stopX, stopY from " + TABLE_NAME + " where _id = " + lineId;
        SqliteDatabaseHelper dbHelper = new SqliteDatabaseHelper(context);
        dbHelper.openDataBase();
        Cursor cursor = dbHelper.execute_query(qry);
        while(true) {
            if (!cursor.moveToNext())
            {
                cursor.close();
                dbHelper.close();
                return line;
            }
            line = new SavedSketchLine();
            line.setId(cursor.getInt(0));
            line.setStartX(cursor.getFloat(1));
            line.setStartY(cursor.getFloat(2));
            line.setStopX(cursor.getFloat(3));
            line.setStopY(cursor.getFloat(4));
        }
    }

    public ArrayList<SavedSketchLine> getAllForSavedSketch(Context context, SavedSketch sav)
    {
        ArrayList<SavedSketchLine> rtnLines = new ArrayList<SavedSketchLine>();
        StringBuilder qryBld = new StringBuilder();
        qryBld.append("select ").append(TABLE_NAME).append("._id, ");
        qryBld.append(TABLE_NAME).append(".startX, ").append(TABLE_NAME).append(".startY, ");
        qryBld.append(TABLE_NAME).append(".stopX, ").append(TABLE_NAME).append(".stopY from ").append(TABLE_NAME).append(" inner join ");
        qryBld.append(SavedSketchDrawObjectDAO.TABLE_NAME).append(" on ").append(TABLE_NAME).append("._id = ");
        qryBld.append(SavedSketchDrawObjectDAO.TABLE_NAME).append(".object_id ");
        qryBld.append(" inner join ").append(SavedSketchDAO.TABLE_NAME).append(" on ").append(SavedSketchDAO.TABLE_NAME).append("._id = ");
        qryBld.append(SavedSketchDrawObjectDAO.TABLE_NAME).append(".saved_sketch_id ").append(" where ");
        // MODE_LINE selects the draw-object rows whose object_id refers to this table. Both delete
        // methods also use it and must stay in step with it.
        qryBld.append(SavedSketchDrawObjectDAO.TABLE_NAME).append(".mode = ").append(SavedSketchDrawObject.MODE_LINE).append(" and ");
        qryBld.append(SavedSketchDAO.TABLE_NAME).append("._id = ").append(sav.getId());
        qryBld.append(" order by ").append(TABLE_NAME).append("._id asc");
        SqliteDatabaseHelper dbf = new SqliteDatabaseHelper(context);
        dbf.openDataBase();
        Cursor cur = dbf.execute_query(qryBld.toString());
        while(true) {
            if (!cur.moveToNext())
            {
                cur.close();
                dbf.close();
                return rtnLines;
            }
            SavedSketchLine line = new SavedSketchLine();
            line.setId(cur.getInt(0));
            line.setStartX(cur.getFloat(1));
            line.setStartY(cur.getFloat(2));
            line.setStopX(cur.getFloat(3));
            line.setStopY(cur.getFloat(4));
            rtnLines.add(line);
        }
    }

    /**
     * The four coordinates go in as floats and _id is left out. The returned id is cast to int and
     * stored on the caller's object, which is returned.
     */
    public static SavedSketchLine insert(Context context, SavedSketchLine line)
    {
        SqliteDatabaseHelper dbHelper = new SqliteDatabaseHelper(context);
        dbHelper.openDataBase();
        ContentValues values = new ContentValues();
        values.put("startX", line.getStartX());
        values.put("startY", line.getStartY());
        values.put("stopX", line.getStopX());
        values.put("stopY", line.getStopY());
        long id = dbHelper.execute_insert(TABLE_NAME, values);
        dbHelper.close();
        line.setId((int)id);
        return line;
    }

    /**
     * A null line returns 0 and skips the database entirely. Otherwise the count of rows deleted
     * for that id is returned.
     */
    public static int delete(Context context, SavedSketchLine line)
    {
        int rows_affected;
        if (line == null)
            rows_affected = 0;
        else
        {
            SqliteDatabaseHelper dbf = new SqliteDatabaseHelper(context);
            dbf.openDataBase();
            rows_affected = dbf.execute_delete(TABLE_NAME, "_id = ?", new String[]{String.valueOf(line.getId())});
            dbf.close();
        }
        return rows_affected;
    }

    /**
     * A single delete whose where clause is a subquery over the saved link table. The mode and the
     * sketch id are both bound as string arguments. The subquery needs the link rows, so deleting
     * those first would leave these line rows orphaned.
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
        rows_affected += dbHelper.execute_delete(TABLE_NAME, selection, new String[]{String.valueOf(SavedSketchDrawObject.MODE_LINE), String.valueOf(savedSketch.getId())});
        dbHelper.close();
        return rows_affected;
    }

    /**
     * Mirrors the saved-sketch delete, but selects object ids from the temporary link table by
     * temp_saved_sketch_id and the temporary MODE_LINE.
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
        rows_affected += dbHelper.execute_delete(TABLE_NAME, selection, new String[]{String.valueOf(TempSavedSketchDrawObject.MODE_LINE), String.valueOf(tempSavedSketch.getId())});
        dbHelper.close();
        return rows_affected;
    }

    /**
     * Binds the four coordinates into an InsertHelper row already prepared by the caller. Nothing
     * is executed here, and _id is left unbound. Column indexes are resolved by name on each call.
     */
    public static void Bind(DatabaseUtils.InsertHelper insertHelper, SavedSketchLine line)
    {
        int startXIndex = insertHelper.getColumnIndex("startX");
        int startYIndex = insertHelper.getColumnIndex("startY");
        int stopXIndex = insertHelper.getColumnIndex("stopX");
        int stopYIndex = insertHelper.getColumnIndex("stopY");
        insertHelper.bind(startXIndex, line.getStartX());
        insertHelper.bind(startYIndex, line.getStartY());
        insertHelper.bind(stopXIndex, line.getStopX());
        insertHelper.bind(stopYIndex, line.getStopY());
    }
}
