/*
 * Stores and loads sketch draw objects, where each row holds paint settings and a mode and points
 * through object_id at a row in a table chosen by that mode (line, rect, oval, path, text or
 * flood). Each read, insert and delete opens its own SqliteDatabaseHelper and closes it before
 * returning, so no connection is shared between calls. Reads copy cursor columns by position into
 * SavedSketchDrawObject instances. insertFromCache saves a whole in-memory sketch in one
 * transaction, writing each child row first so its generated id can go into the parent row. The
 * cascading delete runs the other way, removing child rows before parent rows.
 */
package com.solleza.fathersdaygiftmaker.DAO;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils.InsertHelper;

import com.solleza.fathersdaygiftmaker.POJOS.SavedSketch;
import com.solleza.fathersdaygiftmaker.POJOS.SavedSketchDrawObject;
import com.solleza.fathersdaygiftmaker.POJOS.SavedSketchFlood;
import com.solleza.fathersdaygiftmaker.POJOS.SavedSketchLine;
import com.solleza.fathersdaygiftmaker.POJOS.SavedSketchOval;
import com.solleza.fathersdaygiftmaker.POJOS.SavedSketchPath;
import com.solleza.fathersdaygiftmaker.POJOS.SavedSketchRect;
import com.solleza.fathersdaygiftmaker.POJOS.SavedSketchText;
import com.solleza.fathersdaygiftmaker.controls.SketchPadPaintDrawObject;
import com.solleza.fathersdaygiftmaker.controls.SketchPadPaintFlood;
import com.solleza.fathersdaygiftmaker.controls.SketchPadPaintLine;
import com.solleza.fathersdaygiftmaker.controls.SketchPadPaintOval;
import com.solleza.fathersdaygiftmaker.controls.SketchPadPaintPath;
import com.solleza.fathersdaygiftmaker.controls.SketchPadPaintRect;
import com.solleza.fathersdaygiftmaker.controls.SketchPadPaintText;

import java.util.ArrayList;
import java.util.Iterator;

public class SavedSketchDrawObjectDAO {
	/**
	 * Resolved once when the class loads, by looking up the POJO class in TypeTableMap; every
	 * query, delete and InsertHelper for this table uses it.
	 */
	public static final String TABLE_NAME = TypeTableMap.getTableNameForType(SavedSketchDrawObject.class);
	
	/**
	 * Reads by column index, so the select list order must match the getters below. Returns null
	 * when no row matches; the loop overwrites rtnObj, so with several matches the last one read
	 * is returned.
	 */
	public static SavedSketchDrawObject getById(Context context, int id){
		SavedSketchDrawObject rtnObj = null;
		String qry ="select _id, saved_sketch_id, mode, paint_style, paint_join, paint_cap, paint_color, paint_width, object_id, paint_text_size, rotate_angle from " + 
				TABLE_NAME +
				 " where _id = " + id;
		
		
		SqliteDatabaseHelper dbf = new SqliteDatabaseHelper(context);
		dbf.openDataBase();			
		Cursor cur = dbf.execute_query(qry);
		
		while(cur.moveToNext()){
			rtnObj = new SavedSketchDrawObject();
			
			//_id, saved_sketch_id, mode, paint_style, paint_join, paint_cap, paint_color, paint_width, object_id, paint_text_size, rotate_angle
			
			rtnObj.setId(cur.getInt(0));						
			rtnObj.setSaved_sketch_id(cur.getInt(1));
			rtnObj.setMode(cur.getInt(2));
			rtnObj.setPaint_style(cur.getString(3));
			rtnObj.setPaint_join(cur.getString(4));
			rtnObj.setPaint_cap(cur.getString(5));
			rtnObj.setPaint_color(cur.getInt(6));
			rtnObj.setPaint_width(cur.getFloat(7));
			rtnObj.setObject_id(cur.getInt(8));
			rtnObj.setPaint_text_size(cur.getFloat(9));
			// A NULL rotate_angle is read as an angle of 0.
			if(!cur.isNull(10)){
				rtnObj.setRotate_angle(cur.getFloat(10));
			} else {
				rtnObj.setRotate_angle(0);
			}
		}
				
		cur.close();
		dbf.close();
		
		return rtnObj;
		

	}
	
	/**
	 * Joins to the saved sketch table on saved_sketch_id and filters on sav's id, so sav must be
	 * non-null. The _id and saved_sketch_id columns are qualified with the table name because both
	 * tables have an _id column. Returns an empty list when the sketch has no draw objects, and
	 * results are ordered by ascending _id.
	 */
	public static ArrayList<SavedSketchDrawObject> getAllForSavedSketch(Context context, SavedSketch sav){
		ArrayList<SavedSketchDrawObject> rtnObjs = new ArrayList<SavedSketchDrawObject>();
		
		StringBuilder qry = new StringBuilder();
		qry.append("select ")
			.append(TABLE_NAME).append("._id, ")
			.append(TABLE_NAME).append(".saved_sketch_id, ")
			.append(TABLE_NAME).append(".mode, ")
			.append(TABLE_NAME).append(".paint_style, ")
			.append(TABLE_NAME).append(".paint_join, ")
			.append(TABLE_NAME).append(".paint_cap, ")
			.append(TABLE_NAME).append(".paint_color, ")
			.append(TABLE_NAME).append(".paint_width, ")
			.append(TABLE_NAME).append(".object_id, ")
			.append("paint_text_size, ")
			.append("rotate_angle ")
			.append("from ").append(TABLE_NAME)
			.append(" inner join ")
			.append(SavedSketchDAO.TABLE_NAME)
			.append(" on ")
			.append(SavedSketchDAO.TABLE_NAME).append("._id = ")
			.append(TABLE_NAME).append(".saved_sketch_id ")			
			.append(" where ")
			.append(SavedSketchDAO.TABLE_NAME).append("._id = ").append(sav.getId())
			.append(" order by ").append(TABLE_NAME).append("._id asc");
				
		SqliteDatabaseHelper dbf = new SqliteDatabaseHelper(context);
		dbf.openDataBase();	
		Cursor cur = dbf.execute_query(qry.toString());
		
		// Uses the same positional column mapping as getById, including the NULL-to-0 rule for
		// rotate_angle.
		while(cur.moveToNext()){
			SavedSketchDrawObject rtnObj = new SavedSketchDrawObject();
			
			rtnObj.setId(cur.getInt(0));						
			rtnObj.setSaved_sketch_id(cur.getInt(1));
			rtnObj.setMode(cur.getInt(2));
			rtnObj.setPaint_style(cur.getString(3));
			rtnObj.setPaint_join(cur.getString(4));
			rtnObj.setPaint_cap(cur.getString(5));
			rtnObj.setPaint_color(cur.getInt(6));
			rtnObj.setPaint_width(cur.getFloat(7));
			rtnObj.setObject_id(cur.getInt(8));
			rtnObj.setPaint_text_size(cur.getFloat(9));
			if(!cur.isNull(10)){
				rtnObj.setRotate_angle(cur.getFloat(10));
			} else {
				rtnObj.setRotate_angle(0);
			}
			
			rtnObjs.add(rtnObj);
		}
	
		cur.close();
		dbf.close();
		
		return rtnObjs;
	}
	
	/**
	 * Writes every field except the id, then stores the generated row id, narrowed to int, back on
	 * the same instance it returns. Only this table's row is written; the child row named by
	 * object_id must already exist.
	 */
	public static SavedSketchDrawObject insert(Context context, SavedSketchDrawObject obj){
		SqliteDatabaseHelper dbf = new SqliteDatabaseHelper(context);
		dbf.openDataBase();			
		
		ContentValues cv = new ContentValues();
		cv.put("saved_sketch_id", obj.getSaved_sketch_id());
		cv.put("mode", obj.getMode());
		cv.put("paint_style", obj.getPaint_style());
		cv.put("paint_join", obj.getPaint_join());
		cv.put("paint_cap", obj.getPaint_cap());
		cv.put("paint_color", obj.getPaint_color());
		cv.put("paint_width", obj.getPaint_width());
		cv.put("object_id", obj.getObject_id());
		cv.put("paint_text_size", obj.getPaint_text_size());
		cv.put("rotate_angle", obj.getRotate_angle());
		
		long id = dbf.execute_insert(TABLE_NAME, cv);
		dbf.close();
		
		obj.setId((int)id);
		
		return obj;
	}
	
	/**
	 * A null obj returns 0 without opening the database. The id is passed as a bound argument, and
	 * the child row named by object_id is left in place.
	 */
	public static int delete(Context context, SavedSketchDrawObject obj){
		int rows_affected = 0;

		if(obj == null)
			return rows_affected;

		SqliteDatabaseHelper dbf = new SqliteDatabaseHelper(context);
		dbf.openDataBase();					
		rows_affected += dbf.execute_delete(TABLE_NAME, "_id = ?", new String[]{String.valueOf(obj.getId())});
		dbf.close();
		
		return rows_affected;		
	}
	
	/**
	 * Removes only this table's rows for the sketch; rows in the child tables stay. A null sav
	 * returns 0.
	 */
	public static int deleteAllForSavedSketch(Context context, SavedSketch sav){
		int rows_affected = 0;

		if(sav == null)
			return rows_affected;

		SqliteDatabaseHelper dbf = new SqliteDatabaseHelper(context);
		dbf.openDataBase();					
		rows_affected += dbf.execute_delete(TABLE_NAME, "saved_sketch_id = ?", new String[]{String.valueOf(sav.getId())});
		dbf.close();
		
		return rows_affected;	
	}
	
	/**
	 * Returns the sum of rows removed across all tables. Child tables are cleared before this
	 * table, while the parent rows still exist. Paths go through their own cascading delete rather
	 * than the plain one.
	 */
	public static int deleteAllForSavedSketchCascading(Context context, SavedSketch sav){
		int rows_affected = 0;
		
		//Cascade children first then itself
		rows_affected += SavedSketchLineDAO.deleteAllForSavedSketch(context, sav);
		rows_affected += SavedSketchOvalDAO.deleteAllForSavedSketch(context, sav);
		rows_affected += SavedSketchPathDAO.deleteAllForSavedSketchCascading(context, sav);
		rows_affected += SavedSketchRectDAO.deleteAllForSavedSketch(context, sav);
		rows_affected += SavedSketchTextDAO.deleteAllForSavedSketch(context, sav);
		
		rows_affected += SavedSketchDrawObjectDAO.deleteAllForSavedSketch(context, sav);
		
		return rows_affected;
	}
	
	/**
	 * Looks up every column index by name on each call and binds every column except _id, which
	 * the database assigns. The caller must call prepareForInsert before this and execute after
	 * it, as insertFromCache does.
	 */
	public static void Bind(InsertHelper iH, SavedSketchDrawObject dr){
		int sketchIdIndex = iH.getColumnIndex("saved_sketch_id");
		int modeIndex = iH.getColumnIndex("mode");
		int paintStyleIndex = iH.getColumnIndex("paint_style");
		int paintJoinIndex = iH.getColumnIndex("paint_join");
		int paintCapIndex = iH.getColumnIndex("paint_cap");
		int paintColorIndex = iH.getColumnIndex("paint_color");
		int paintWidthIndex = iH.getColumnIndex("paint_width");
		int objectIdIndex = iH.getColumnIndex("object_id");
		int paintTextSizeIndex = iH.getColumnIndex("paint_text_size");
		int rotateAngleIndex = iH.getColumnIndex("rotate_angle");
		
    	iH.bind(sketchIdIndex, dr.getSaved_sketch_id());
    	iH.bind(modeIndex, dr.getMode());
    	iH.bind(paintStyleIndex, dr.getPaint_style());
    	iH.bind(paintJoinIndex, dr.getPaint_join());
    	iH.bind(paintCapIndex, dr.getPaint_cap());
    	iH.bind(paintColorIndex, dr.getPaint_color());
    	iH.bind(paintWidthIndex, dr.getPaint_width());
    	iH.bind(objectIdIndex, dr.getObject_id());
    	iH.bind(paintTextSizeIndex, dr.getPaint_text_size());
    	iH.bind(rotateAngleIndex, dr.getRotate_angle());
	}
	
	/**
	 * Turns each cached SketchPadPaintDrawObject into a child row and a parent row, in cache
	 * order, all tied to sketchId.
	 */
	public static void insertFromCache(Context mContext, ArrayList<SketchPadPaintDrawObject> draw_objs_cache, int sketchId){
		SqliteDatabaseHelper dbf = new SqliteDatabaseHelper(mContext);
		dbf.openDataBase();		
		
		// Every insert below runs inside this transaction and commits only when it ends after
		// setTransactionSuccessful.
		dbf.getDatabase().beginTransaction();
		
		// There is one InsertHelper per table, each reused for every object in the loop and closed
		// only after the loop.
		InsertHelper iHObj = new InsertHelper(dbf.getDatabase(), SavedSketchDrawObjectDAO.TABLE_NAME);    	
    	InsertHelper iHLine = new InsertHelper(dbf.getDatabase(), SavedSketchLineDAO.TABLE_NAME);
    	InsertHelper iHRect = new InsertHelper(dbf.getDatabase(), SavedSketchRectDAO.TABLE_NAME);
    	InsertHelper iHText = new InsertHelper(dbf.getDatabase(), SavedSketchTextDAO.TABLE_NAME);
    	InsertHelper iHOval = new InsertHelper(dbf.getDatabase(), SavedSketchOvalDAO.TABLE_NAME);
    	InsertHelper iHPath = new InsertHelper(dbf.getDatabase(), SavedSketchPathDAO.TABLE_NAME);
    	InsertHelper iHPathPoint = new InsertHelper(dbf.getDatabase(), SavedSketchPathPointDAO.TABLE_NAME);
    	InsertHelper iHFlood = new InsertHelper(dbf.getDatabase(), SavedSketchFloodDAO.TABLE_NAME);
 
		
		
		for(int i = 0; i < draw_objs_cache.size(); i++){
			SketchPadPaintDrawObject obj = draw_objs_cache.get(i);					
			SavedSketchDrawObject dr = new SavedSketchDrawObject();
			// The sketch id comes from the parameter, not from the cached object.
			dr.setRotate_angle(obj.getRotateAngle());
			dr.setSaved_sketch_id(sketchId);
			
			// With no paint, cap, join, style, color, width and text size are not set on dr and
			// keep whatever values it starts with.
			if(obj.getDrawPaint() != null){
				// Each enum is stored as the text of its constant name, for example
				// Paint.Cap.ROUND becomes "ROUND".
				switch (obj.getDrawPaint().getStrokeCap()){
				case SQUARE:
					dr.setPaint_cap("SQUARE");
					break;
				case BUTT:
					dr.setPaint_cap("BUTT");
					break;
				case ROUND:
					dr.setPaint_cap("ROUND");
					break;
				}
				switch (obj.getDrawPaint().getStrokeJoin()){
				case MITER:
					dr.setPaint_join("MITER");
					break;
				case BEVEL:
					dr.setPaint_join("BEVEL");
					break;
				case ROUND:
					dr.setPaint_join("ROUND");
					break;
				}			
				switch (obj.getDrawPaint().getStyle()){
				case FILL:
					dr.setPaint_style("FILL");
					break;
				case FILL_AND_STROKE:
					dr.setPaint_style("FILL_AND_STROKE");
					break;
				case STROKE:
					dr.setPaint_style("STROKE");
					break;
				}
				// The color is stored as the paint's packed int value.
				dr.setPaint_color(obj.getDrawPaint().getColor());
				dr.setPaint_width(obj.getDrawPaint().getStrokeWidth());
				dr.setPaint_text_size(obj.getDrawPaint().getTextSize());
			}

			
			// The mode is stored and also picks the child table. object_id holds the row id
			// returned by that table's insert.
			dr.setMode(obj.getDrawMode());
			switch (obj.getDrawMode()){
			// path based modes
			case SavedSketchDrawObject.MODE_DRAW:
			case SavedSketchDrawObject.MODE_ERASE:
			case SavedSketchDrawObject.MODE_DRAW_NEON:
				// An empty path row is inserted first only to get pathId. Then one point row is
				// written per point, each carrying pathId. For example, a 3-point stroke yields 1
				// path row, 3 point rows and object_id = pathId.
				SavedSketchPath path = new SavedSketchPath();
				
				iHPath.prepareForInsert();
				SavedSketchPathDAO.Bind(iHPath, path);
				int pathId = (int) iHPath.execute();
				
				// The cast expects a path object for the draw, erase and neon modes.
				SketchPadPaintPath draw = (SketchPadPaintPath)obj.getDrawObj();
				Iterator<float[]> it = draw.getPathPoints().iterator();
				while (it.hasNext()) {
					float[] pt = it.next();
					iHPathPoint.prepareForInsert();
					SavedSketchPathPointDAO.Bind(iHPathPoint, pt, pathId);
					iHPathPoint.execute();
				}
				
				dr.setObject_id(pathId);
				break;			
        	// line modes
        	case SavedSketchDrawObject.MODE_LINE:
        	case SavedSketchDrawObject.MODE_LINE_NEON:
        		// Copies the two endpoints into the line record.
        		SketchPadPaintLine line = (SketchPadPaintLine)obj.getDrawObj();
        		SavedSketchLine mLine = new SavedSketchLine();
        		mLine.setStartX(line.getStartX());
        		mLine.setStartY(line.getStartY());
        		mLine.setStopX(line.getStopX());
        		mLine.setStopY(line.getStopY());

        		iHLine.prepareForInsert();
        		SavedSketchLineDAO.Bind(iHLine, mLine);
        		dr.setObject_id((int)iHLine.execute());		        		
        		break;
        	// rect modes
        	case SavedSketchDrawObject.MODE_RECT:
        	case SavedSketchDrawObject.MODE_FILLED_RECT:
        	case SavedSketchDrawObject.MODE_RECT_NEON:
        	case SavedSketchDrawObject.MODE_FILLED_RECT_NEON:
        		SketchPadPaintRect rect = (SketchPadPaintRect)obj.getDrawObj();
        		SavedSketchRect mRect = new SavedSketchRect();
        		mRect.setIs_filled(dr.getPaint_style() == "STROKE" ? false : true);
        		// Copies the four edges of the rectangle as they are.
        		mRect.setLeft(rect.getLeft());
        		mRect.setTop(rect.getTop());
        		mRect.setRight(rect.getRight());
        		mRect.setBottom(rect.getBottom());
        		
        		iHRect.prepareForInsert();
        		SavedSketchRectDAO.Bind(iHRect, mRect);
        		dr.setObject_id((int)iHRect.execute());	           		
        		break;
        	// oval modes
        	case SavedSketchDrawObject.MODE_OVAL:
        	case SavedSketchDrawObject.MODE_FILLED_OVAL:
        	case SavedSketchDrawObject.MODE_OVAL_NEON:
        	case SavedSketchDrawObject.MODE_FILLED_OVAL_NEON:
        		SketchPadPaintOval oval = (SketchPadPaintOval)obj.getDrawObj();
        		SavedSketchOval mOval = new SavedSketchOval();
        		mOval.setIs_filled(dr.getPaint_style() == "STROKE" ? false : true);
        		// The oval is saved as its top-left corner plus its size. For example, bounds (10,
        		// 20, 110, 70) give startX 10, startY 20, width 100 and height 50.
        		mOval.setStartX(oval.getOval().left);
        		mOval.setStartY(oval.getOval().top);
        		mOval.setWidth(oval.getOval().width());
        		mOval.setHeight(oval.getOval().height());
        		
        		iHOval.prepareForInsert();
        		SavedSketchOvalDAO.Bind(iHOval, mOval);
        		dr.setObject_id((int)iHOval.execute());		        
        		break;
        	// background color, no child object
        	case SavedSketchDrawObject.MODE_FILL:
        		// A background fill has no child row, so object_id is -1. paint_color is
        		// overwritten with the background color, replacing the paint's color set above.
        		dr.setObject_id(-1);
        		dr.setPaint_color(obj.getBgColor());
        		break;
        	// text
        	case SavedSketchDrawObject.MODE_TEXT:        		
        		// Stores the text's bounding box and its string.
        		SketchPadPaintText text = (SketchPadPaintText)obj.getDrawObj();
        		SavedSketchText mText = new SavedSketchText();
        		mText.setLeft(text.getLeft());           
        		mText.setTop(text.getTop());
        		mText.setRight(text.getRight());
        		mText.setBottom(text.getBottom());
        		mText.setText(text.getText());
        		
        		iHText.prepareForInsert();
        		SavedSketchTextDAO.Bind(iHText, mText);
        		dr.setObject_id((int)iHText.execute());		        		
				break;
			// flood fill
			case SavedSketchDrawObject.MODE_FLOOD:
				SketchPadPaintFlood flood = (SketchPadPaintFlood)obj.getDrawObj();
				SavedSketchFlood mFlood = new SavedSketchFlood();
				// Only the seed point of the flood fill is stored.
				mFlood.setX(flood.getX());
				mFlood.setY(flood.getY());
				
        		iHFlood.prepareForInsert();
        		SavedSketchFloodDAO.Bind(iHFlood, mFlood);
        		dr.setObject_id((int)iHFlood.execute());		
			}
			
			// The parent row is written last, after object_id has been set by the matching case.
			iHObj.prepareForInsert();
			Bind(iHObj, dr);				
			iHObj.execute();					
		}
		
		// All helpers are closed before the transaction is marked successful and ended.
		iHObj.close(); 
    	iHLine.close();       	
    	iHRect.close();
    	iHText.close();
    	iHOval.close();
    	iHPath.close();
		iHPathPoint.close();     
    	iHFlood.close();
		
		// Marks the transaction successful, so ending it on the next step commits every row from
		// this call together.
		dbf.getDatabase().setTransactionSuccessful();
		dbf.getDatabase().endTransaction();
		
		dbf.close();
	}
		
}
