package com.solleza.fathersdaygiftmaker.util;

import android.content.Context;
import android.os.Environment;

import com.solleza.fathersdaygiftmaker.R;

import java.io.File;

/**
 * Resolves app folders on external storage. Each finder either returns a result with
 * isExternalStorage true and an absolute path, or throws.
 */
public class FindExternalStorage {
	
	/**
	 * Uses the SD card: mnt/sdcard/Android/data/<package_name>
	 * Creates the folder if not found.
	 * @param context
	 * @throws Exception if the folder can't be created
	 */
	public static FindExternalStorageResult findPath(Context context) throws Exception {
		FindExternalStorageResult result = new FindExternalStorageResult();
		
        String packageName = context.getPackageName();

        //external directory
        File externalPath = Environment.getExternalStorageDirectory();
        File appFiles = new File(externalPath.getAbsolutePath() + "/Android/data/" + packageName + "/");
        if(appFiles.exists() && appFiles.isDirectory()) {
        	result.setExternalStorage(true);
        	result.setPath(appFiles.getAbsolutePath());
        }
        else if(appFiles.mkdir()){
        	result.setExternalStorage(true);
        	result.setPath(appFiles.getAbsolutePath());
        }
        else {
        	// The exception message is the share_no_sd_card string resource.
        	throw new Exception(context.getString(R.string.share_no_sd_card));
        }
        return result;
	}
	
	/**
	 * Gets rid of previous files that are on external storage.
	 * @param context
	 */
	public static void cleanExternalDirectory(Context context) {
		try {
			String packageName = context.getPackageName();
	        //external directory
	        File externalPath = Environment.getExternalStorageDirectory();
	        File appFiles = new File(externalPath.getAbsolutePath() + "/Android/data/" + packageName + "/");
	        if(appFiles.exists() && appFiles.isDirectory()) {
	        	// list() returns null if the folder can't be read; the exception that follows is
	        	// swallowed by the catch below.
	        	String[] children = appFiles.list();
	        	for(int index = 0; index < children.length; index ++) {
	        		File filePointer = new File(appFiles, children[index]);
	        		// delete() removes files and empty folders only, so non-empty subfolders stay.
	        		filePointer.delete();
	        	}
	        }
		} catch (Exception e) {
			// cleanup is best effort
		}
	}
	
	/**
	 * Finds the public "Doodle Dawg" folder on external storage.  Creates the folder if not found.
	 * Returns the destination in the result named 'path'
	 * @param context
	 * @throws Exception if the folder can't be created
	 */
	public static FindExternalStorageResult findPublicPath(Context context) throws Exception {
		FindExternalStorageResult result = new FindExternalStorageResult();
		
		//external directory
        File externalPath = Environment.getExternalStorageDirectory();
        File appFiles = new File(externalPath.getAbsolutePath() + "/Doodle Dawg/");
        if(appFiles.exists() && appFiles.isDirectory()) {
        	result.setExternalStorage(true);
        	result.setPath(appFiles.getAbsolutePath());
        }
        else if(appFiles.mkdir()){
        	result.setExternalStorage(true);
        	result.setPath(appFiles.getAbsolutePath());
        }
        else {
        	throw new Exception(context.getString(R.string.share_no_sd_card));
        }
        return result;
	}
}
