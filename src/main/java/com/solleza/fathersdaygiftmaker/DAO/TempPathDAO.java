/*
 * Keeps one set of storage paths (temp, photo and thumb) plus an external-storage flag in a single
 * table. Because insert clears the table first, getTempPaths reads back the last set written.
 */
package com.solleza.fathersdaygiftmaker.DAO;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.solleza.fathersdaygiftmaker.POJOS.TempPath;

public class TempPathDAO {
	
	public static final String TABLE_NAME = TypeTableMap.getTableNameForType(TempPath.class);

	/**
	 * Returns null when the table is empty, and the last row read when there are several. The flag
	 * is true only when the stored value is exactly 1.
	 */
	public static TempPath getTempPaths(Context context) {
		TempPath rtnPaths = null;

		String qry = "select temp_path, photo_path, thumb_path, is_external_storage from " + TABLE_NAME;
		SqliteDatabaseHelper dbf = new SqliteDatabaseHelper(context);
		dbf.openDataBase();
		Cursor cur = dbf.execute_query(qry);
		while (cur.moveToNext()) {
			rtnPaths = new TempPath();
			rtnPaths.setTempPath(cur.getString(0));
			rtnPaths.setPhotoPath(cur.getString(1));
			rtnPaths.setThumbPath(cur.getString(2));
			rtnPaths.setIs_external_storage(cur.getInt(3) == 1);
		}
		cur.close();
		dbf.close();

		return rtnPaths;
	}
	
	public static void insert(Context context, TempPath paths) {
		
		// Clearing first leaves at most one row. delete opens and closes its own helper before
		// this one opens.
		delete(context);
		
		SqliteDatabaseHelper dbf = new SqliteDatabaseHelper(context);
		dbf.openDataBase();
		ContentValues cv = new ContentValues();
		cv.put("temp_path", paths.getTempPath());
		cv.put("photo_path", paths.getPhotoPath());
		cv.put("thumb_path", paths.getThumbPath());
		cv.put("is_external_storage", (paths.is_external_storage() ? 1 : 0));
		dbf.execute_insert(TABLE_NAME, cv);
		dbf.close();
	}
	
	public static int delete(Context context) {
		int rows_affected = 0;

		SqliteDatabaseHelper dbf = new SqliteDatabaseHelper(context);
		dbf.openDataBase();
		// A null where clause deletes every row.
		rows_affected = rows_affected + dbf.execute_delete(TABLE_NAME, null, null);
		dbf.close();

		return rows_affected;
	}
}
