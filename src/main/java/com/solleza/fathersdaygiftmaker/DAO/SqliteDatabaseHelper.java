package com.solleza.fathersdaygiftmaker.DAO;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens the database file directly at a fixed path instead of through getWritableDatabase. Each
 * DAO call builds, opens and closes its own instance.
 */
public class SqliteDatabaseHelper extends SQLiteOpenHelper {

	private static String DB_PATH = "/data/data/com.solleza.fathersdaygiftmaker/databases/";
	private static String DB_NAME = "sketchpaddb";
	private SQLiteDatabase myDataBase;
	public SQLiteDatabase getDatabase() { return myDataBase; };
	private final Context myContext;
	
	/**
	 * Constructor
	 * Takes and keeps a reference of the passed context in order to access to the application assets and resources.
	 * @param context
	 */
	public SqliteDatabaseHelper(Context context) {

		// onCreate does nothing, so the schema comes only from the bundled asset that is copied
		// in.
		super(context, DB_NAME, null, 1);
		this.myContext = context;
	}

	/**
	 * Creates a empty database on the system and rewrites it with the bundled database.
	 * */
	public void createDataBase() throws IOException {
		// The asset is copied only when no database can be opened at the path. An existing file is
		// kept as is.
		boolean dbExist = checkDataBase();
		if (!dbExist) {
			// By calling this method and empty database will be created into the default system path of your application
			// so we are going to be able to overwrite that database with our database.
			this.getWritableDatabase();

			try {
				copyDataBase();

			} catch (IOException e) {

				// A failed copy is raised as an Error, not the declared IOException, so catch
				// blocks for IOException will not see it.
				throw new Error("Error copying database");
			}
		}

	}
	
	/**
	 * Unlike createDataBase, this always overwrites the file with the bundled asset, replacing any
	 * rows stored in it.
	 */
	public void upgradeDataBase() throws IOException {
		
		this.getWritableDatabase();
		
		try {
			copyDataBase();

		} catch (IOException e) {

			throw new Error("Error copying database");
		}
	}

	/**
	 * Check if the database already exist to avoid re-copying the file each time you open the application.
	 * @return true if it exists, false if it doesn't
	 */
	private boolean checkDataBase() {

		SQLiteDatabase checkDB = null;

		// Any SQLiteException on open is treated as the file not existing.
		try {
			String myPath = DB_PATH + DB_NAME;
			checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);

		} catch (SQLiteException e) {

			// database does't exist yet.

		}

		if (checkDB != null) {

			checkDB.close();

		}

		return checkDB != null ? true : false;
	}

	/**
	 * Copies the database from the local assets-folder to the just created empty database in the
	 * system folder, from where it can be accessed and handled.
	 * This is done by transferring bytestream.
	 */
	private void copyDataBase() throws IOException {

		// Open your local db as the input stream
		InputStream myInput = myContext.getAssets().open(DB_NAME);

		// Path to the just created empty db
		String outFileName = DB_PATH + DB_NAME;

		// Open the empty db as the output stream
		OutputStream myOutput = new FileOutputStream(outFileName);

		// transfer bytes from the inputfile to the outputfile
		byte[] buffer = new byte[1024];
		int length;
		// Copies in 1024-byte chunks into the same file that getWritableDatabase just created.
		while ((length = myInput.read(buffer)) > 0) {
			myOutput.write(buffer, 0, length);
		}

		// Close the streams
		myOutput.flush();
		myOutput.close();
		myInput.close();

	}

	/**
	 * Retries every 100 ms. After 100 failed retries (101 attempts, about 10 s of sleep) the last
	 * SQLiteException is rethrown.
	 */
	public void openDataBase() throws SQLException {

		String myPath = DB_PATH + DB_NAME;
		
		boolean doAgain = true;
		int counter = 0;
		while (doAgain) {
			try {
				myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
				doAgain = false;
			} catch (SQLiteException e) {
			    if (counter == 100) {
			    	// Give up and rethrow once the retry threshold is exceeded.
			    	Log.e("Gen3", "Throwing an error. Threshold exceeded.");
			    	throw e;
			    } else {
			    	// Prevent SQLiteDatabaseLockedException
			    	counter++;
			    	Log.e("Gen3", "Prevented a lock. Attempt #" + String.valueOf(counter));
			    	//Begin sleep loop and WAIT.
			    	try { 
			    		Thread.sleep(100);
			    	} catch (InterruptedException ie) {
			    	    // An interrupt is only printed, and the retry loop carries on.
			    	    ie.printStackTrace();
			    	}
			    }
			}
		}
		
		

	}

	/**
	 * Closes the directly opened handle as well as any handle the superclass opened.
	 */
	@Override
	public synchronized void close() {

		if (myDataBase != null)
			myDataBase.close();

		super.close();

	}

	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		this.myDataBase = db;

	}
	
	public void execute_non_query(String query) {
		myDataBase.execSQL(query);
	}
	
	/**
	 * Each statement is followed by VACUUM, which rewrites the whole file. SQLite refuses VACUUM
	 * inside a transaction.
	 */
	public void execute_sql(String query) {
		myDataBase.execSQL(query);
		myDataBase.execSQL("VACUUM");
	}

	public Cursor execute_query(String query) {
		Cursor cur = myDataBase.rawQuery(query, null);
		return cur;
	}

	public Cursor execute_query(boolean distinct, String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having,
			String orderBy, String limit) {

		Cursor cur = myDataBase.query(distinct, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);

		return cur;
	}

	public int execute_update(String table, ContentValues contentValues, String whereClause, String[] whereArgs) {

		return myDataBase.update(table, contentValues, whereClause, whereArgs);
	}

	public long execute_insert(String table, ContentValues contentValues) {

		return myDataBase.insert(table, null, contentValues);
	}

	/**
	 * Every delete also runs VACUUM, so this must not be called between prepare_bulk_insert and
	 * close_bulk_insert.
	 */
	public int execute_delete(String table, String whereClause, String[] whereArgs) {
		
		int rows_affected = 0;
		rows_affected = myDataBase.delete(table, whereClause, whereArgs);
		
		// Release space
		myDataBase.execSQL("VACUUM");
		
		return rows_affected;

	}
	
	/**
	 * Opens the database and begins a transaction that stays open until close_bulk_insert. Builds
	 * "INSERT INTO t (a, b) VALUES (?, ?);". Returns null if compiling throws, but the transaction
	 * has been begun either way.
	 */
	public SQLiteStatement prepare_bulk_insert(String table_name, String[] columns) {
		SQLiteStatement statement = null;
		
		openDataBase();
		myDataBase.beginTransaction();
		
		try { 
			String sql;
			StringBuilder sb = new StringBuilder();
			
			sb.append("INSERT INTO " + table_name + " (");
			for(int i=0; i<columns.length; i++) {
				if(i > 0) { 
					sb.append(", ");
				}
				sb.append(columns[i]);
			}
			sb.append(") VALUES (");
			for(int i=0; i<columns.length; i++) {
				if(i > 0) {
					sb.append(", ");
				}
				sb.append("?");
			}
			sb.append(");");
			sql = sb.toString();
			statement = myDataBase.compileStatement(sql);
		} catch (Exception e) { 
		}
		return statement;
	}

	/**
	 * Binds every value as a string at 1-based positions. Returns the new row id, or null if
	 * binding or the insert threw.
	 */
	public Long add_bulk_insert_row(SQLiteStatement stmt, String[] data) {
		Long rtnVal = null;
		
		try {
			for(int i=0; i<data.length; i++) { 
				stmt.bindString(i + 1, data[i]);
			}
			rtnVal = stmt.executeInsert();
		} catch (Exception e) { 
		}
		
		return rtnVal;
	}

	/**
	 * Marks the transaction successful before ending it, so every row added since
	 * prepare_bulk_insert commits together. Returns false if either call throws.
	 */
	public boolean close_bulk_insert() { 
		boolean success = false;
		
		try {
			myDataBase.setTransactionSuccessful();
			myDataBase.endTransaction();
			success = true;
		} catch (Exception e) {
		}

		return success;
	}

	public boolean columnExists(Context context, String columnName, String tableName)
	{
		boolean rtnVal = false;
		
		String qry = "PRAGMA table_info(" + tableName + ");";

		Cursor cur = execute_query(qry);
		int colCount = cur.getColumnCount();
		int nameIndex = 0;
		for (int i = 0; i < colCount; i++)
		{
			if (cur.getColumnName(i).toLowerCase().equals("name")) {
				nameIndex = i;
				break;
			}
		}
		while (cur.moveToNext()) {
			String name = cur.getString(nameIndex);
			if (name.equals(columnName)) {
				rtnVal = true;
				break;
			}
		}
		cur.close();

		return rtnVal;
	}
	
	/**
	 * Counts sqlite_master entries of type table with exactly this name, bound as a parameter.
	 */
	public boolean tableExists(Context context, String tableName) { 
		boolean exists = false;
		
        String qry = "SELECT count(*) FROM sqlite_master WHERE type='table' AND name=?;";
        
        Cursor cur = myDataBase.rawQuery(qry, new String[] { tableName });
        if (cur.moveToFirst()) {
        	int count = cur.getInt(0);
        	cur.close();
        	if (count > 0) { 
        		exists = true;
        	}
        }

        return exists;
	}
}
