/*
 * Builds and records file paths for captured photos, and loads or resizes bitmaps from such files.
 * setPhotoFileNames derives temp, photo and thumbnail names from a FindExternalStorageResult and
 * stores them through TempPathDAO. The decodeFile overloads that take an isExternalStorage flag
 * open absolute paths directly when the flag is set and otherwise open the file through the app's
 * private files directory. Every decodeFile reads the image twice: first only its bounds, then the
 * pixels with a power-of-two inSampleSize chosen from those bounds.
 */
package com.solleza.fathersdaygiftmaker.util;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;

import com.solleza.fathersdaygiftmaker.DAO.TempPathDAO;
import com.solleza.fathersdaygiftmaker.POJOS.TempPath;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;

public class PhotoUtil {
	
	public static int TAKE_PICTURE = 0x1;
	
	public static void setPhotoFileNames(Context context, FindExternalStorageResult result, int visitId, Integer visitSurveyId, Integer visitSurveyAnswerId) {
		// Joins the visit id and the current epoch seconds as text, e.g. visit 42 at 1700000000 s
		// gives "421700000000"; two calls for the same visit in the same second yield the same
		// names.
		String filename = String.valueOf(visitId) + String.valueOf(Calendar.getInstance().getTimeInMillis() / 1000);
		
		//build temp, photo and thumbnail paths
		TempPath paths = new TempPath();
		// External results get absolute paths inside the found folder; otherwise only bare file
		// names are stored, which the non-external decodeFile branches resolve with openFileInput.
		if(result.isExternalStorage()) {
			paths.setTempPath(new File(result.getPath(), "temp_"+filename+".jpg").getAbsolutePath());
			paths.setPhotoPath(new File(result.getPath(), filename+".jpg").getAbsolutePath());
			paths.setThumbPath(new File(result.getPath(), filename+"_thumb.jpg").getAbsolutePath());
			
		}
		else {
			paths.setTempPath("temp_" + filename+".jpg");
			paths.setPhotoPath(filename+".jpg");
			paths.setThumbPath(filename+"_thumb.jpg");
		}
		paths.setIs_external_storage(result.isExternalStorage());

		
		// The paths are only persisted here, not returned, so callers must read them back through
		// the DAO.
		TempPathDAO.insert(context, paths);
		
	}
	
	/**
	 * One factor, taken from the height, scales both axes so the aspect ratio is kept, e.g.
	 * 400x300 with maxHeight 150 gives factor 0.5 and a 200x150 result; smaller sources are
	 * enlarged.
	 */
	public static Bitmap getResizedBitmap(Bitmap bm, int maxHeight) {
	    int width = bm.getWidth();
	    int height = bm.getHeight();
	    float scaleHeight = ((float) maxHeight) / height ;
	    // CREATE A MATRIX FOR THE MANIPULATION
	    Matrix matrix = new Matrix();
	    // RESIZE THE BIT MAP
	    matrix.postScale(scaleHeight, scaleHeight);
	    // "RECREATE" THE NEW BITMAP
	    Bitmap resizedBitmap = Bitmap.createBitmap(
	        bm, 0, 0, width, height, matrix, true);
	    return resizedBitmap;
	}
	
	public static Bitmap getResizedBitmap(Bitmap bm, int maxWidth, int maxHeight) {
	    int width = bm.getWidth();
	    int height = bm.getHeight();
	    float scaleWidth = ((float) maxWidth) / width ;
	    float scaleHeight = ((float) maxHeight) / height ;
	    // Taking the smaller factor fits the whole image inside the box, e.g. 1000x500 into
	    // 400x400 gives factors 0.4 and 0.8, so 0.4 and a 400x200 result.
	    float scale = Math.min(scaleWidth, scaleHeight);
	    // CREATE A MATRIX FOR THE MANIPULATION
	    Matrix matrix = new Matrix();
	    // RESIZE THE BIT MAP
	    matrix.postScale(scale, scale);
	    // "RECREATE" THE NEW BITMAP
	    Bitmap resizedBitmap = Bitmap.createBitmap(
		        bm, 0, 0, width, height, matrix, false);
	    return resizedBitmap;
	}

	public static Bitmap decodeFile(File f, int max_dim){
	    Bitmap b = null;
	    double IMAGE_MAX_SIZE = max_dim;
	    int scale = 1;
	    
	    try {
	        //Decode image size
	        BitmapFactory.Options o = new BitmapFactory.Options();
	        // With inJustDecodeBounds only outWidth and outHeight are filled and no pixels are
	        // allocated, so the stream must be reopened for the real decode.
	        o.inJustDecodeBounds = true;

	        FileInputStream fis = new FileInputStream(f);
	        BitmapFactory.decodeStream(fis, null, o);
	        fis.close();

	        if (o.outHeight > IMAGE_MAX_SIZE || o.outWidth > IMAGE_MAX_SIZE) {
	            // Computes 2 raised to round(log2(longest side / max)), e.g. 3000 px with max 800
	            // gives log2(3.75) ≈ 1.91, rounded to 2, scale 4 and a 750 px side; at 1100 px
	            // log2(1.375) ≈ 0.46 rounds to 0, so the image stays full size.
	            scale = (int)Math.pow(2, (int) Math.round(Math.log(IMAGE_MAX_SIZE / (double) Math.max(o.outHeight, o.outWidth)) / Math.log(0.5)));
	        }
	        //Decode with inSampleSize
	        BitmapFactory.Options o2 = new BitmapFactory.Options();
	        // inSampleSize makes the decoder keep one pixel in every scale along each axis.
	        o2.inSampleSize = scale;
	        fis = new FileInputStream(f);
	        b = BitmapFactory.decodeStream(fis, null, o2);
	        
	        fis.close();
	    } catch (FileNotFoundException e) {
	    } catch (IOException e) {
			e.printStackTrace();
		}
	    
	    return b;
	}
	

	public static Bitmap decodeFile(Context context, File f, int image_max_width, int image_max_height, boolean isExternalStorage){
	    Bitmap b = null;
	    int scale = 1;
	    
	    try {
	        //Decode image size
	        BitmapFactory.Options o = new BitmapFactory.Options();
	        o.inJustDecodeBounds = true;

	        if(isExternalStorage) {
		        FileInputStream fis = new FileInputStream(f);
		        BitmapFactory.decodeStream(fis, null, o);
		        fis.close();
	        }
	        else {
		        // The stored name is given to openFileInput, which looks it up in the app's
		        // private files directory; any "//" sequence is removed first.
		        FileInputStream fis = context.openFileInput(f.getPath().replace("//", ""));
		        BitmapFactory.decodeStream(fis, null, o);
		        fis.close();
	        }
	        
	     // Determine how much to scale down the image
	        
	        //check ratios
	        float ratioDispDim = (float) image_max_width / (float) image_max_height;
	        float ratioImgDim = (float) o.outWidth / (float) o.outHeight;
	        // Comparing aspect ratios picks the side that limits the fit: a wider-than-box image
	        // is sized by width, otherwise by height.
	        if(ratioImgDim > ratioDispDim) {
	        	if(o.outWidth > image_max_width) { //scale based of widths
	        		// E.g. a 800x600 box and a 4000x2000 image: ratio 2 beats 1.33, so the width
	        		// is used; 4000/800 = 5, log2 ≈ 2.32 rounds to 2, giving scale 4 and a
	        		// 1000x500 decode.
	        		scale = (int)Math.pow(2, (int) Math.round(Math.log((double) image_max_width / (double) o.outWidth) / Math.log(0.5)));
	        	}
	        }
	        else {
	        	if(o.outHeight > image_max_height) { //scale based of height
	        		scale = (int)Math.pow(2, (int) Math.round(Math.log((double) image_max_height / (double) o.outHeight) / Math.log(0.5)));
	        	}
	        }
	        
	        //Decode with inSampleSize
	        BitmapFactory.Options o2 = new BitmapFactory.Options();
	        o2.inSampleSize = scale;
	        if(isExternalStorage) {
		        FileInputStream fis = new FileInputStream(f);
		        b = BitmapFactory.decodeStream(fis, null, o2);
		        fis.close();
	        }
	        else {
		        FileInputStream fis = context.openFileInput(f.getPath().replace("//", ""));
		        b = BitmapFactory.decodeStream(fis, null, o2);
		        fis.close();
	        }
	    } catch (IOException e) {
			System.out.println(e.getMessage());
		}

	    return b;
	}

	public static Bitmap decodeFile(Context context, Uri uri, int image_max_width, int image_max_height){
		Bitmap b = null;
		int scale = 1;
	    
	    try {
	        //Decode image size
	        BitmapFactory.Options o = new BitmapFactory.Options();
	        o.inJustDecodeBounds = true;

	    	ContentResolver cr = context.getContentResolver();
	    	// A content URI gives a stream that the bounds pass consumes, so it is opened again
	    	// below for the pixel decode.
	    	InputStream fis = cr.openInputStream(uri);
	        BitmapFactory.decodeStream(fis, null, o);
	        fis.close();

	     // Determine how much to scale down the image
	        
	        //check ratios
	        float ratioDispDim = (float) image_max_width / (float) image_max_height;
	        float ratioImgDim = (float) o.outWidth / (float) o.outHeight;
	        if(ratioImgDim > ratioDispDim) {
	        	if(o.outWidth > image_max_width) { //scale based of widths
	        		scale = (int)Math.pow(2, (int) Math.round(Math.log((double) image_max_width / (double) o.outWidth) / Math.log(0.5)));
	        	}
	        }
	        else {
	        	if(o.outHeight > image_max_height) { //scale based of height
	        		scale = (int)Math.pow(2, (int) Math.round(Math.log((double) image_max_height / (double) o.outHeight) / Math.log(0.5)));
	        	}
	        }
	        
	        //Decode with inSampleSize
	        BitmapFactory.Options o2 = new BitmapFactory.Options();
	        o2.inSampleSize = scale;
	        fis = cr.openInputStream(uri);
	        b = BitmapFactory.decodeStream(fis, null, o2);
	        fis.close();
	        
	    } catch (IOException e) {
			System.out.println(e.getMessage());
		}
		return b;
	}

	/**
	 * Same two-pass decode as the single-File version, but the longest side is checked against one
	 * size and the file can be read from private storage.
	 */
	public static Bitmap decodeFile(Context context, File f, int image_max_size, boolean isExternalStorage){
	    Bitmap b = null;
	    int scale = 1;
	    
	    try {
	        //Decode image size
	        BitmapFactory.Options o = new BitmapFactory.Options();
	        o.inJustDecodeBounds = true;

	        if(isExternalStorage) {
		        FileInputStream fis = new FileInputStream(f);
		        BitmapFactory.decodeStream(fis, null, o);
		        fis.close();
	        }
	        else {
		        FileInputStream fis = context.openFileInput(f.getPath().replace("//", ""));
		        BitmapFactory.decodeStream(fis, null, o);
		        fis.close();
	        }

	        if (o.outHeight > image_max_size || o.outWidth > image_max_size) {
	            scale = (int)Math.pow(2, (int) Math.round(Math.log(image_max_size / (double) Math.max(o.outHeight, o.outWidth)) / Math.log(0.5)));
	        }
	        //Decode with inSampleSize
	        BitmapFactory.Options o2 = new BitmapFactory.Options();
	        o2.inSampleSize = scale;
	        if(isExternalStorage) {
		        FileInputStream fis = new FileInputStream(f);
		        b = BitmapFactory.decodeStream(fis, null, o2);
		        fis.close();
	        }
	        else {
		        FileInputStream fis = context.openFileInput(f.getPath().replace("//", ""));
		        b = BitmapFactory.decodeStream(fis, null, o2);
		        fis.close();
	        }
	    } catch (IOException e) {
			System.out.println(e.getMessage());
		}

	    return b;
	}
	
	/**
	 * Returns byte[] of file data on internal path.  only works for small sized files
	 * @param context
	 * @param filePath
	 * @return the file contents
	 * @throws Exception
	 */
	public static byte[] getBytesFromInternalFile(Context context, String filePath) throws Exception {

		FileInputStream fis = null;
		try {
			// The path is taken relative to the app's private files directory.
			File thumbFile = new File(context.getFilesDir(), filePath);
		    fis = new FileInputStream(thumbFile);
	
	
		    // Get the size of the file
		    long length = thumbFile.length();
	
		    // Create the byte array to hold the data
		    byte[] bytes = new byte[(int)length];
	
		    // Read in the bytes
		    int offset = 0;
		    int numRead = 0;
		    // read may return fewer bytes than asked, so the loop keeps filling from the current
		    // offset until the array is full or read returns -1 at end of file.
		    while (offset < bytes.length
		           && (numRead=fis.read(bytes, offset, bytes.length-offset)) >= 0) {
		        offset += numRead;
		    }
	
		    // Ensure all the bytes have been read in
		    if (offset < bytes.length) {
		        // Reached when the stream ends before the length the file reported when this
		        // method checked it.
		        throw new IOException("Could not completely read file "+thumbFile.getName());
		    }
	
		    // Close the input stream and return bytes
		    fis.close();
	
		    return bytes;
		}
		catch(Exception e) {
			throw e;
		}
		finally {
			// Runs on both success and failure, so the stream is released even when the read
			// throws.
			if (fis != null) fis.close();
		}
	}
	
}
