/*
 * Reads and writes rows of the table that TypeTableMap maps to SavedSketch. Each query or write
 * opens its own SqliteDatabaseHelper, runs one statement and closes it before returning, so no
 * connection is shared between calls. Full lookups copy ten columns into a SavedSketch by fixed
 * index, while spinner lookups read only id and name. insert and update store type as
 * AppSingleton.User_Saved. delete also removes the sketch's files unless it is preloaded, and
 * deleteCascading first deletes the draw objects through SavedSketchDrawObjectDAO.
 */
package com.solleza.fathersdaygiftmaker.DAO;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.solleza.fathersdaygiftmaker.AppSingleton;
import com.solleza.fathersdaygiftmaker.POJOS.SavedSketch;
import com.solleza.fathersdaygiftmaker.POJOS.SavedSketchSpinnerObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SavedSketchDAO {

	/**
	 * This is resolved once when the class loads, so every statement here targets the same table.
	 */
	public static final String TABLE_NAME = TypeTableMap.getTableNameForType(SavedSketch.class);

	/**
	 * The type int is joined straight into the SQL text. Sorting by UPPER(name) ignores case, so
	 * "bob" lands between "Alice" and "Carl". With no matching rows the result is an empty list,
	 * not null.
	 */
	public static List<SavedSketchSpinnerObject> getSubsetForSpinner(Context context, int type) {
		List<SavedSketchSpinnerObject> rtnList = new ArrayList<SavedSketchSpinnerObject>();

		String qry = "select _id, name from " + TABLE_NAME + " where Type = " + type + " ORDER BY UPPER(name);";

		SqliteDatabaseHelper dbf = new SqliteDatabaseHelper(context);
		dbf.openDataBase();

		Cursor cur = dbf.execute_query(qry);

		while(cur.moveToNext()){
			SavedSketchSpinnerObject rtnSketch = new SavedSketchSpinnerObject();
			rtnSketch.setId(cur.getInt(0));
			rtnSketch.setName(cur.getString(1));
			rtnList.add(rtnSketch);
		}

		cur.close();
		dbf.close();

		return rtnList;
	}
	
	/**
	 * This matches getSubsetForSpinner except that there is no Type filter, so every row is
	 * listed.
	 */
	public static List<SavedSketchSpinnerObject> getAllForSpinner(Context context) {
		List<SavedSketchSpinnerObject> rtnList = new ArrayList<SavedSketchSpinnerObject>();

		String qry = "select _id, name from " + TABLE_NAME + " ORDER BY UPPER(name);";

		SqliteDatabaseHelper dbf = new SqliteDatabaseHelper(context);
		dbf.openDataBase();

		Cursor cur = dbf.execute_query(qry);

		while(cur.moveToNext()){
			SavedSketchSpinnerObject rtnSketch = new SavedSketchSpinnerObject();
			rtnSketch.setId(cur.getInt(0));
			rtnSketch.setName(cur.getString(1));
			rtnList.add(rtnSketch);
		}

		cur.close();
		dbf.close();

		return rtnList;
	}

	/**
	 * Returns null when no row has this id. If more than one row came back, the loop would keep
	 * only the last one.
	 */
	public static SavedSketch getById(Context context, int id){
		SavedSketch rtnSketch = null;

		String qry = "select _id, name, modon, background_color, current_index, thumbnail_path, background_path, flattened_path, is_preloaded, type from " + TABLE_NAME + " where _id = " + id;

		SqliteDatabaseHelper dbf = new SqliteDatabaseHelper(context);
		dbf.openDataBase();

		Cursor cur = dbf.execute_query(qry);

		// The getter indexes follow the order of the select list, so adding or reordering columns
		// there means renumbering these calls.
		while(cur.moveToNext()){
			rtnSketch = new SavedSketch();
			rtnSketch.setId(cur.getInt(0));
			rtnSketch.setName(cur.getString(1));
			rtnSketch.setModon(cur.getLong(2));
			rtnSketch.setBackground_color(cur.getInt(3));
			rtnSketch.setCurrent_index(cur.getInt(4));
			rtnSketch.setThumbnail_path(cur.getString(5));
			rtnSketch.setBackground_path(cur.getString(6));
			rtnSketch.setFlattened_path(cur.getString(7));
			// Only a stored 1 counts as preloaded. A 0 or any other value gives false.
			rtnSketch.setIs_preloaded(cur.getInt(8) == 1);
			rtnSketch.setType(cur.getInt(9));
		}

		cur.close();
		dbf.close();

		return rtnSketch;
	}
	
	
	/**
	 * <p>Returns all sketches in the database which have their <code>is_preloaded</code> column set to 
	 * a value of 1.</p>
	 */
	public static SavedSketch[] getAllPreloadedSketchs(Context context) {
		SavedSketch[] arrayPreloaded;
		int arrayIndex = 0;

		final String qry = "select _id, name, modon, background_color, current_index, thumbnail_path, background_path, flattened_path, is_preloaded, type from " + TABLE_NAME + " where is_preloaded=1;";

		SqliteDatabaseHelper dbf = new SqliteDatabaseHelper(context);
		dbf.openDataBase();

		Cursor cur = dbf.execute_query(qry);
		
		// The array is sized from the row count before iterating, so each row fills exactly one
		// slot. With no preloaded rows the method returns an empty array, not null.
		arrayPreloaded = new SavedSketch[cur.getCount()];

		while(cur.moveToNext()){
			SavedSketch rtnSketch = new SavedSketch();
			rtnSketch.setId(cur.getInt(0));
			rtnSketch.setName(cur.getString(1));
			rtnSketch.setModon(cur.getLong(2));
			rtnSketch.setBackground_color(cur.getInt(3));
			rtnSketch.setCurrent_index(cur.getInt(4));
			rtnSketch.setThumbnail_path(cur.getString(5));
			rtnSketch.setBackground_path(cur.getString(6));
			rtnSketch.setFlattened_path(cur.getString(7));
			rtnSketch.setIs_preloaded(cur.getInt(8) == 1);
			rtnSketch.setType(cur.getInt(9));
			
			arrayPreloaded[arrayIndex] = rtnSketch;
			
			arrayIndex++;
		}

		cur.close();
		dbf.close();
		
		return arrayPreloaded;
	}
	
	
	/**
	 * Writes only the name column of the row with sav's id and leaves the other columns and files
	 * as they are. The same object is returned.
	 */
	public static SavedSketch updatePreloadedSketchName(Context context, SavedSketch sav){
		SqliteDatabaseHelper dbf = new SqliteDatabaseHelper(context);
		dbf.openDataBase();
		
		ContentValues cv = new ContentValues();

		cv.put("name", sav.getName());
		
		dbf.execute_update(TABLE_NAME, cv, "_id = ?", new String[]{String.valueOf(sav.getId())});
		dbf.close();

		return sav;
	}
	
	public static SavedSketch getByName(Context context, String name){
		SavedSketch rtnSketch = null;

		// The name is bound as a parameter and compared whole, so % or _ in it match only
		// themselves. NOCASE ignores ASCII case, so "Dad" also finds "dad". The last matching row
		// wins.
		String qry = "select _id, name, modon, background_color, current_index, thumbnail_path, background_path, flattened_path, is_preloaded, type from " + TABLE_NAME + " where name = ? collate nocase";

		SqliteDatabaseHelper dbf = new SqliteDatabaseHelper(context);
		dbf.openDataBase();

		// This calls rawQuery on the underlying database instead of execute_query so the name can
		// be passed as a bound argument. Returns null when nothing matches.
		Cursor cur = dbf.getDatabase().rawQuery(qry, new String[] { name });

		while(cur.moveToNext()){
			rtnSketch = new SavedSketch();
			rtnSketch.setId(cur.getInt(0));
			rtnSketch.setName(cur.getString(1));
			rtnSketch.setModon(cur.getLong(2));
			rtnSketch.setBackground_color(cur.getInt(3));
			rtnSketch.setCurrent_index(cur.getInt(4));
			rtnSketch.setThumbnail_path(cur.getString(5));
			rtnSketch.setBackground_path(cur.getString(6));
			rtnSketch.setFlattened_path(cur.getString(7));
			rtnSketch.setIs_preloaded(cur.getInt(8) == 1);
			rtnSketch.setType(cur.getInt(9));
		}

		cur.close();
		dbf.close();

		return rtnSketch;
	}
	
	

	/**
	 * The type column is always set to User_Saved, whatever type sav holds. The row id from the
	 * insert is cast to int, written back into sav, and sav is returned.
	 */
	public static SavedSketch insert(Context context, SavedSketch sav){
		SqliteDatabaseHelper dbf = new SqliteDatabaseHelper(context);
		dbf.openDataBase();

		ContentValues cv = new ContentValues();

		cv.put("name", sav.getName());
		cv.put("modon", sav.getModon());
		cv.put("background_color", sav.getBackground_color());
		cv.put("current_index", sav.getCurrent_index());
		cv.put("thumbnail_path", sav.getThumbnail_path());
		cv.put("background_path", sav.getBackground_path());
		cv.put("flattened_path", sav.getFlattened_path());
		cv.put("is_preloaded", sav.is_preloaded() ? 1 : 0);
		cv.put("type", AppSingleton.User_Saved);

		long id = dbf.execute_insert(TABLE_NAME, cv);
		dbf.close();

		sav.setId((int)id);

		return sav;
	}

	/**
	 * Rewrites every listed column of the row matching sav's id, which also resets type to
	 * User_Saved. The id itself is only used to find the row.
	 */
	public static SavedSketch update(Context context, SavedSketch sav){
		SqliteDatabaseHelper dbf = new SqliteDatabaseHelper(context);
		dbf.openDataBase();

		ContentValues cv = new ContentValues();

		cv.put("name", sav.getName());
		cv.put("modon", sav.getModon());
		cv.put("background_color", sav.getBackground_color());
		cv.put("current_index", sav.getCurrent_index());
		cv.put("thumbnail_path", sav.getThumbnail_path());
		cv.put("background_path", sav.getBackground_path());
		cv.put("flattened_path", sav.getFlattened_path());
		cv.put("is_preloaded", sav.is_preloaded() ? 1 : 0);
		cv.put("type", AppSingleton.User_Saved);

		dbf.execute_update(TABLE_NAME, cv, "_id = ?", new String[]{String.valueOf(sav.getId())});
		dbf.close();

		return sav;
	}

	/**
	 * A null sav returns 0 without opening the database.
	 */
	public static int delete(Context context, SavedSketch sav) {
		int rows_affected = 0;
		if(sav != null){
			SqliteDatabaseHelper dbf = new SqliteDatabaseHelper(context);
			dbf.openDataBase();

			rows_affected += dbf.execute_delete(TABLE_NAME, "_id = ?", new String[]{ String.valueOf(sav.getId())});

			dbf.close();

			// Files are removed only when a row was actually deleted and the sketch is not
			// preloaded. Each path is trimmed and resolved under the app's private files
			// directory, so " thumb.png " becomes thumb.png inside getFilesDir(). Null or blank
			// paths are skipped, and the boolean result of File.delete is not checked.
			if(rows_affected > 0 && !sav.is_preloaded()){
				//Delete the associated files.
				if(sav.getBackground_path() != null && !sav.getBackground_path().trim().isEmpty()){
					new File(context.getFilesDir(), sav.getBackground_path().trim()).delete();
				}

				if(sav.getThumbnail_path() != null && !sav.getThumbnail_path().trim().isEmpty()){
					new File(context.getFilesDir(), sav.getThumbnail_path().trim()).delete();
				}

				if(sav.getFlattened_path() != null && !sav.getFlattened_path().trim().isEmpty()){
					new File(context.getFilesDir(), sav.getFlattened_path().trim()).delete();
				}
			}
		}

		return rows_affected;
	}

	/**
	 * Draw objects are deleted before the sketch row and its files. The returned total adds
	 * whatever count the child deletion reports to the count returned by delete, and a null sav
	 * gives 0.
	 */
	public static int deleteCascading(Context context, SavedSketch sav) {
		int rows_affected = 0;
		if(sav != null){
			rows_affected += SavedSketchDrawObjectDAO.deleteAllForSavedSketchCascading(context, sav);

			//Then, delete the sketch itself.
			rows_affected += delete(context, sav);
		}

		return rows_affected;
	}
}
