package com.solleza.fathersdaygiftmaker.DAO;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Point;

public class SketchPadPaintFloodDAO {
	
	/**
	 * Serializes the list of points as "x,y|x,y|..." and saves it to the db.
	 * 
	 * @param context
	 * @param points
	 * @return The ID of the newly created row, or -1 if there are no points.
	 */
	public static int insertSerializedFlood(Context context, Point[] points ) {
		// Null or empty input returns -1 without opening the database.
		if (points == null || points.length == 0) { return -1; }
		
		// The first point is written without a separator so there is no leading "|". For example,
		// (3,4) and (5,6) give "3,4|5,6".
		StringBuilder pointText = new StringBuilder(String.valueOf(points[0].x) + "," + points[0].y);
		for (int i = 1; i < points.length; i++) {
			pointText.append("|" +String.valueOf(points[i].x)+ "," +String.valueOf(points[i].y));
		}
		
		SqliteDatabaseHelper dbf = new SqliteDatabaseHelper(context);
		dbf.openDataBase();
		ContentValues cv = new ContentValues();
		cv.put("point_text", pointText.toString());
		long i = dbf.execute_insert("saved_sketch_flood_serializable_point", cv);
		dbf.close();
		
		return (int)i;
	}
	
	/**
	 * Deserializes a saved flood point list.
	 * @param context
	 * @param _id
	 * @return
	 */
	public static Point[] deserializeFlood(Context context, int _id)
	{
		SqliteDatabaseHelper dbf = new SqliteDatabaseHelper(context);
		dbf.openDataBase();
		
		String txt = "";
		String qry = "select point_text from saved_sketch_flood_serializable_point where _id = " + _id;
		Cursor cur = dbf.execute_query(qry);
		while (cur.moveToNext()) {
			txt = cur.getString(0);
		}
		cur.close();
		
		dbf.close();
		
		// No row, as for the -1 of an empty point list, gives no points.
		if (txt == null || txt.equals("")) { return new Point[0]; }
		
		// The pipe is escaped because split takes a regex. Each "x,y" pair becomes one Point, in
		// the order saved.
		String[] pts = txt.split("\\|");
		Point[] rtnPoints = new Point[pts.length];
		for (int i = 0; i < pts.length; i++)
		{
			String[] curPts = pts[i].split(",");
			rtnPoints[i] = new Point(Integer.valueOf(curPts[0]),Integer.valueOf(curPts[1]));
		}
		
		return rtnPoints;
	}



}
