/*
 * Reads, writes and deletes rows of the sketch-text table, each holding a box (left, top, right
 * and bottom floats) and its text. A text belongs to a saved sketch only through a draw-object row
 * whose object_id is the text's _id and whose mode is the text mode. The per-sketch read and
 * deletes therefore go through that table. Each method opens its own SqliteDatabaseHelper, runs
 * one statement and closes the helper before returning.
 */
package com.solleza.fathersdaygiftmaker.DAO;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.solleza.fathersdaygiftmaker.POJOS.SavedSketch;
import com.solleza.fathersdaygiftmaker.POJOS.SavedSketchDrawObject;
import com.solleza.fathersdaygiftmaker.POJOS.SavedSketchText;
import com.solleza.fathersdaygiftmaker.POJOS.TempSavedSketch;
import com.solleza.fathersdaygiftmaker.POJOS.TempSavedSketchDrawObject;

import java.util.ArrayList;

public class SavedSketchTextDAO {	
	
	public static final String TABLE_NAME = TypeTableMap.getTableNameForType(SavedSketchText.class);
	
	/**
	 * Returns null when no row matches. If the query yielded several rows, the loop would keep the
	 * last one read.
	 */
	public static SavedSketchText getById(Context context, int id) {
		SavedSketchText rtnText = null;
		
		String qry = "select _id, left, top, right, bottom, text from " +
					 TABLE_NAME +
					 " where _id = " + id;
		SqliteDatabaseHelper dbf = new SqliteDatabaseHelper(context);
		dbf.openDataBase();
		Cursor cur = dbf.execute_query(qry);
		while (cur.moveToNext()) {
			rtnText = new SavedSketchText();
			rtnText.setId(cur.getInt(0));
			rtnText.setLeft(cur.getFloat(1));
			rtnText.setTop(cur.getFloat(2));
			rtnText.setRight(cur.getFloat(3));
			rtnText.setBottom(cur.getFloat(4));
			rtnText.setText(cur.getString(5));
		}
		// The cursor is closed before the helper, since it reads from the database the helper
		// opened.
		cur.close();
		dbf.close();
		
		return rtnText;
	}
	
	/**
	 * Joins text, draw-object and saved-sketch rows, keeping only text-mode draw-objects that
	 * point at this sketch. For example, sketch 4 with text-mode draw-objects whose object_ids are
	 * 9 and 7 gives texts 7 then 9, by ascending _id. Returns an empty list, never null, when
	 * nothing matches.
	 */
	public ArrayList<SavedSketchText> getAllForSavedSketch(Context context, SavedSketch sav) {
		ArrayList<SavedSketchText> rtnTexts = new ArrayList<SavedSketchText>();
		
		StringBuilder qry = new StringBuilder();
		qry.append("select ").append(TABLE_NAME).append("._id, ").append(TABLE_NAME).append(".left, ").append(TABLE_NAME).append(".top, ").append(TABLE_NAME).append(".right, ").append(TABLE_NAME).append(".bottom, ").append(TABLE_NAME).append(".text from ");
		qry.append(TABLE_NAME).append(" inner join ").append(SavedSketchDrawObjectDAO.TABLE_NAME).append(" on ").append(TABLE_NAME).append("._id = ").append(SavedSketchDrawObjectDAO.TABLE_NAME).append(".object_id ");
		qry.append(" inner join ").append(SavedSketchDAO.TABLE_NAME).append(" on ").append(SavedSketchDAO.TABLE_NAME).append("._id = ").append(SavedSketchDrawObjectDAO.TABLE_NAME).append(".saved_sketch_id ");
		// MODE_TEXT and sav.getId() are written into the SQL as literal numbers, and sav must not
		// be null.
		qry.append(" where ").append(SavedSketchDrawObjectDAO.TABLE_NAME).append(".mode = ").append(SavedSketchDrawObject.MODE_TEXT).append(" and ").append(SavedSketchDAO.TABLE_NAME).append("._id = ").append(sav.getId());
		qry.append(" order by ").append(TABLE_NAME).append("._id asc");
		
		SqliteDatabaseHelper dbf = new SqliteDatabaseHelper(context);
		dbf.openDataBase();
		Cursor cur = dbf.execute_query(qry.toString());
		while (cur.moveToNext()) {
			SavedSketchText rtnText = new SavedSketchText();
			rtnText.setId(cur.getInt(0));
			rtnText.setLeft(cur.getFloat(1));
			rtnText.setTop(cur.getFloat(2));
			rtnText.setRight(cur.getFloat(3));
			rtnText.setBottom(cur.getFloat(4));
			rtnText.setText(cur.getString(5));
			rtnTexts.add(rtnText);
		}
		cur.close();
		dbf.close();
		
		return rtnTexts;
	}
	
	/**
	 * Only the five value columns are written, so the database assigns _id. The new id is stored
	 * on the same object, which is returned. SQLiteDatabase.insert returns -1 on failure, and the
	 * id then becomes -1.
	 */
	public static SavedSketchText insert(Context context, SavedSketchText text) {
		SqliteDatabaseHelper dbf = new SqliteDatabaseHelper(context);
		dbf.openDataBase();
		ContentValues cv = new ContentValues();
		cv.put("left", text.getLeft());
		cv.put("top", text.getTop());
		cv.put("right", text.getRight());
		cv.put("bottom", text.getBottom());
		cv.put("text", text.getText());
		long id = dbf.execute_insert(TABLE_NAME, cv);
		dbf.close();
		
		// The long row id is narrowed to int here.
		text.setId( (int) id);
		
		return text;
	}
	
	/**
	 * A null text returns 0 without opening the database. Otherwise the method returns the number
	 * of rows deleted by _id, and execute_delete also runs VACUUM afterwards.
	 */
	public static int delete(Context context, SavedSketchText text) {
		int result = 0;
		if (text == null) {
			result = 0;
		} else {
			SqliteDatabaseHelper dbf = new SqliteDatabaseHelper(context);
			dbf.openDataBase();
			result = dbf.execute_delete(TABLE_NAME, "_id = ?", new String[] { String.valueOf(text.getId()) });
			dbf.close();
		}
		
		return result;
	}
	
	/**
	 * Deletes only the text rows that this sketch's text-mode draw-objects reference. The
	 * draw-object rows stay, and they must still exist when this runs, because the subquery finds
	 * the texts through them.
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
		// The mode and the sketch id are bound to the two ? marks in order.
		rows_affected = rows_affected + dbf.execute_delete(TABLE_NAME, qryWhere.toString(), new String[] { String.valueOf(SavedSketchDrawObject.MODE_TEXT), String.valueOf(sav.getId()) });
		dbf.close();
		
		return rows_affected;
	}
	
	/**
	 * Works like deleteAllForSavedSketch, but reads the temporary draw-object table and matches on
	 * temp_saved_sketch_id.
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
		rows_affected = rows_affected + dbf.execute_delete(TABLE_NAME, qryWhere.toString(), new String[] { String.valueOf(TempSavedSketchDrawObject.MODE_TEXT), String.valueOf(sav.getId()) });
		dbf.close();
		
		return rows_affected;
	}
	
	/**
	 * Binds this text's five values into the inserter's current row, looking each column index up
	 * by name, and leaves _id unbound. It neither prepares nor executes the row, so the caller
	 * must call prepareForInsert before it and execute after it.
	 */
	public static void Bind(DatabaseUtils.InsertHelper inserter, SavedSketchText text) {
		int leftIndex = inserter.getColumnIndex("left");		
		int topIndex = inserter.getColumnIndex("top");
		int rightIndex = inserter.getColumnIndex("right");
		int bottomIndex = inserter.getColumnIndex("bottom");
		int textIndex = inserter.getColumnIndex("text");
		
		inserter.bind(leftIndex, text.getLeft());
		inserter.bind(topIndex, text.getTop());
		inserter.bind(rightIndex, text.getRight());
		inserter.bind(bottomIndex, text.getBottom());
		inserter.bind(textIndex, text.getText());
	}

}
