package com.solleza.fathersdaygiftmaker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.solleza.fathersdaygiftmaker.util.FindExternalStorage;

import java.io.File;

/**
 * Asks the camera app to write a JPEG to a fixed temp file in public storage. It returns the
 * file's path in "photo_path".
 */
public class TakePhotoActivity extends Activity {
    private Context context;

	//request codes to use in start activity for result
	private static final int REQUEST_CODE_GET_PHOTO_FROM_CAMERA = 1;
	
	//result extra key and code returned to the caller
	public static final String RESULT_CODE_STR = "result_take_photo";
	public static final int RESULT_COULD_NOT_FIND_STORAGE = 1;

	private Uri outputFileUri;

    private File rtnFile;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);

		context = this;

    	String filePath = null;
    	try{
    		// Any exception from the lookup is treated the same as finding no storage.
    		filePath = FindExternalStorage.findPublicPath(context).getPath();
    	}catch(Exception ex){}
    	

		// Continue only if we could find the external storage
		if(filePath==null){
	        Intent i = getIntent();
	        i.putExtra(RESULT_CODE_STR, RESULT_COULD_NOT_FIND_STORAGE);
	        // Failure is still reported as RESULT_OK, so callers must check the RESULT_CODE_STR
	        // extra.
	        setResult(RESULT_OK, i);
			finish();
		}else{			
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

			String tempFilename = "temp.jpg";
	
			rtnFile = new File(filePath, tempFilename);
	
			// Removing the old file means the exists() check after capture only passes if the
			// camera wrote a new one. A screen recreated while the camera is open keeps the file
			// and waits for that camera's result.
			if(savedInstanceState == null && rtnFile.exists())rtnFile.delete();
	
			outputFileUri = Uri.fromFile(rtnFile);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
			intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString()); 
	
			if(savedInstanceState == null)startActivityForResult(intent, REQUEST_CODE_GET_PHOTO_FROM_CAMERA);
		}
    }

    @Override 
    protected void onActivityResult(int requestCode, int resultCode, Intent data) 
    { 
        // A success whose file the camera did not write is answered as a cancel.
        if (resultCode == RESULT_OK && rtnFile.exists()) {        
        	if(requestCode == REQUEST_CODE_GET_PHOTO_FROM_CAMERA){
        		if(rtnFile.exists()){
    		        Intent i = getIntent();
    		        i.putExtra("photo_path", rtnFile.getAbsolutePath());
    		        setResult(RESULT_OK, i);
    				finish();
        		}
        	}
        }else{
	        Intent i = getIntent();
	        i.putExtra(RESULT_CODE_STR, RESULT_CANCELED);
	        setResult(RESULT_CANCELED, i);
			finish();
        }
    } 
}
