/*
 * Hosts the drawing screen: a SketchPadControl canvas plus New, Load, Save, Undo and Redo buttons
 * whose listeners open custom dialogs and pass the chosen action to the control or to a background
 * task. Saving, loading and deleting run as AsyncTasks. Each shows a ProgressDialog in
 * onPreExecute, calls the DAO classes in doInBackground, and returns a small result object that
 * onPostExecute reads on the UI thread. onCreate counts the session, prepares the SQLite database,
 * takes an image shared through ACTION_SEND as the background and shows a one-time welcome dialog.
 * It then either starts the ad banner at once or first runs PerformDatabaseUpdatesTask, which
 * starts the banner when it finishes. The context field, the saveName default and the
 * sketchPadControl reference are shared by all listeners and tasks, and preference flags record
 * which one-time setup steps have finished.
 */
package com.solleza.fathersdaygiftmaker;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.InputType;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.solleza.fathersdaygiftmaker.DAO.SavedSketchDAO;
import com.solleza.fathersdaygiftmaker.DAO.SavedSketchDrawObjectDAO;
import com.solleza.fathersdaygiftmaker.DAO.SavedSketchFloodDAO;
import com.solleza.fathersdaygiftmaker.DAO.SavedSketchLineDAO;
import com.solleza.fathersdaygiftmaker.DAO.SavedSketchOvalDAO;
import com.solleza.fathersdaygiftmaker.DAO.SavedSketchPathDAO;
import com.solleza.fathersdaygiftmaker.DAO.SavedSketchRectDAO;
import com.solleza.fathersdaygiftmaker.DAO.SavedSketchTextDAO;
import com.solleza.fathersdaygiftmaker.DAO.SqliteDatabaseHelper;
import com.solleza.fathersdaygiftmaker.POJOS.SavedSketch;
import com.solleza.fathersdaygiftmaker.POJOS.SavedSketchDrawObject;
import com.solleza.fathersdaygiftmaker.POJOS.SavedSketchFlood;
import com.solleza.fathersdaygiftmaker.POJOS.SavedSketchLine;
import com.solleza.fathersdaygiftmaker.POJOS.SavedSketchOval;
import com.solleza.fathersdaygiftmaker.POJOS.SavedSketchPath;
import com.solleza.fathersdaygiftmaker.POJOS.SavedSketchRect;
import com.solleza.fathersdaygiftmaker.POJOS.SavedSketchSpinnerObject;
import com.solleza.fathersdaygiftmaker.POJOS.SavedSketchText;
import com.solleza.fathersdaygiftmaker.controls.CustomDialogEditText;
import com.solleza.fathersdaygiftmaker.controls.CustomDialogImageSpinner;
import com.solleza.fathersdaygiftmaker.controls.CustomDialogRadioButtons;
import com.solleza.fathersdaygiftmaker.controls.SketchPadControl;
import com.solleza.fathersdaygiftmaker.controls.SketchPadPaintDrawObject;
import com.solleza.fathersdaygiftmaker.controls.SketchPadPaintFlood;
import com.solleza.fathersdaygiftmaker.controls.SketchPadPaintLine;
import com.solleza.fathersdaygiftmaker.controls.SketchPadPaintOval;
import com.solleza.fathersdaygiftmaker.controls.SketchPadPaintPath;
import com.solleza.fathersdaygiftmaker.controls.SketchPadPaintRect;
import com.solleza.fathersdaygiftmaker.controls.SketchPadPaintText;
import com.solleza.fathersdaygiftmaker.util.FindExternalStorage;
import com.solleza.fathersdaygiftmaker.util.FindExternalStorageResult;
import com.solleza.fathersdaygiftmaker.util.PhotoUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class SketchPadActivity extends Activity {
	
	/**
	 * Request codes passed to startActivityForResult. onActivityResult branches on them: the first
	 * reads a gallery pick through MediaStore, the second reads a "photo_path" extra.
	 */
	public static final int ACTION_SELECT_PICTURE = 1;
	public static final int ACTION_TAKE_PICTURE = 2;
	/**
	 * Mode values are stored with each saved draw object, and LoadSketchTask switches on them to
	 * rebuild shapes. Each NEON value shares a case with its plain counterpart there, so both
	 * rebuild the same geometry and pass their own mode on to the control.
	 */
	public static final int MODE_DRAW = 1;
	public static final int MODE_LINE = 2;
	public static final int MODE_ERASE = 3;
	public static final int MODE_RECT = 4;
	public static final int MODE_FILLED_RECT = 5;
	public static final int MODE_OVAL = 6;
	public static final int MODE_FILLED_OVAL = 7;
	public static final int MODE_CLEAR = 8;
	public static final int MODE_FILL = 9;
	public static final int MODE_TEXT = 10;
	public static final int MODE_FLOOD = 11;
	public static final int MODE_TRANSFORM = 12;
	public static final int MODE_DRAW_NEON = 13;
	public static final int MODE_LINE_NEON = 14;
	public static final int MODE_RECT_NEON = 15;
	public static final int MODE_OVAL_NEON = 16;
	public static final int MODE_FILLED_RECT_NEON = 17;
	public static final int MODE_FILLED_OVAL_NEON = 18;
	
	public static final String RESULT_CODE_STR = "result_code";
	public static final int RESULT_CODE_CANCELED = 0;
	public static final int RESULT_CODE_DONE = 1;
	
    private ImageButton btnNew; 
    private ImageButton btnLoad;
    private ImageButton btnSave;
    private ImageButton btnUndo;
    private ImageButton btnRedo;
    private AdView adView;
    /**
     * Default text for the save dialog. It is set to the sketch name after a load as an editable
     * doodle. It is reset to empty in onCreate and whenever a photo becomes the background, so a
     * later save does not offer to replace an older sketch.
     */
    private String saveName;
    private SketchPadControl sketchPadControl;
    /**
     * Set to this at the start of onCreate. The dialogs, DAO calls and tasks all read it, so none
     * of them may run before that assignment.
     */
    private Context context;
    /**
     * Copied from context in onResume so that onStop ends the same analytics session that onResume
     * started.
     */
    private Context analyticsContext;
    private static final int Show_Welcome_Dialog = 0;
    private static final int Show_Upgrade_Dialog = 1;
    private static final int Show_New_Version_Dialog = 2;
    /**
     * Its app mode decides whether the ad banner is shown: both call sites start RunAdThread only
     * when it returns 1.
     */
    private AppSingleton appSingleton = AppSingleton.getInstance();
    
    private static final int New_Version_Dialog_VersionCode = 14;
    

    @Override
    public void onConfigurationChanged(Configuration newConfig)  {       
        super.onConfigurationChanged(newConfig);  
    }
    
    /**
     * Every resume opens an analytics session, matched by onEndSession in onStop, and then clears
     * the external directory. An exception while cleaning is caught, so it cannot stop the resume.
     */
    @Override
    protected void onResume() {
    	super.onResume();
    	analyticsContext = context;
    	FlurryAgent.onStartSession(analyticsContext, AppSingleton.getAnalyticsEngineKey());
    	try {
        	FindExternalStorage.cleanExternalDirectory(context);
    	} catch (Exception ex) {
    	
    	}
    }
    
    /**
     * Runs three cleanup steps in separate try blocks, so a failure in one does not skip the
     * others. super.onDestroy is called only after all three.
     */
    @Override
    protected void onDestroy() {
    	try {
    		if (sketchPadControl != null) {
				// Clears drawable callbacks and removes the child views below the sketch pad
				// before the activity goes away.
				unbindDrawables(sketchPadControl);
			}
    		
    		
    		
    		try {

        		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
    			
    			Date now = Calendar.getInstance().getTime();
    			// The last-use date is stored as the locale-formatted text from toLocaleString.
    			// onCreate only reads it back as text for analytics, so its format depends on the
    			// device locale.
    			String dt = now.toLocaleString();
    			
    			sharedPrefs.edit().putString("last_use_date", dt).commit();
    		} catch (Exception ex) {
    			System.out.print(ex.toString());
    		}
    		
    	} catch (Exception ex) {
    		
    	}
    	
    	try {
    		
    		// Deletes the temporary image in the public storage path if it exists; any exception,
    		// such as no public path being found, is caught.
    		FindExternalStorageResult result = FindExternalStorage.findPublicPath(context);
    		File tempPhotoNew = new File(result.getPath(), "temp_doodle_to_send.jpg");
    		if (tempPhotoNew.exists()) {
    			tempPhotoNew.delete();
    		}
    	} catch (Exception ex) {
    		
    	}
    	
    	super.onDestroy();
    }
    
    /**
     * Walks the view tree depth first. Each view's background drawable has its callback cleared.
     * Each ViewGroup's children are visited before removeAllViews detaches them, since getChildAt
     * needs the children still attached. Views without a background are only recursed into.
     */
    private void unbindDrawables(View view) {
        if (view.getBackground() != null) {
          view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup) {
          
        	int chCount = ((ViewGroup) view).getChildCount();
        	for (int i = 0; i < chCount; i++) {
        		unbindDrawables(((ViewGroup) view).getChildAt(i));
        	}
           
        	((ViewGroup) view).removeAllViews();
        }
    }
    
    /**
     * Opens a three-choice dialog. Choice 0 resets the pad to MODE_DRAW, choice 1 resets it to
     * MODE_DRAW_NEON, and any other choice opens the gallery picker instead of resetting. The
     * first two also store the choice in "prefers_neon", so the next dialog preselects it.
     */
    private View.OnClickListener btnNewClick = new View.OnClickListener() {
        public void onClick(View v) { 
        	CustomDialogRadioButtons dialog = new CustomDialogRadioButtons(context, new CustomDialogRadioButtons.OnSubmitListener() {
  				
  				public void ready(int checkedRadioButton) {
  					if (checkedRadioButton == 0) {
  						sketchPadControl.resetAll(MODE_DRAW);
  						
  						SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
  						sharedPrefs.edit().putBoolean("prefers_neon", false).commit();
  						
  					} else if (checkedRadioButton == 1) {
  						sketchPadControl.resetAll(MODE_DRAW_NEON);
  						
  						SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
  						sharedPrefs.edit().putBoolean("prefers_neon", true).commit();
  						
  					} else {
  						startGalleryIntent();
  					}
  				}
  			}, new CustomDialogRadioButtons.OnInflatedListener() {
  				
  				// Runs when the dialog's layout is inflated and fills in the labels and radio
  				// drawables of the three choices and the two buttons.
  				public void inflated(CustomDialogRadioButtons view) {
  					view.getRadioButtonDialog1().setText(R.string.new_dialog_blank_canvas);
  					view.getRadioButtonDialog1().setButtonDrawable(R.drawable.btn_radio_btn);
  					view.getRadioButtonDialog1().setTextAppearance(context, android.R.style.TextAppearance_Small);
  					
  					view.getRadioButtonDialog2().setText(R.string.new_dialog_blank_canvas_neon);
  					view.getRadioButtonDialog2().setButtonDrawable(R.drawable.btn_radio_btn);
  					view.getRadioButtonDialog2().setTextAppearance(context, android.R.style.TextAppearance_Small);
  					
  					view.getRadioButtonDialog3().setText(R.string.new_dialog_load_background_image);
  					view.getRadioButtonDialog3().setButtonDrawable(R.drawable.btn_radio_btn);
  					view.getRadioButtonDialog3().setTextAppearance(context, android.R.style.TextAppearance_Small);
  					
  					view.getButtonOK().setText(R.string.create_new_dialog);
  					view.getButtonCancel().setText(R.string.cancel);
  				}
  			});
  			
  			dialog.setTitle(getString(R.string.new_dialog_title));
  			
  			SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
  			
  			// The stored preference picks the preselected choice: false or unset selects the plain
  			// canvas, true the neon one.
  			if (!sharedPrefs.getBoolean("prefers_neon", false)) {
  				dialog.setDefaultSelectedRadioButton(0);
  				FlurryAgent.logEvent("Set_Neon");
  			} else {
  				dialog.setDefaultSelectedRadioButton(1);
  				FlurryAgent.logEvent("Set_Non_Neon");
  			}
  			

  	    	WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
  			lp.copyFrom(dialog.getWindow().getAttributes());
  			
  			
  			
  			// The dialog is 80% of the pad width, capped at 600 pixels. A 480-pixel pad gives 384;
  			// a 1000-pixel pad gives 800, which is capped to 600.
  			lp.width = (int)Math.min(sketchPadControl.getSketchPadWidth() * .80, 600);
  			lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
  			
  			// The window's own attributes were copied first, so setting them after show() changes
  			// only the width and height.
  			dialog.show();
  			dialog.getWindow().setAttributes(lp);
  			
			FlurryAgent.logEvent("New_Canvas");
        }
    };
    
    /**
     * Asks for a name and passes it to a new SaveSketchTask. The dialog is set to single-line text
     * and to validate empty input with a tinted background and a message.
     */
    private View.OnClickListener btnSaveClick = new View.OnClickListener() {
        public void onClick(View v) { 
        	FlurryAgent.logEvent("Save_Doodle");
        	
        	CustomDialogEditText dialog = new CustomDialogEditText(context, new CustomDialogEditText.OnReadyListener() {
  				
  				public void ready(String text) {
  					SaveSketchTask task = new SaveSketchTask();					
  					task.execute(text);
  					
  				}
  			}, null);
  			
  			// A null or blank saveName leaves the field empty. A loaded sketch's name is offered
  			// instead, and saving under that name replaces the sketch.
  			if (saveName != null && !saveName.trim().equals("")) {
  				dialog.setDefaultText(saveName);
  			}
  			dialog.SetEditTextMaxLines(1);
  			dialog.SetEditTextInputType(InputType.TYPE_CLASS_TEXT);
  			dialog.setTitle(getString(R.string.saving_dialog_title));
  			
  			dialog.SetValidateEmptyString(true);
  			dialog.SetEmptyTextValidationBackgroundColor(Color.parseColor("#FFFFAA"));
  			dialog.SetEmptyTextValidationString(getString(R.string.saving_dialog_validation_text));

  	    	WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
  			
  			lp.copyFrom(dialog.getWindow().getAttributes());
  			
  			
  			// The save dialog is 80% of the pad width, capped at 400 pixels. A 480-pixel pad gives
  			// 384; a 720-pixel pad gives 576, which is capped to 400.
  			lp.width = (int)Math.min(sketchPadControl.getSketchPadWidth() * .80, 400);
  			lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
  			
  			dialog.show();
  			dialog.getWindow().setAttributes(lp);
  			
        }
    };
    
    /**
     * Reads every saved sketch for the spinner; a null or empty list only shows a toast. Otherwise
     * it builds the load dialog with five listeners: submit, delete, preview, inflate and type
     * filter.
     */
    private View.OnClickListener btnLoadClick = new View.OnClickListener() {
        public void onClick(View v) { 
        	List<SavedSketchSpinnerObject> savedSketches = SavedSketchDAO.getAllForSpinner(context);
        	if (savedSketches != null && savedSketches.size() != 0) {
        		
				
				CustomDialogImageSpinner<SavedSketchSpinnerObject> dialog = new CustomDialogImageSpinner<SavedSketchSpinnerObject>(
						context, new CustomDialogImageSpinner.OnSubmitListener<SavedSketchSpinnerObject>() {
							
							public void ready(SavedSketchSpinnerObject selectedSketch, Integer checkedRadioButton) {
								if (selectedSketch != null) {
									LoadSketchTask task = new  LoadSketchTask();
									
									// Choice 0 loads the sketch's picture as the pad background.
									// Any other choice rebuilds the sketch's draw objects so it
									// can be edited again.
									if (checkedRadioButton == 0) {
										task.execute(new LoadSketchTaskParams(selectedSketch.getName(), true));
										FlurryAgent.logEvent("Load_as_Bknd_image");
									} else {
										task.execute(new LoadSketchTaskParams(selectedSketch.getName(), false));
										FlurryAgent.logEvent("Load_as_Doodle");
									}
									
								} else {
									// Submitting with nothing selected only shows a toast.
									Toast.makeText(context, R.string.loading_no_sketch_selected, Toast.LENGTH_SHORT).show();
								}
							}
						},
						new CustomDialogImageSpinner.OnDeleteListener<SavedSketchSpinnerObject>() {
							
							// Asks for confirmation in a non-cancelable alert, and only Yes starts
							// a DeleteSketchTask. The task receives the spinner dialog so it can
							// remove the item after a successful delete. The sketch is read again
							// by id, so the task works on the stored row.
							public void submitDelete(
									final CustomDialogImageSpinner<SavedSketchSpinnerObject> dialog,
									final SavedSketchSpinnerObject selectedSketch) {
								AlertDialog.Builder builder = new AlertDialog.Builder(context);
								builder.setIcon(R.drawable.yellowexclamation_small);
								builder.setTitle(context.getString(R.string.delete_dialog_title));
								builder.setMessage(context.getString(R.string.delete_dialog_text));
								builder.setCancelable(false);
								builder.setPositiveButton(context.getString(R.string.yes), new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface mDialog, int which) {
							
										FlurryAgent.logEvent("Delete_from_Load");
										DeleteSketchTask task = new DeleteSketchTask(dialog);
										task.execute(SavedSketchDAO.getById(context, selectedSketch.getId()));
									}
								});
								
								builder.setNegativeButton(context.getString(R.string.no), new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										
										FlurryAgent.logEvent("Cancel_Delete");
									}
								});
								
								AlertDialog alert = builder.create();
								alert.show();
								
								
							}
						}, new CustomDialogImageSpinner.OnItemSelectedListener<SavedSketchSpinnerObject>() {
							
							// Shows the preview for the selected spinner item. A user sketch reads
							// its thumbnail file from internal storage, while a preloaded one
							// resolves its stored thumbnail name as a drawable of this package.
							// Any exception on either path falls back to the preview_sample
							// drawable.
							public void itemSelected(ImageView view,
									SavedSketchSpinnerObject obj) {
								
								SavedSketch sketch = SavedSketchDAO.getById(context, obj.getId());
								
								if (!sketch.is_preloaded()) {
									try {
										view.setBackgroundColor(Color.TRANSPARENT);
										byte[] thumbBytes = PhotoUtil.getBytesFromInternalFile(context, sketch.getThumbnail_path());
										view.setImageBitmap(BitmapFactory.decodeByteArray(thumbBytes, 0, thumbBytes.length));
									} catch (Exception ex) {
										view.setImageResource(R.drawable.preview_sample);
									}
								} else {
									try {
										view.setBackgroundColor(Color.TRANSPARENT);
										// Preloaded rows store a bare resource name, such as
										// "preloaded_b_frame1_thumb", which is prefixed here into
										// a full drawable identifier.
										int resID = getResources().getIdentifier("com.solleza.fathersdaygiftmaker:drawable/" + sketch.getThumbnail_path(), null, null);
										view.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), resID));
									} catch (Exception ex) {
										view.setImageResource(R.drawable.preview_sample);
									}
								}
							}
						}, new CustomDialogImageSpinner.OnInflatedListener<SavedSketchSpinnerObject>() {
							
							public void inflated(
									CustomDialogImageSpinner<SavedSketchSpinnerObject> view) {
								
								// Shows the two radio buttons that choose between loading as a
								// background and loading as a doodle, then styles the buttons and
								// the four type filters.
								view.showRadioButtons(true);
								view.getRadioButtonOptional1().setText(R.string.loading_load_as_background);
								view.getRadioButtonOptional1().setButtonDrawable(R.drawable.btn_radio_btn);
								view.getRadioButtonOptional1().setTextAppearance(context, android.R.style.TextAppearance_Small);
								
								view.getRadioButtonOptional2().setText(R.string.loading_load_as_sketch);
								view.getRadioButtonOptional2().setButtonDrawable(R.drawable.btn_radio_btn);
								view.getRadioButtonOptional2().setTextAppearance(context, android.R.style.TextAppearance_Small);
								
								view.getButtonOK().setText(R.string.load);
								view.getButtonDelete().setText(R.string.delete);
								view.getButtonCancel().setText(R.string.cancel);
								
								view.getBtnModeAll().setButtonDrawable(R.drawable.btn_radio_btn);
								view.getBtnModeUser().setButtonDrawable(R.drawable.btn_radio_btn);
								view.getBtnModeTemplate().setButtonDrawable(R.drawable.btn_radio_btn);
								view.getBtnModeSMS().setButtonDrawable(R.drawable.btn_radio_btn);
								
							}
							}, new CustomDialogImageSpinner.OnTypeRadioButtonChangedListener<SavedSketchSpinnerObject>() {
						
								// Rebuilds the spinner from a filtered query: 0 lists all
								// sketches, 1 only user saves, 2 the Coloring_Sketch templates and
								// 3 the PreColoredDesigns ones. An index outside 0 to 3 leaves the
								// current adapter in place.
								public void radioButtonSelected(CustomDialogImageSpinner<SavedSketchSpinnerObject> view, int index) {
									
									List<SavedSketchSpinnerObject> savedSketches;
									switch (index) {
										case 0:
											FlurryAgent.logEvent("View_All_Files");
											
											savedSketches = SavedSketchDAO.getAllForSpinner(context);
											
											ArrayAdapter<SavedSketchSpinnerObject> adapter = new ArrayAdapter<SavedSketchSpinnerObject>(context,
													android.R.layout.simple_spinner_item);
											adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
											
											for (int i = 0; i < savedSketches.size(); i++) {
												adapter.add(savedSketches.get(i));
											}
											view.resetAdapter(adapter);
											
											break;
										case 1:
											FlurryAgent.logEvent("View_User_Files");
											
											savedSketches = SavedSketchDAO.getSubsetForSpinner(context, AppSingleton.User_Saved);
											
											adapter = new ArrayAdapter<SavedSketchSpinnerObject>(context,
													android.R.layout.simple_spinner_item);
											adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
											
											for (int i = 0; i < savedSketches.size(); i++) {
												adapter.add(savedSketches.get(i));
											}
											view.resetAdapter(adapter);
											
											break;
										case 2:
											FlurryAgent.logEvent("View_Preloaded");
											
											savedSketches = SavedSketchDAO.getSubsetForSpinner(context, AppSingleton.Coloring_Sketch);
											
											adapter = new ArrayAdapter<SavedSketchSpinnerObject>(context,
													android.R.layout.simple_spinner_item);
											adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
											
											for (int i = 0; i < savedSketches.size(); i++) {
												adapter.add(savedSketches.get(i));
											}
											view.resetAdapter(adapter);
											
											break;
										case 3:
											FlurryAgent.logEvent("View_Frames");
											
											savedSketches = SavedSketchDAO.getSubsetForSpinner(context, AppSingleton.PreColoredDesigns);
											
											adapter = new ArrayAdapter<SavedSketchSpinnerObject>(context,
													android.R.layout.simple_spinner_item);
											adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
											
											for (int i = 0; i < savedSketches.size(); i++) {
												adapter.add(savedSketches.get(i));
											}
											view.resetAdapter(adapter);
											
											break;
									
									}
							}
						});
				dialog.setTitle(getString(R.string.load_dialog_title));
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setPrompt(getString(R.string.load_dialog_prompt));
				
				// The first adapter holds the full list fetched above, so the dialog opens showing
				// every sketch, like filter 0.
				ArrayAdapter<SavedSketchSpinnerObject> adapter = new ArrayAdapter<SavedSketchSpinnerObject>(context,
						android.R.layout.simple_spinner_item);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				
				for (int i = 0; i < savedSketches.size(); i++) {
					adapter.add(savedSketches.get(i));
				}
				dialog.setAdapter(adapter);
				
				WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE); 
                Display display = wm.getDefaultDisplay(); 

				WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
				lp.copyFrom(dialog.getWindow().getAttributes());
				
				
				
				// The load dialog takes the display width, capped at 1000 pixels. An 800-pixel
				// display gives 800; a 1280-pixel display gives 1000.
				lp.width = Math.min(display.getWidth(), 1000);
				lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				
				dialog.show();
				dialog.getWindow().setAttributes(lp);
				
        	} else {
        		Toast.makeText(context, R.string.load_no_saved_sketches, Toast.LENGTH_SHORT).show();
        	}
        }
    };

    /**
     * Startup runs in a fixed order: layout and context, then counters and the database, then the
     * buttons and the sketch pad. Shared-image intake, the welcome dialog and analytics follow.
     * Last come the table check and the update gate that decides when ads start.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);

    	// Keeps the display on while this activity is in front, so the screen does not sleep
    	// during drawing.
    	getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); 
        setContentView(R.layout.main); 
        
        context = this;
        
        saveName = "";
        
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sharedPrefs.edit();
		
        // Counts launches: session_count (0 when absent) goes up by one on every onCreate, so the
        // third launch stores 3.
        int scount = sharedPrefs.getInt("session_count", 0);
        scount++;
        editor.putInt("session_count", scount).commit();
		
		
		// The helper is closed before and after createDataBase. Any exception is caught and
		// startup continues.
		SqliteDatabaseHelper db = new SqliteDatabaseHelper(this);
		
		try{
			db.close();
			db.createDataBase();
			db.close();
		} catch(Exception ex){
	        
	    }
		
		

		
		// One LayoutParams instance, centered horizontally, is shared by all five toolbar buttons.
		LinearLayout.LayoutParams lp_funct = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp_funct.gravity = Gravity.CENTER_HORIZONTAL;
		
		btnNew = (ImageButton)findViewById(R.id.btnNew);
		// Each button drops its default background and shows only its image. The first button gets
		// 5 pixels of top padding; the others get none.
		btnNew.setBackgroundDrawable(null);
		btnNew.setImageResource(R.drawable.btn_sketch_new);
        btnNew.setOnClickListener(btnNewClick);
        btnNew.setPadding(5, 5, 5, 10);
        btnNew.setLayoutParams(lp_funct);
        
        
        
        btnLoad = (ImageButton)findViewById(R.id.btnLoad);
        btnLoad.setBackgroundDrawable(null);
        btnLoad.setImageResource(R.drawable.btn_sketch_load);
        btnLoad.setOnClickListener(btnLoadClick);
        btnLoad.setPadding(5, 0, 5, 10);
        btnLoad.setLayoutParams(lp_funct);
        
        btnSave = (ImageButton)findViewById(R.id.btnSave);
        btnSave.setBackgroundDrawable(null);
        btnSave.setImageResource(R.drawable.btn_sketch_save);
        btnSave.setOnClickListener(btnSaveClick);
        btnSave.setPadding(5, 0, 5, 10);
        btnSave.setLayoutParams(lp_funct);
        
        btnUndo = (ImageButton)findViewById(R.id.btnUndo);
        btnUndo.setBackgroundDrawable(null);
        btnUndo.setImageResource(R.drawable.btn_sketch_undo);
        btnUndo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// While the color layout is open, Undo closes it instead of undoing, the same way
				// the Back key does.
				if (sketchPadControl.isColorLayoutShowing()) {
					sketchPadControl.hideColorLayout();
				} else {
					sketchPadControl.undo();
				}
				
				FlurryAgent.logEvent("Undo_Selected");
				
			}
		});
        btnUndo.setPadding(5, 0, 5, 10);
        btnUndo.setLayoutParams(lp_funct);
        
        btnRedo = (ImageButton)findViewById(R.id.btnRedo);
        btnRedo.setBackgroundDrawable(null);
        btnRedo.setImageResource(R.drawable.btn_sketch_redo);
        btnRedo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				sketchPadControl.redo();
				
				FlurryAgent.logEvent("Redo_Selected");
			}
		});
        btnRedo.setPadding(5, 0, 5, 10);
        btnRedo.setLayoutParams(lp_funct);
        
		// The control comes from the inflated layout and is looked up only when the field is not
		// already set.
		if (sketchPadControl == null) {
			sketchPadControl = (SketchPadControl)findViewById(R.id.sketchPadControl);
		}
		
		// The control receives the activity reference before any background is set on it below.
		sketchPadControl.setActivity(this);
		
		Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        String action = intent.getAction();
        
        // When a share intent carrying a stream starts the activity, the shared image is decoded
        // to fit the display size and set as the background. Any exception is caught, and the pad
        // stays as it was.
        if (Intent.ACTION_SEND.equals(action)) { 
        	if (extras.containsKey(Intent.EXTRA_STREAM)) {
            	try {
            		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE); 
                    Display display = wm.getDefaultDisplay(); 
            		
            		Uri uri = extras.getParcelable(Intent.EXTRA_STREAM);
            		Bitmap bmp = PhotoUtil.decodeFile(context, uri, display.getWidth(), display.getHeight());
            		sketchPadControl.setBackgroundBitmap(bmp);
            	} catch (Exception g) {}
            } 
        }
        
        try {
        	// The installed package's versionCode; it is stored as both the first and the current
        	// installed version when the welcome dialog is shown.
        	int currentVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        					
        	// The welcome dialog appears only while suppress_welcome is false. The flag is set
        	// right afterwards, so the dialog shows on the first launch only.
        	if (!sharedPrefs.getBoolean("suppress_welcome", false)) {
				showEntryMessageDialog(Show_Welcome_Dialog);
				editor.putBoolean("suppress_welcome", true).commit();
				editor.putInt("first_version_installed", currentVersion).commit();
				editor.putInt("current_version_installed", currentVersion).commit();
				
			}
        
        } catch (Exception ex) {
        	System.out.print(ex.toString());
        }
		
	
		// Both dates fall back to a fixed default text until the update task or onDestroy has
		// stored them.
		String first_use_date = sharedPrefs.getString("first_use_date", "01/01/1970");
		String last_use_date = sharedPrefs.getString("last_use_date", "01/01/1970");
		
		Map<String, String> params = new HashMap<String, String>();

		params.put("First_Use_Date", first_use_date);
		params.put("Last_Use_Date", last_use_date);
		params.put("DD_Source", String.valueOf(AppSingleton.appStore));
		FlurryAgent.logEvent("Usage_Parms", params);

		// Until check_saved_sketch_table_exists is true, each launch opens the database and looks
		// for the saved_sketch table. Only rebuildSharedSketchTable sets that flag, so when the
		// table already exists the check repeats on later launches. A missing table is created and
		// seeded with templates on this thread.
		if (!sharedPrefs.getBoolean("check_saved_sketch_table_exists", false)) {
			db.openDataBase();
			
			boolean tExists = db.tableExists(context, "saved_sketch");
			
			db.close();
			if (!tExists) {
				
		
				rebuildSharedSketchTable();
			}
		}

		
		
		 
 		// When all three update flags are set and the reset flag is not, no update task runs and
 		// the banner starts at once. Otherwise PerformDatabaseUpdatesTask runs and starts the
 		// banner from its onPostExecute. On both paths the banner appears only in app mode 1.
 		if (sharedPrefs.getBoolean("rotate_col_added", false)
			&& sharedPrefs.getBoolean("first_use_date_flag", false)
			&& sharedPrefs.getBoolean("templates_for_1.0_added", false)
			&& !sharedPrefs.getBoolean("check_saved_sketch_table_reset_flag", false)) {
			
			
 			if (appSingleton.getAppMode() == 1) {
 				RunAdThread();
 			}
		} else {
			PerformDatabaseUpdatesTask task = new PerformDatabaseUpdatesTask();
			task.execute((Void[])null);
			
			// Clearing the reset flag here lets the next launch take the fast path once the update
			// task has set its own flags.
			editor.putBoolean("check_saved_sketch_table_reset_flag", false).commit();
		}
		
		
	}
    
    
    
    
    private void showEntryMessageDialog(int dialogEvent) {
		// Builds the welcome texts and the two analytics event names from resources and passes
		// them to displayWelcomeDialog.
		String dialogTitle = context.getString(R.string.welcome_dialog_title);
		String dialogMessage = context.getString(R.string.welcome_dialog_subtitle);
		String positiveButton = context.getString(R.string.welcome_dialog_show_help);
		String negativeButton = context.getString(R.string.welcome_dialog_dismiss);
		String flurryEventStarted = "Help_Activity_Started";
		String flurryEventEnded = "Help_Activity_Dismissed";
		
		displayWelcomeDialog(dialogTitle, dialogMessage, positiveButton, negativeButton, flurryEventStarted, flurryEventEnded);
	}
    
    
	/**
	 * Shows a non-cancelable alert, so only its buttons close it. The positive button opens
	 * HelpActivity and logs the start event; the negative button only logs the dismiss event.
	 */
	private void displayWelcomeDialog(String dialogTitle, String dialogMessage, String positiveButton, String negativeButton, final String flurryEventStarted, final String flurryEventEnded) {

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(R.drawable.mdgift_72);
		builder.setTitle(dialogTitle);
		builder.setMessage(dialogMessage);
		builder.setCancelable(false);
		builder.setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface mDialog, int which) {
				
	            Intent helpActivity = new Intent(context, HelpActivity.class);
	    		context.startActivity(helpActivity);
				
				FlurryAgent.logEvent(flurryEventStarted);
				
			}
		});
		
		builder.setNegativeButton(negativeButton, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				
				FlurryAgent.logEvent(flurryEventEnded);
			}
		});
		
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	
	private void displayUpgradeDialogWithLinkToStore(String dialogTitle, String dialogMessage, String positiveButton, String negativeButton, final String linkUrl) {

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(R.drawable.doodledawg_small);
		builder.setTitle(dialogTitle);
		builder.setMessage(dialogMessage);
		builder.setCancelable(false);
		builder.setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface mDialog, int which) {
				
	            Intent helpActivity = new Intent(context, HelpActivity.class);
	    		context.startActivity(helpActivity);
				
				Intent appStore = new Intent(Intent.ACTION_VIEW);
				appStore.setData(Uri.parse(linkUrl));
				startActivity(appStore);
				
			}
		});
		
		builder.setNegativeButton(negativeButton, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				
			}
		});
		
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	
    /**
     * Ends the analytics session opened in onResume, using the context saved there.
     */
    @Override
	protected void onStop() {
		
		FlurryAgent.onEndSession(analyticsContext);
		
		super.onStop();
	}

	/**
	 * Back first closes an open color layout. Only when none is showing does it ask, in a
	 * non-cancelable alert, whether to exit. Confirming calls exitDoodleDawg; cancelling only logs
	 * an event.
	 */
	@Override
	public void onBackPressed() {
		if (sketchPadControl.isColorLayoutShowing()) {
			sketchPadControl.hideColorLayout();
		
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setIcon(R.drawable.yellowexclamation_small);
			builder.setTitle(context.getString(R.string.exit_warning_dialog_title));
			builder.setMessage(context.getString(R.string.exit_warning_text));
			builder.setCancelable(false);
			builder.setPositiveButton(context.getString(R.string.exit_warning_oktoexit), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface mDialog, int which) {
					FlurryAgent.logEvent("Graceful_Exit");
					exitDoodleDawg();
				}
			});
			
			builder.setNegativeButton(context.getString(R.string.exit_warning_cancel), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					FlurryAgent.logEvent("Cxl_Exit_Request");
				}
			});
			
			AlertDialog alert = builder.create();
			alert.show();
		}
	}
	
	/**
	 * Calls the base onBackPressed directly, skipping this class's confirmation override, so the
	 * default back handling runs.
	 */
	public void exitDoodleDawg() {
		super.onBackPressed();
	}
	
	/**
	 * Lets the user pick any image through a chooser. The pick arrives in onActivityResult under
	 * ACTION_SELECT_PICTURE.
	 */
	private void startGalleryIntent() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(Intent.createChooser(intent, context.getString(R.string.select_photo)), ACTION_SELECT_PICTURE);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    // Any result code other than RESULT_OK, such as a cancelled picker, is ignored.
	    if (resultCode == RESULT_OK) {
	        if (requestCode == ACTION_SELECT_PICTURE) {
	    		FlurryAgent.logEvent("Load_Picture");
		    	try {
		     		String[] 
		     		                projection = { MediaStore.Images.Media.DATA };
		     		        // The picked content URI is resolved to a file path through the
		     		        // MediaStore DATA column. If the column is missing,
		     		        // getColumnIndexOrThrow throws, and the catch below shows the
		     		        // exception text in a toast.
		     		        Cursor cursor = managedQuery(data.getData(), projection, null, null, null);
		     		        int column_index = cursor
		     		                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		     		        
		     		        cursor.moveToFirst();
		     		        String imgFilePath = cursor.getString(column_index);
		     		        
		     		        File imgFile = new  File(imgFilePath);
		     		        
		     		        if(imgFile.exists()){
		     		            
		     		        	// The image is decoded against the larger pad side and then
		     		        	// resized to the pad's width and height. For a 480 by 800 pad, the
		     		        	// decode uses 800 and the result is resized to 480 by 800.
		     		        	Bitmap myBitmap = PhotoUtil.decodeFile(new File(imgFilePath), Math.max(sketchPadControl.getSketchPadHeight(), sketchPadControl.getSketchPadWidth()));
		     		        	
		     		        	 sketchPadControl.setBackgroundBitmap(PhotoUtil.getResizedBitmap(myBitmap, sketchPadControl.getSketchPadWidth(), sketchPadControl.getSketchPadHeight()));
		     		        	
		     		        	// Clearing saveName stops the save dialog from offering the name
		     		        	// of a sketch loaded earlier.
		     		        	saveName = "";
		    		        }
		     		        else {
		     		            Toast.makeText(this,R.string.error_unable_to_load_photo, Toast.LENGTH_SHORT).show();
		     		        }
		     		 
		     	} catch (Exception ex) {
		     		Toast.makeText(this, ex.toString(), Toast.LENGTH_SHORT).show();
		     		
		     	}

	
	        } else if (requestCode == ACTION_TAKE_PICTURE) {
	        	
	        	// A picture taken on another screen comes back as a file path in the photo_path
	        	// extra. It then goes through the same decode and resize as a gallery pick.
	        	String imgFilePath = data.getStringExtra("photo_path");
	        	
	        	File imgFile = new  File(imgFilePath);
		        
		        if(imgFile.exists()){
		            
		        	Bitmap myBitmap = PhotoUtil.decodeFile(new File(imgFilePath), Math.max(sketchPadControl.getSketchPadHeight(), sketchPadControl.getSketchPadWidth()));
		        	
		        	 sketchPadControl.setBackgroundBitmap(PhotoUtil.getResizedBitmap(myBitmap, sketchPadControl.getSketchPadWidth(), sketchPadControl.getSketchPadHeight()));
		        	
		        	saveName = "";
		        }
		        else {
		            Toast.makeText(this,R.string.error_unable_to_load_photo, Toast.LENGTH_SHORT).show();
		        }
	        	
	        }
	       
	    }
	} 
	
	/**
	 * Creates a banner, requests an ad and hands the view to the control, which later removes it
	 * again.
	 */
	private void RunAdThread() {
        
		adView = new AdView((Activity)context, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
	    
    	AdRequest r = new AdRequest();
    	adView.loadAd(r);
		
    	sketchPadControl.setAdView(adView);

        // Removes the banner again once the background thread signals after one minute
        final Handler h = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        
			    		sketchPadControl.removeAdView(adView);
                }
        };

        // A low-priority thread sleeps 60000 ms and then posts to the handler. The handler belongs
        // to the thread that called RunAdThread, which is the UI thread in both onCreate and
        // onPostExecute, so removeAdView runs there. If the sleep is interrupted, the message is
        // sent early.
        Thread t = new Thread() {
                @Override
                public void run() {
                        try {
                                Thread.sleep(60000);
                        } catch (InterruptedException e) {
                                e.printStackTrace();
                        }

                        Message m = h.obtainMessage();
                        h.sendMessage(m);
                }
        };
        
        t.setPriority(Thread.MIN_PRIORITY);
        t.start();
		
		
	}
	
	/**
	 * Seeds the saved_sketch table with the bundled templates, gives each preloaded row a name
	 * from a string resource, and finally sets templates_for_1.0_added. It runs on the UI thread
	 * from rebuildSharedSketchTable and on a worker thread from PerformDatabaseUpdatesTask. Once
	 * the first call completes, the flag it sets keeps the second call from running.
	 */
	private void add1_0templates() {
		SqliteDatabaseHelper dbf = new SqliteDatabaseHelper(this);
		
		dbf.openDataBase();
		
		ArrayList<SavedSketch> newSketches = new ArrayList<SavedSketch>();
		
		// Every template row shares the same fixed modon value and -1 for its two numeric fields.
		// Rows differ only in their resource names and in the type value: 2 (Coloring_Sketch) or 3
		// (PreColoredDesigns).
		newSketches.add(new SavedSketch(true, "preloaded_b_amazing1", "preloaded_b_amazing1", "preloaded_b_amazing1_thumb", -1, -1, 3, "preloaded_b_amazing1", 1333500014000L));
		newSketches.add(new SavedSketch(true, "preloaded_b_bestdadaward", "preloaded_b_bestdadaward", "preloaded_b_bestdadaward_thumb", -1, -1, 2, "preloaded_b_bestdadaward", 1333500014000L));
		newSketches.add(new SavedSketch(true, "preloaded_b_certificate1", "preloaded_b_certificate1", "preloaded_b_certificate1_thumb", -1, -1, 2, "preloaded_b_certificate1", 1333500014000L));
		newSketches.add(new SavedSketch(true, "preloaded_b_certificate2", "preloaded_b_certificate2", "preloaded_b_certificate2_thumb", -1, -1, 3, "preloaded_b_certificate2", 1333500014000L));
		newSketches.add(new SavedSketch(true, "preloaded_b_frame1", "preloaded_b_frame1", "preloaded_b_frame1_thumb", -1, -1, 3, "preloaded_b_frame1", 1333500014000L));
		newSketches.add(new SavedSketch(true, "preloaded_b_frame2", "preloaded_b_frame2", "preloaded_b_frame2_thumb", -1, -1, 3, "preloaded_b_frame2", 1333500014000L));
		newSketches.add(new SavedSketch(true, "preloaded_b_frame3", "preloaded_b_frame3", "preloaded_b_frame3_thumb", -1, -1, 3, "preloaded_b_frame3", 1333500014000L));
		newSketches.add(new SavedSketch(true, "preloaded_b_frame4", "preloaded_b_frame4", "preloaded_b_frame4_thumb", -1, -1, 3, "preloaded_b_frame4", 1333500014000L));
		newSketches.add(new SavedSketch(true, "preloaded_b_frame5", "preloaded_b_frame5", "preloaded_b_frame5_thumb", -1, -1, 3, "preloaded_b_frame5", 1333500014000L));
		newSketches.add(new SavedSketch(true, "preloaded_b_frame6", "preloaded_b_frame6", "preloaded_b_frame6_thumb", -1, -1, 3, "preloaded_b_frame6", 1333500014000L));
		newSketches.add(new SavedSketch(true, "preloaded_b_frameneckties", "preloaded_b_frameneckties", "preloaded_b_frameneckties_thumb", -1, -1, 3, "preloaded_b_frameneckties", 1333500014000L));
		newSketches.add(new SavedSketch(true, "preloaded_b_parchment1", "preloaded_b_parchment1", "preloaded_b_parchment1_thumb", -1, -1, 3, "preloaded_b_parchment1", 1333500014000L));
		newSketches.add(new SavedSketch(true, "preloaded_b_ticket1", "preloaded_b_ticket1", "preloaded_b_ticket1_thumb", -1, -1, 3, "preloaded_b_ticket1", 1333500014000L));
		newSketches.add(new SavedSketch(true, "preloaded_d_bda_bowling", "preloaded_d_bda_bowling", "preloaded_d_bda_bowling_thumb", -1, -1, 3, "preloaded_d_bda_bowling", 1333500014000L));
		newSketches.add(new SavedSketch(true, "preloaded_d_bda_pool", "preloaded_d_bda_pool", "preloaded_d_bda_pool_thumb", -1, -1, 3, "preloaded_d_bda_pool", 1333500014000L));
		newSketches.add(new SavedSketch(true, "preloaded_d_bugs1", "preloaded_d_bugs1", "preloaded_d_bugs1_thumb", -1, -1, 3, "preloaded_d_bugs1", 1333500014000L));
		newSketches.add(new SavedSketch(true, "preloaded_d_enscribedheart1", "preloaded_d_enscribedheart1", "preloaded_d_enscribedheart1_thumb", -1, -1, 3, "preloaded_d_enscribedheart1", 1333500014000L));
		newSketches.add(new SavedSketch(true, "preloaded_d_flower2", "preloaded_d_flower2", "preloaded_d_flower2_thumb", -1, -1, 3, "preloaded_d_flower2", 1333500014000L));
		newSketches.add(new SavedSketch(true, "preloaded_d_heart1", "preloaded_d_heart1", "preloaded_d_heart1_thumb", -1, -1, 3, "preloaded_d_heart1", 1333500014000L));
		newSketches.add(new SavedSketch(true, "preloaded_d_heart2", "preloaded_d_heart2", "preloaded_d_heart2_thumb", -1, -1, 3, "preloaded_d_heart2", 1333500014000L));
		newSketches.add(new SavedSketch(true, "preloaded_d_heart3", "preloaded_d_heart3", "preloaded_d_heart3_thumb", -1, -1, 3, "preloaded_d_heart3", 1333500014000L));
		newSketches.add(new SavedSketch(true, "preloaded_d_heartballoons1", "preloaded_d_heartballoons1", "preloaded_d_heartballoons1_thumb", -1, -1, 3, "preloaded_d_heartballoons1", 1333500014000L));
		newSketches.add(new SavedSketch(true, "preloaded_d_heartballoons2", "preloaded_d_heartballoons2", "preloaded_d_heartballoons2_thumb", -1, -1, 3, "preloaded_d_heartballoons2", 1333500014000L));
		newSketches.add(new SavedSketch(true, "preloaded_d_heartballoons3", "preloaded_d_heartballoons3", "preloaded_d_heartballoons3_thumb", -1, -1, 3, "preloaded_d_heartballoons3", 1333500014000L));
		newSketches.add(new SavedSketch(true, "preloaded_d_heartballoons4", "preloaded_d_heartballoons4", "preloaded_d_heartballoons4_thumb", -1, -1, 3, "preloaded_d_heartballoons4", 1333500014000L));
		newSketches.add(new SavedSketch(true, "preloaded_d_heartballoons5", "preloaded_d_heartballoons5", "preloaded_d_heartballoons5_thumb", -1, -1, 3, "preloaded_d_heartballoons5", 1333500014000L));
		newSketches.add(new SavedSketch(true, "preloaded_d_heartballoons6", "preloaded_d_heartballoons6", "preloaded_d_heartballoons6_thumb", -1, -1, 3, "preloaded_d_heartballoons6", 1333500014000L));
		newSketches.add(new SavedSketch(true, "preloaded_d_heartballoons7", "preloaded_d_heartballoons7", "preloaded_d_heartballoons7_thumb", -1, -1, 3, "preloaded_d_heartballoons7", 1333500014000L));
		newSketches.add(new SavedSketch(true, "preloaded_d_husbandwife", "preloaded_d_husbandwife", "preloaded_d_husbandwife_thumb", -1, -1, 3, "preloaded_d_husbandwife", 1333500014000L));
		newSketches.add(new SavedSketch(true, "preloaded_d_ily1", "preloaded_d_ily1", "preloaded_d_ily1_thumb", -1, -1, 3, "preloaded_d_ily1", 1333500014000L));
		newSketches.add(new SavedSketch(true, "preloaded_d_king", "preloaded_d_king", "preloaded_d_king_thumb", -1, -1, 3, "preloaded_d_king", 1333500014000L));
		newSketches.add(new SavedSketch(true, "preloaded_d_leather", "preloaded_d_leather", "preloaded_d_leather_thumb", -1, -1, 3, "preloaded_d_leather", 1333500014000L));
		newSketches.add(new SavedSketch(true, "preloaded_d_number1dad", "preloaded_d_number1dad", "preloaded_d_number1dad_thumb", -1, -1, 3, "preloaded_d_number1dad", 1333500014000L));
		newSketches.add(new SavedSketch(true, "preloaded_d_number11", "preloaded_d_number11", "preloaded_d_number11_thumb", -1, -1, 3, "preloaded_d_number11", 1333500014000L));
		newSketches.add(new SavedSketch(true, "preloaded_d_specialdelivery1", "preloaded_d_specialdelivery1", "preloaded_d_specialdelivery1_thumb", -1, -1, 3, "preloaded_d_specialdelivery1", 1333500014000L));
		newSketches.add(new SavedSketch(true, "preloaded_t_babyboy1", "preloaded_t_babyboy1", "preloaded_t_babyboy1_thumb", -1, -1, 2, "preloaded_t_babyboy1", 1333500014000L));
		newSketches.add(new SavedSketch(true, "preloaded_t_babygirl1", "preloaded_t_babygirl1", "preloaded_t_babygirl1_thumb", -1, -1, 2, "preloaded_t_babygirl1", 1333500014000L));
		newSketches.add(new SavedSketch(true, "preloaded_t_bda_backpack", "preloaded_t_bda_backpack", "preloaded_t_bda_backpack_thumb", -1, -1, 2, "preloaded_t_bda_backpack", 1333500014000L));
		newSketches.add(new SavedSketch(true, "preloaded_t_bda_baseball", "preloaded_t_bda_baseball", "preloaded_t_bda_baseball_thumb", -1, -1, 2, "preloaded_t_bda_baseball", 1333500014000L));
		newSketches.add(new SavedSketch(true, "preloaded_t_bda_beer", "preloaded_t_bda_beer", "preloaded_t_bda_beer_thumb", -1, -1, 2, "preloaded_t_bda_beer", 1333500014000L));
		newSketches.add(new SavedSketch(true, "preloaded_t_bda_bowling", "preloaded_t_bda_bowling", "preloaded_t_bda_bowling_thumb", -1, -1, 2, "preloaded_t_bda_bowling", 1333500014000L));
		newSketches.add(new SavedSketch(true, "preloaded_t_bda_darts", "preloaded_t_bda_darts", "preloaded_t_bda_darts_thumb", -1, -1, 2, "preloaded_t_bda_darts", 1333500014000L));
		newSketches.add(new SavedSketch(true, "preloaded_t_bda_fishing", "preloaded_t_bda_fishing", "preloaded_t_bda_fishing_thumb", -1, -1, 2, "preloaded_t_bda_fishing", 1333500014000L));
		newSketches.add(new SavedSketch(true, "preloaded_t_bda_golf", "preloaded_t_bda_golf", "preloaded_t_bda_golf_thumb", -1, -1, 2, "preloaded_t_bda_golf", 1333500014000L));
		newSketches.add(new SavedSketch(true, "preloaded_t_bda_loungechair", "preloaded_t_bda_loungechair", "preloaded_t_bda_loungechair_thumb", -1, -1, 2, "preloaded_t_bda_loungechair", 1333500014000L));
		newSketches.add(new SavedSketch(true, "preloaded_t_bda_man2", "preloaded_t_bda_man2", "preloaded_t_bda_man2_thumb", -1, -1, 2, "preloaded_t_bda_man2", 1333500014000L));
		newSketches.add(new SavedSketch(true, "preloaded_t_bda_pool", "preloaded_t_bda_pool", "preloaded_t_bda_pool_thumb", -1, -1, 2, "preloaded_t_bda_pool", 1333500014000L));
		newSketches.add(new SavedSketch(true, "preloaded_t_bda_skating", "preloaded_t_bda_skating", "preloaded_t_bda_skating_thumb", -1, -1, 2, "preloaded_t_bda_skating", 1333500014000L));
		newSketches.add(new SavedSketch(true, "preloaded_t_bda_tennis", "preloaded_t_bda_tennis", "preloaded_t_bda_tennis_thumb", -1, -1, 2, "preloaded_t_bda_tennis", 1333500014000L));
		newSketches.add(new SavedSketch(true, "preloaded_t_bda_workboot", "preloaded_t_bda_workboot", "preloaded_t_bda_workboot_thumb", -1, -1, 2, "preloaded_t_bda_workboot", 1333500014000L));
		newSketches.add(new SavedSketch(true, "preloaded_t_blankface1", "preloaded_t_blankface1", "preloaded_t_blankface1_thumb", -1, -1, 2, "preloaded_t_blankface1", 1333500014000L));
		newSketches.add(new SavedSketch(true, "preloaded_t_bugs1", "preloaded_t_bugs1", "preloaded_t_bugs1_thumb", -1, -1, 2, "preloaded_t_bugs1", 1333500014000L));
		newSketches.add(new SavedSketch(true, "preloaded_t_enscribedheart1", "preloaded_t_enscribedheart1", "preloaded_t_enscribedheart1_thumb", -1, -1, 2, "preloaded_t_enscribedheart1", 1333500014000L));
		newSketches.add(new SavedSketch(true, "preloaded_t_fatherandchild", "preloaded_t_fatherandchild", "preloaded_t_fatherandchild_thumb", -1, -1, 2, "preloaded_t_fatherandchild", 1333500014000L));
		newSketches.add(new SavedSketch(true, "preloaded_t_fatheranddaughter", "preloaded_t_fatheranddaughter", "preloaded_t_fatheranddaughter_thumb", -1, -1, 2, "preloaded_t_fatheranddaughter", 1333500014000L));
		newSketches.add(new SavedSketch(true, "preloaded_t_flowers4", "preloaded_t_flowers4", "preloaded_t_flowers4_thumb", -1, -1, 2, "preloaded_t_flowers4", 1333500014000L));
		newSketches.add(new SavedSketch(true, "preloaded_t_flowers5", "preloaded_t_flowers5", "preloaded_t_flowers5_thumb", -1, -1, 2, "preloaded_t_flowers5", 1333500014000L));
		newSketches.add(new SavedSketch(true, "preloaded_t_heart1", "preloaded_t_heart1", "preloaded_t_heart1_thumb", -1, -1, 2, "preloaded_t_heart1", 1333500014000L));
		newSketches.add(new SavedSketch(true, "preloaded_t_heart2", "preloaded_t_heart2", "preloaded_t_heart2_thumb", -1, -1, 2, "preloaded_t_heart2", 1333500014000L));
		newSketches.add(new SavedSketch(true, "preloaded_t_heart3", "preloaded_t_heart3", "preloaded_t_heart3_thumb", -1, -1, 2, "preloaded_t_heart3", 1333500014000L));
		newSketches.add(new SavedSketch(true, "preloaded_t_heartballoons1", "preloaded_t_heartballoons1", "preloaded_t_heartballoons1_thumb", -1, -1, 2, "preloaded_t_heartballoons1", 1333500014000L));
		newSketches.add(new SavedSketch(true, "preloaded_t_heartballoons2", "preloaded_t_heartballoons2", "preloaded_t_heartballoons2_thumb", -1, -1, 2, "preloaded_t_heartballoons2", 1333500014000L));
		newSketches.add(new SavedSketch(true, "preloaded_t_heartballoons3", "preloaded_t_heartballoons3", "preloaded_t_heartballoons3_thumb", -1, -1, 2, "preloaded_t_heartballoons3", 1333500014000L));
		newSketches.add(new SavedSketch(true, "preloaded_t_heartballoons4", "preloaded_t_heartballoons4", "preloaded_t_heartballoons4_thumb", -1, -1, 2, "preloaded_t_heartballoons4", 1333500014000L));
		newSketches.add(new SavedSketch(true, "preloaded_t_heartballoons5", "preloaded_t_heartballoons5", "preloaded_t_heartballoons5_thumb", -1, -1, 2, "preloaded_t_heartballoons5", 1333500014000L));
		newSketches.add(new SavedSketch(true, "preloaded_t_heartballoons6", "preloaded_t_heartballoons6", "preloaded_t_heartballoons6_thumb", -1, -1, 2, "preloaded_t_heartballoons6", 1333500014000L));
		newSketches.add(new SavedSketch(true, "preloaded_t_heartballoons7", "preloaded_t_heartballoons7", "preloaded_t_heartballoons7_thumb", -1, -1, 2, "preloaded_t_heartballoons7", 1333500014000L));
		newSketches.add(new SavedSketch(true, "preloaded_t_husbandwife", "preloaded_t_husbandwife", "preloaded_t_husbandwife_thumb", -1, -1, 2, "preloaded_t_husbandwife", 1333500014000L));
		newSketches.add(new SavedSketch(true, "preloaded_t_ily1", "preloaded_t_ily1", "preloaded_t_ily1_thumb", -1, -1, 2, "preloaded_t_ily1", 1333500014000L));
		newSketches.add(new SavedSketch(true, "preloaded_t_king", "preloaded_t_king", "preloaded_t_king_thumb", -1, -1, 2, "preloaded_t_king", 1333500014000L));
		newSketches.add(new SavedSketch(true, "preloaded_t_man", "preloaded_t_man", "preloaded_t_man_thumb", -1, -1, 2, "preloaded_t_man", 1333500014000L));
		newSketches.add(new SavedSketch(true, "preloaded_t_number11", "preloaded_t_number11", "preloaded_t_number11_thumb", -1, -1, 2, "preloaded_t_number11", 1333500014000L));
		newSketches.add(new SavedSketch(true, "preloaded_t_rose1", "preloaded_t_rose1", "preloaded_t_rose1_thumb", -1, -1, 2, "preloaded_t_rose1", 1333500014000L));
		newSketches.add(new SavedSketch(true, "preloaded_t_specialdelivery1", "preloaded_t_specialdelivery1", "preloaded_t_specialdelivery1_thumb", -1, -1, 2, "preloaded_t_specialdelivery1", 1333500014000L));
		newSketches.add(new SavedSketch(true, "preloaded_t_ticket1", "preloaded_t_ticket1", "preloaded_t_ticket1_thumb", -1, -1, 2, "preloaded_t_ticket1", 1333500014000L));
		
		
		// All inserts share one transaction: they are committed together when
		// setTransactionSuccessful is reached, and rolled back together otherwise.
		dbf.getDatabase().beginTransaction();
		try {
			
			// InsertHelper prepares one insert for the table and reuses it. prepareForInsert
			// clears the previous row's bindings before each new row is bound.
			DatabaseUtils.InsertHelper iH = new DatabaseUtils.InsertHelper(dbf.getDatabase(), SavedSketchDAO.TABLE_NAME);
			for (SavedSketch s : newSketches) {
				iH.prepareForInsert();
				// Column indices are looked up by name for each row; they come out the same for
				// every row of this table.
				final int isPreloadedIndex = iH.getColumnIndex("is_preloaded");
				final int flattenedPathIndex = iH.getColumnIndex("flattened_path");
				final int backgroundPathIndex = iH.getColumnIndex("background_path");
				final int thumbnailPathIndex = iH.getColumnIndex("thumbnail_path");
				final int currentIndexIndex = iH.getColumnIndex("current_index");
				final int backgroundColorIndex = iH.getColumnIndex("background_color");
				final int typeIndex = iH.getColumnIndex("type");
				final int nameIndex = iH.getColumnIndex("name");
				final int modonIndex = iH.getColumnIndex("modon");
			
					// The bound fields match the columns created in rebuildSharedSketchTable,
					// except _id, which SQLite fills in as the row id.
					iH.bind(isPreloadedIndex, s.is_preloaded());
					iH.bind(flattenedPathIndex, s.getFlattened_path());
					iH.bind(backgroundPathIndex, s.getBackground_path());
					iH.bind(thumbnailPathIndex, s.getThumbnail_path());
					iH.bind(currentIndexIndex, s.getCurrent_index());
					iH.bind(backgroundColorIndex, s.getBackground_color());
					iH.bind(typeIndex, s.getType());
					iH.bind(nameIndex, s.getName());
					iH.bind(modonIndex, s.getModon());

				iH.execute();
			}
			iH.close();
			
			dbf.getDatabase().setTransactionSuccessful();
		} finally {
			// A failed insert still ends the transaction, rolling the rows back, and closes
			// the database.
			dbf.getDatabase().endTransaction();
			dbf.close();
		}
		
		// Each preloaded row gets a display name from the string resource whose key is its stored
		// name with dashes and spaces turned into underscores. For example, "preloaded_b_frame1"
		// keeps its form and is looked up as that key. A key with no matching string gives
		// identifier 0, getString then throws, and the flag below stays unset.
		SavedSketch[] arrayPreloaded = SavedSketchDAO.getAllPreloadedSketchs(context);
		for (int i = 0; i < arrayPreloaded.length; i++) {
			SavedSketch tempSketch = arrayPreloaded[i];
			
			String newName = tempSketch.getName();
			newName = newName.replace("-", "_");
			newName = newName.replace(" ", "_");
			int resID = getResources().getIdentifier(newName, "string", getPackageName());
			
			tempSketch.setName(getResources().getString(resID));
			// Writes the localized name back to the row.
			SavedSketchDAO.updatePreloadedSketchName(context, tempSketch);
			System.out.println(newName + " " + resID);
		}
		
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);			
		SharedPreferences.Editor editor = sharedPrefs.edit();
		
		// Set only after the insert and every rename have finished.
		editor.putBoolean("templates_for_1.0_added", true).commit();

	}
	
	/**
	 * Creates the saved_sketch table if it is missing, records that the check is done, then seeds
	 * the table with templates. IF NOT EXISTS leaves an existing table untouched.
	 */
	private void rebuildSharedSketchTable() {
		SqliteDatabaseHelper dbf = new SqliteDatabaseHelper(this);
		dbf.openDataBase();
		
		FlurryAgent.logEvent("Rebuilding_Saved_Sketch");
		
		StringBuilder qry = new StringBuilder();
		// _id INTEGER PRIMARY KEY makes _id the SQLite row id, so inserted rows receive ids
		// without binding one.
		qry.append("CREATE TABLE IF NOT EXISTS saved_sketch (")
			.append("is_preloaded TEXT, ")
			.append("flattened_path TEXT, ")
			.append("background_path TEXT, ")
			.append("thumbnail_path TEXT, ")
			.append("current_index NUMERIC, ")
			.append("background_color NUMERIC, ")
			.append("_id INTEGER PRIMARY KEY, ")
			.append("name TEXT, ")
			.append("modon NUMERIC, ")
			.append("type NUMERIC);");
		
		dbf.execute_sql(qry.toString());
		
		dbf.close();
		
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		
		// Set before seeding, so the table check in onCreate stops even if seeding later fails.
		sharedPrefs.edit().putBoolean("check_saved_sketch_table_exists", true).commit();
		
		add1_0templates();
	}
	
    /**
     * Carries the chosen sketch name and whether it is loaded as a background picture or as
     * editable draw objects.
     */
    class LoadSketchTaskParams {
    	
    	private String name;
    	private boolean loadAsBackground;
    	
    	public LoadSketchTaskParams(String name, boolean loadAsBackground) {
    		this.name = name;
    		this.loadAsBackground = loadAsBackground;
    	}
    	
    	public boolean isLoadAsBackground() {
			return loadAsBackground;
		}
		public void setLoadAsBackground(boolean loadAsBackground) {
			this.loadAsBackground = loadAsBackground;
		}
    	public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
    }
    
    /**
     * Carries what doInBackground built to onPostExecute: the success flag and message, the
     * rebuilt draw objects with their undo index, and a background bitmap. The draw object list is
     * null when loading as a background.
     */
    class LoadSketchTaskResult {
    	
    	private boolean success;
    	private String message;
    	private int resultCode;
    	
    	private ArrayList<SketchPadPaintDrawObject> convertedList;
    	private int currentIndex;
    	private Bitmap backgroundImage;
    	
    	public LoadSketchTaskResult() {
		}
    	
    	public static final int RESULT_FAILURE = 1;
    	public static final int RESULT_SUCCESS = 2;
		
    	public boolean isSuccess() {
			return success;
		}
		public void setSuccess(boolean success) {
			this.success = success;
		}
		public String getMessage() {
			return message;
		}
		public void setMessage(String message) {
			this.message = message;
		}
		public int getResultCode() {
			return resultCode;
		}
		public void setResultCode(int resultCode) {
			this.resultCode = resultCode;
		}

		public ArrayList<SketchPadPaintDrawObject> getConvertedList() {
			return convertedList;
		}
		public void setConvertedList(ArrayList<SketchPadPaintDrawObject> convertedList) {
			this.convertedList = convertedList;
		}
		public int getCurrentIndex() {
			return currentIndex;
		}
		public void setCurrentIndex(int currentIndex) {
			this.currentIndex = currentIndex;
		}
		public Bitmap getBackgroundImage() {
			return backgroundImage;
		}
		public void setBackgroundImage(Bitmap backgroundImage) {
			this.backgroundImage = backgroundImage;
		}
		
		
    }
    

    
    /**
     * Loads a saved sketch off the UI thread. The name and target mode are kept in fields because
     * onPostExecute receives only the result and uses them to choose between the doodle and
     * background branches.
     */
    class LoadSketchTask extends AsyncTask<LoadSketchTaskParams, Void, LoadSketchTaskResult> {
    	
    	private ProgressDialog prog;
    	private String fileName;
    	/**
    	 * Starts as true, so if reading the parameters fails, the failed result is handled by the
    	 * background branch, which shows the error toast.
    	 */
    	private boolean loadAsBackground = true;
    	@Override
    	protected LoadSketchTaskResult doInBackground(LoadSketchTaskParams... params) {
    		LoadSketchTaskResult result;
    		
    		try {
    			 fileName = params[0].getName();
    			 loadAsBackground = params[0].isLoadAsBackground();
    			
	    		// If getByName yields no sketch, the next line throws into the outer catch, and
	    		// the result becomes a failure with an error message.
	    		SavedSketch sketch = SavedSketchDAO.getByName(context, fileName);
	   
	    		AppSingleton app = AppSingleton.getInstance();
	    		// The saved background color is placed on the shared AppSingleton before any
	    		// objects are rebuilt.
	    		app.setLoadBgColor(sketch.getBackground_color());
	    		
	    		// Doodle branch: each stored draw object is turned back into a paint and a shape
	    		// and collected in stored order.
	    		if (!loadAsBackground) {
	    	
		    		List<SavedSketchDrawObject> objs = SavedSketchDrawObjectDAO.getAllForSavedSketch(context, sketch);
		    		
		    		ArrayList<SketchPadPaintDrawObject> conv = new  ArrayList<SketchPadPaintDrawObject>();
		    		// Tracks the background color in effect at each object: it starts white, and
		    		// each MODE_FILL object changes it for the objects after it. For stored modes
		    		// DRAW, FILL with red, LINE: the path gets white, the fill entry carries red,
		    		// and the line gets red.
		    		int curBgColor = Color.WHITE;
		    		
		    		for(int i = 0; i < objs.size(); i++) {
		    			try {
		    			
				        	float rotateAngle = objs.get(i).getRotate_angle();
			    			Paint mPaint;
			    		    // Each object gets a fresh antialiased, dithered Paint with its saved
			    		    // color, stroke width and text size.
			    		    mPaint = new Paint();
			    		    mPaint.setAntiAlias(true);
			    		    mPaint.setDither(true);
			    		    mPaint.setColor(objs.get(i).getPaint_color());
			    		    mPaint.setStrokeWidth(objs.get(i).getPaint_width());
			    		    mPaint.setTextSize(objs.get(i).getPaint_text_size());
			    		    // Saved enum names are compared after trimming. "BUTT" and "ROUND" map
			    		    // to those caps, any other non-blank text maps to SQUARE, and a null
			    		    // or blank value keeps the Paint default. Join and style below follow
			    		    // the same rule, falling back to MITER and STROKE.
			    		    if (objs.get(i).getPaint_cap() != null && !objs.get(i).getPaint_cap().trim().equals("")) {
				    		    if (objs.get(i).getPaint_cap().trim().equals("BUTT")) {
				    		    	mPaint.setStrokeCap(Paint.Cap.BUTT);
				    		    } else if (objs.get(i).getPaint_cap().trim().equals("ROUND")) {
				    		    	mPaint.setStrokeCap(Paint.Cap.ROUND);
				    		    } else {
				    		    	mPaint.setStrokeCap(Paint.Cap.SQUARE);
				    		    }
			    		    }
			    		    
			    		    if (objs.get(i).getPaint_join() != null && !objs.get(i).getPaint_join().trim().equals("")) {
				    		    if (objs.get(i).getPaint_join().trim().equals("BEVEL")) {
				    		    	mPaint.setStrokeJoin(Paint.Join.BEVEL);
				    		    } else if (objs.get(i).getPaint_join().trim().equals("ROUND")) {
				    		    	mPaint.setStrokeJoin(Paint.Join.ROUND);
				    		    } else {
				    		    	mPaint.setStrokeJoin(Paint.Join.MITER);
				    		    }
			    		    }
			    		    
			    		    if (objs.get(i).getPaint_style() != null && !objs.get(i).getPaint_style().trim().equals("")) {
				    		    if (objs.get(i).getPaint_style().trim().equals("FILL")) {
				    		        mPaint.setStyle(Paint.Style.FILL);
				    		    } else if (objs.get(i).getPaint_style().trim().equals("FILL_AND_STROKE")) {
				    		    	mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
				    		    } else {
				    		    	mPaint.setStyle(Paint.Style.STROKE);
				    		    }
			    		    }
			    		    
		    				
		    				SketchPadPaintPath path;
		    				SketchPadPaintLine line;
		    				SketchPadPaintRect rect;
		    				SketchPadPaintOval oval;
		    				SketchPadPaintText text;
		    				SketchPadPaintFlood flood;
		    				
				    		// Each mode loads its shape from the matching DAO by the stored object
				    		// id. Modes without a case here, such as MODE_CLEAR and
				    		// MODE_TRANSFORM, add nothing to the list.
				    		switch(objs.get(i).getMode()) {
	
								case MODE_DRAW:
								case MODE_DRAW_NEON:
					    			SavedSketchPath mPath = SavedSketchPathDAO.getById(context, objs.get(i).getObject_id());
					    			// Free-hand paths keep both the rebuilt Path and its point
					    			// list.
					    			path = new SketchPadPaintPath(mPath.toPath(context), mPath.toPath(context).getPathPoints());
					    			
					    			conv.add(new SketchPadPaintDrawObject(path, objs.get(i).getMode(), mPaint, curBgColor, rotateAngle));
					    		
				    				break;
								case MODE_LINE:
								case MODE_LINE_NEON:
									SavedSketchLine mLine = SavedSketchLineDAO.getById(context, objs.get(i).getObject_id());
									line = new SketchPadPaintLine(mLine.getStartX(), mLine.getStartY(), mLine.getStopX(), mLine.getStopY());
									
									conv.add(new SketchPadPaintDrawObject(line, objs.get(i).getMode(), mPaint, curBgColor, rotateAngle));
									
									break;
								case MODE_ERASE:
									SavedSketchPath mErasePath = SavedSketchPathDAO.getById(context, objs.get(i).getObject_id());
					    			SketchPadPaintPath erasePath = new SketchPadPaintPath(mErasePath.toPath(context),  mErasePath.toPath(context).getPathPoints());
					    			// Erase strokes use alpha 155 and the CLEAR transfer mode, so
					    			// they clear pixels instead of painting the saved color.
					    			mPaint.setAlpha(155);
									mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
					    			conv.add(new SketchPadPaintDrawObject(erasePath, objs.get(i).getMode(), mPaint, curBgColor, rotateAngle));

									break;
								case MODE_RECT:
								case MODE_FILLED_RECT:
								case MODE_RECT_NEON:
								case MODE_FILLED_RECT_NEON:
									SavedSketchRect mRect = SavedSketchRectDAO.getById(context, objs.get(i).getObject_id());
									// Rectangles are rebuilt from their four stored edges. Plain,
									// filled and neon variants share this case, and the saved mode
									// and paint tell them apart.
									rect = new SketchPadPaintRect(mRect.getLeft(), mRect.getTop(), mRect.getRight(), mRect.getBottom());
									
									conv.add(new SketchPadPaintDrawObject(rect, objs.get(i).getMode(), mPaint, curBgColor, rotateAngle));
									break;
								case MODE_OVAL:
								case MODE_FILLED_OVAL:
								case MODE_OVAL_NEON:
								case MODE_FILLED_OVAL_NEON:
									SavedSketchOval mOval = SavedSketchOvalDAO.getById(context, objs.get(i).getObject_id());
									// Ovals are stored as a start point plus a width and height,
									// turned here into bounds. Start (10, 20) with width 100 and
									// height 50 gives RectF(10, 20, 110, 70).
									oval = new SketchPadPaintOval(new RectF(mOval.getStartX(), mOval.getStartY(), mOval.getStartX() + mOval.getWidth(), mOval.getStartY() + mOval.getHeight()));
									
									conv.add(new SketchPadPaintDrawObject(oval, objs.get(i).getMode(), mPaint, curBgColor, rotateAngle));
									break;
								case MODE_FILL:
									 // A fill entry has no shape or paint. Its color goes in the
									 // background slot and becomes the background for the objects
									 // after it.
									 conv.add(new SketchPadPaintDrawObject(null, objs.get(i).getMode(), null, objs.get(i).getPaint_color(), rotateAngle));
									 curBgColor = objs.get(i).getPaint_color();
									 break;
								case MODE_TEXT:
									SavedSketchText mText = SavedSketchTextDAO.getById(context, objs.get(i).getObject_id());
									// Text keeps its bounding box and the string itself.
									text = new SketchPadPaintText(mText.getLeft(), mText.getTop(), mText.getRight(), mText.getBottom(), mText.getText());
									
									conv.add(new SketchPadPaintDrawObject(text, objs.get(i).getMode(), mPaint, curBgColor, rotateAngle));
	
									break;
						    	case MODE_FLOOD:
						    		SavedSketchFlood mFlood = SavedSketchFloodDAO.getById(context, objs.get(i).getObject_id());
						    		// A flood entry keeps only its seed point; the first argument
						    		// is null here.
						    		flood = new SketchPadPaintFlood(null, mFlood.getX(), mFlood.getY());
				    		    	
						    		conv.add(new SketchPadPaintDrawObject(flood, objs.get(i).getMode(), mPaint, curBgColor, rotateAngle));
						    		
						    		break;
				    		}
		    				
		    			} catch (Exception err) {
		    				throw err;
		    			}
		    		}

		    		
		    		result = new LoadSketchTaskResult();
		    		result.setSuccess(true);
		    		result.setMessage("");
		    		result.setResultCode(3);
		    		// The stored undo index is passed on so the control can restore the same
		    		// position in its history.
		    		result.setCurrentIndex(sketch.getCurrent_index());
		    		result.setConvertedList(conv);
		    		
		    		Bitmap bmp = null;
		    		
		    		// A user sketch reads its background from the stored path only when that path
		    		// is non-blank. A decode exception leaves the bitmap null, and the load
		    		// continues without a background. A preloaded sketch resolves its background
		    		// path as a drawable resource.
		    		if (!sketch.is_preloaded()) {
		    			try {
		    				if (sketch.getBackground_path() != null && !sketch.getBackground_path().trim().equals("")) {
		        				bmp = PhotoUtil.decodeFile(context, new File(sketch.getBackground_path()), sketchPadControl.getSketchPadWidth(), sketchPadControl.getSketchPadHeight(), false); 
			        		}
		    			} catch (Exception e) {
		    			}
		    		} else {
		    			int resID = getResources().getIdentifier("com.solleza.fathersdaygiftmaker:drawable/" + sketch.getBackground_path(), null, null);
		    			bmp = BitmapFactory.decodeResource(context.getResources(), resID);
		    			
		    		}
		    		
		    		result.setBackgroundImage(bmp);

	    		} else {
	    				// Background branch: a preloaded sketch uses its background drawable and a
	    				// user sketch uses its flattened image, so the whole picture becomes one
	    				// background bitmap.
	    				Bitmap bmp;
				   if (sketch.is_preloaded()) {
				    	int resID = getResources().getIdentifier("com.solleza.fathersdaygiftmaker:drawable/" + sketch.getBackground_path(), null, null);
		    			bmp = BitmapFactory.decodeResource(context.getResources(), resID);
		    		} else {
		    			bmp = PhotoUtil.decodeFile(context, new File(sketch.getFlattened_path()), sketchPadControl.getSketchPadWidth(), sketchPadControl.getSketchPadHeight(), false);
		    		}
		    		
		    		result = new LoadSketchTaskResult();
		    		result.setSuccess(true);
		    		result.setMessage("");
		    		result.setResultCode(3);
		    		result.setCurrentIndex(sketch.getCurrent_index());
		    		result.setConvertedList(null);
		    		result.setBackgroundImage(bmp);
	    		}

    		} catch (Exception ex) {
    			// Any exception in either branch becomes a failed result whose message is the
    			// formatted error string with the exception text.
    			result = new LoadSketchTaskResult();
    			result.setSuccess(false);
    			result.setMessage(String.format(context.getString(R.string.error), ex.toString()));
    			result.setResultCode(2);
    		}
    		
    		return result;
    	}
    	
    	/**
    	 * When the task is cancelled, the progress dialog is closed here and onPostExecute does
    	 * not run.
    	 */
    	@Override
    	protected void onCancelled() {
    		super.onCancelled();
    		if (prog != null && prog.isShowing()) {
    			prog.dismiss();
    		}
    		
    	}
    	
    	/**
    	 * Runs on the UI thread with the result of doInBackground and closes the progress dialog
    	 * first.
    	 */
    	@Override
    	protected void onPostExecute(LoadSketchTaskResult result) {
    		
    		super.onPostExecute(result);
    		
    		if (prog != null && prog.isShowing()) {
    			prog.dismiss();
    		}
    		
    		if (!loadAsBackground) {
        		// After a doodle load, success or failure, saveName takes the loaded name if it is
        		// non-blank, so the next save offers to replace that sketch.
        		if (fileName != null && !fileName.trim().equals("")) {
        			saveName = fileName;
        		}
        		
    			if (result.isSuccess()) {
    				
    				// With a background image, the cache is set together with it; without one, the
    				// two-argument form is used.
    				if (result.getBackgroundImage() != null) {
    					sketchPadControl.setSketchPadPaintDrawObjectCache(result.getCurrentIndex(), result.getConvertedList(), result.getBackgroundImage());
    				} else {
    					sketchPadControl.setSketchPadPaintDrawObjectCache(result.getCurrentIndex(), result.getConvertedList());
    				}
    				
    			} else {
    				Toast.makeText(context, result.getMessage(), Toast.LENGTH_SHORT).show();
    			}
    		} else {
    			try {
    				if (result.isSuccess()) {
    					
    					// The background bitmap is resized to the pad's current size before being
    					// set. An exception here is shown as an error toast.
    					sketchPadControl.setBackgroundBitmap(PhotoUtil.getResizedBitmap(result.getBackgroundImage(), sketchPadControl.getSketchPadWidth(), sketchPadControl.getSketchPadHeight()));
    				} else {
    					Toast.makeText(context, result.getMessage(), Toast.LENGTH_SHORT).show();
    				}
    			} catch (Exception e) {
    				Toast.makeText(context, String.format(context.getString(R.string.error), e.toString()), Toast.LENGTH_SHORT).show();
    			}
    		}
    			
    		
    	}
    	
    	/**
    	 * Runs on the UI thread before doInBackground. Each click creates a new task, so each load
    	 * builds its own progress dialog.
    	 */
    	@Override
    	protected void onPreExecute() {
    		
    		super.onPreExecute();
    		if (prog == null) {
    			prog = new ProgressDialog(context);
    		}
    		
    		
    		prog.setProgress(0);
    		prog.setTitle(R.string.loading_title);
    		prog.setMessage(context.getString(R.string.loading_text));
    		
    		prog.show();
    		
    	} 	
    }
    
    /**
     * rows_affected holds the count from deleteCascading, or -1 when the delete threw, in which
     * case message holds the exception text.
     */
    class DeleteSketchResult {
    	private int rows_affected;
    	private String message;
		public int getRows_affected() {
			return rows_affected;
		}
		public void setRows_affected(int rows_affected) {
			this.rows_affected = rows_affected;
		}
		public String getMessage() {
			return message;
		}
		public void setMessage(String message) {
			this.message = message;
		}
    }
    
    /**
     * Deletes a sketch and its dependent rows off the UI thread. It keeps the spinner dialog so
     * the list can be refreshed afterwards.
     */
    class DeleteSketchTask extends AsyncTask<SavedSketch, Integer, DeleteSketchResult> {
    	
    	private ProgressDialog prog;
    	private CustomDialogImageSpinner<SavedSketchSpinnerObject> dialog;
    	
    	public DeleteSketchTask(CustomDialogImageSpinner<SavedSketchSpinnerObject> dialog) {
    		this.dialog = dialog;
    	}
    	
    	@Override
    	protected DeleteSketchResult doInBackground(SavedSketch... params) {
    		int rows_affected = 0;
    		DeleteSketchResult result = new DeleteSketchResult();
    		String message = "";
    		
    		try {
	    		// Null or empty parameters skip the delete and leave 0 rows affected, which is
	    		// reported as a success with a count of 0.
	    		if (params != null && params.length != 0 && params[0] != null) {
	    			
	    			rows_affected = SavedSketchDAO.deleteCascading(context, SavedSketchDAO.getById(context, params[0].getId()));
	    		}
    		} catch (Exception ex) {
    			rows_affected = -1;
    			message = ex.toString();
    		}
    		
    		result.setRows_affected(rows_affected);
    		result.setMessage(message);
    		
    		// The analytics event is logged whether or not the delete succeeded.
    		FlurryAgent.logEvent("Deleted Saved Sketch");
    		
    		return result;
    	}
    	
    	@Override
    	protected void onCancelled() {
    		super.onCancelled();
    		if (prog != null && prog.isShowing()) {
    			prog.dismiss();
    		}
    		
    	}
    		
    	@Override
    	protected void onPostExecute(DeleteSketchResult result) {
    		
    		super.onPostExecute(result);
    		
    		try {
	    		if (prog != null && prog.isShowing()) {
	    			prog.dismiss();
	    		}
	    		
	    		// -1 shows the error. Any other count goes into the success message, and the item
	    		// is removed from the dialog's list.
	    		if (result.getRows_affected() == -1) {
	    			Toast.makeText(context, String.format(context.getString(R.string.error), result.getMessage()), Toast.LENGTH_SHORT).show();
	    		} else {
	    			Toast.makeText(context, String.format(context.getString(R.string.deleting_success), result.getRows_affected()), Toast.LENGTH_SHORT).show();
	    			dialog.removeItemAndReset();
	    		}
    		}
    		catch(Exception e) {
    			
    		}
    }
    	
    	@Override
    	protected void onPreExecute() {
    		
    		super.onPreExecute();
    		if (prog == null) {
    			prog = new ProgressDialog(context);
    		}
    		
    		
    		prog.setProgress(0);
    		prog.setTitle(R.string.deleting_title);
    		prog.setMessage(context.getString(R.string.deleting_text));
    		
    		prog.show();
    		
    	}  	
    }
    
    /**
     * Save outcome: a success flag, the message shown on failure, and one of the three codes
     * below. onPostExecute reads only the flag and the message.
     */
    class SaveSketchTaskResult {
    	private boolean success;
    	private String message;
    	private int resultCode;
    	
    	public SaveSketchTaskResult() {
		}
    	
    	public static final int RESULT_NO_CACHE = 1;
    	public static final int RESULT_FAILURE = 2;
    	public static final int RESULT_SUCCESS = 3;
		
    	public boolean isSuccess() {
			return success;
		}
		public void setSuccess(boolean success) {
			this.success = success;
		}
		public String getMessage() {
			return message;
		}
		public void setMessage(String message) {
			this.message = message;
		}
		public int getResultCode() {
			return resultCode;
		}
		public void setResultCode(int resultCode) {
			this.resultCode = resultCode;
		}
    }
    
    
    /**
     * Stores the pad's current state under the given name, off the UI thread.
     */
    class SaveSketchTask extends AsyncTask<String, Void, SaveSketchTaskResult> {
    	
    	private ProgressDialog prog;
    	
    	@Override
    	protected SaveSketchTaskResult doInBackground(String... params) {
    		SaveSketchTaskResult result;
    		
    		try {
    			
    			// A fresh UUID per save prefixes the background, thumbnail and flattened file
    			// names. As a result, files of an existing sketch with the same name are not
    			// overwritten before that sketch is deleted.
    			UUID sketch_uuid = UUID.randomUUID();

    			// A null undo cache means nothing to save. It gives a RESULT_NO_CACHE result with
    			// a message, and nothing is written.
    			ArrayList<SketchPadPaintDrawObject> cache = sketchPadControl.getUndoCache();
    			
    			if (cache != null) {
    				// Saving under a name that already exists deletes the earlier sketch, together
    				// with its dependent rows, once the new one is stored. Saving is therefore a
    				// replace by name.
    				SavedSketch existing = SavedSketchDAO.getByName(context, params[0]);
    				SavedSketch sketch = new SavedSketch();
    				sketch.setBackground_color(sketchPadControl.getBackgroundColor());
    				
    				// The background bitmap is written as a JPEG at quality 100 into the app's
    				// internal files directory, and only the file name is stored on the row.
    				Bitmap mBgBit = sketchPadControl.getBackgroundBitmap();
    				if (mBgBit != null) {
    					String filename = sketch_uuid.toString() + "_background.jpg";
    					File bgImg = new File(context.getFilesDir(), filename);
	    					bgImg.createNewFile();
	    					FileOutputStream out = new FileOutputStream(bgImg);
	    					mBgBit.compress(Bitmap.CompressFormat.JPEG, 100, out);
	    					out.close();
    					sketch.setBackground_path(filename);
    				}
    				
    				// The undo index and the current time in milliseconds are stored along with
    				// the name.
    				sketch.setCurrent_index(sketchPadControl.getUndoIndex());
    				sketch.setModon(Calendar.getInstance().getTimeInMillis());
    				sketch.setName(params[0]);
    				

    				// The rendered bitmap gives both a thumbnail, resized with a size argument of
    				// 200, and a full flattened image. Both are written to internal storage as
    				// JPEG.
    				Bitmap mBitmap = sketchPadControl.getBitmap();
    				if (mBitmap != null) {
    					Bitmap thumb = PhotoUtil.getResizedBitmap(mBitmap, 200);
    					String filename = sketch_uuid.toString() + "_thumb.jpg";
    					File thumbImg = new File(context.getFilesDir(), filename);
    						thumbImg.createNewFile();
    						FileOutputStream out = new FileOutputStream(thumbImg);
    						thumb.compress(Bitmap.CompressFormat.JPEG, 100, out);
    						out.close();
    					sketch.setThumbnail_path(filename);
    					
    					String filenameFlat = sketch_uuid.toString() + "_flat.jpg";
    					File flatImg = new File(context.getFilesDir(), filenameFlat);
    						flatImg.createNewFile();
    						FileOutputStream outFlat = new FileOutputStream(flatImg);
    						mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outFlat);
    						outFlat.close();
    					sketch.setFlattened_path(filenameFlat);
    						
    						
    					// A public copy named after the sketch is also written, for example
    					// "Dad.jpg" for the name "Dad", replacing any file with that name. Any
    					// exception here is caught, so the save itself still succeeds.
    					try {
    						
                    		FindExternalStorageResult publicPathResult = FindExternalStorage.findPublicPath(context);
                    		
    			    		File sdPhoto = new File(publicPathResult.getPath(), params[0] + ".jpg");
    						if (sdPhoto.exists()) {
    							sdPhoto.delete();
    						}
    			    		FileOutputStream outPublic;
								
							outPublic = new FileOutputStream(sdPhoto);
							
			    			mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outPublic);
			    			outPublic.close();
			    			
			    			// The media scanner is asked to pick up the newly written public image.
			    			MediaScannerConnection.scanFile(context, new String[] { sdPhoto.getAbsolutePath() }, null, null);
		    			} catch (Exception e) {
							
						}
    				}
    				
    				// The insert returns the row with its new id, and every draw object from the
    				// undo cache is linked to that id.
    				sketch = SavedSketchDAO.insert(context, sketch);
    				
    				
    				SavedSketchDrawObjectDAO.insertFromCache(context, cache, sketch.getId());
    				// The earlier sketch with this name is removed only after the new one and its
    				// objects are stored, so a failure before this point leaves the old one in
    				// place.
    				if (existing != null) {
    					SavedSketchDAO.deleteCascading(context, existing);
    				}
    				
    				result = new SaveSketchTaskResult();
    				result.setSuccess(true);
    				result.setMessage("");
    				result.setResultCode(SaveSketchTaskResult.RESULT_SUCCESS);
    				

    			} else {
    				result = new SaveSketchTaskResult();
    				result.setSuccess(false);
    				result.setMessage(context.getString(R.string.saving_no_cache));
    				result.setResultCode(SaveSketchTaskResult.RESULT_NO_CACHE);
    			}

    		} catch (Exception ex) {
    			// Any exception, including a failed file write, becomes RESULT_FAILURE with the
    			// formatted error text.
    			result = new SaveSketchTaskResult();
    			result.setSuccess(false);
    			result.setMessage(String.format(context.getString(R.string.error), ex.toString()));
    			result.setResultCode(SaveSketchTaskResult.RESULT_FAILURE);
    		}
    		
    		return result;
    	}
    	
    	@Override
    	protected void onCancelled() {
    		super.onCancelled();
    		if (prog != null && prog.isShowing()) {
    			prog.dismiss();
    		}
    		
    	}
    	
    	/**
    	 * Closes the progress dialog and shows either the success text or the failure message.
    	 */
    	@Override
    	protected void onPostExecute(SaveSketchTaskResult result) {
    		
    		super.onPostExecute(result);
    		
    		if (prog != null && prog.isShowing()) {
    			prog.dismiss();
    		}
    		
    		

    		if (result.isSuccess()) {
    			Toast.makeText(context, context.getString(R.string.saving_success), Toast.LENGTH_SHORT).show();
    		} else {
    			Toast.makeText(context, result.getMessage(), Toast.LENGTH_SHORT).show();
    		}
    			
    		
    	}
    	
    	@Override
    	protected void onPreExecute() {
    		
    		super.onPreExecute();
    		if (prog == null) {
    			prog = new ProgressDialog(context);
    		}
    		
    		
    		prog.setProgress(0);
    		prog.setTitle(R.string.saving_title);
    		prog.setMessage(context.getString(R.string.saving_text));
    		
    		prog.show();
    		
    	} 	
    }
    
    
    /**
     * Applies the one-time data upgrades off the UI thread behind a progress dialog, then starts
     * the banner in app mode 1. Each upgrade has its own preference flag and its own try block. A
     * failing step leaves its flag unset and runs again on a later launch without blocking the
     * others.
     */
    class PerformDatabaseUpdatesTask extends AsyncTask<Void, Void, Void> {
    	
    	private ProgressDialog prog;
    	
    	@Override
    	protected void onCancelled() {
    		super.onCancelled();
    		if (prog != null && prog.isShowing()) {
    			prog.dismiss();
    		}
    		
    	}
    	
    	@Override
    	protected void onPostExecute(Void result) {
    		
    		super.onPostExecute(result);
    		
    		if (prog != null && prog.isShowing()) {
    			prog.dismiss();
    		}

    		// Starting the banner here, after the upgrades, matches the fast path in onCreate.
    		if (appSingleton.getAppMode() == 1) {
	    		RunAdThread();
    		}

    	}
    	
    	@Override
    	protected void onPreExecute() {
    		
    		super.onPreExecute();
    		if (prog == null) {
    			prog = new ProgressDialog(context);
    		}
    		
    		
    		prog.setProgress(0);
    		prog.setTitle(R.string.loading_title);
    		prog.setMessage(context.getString(R.string.loading_text));
    		
    		prog.show();
    		
    	} 	
    	
    	


		/**
		 * Runs the three upgrades in order: the rotate_angle column, the first-use date, then the
		 * template seeding.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			try {
				

	    		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
				
				
				if (!sharedPrefs.getBoolean("rotate_col_added", false)) {

					SqliteDatabaseHelper dbf = new SqliteDatabaseHelper(SketchPadActivity.this);
					dbf.openDataBase();
					// The column is added only when missing, since SQLite rejects adding a column
					// that already exists. The flag is set whether the column was added or was
					// already there.
					if (!dbf.columnExists(context, "rotate_angle", "saved_sketch_draw_object")) {
						String qry = "ALTER TABLE saved_sketch_draw_object ADD COLUMN rotate_angle NUMERIC;";
						dbf.execute_sql(qry);
					}
					dbf.close();

					sharedPrefs.edit().putBoolean("rotate_col_added", true).commit();
				}
	    		
	
	    		
			} catch (Exception ex) {
				System.out.print(ex.toString());
			}
    		
    		
    		try {
	
	    		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
				
				if (!sharedPrefs.getBoolean("first_use_date_flag", false)) {
					
					// On the first run only, first_use_date and last_use_date are both set to now,
					// and first_use_date_flag is set. The onCreate gate checks that flag.
					Date now = Calendar.getInstance().getTime();
					String dt = now.toLocaleString();
					
					SharedPreferences.Editor editor = sharedPrefs.edit();
					editor.putString("first_use_date", dt).commit();
					editor.putBoolean("first_use_date_flag", true).commit();
					editor.putString("last_use_date", dt).commit();
				}
	    		
	
	    		
			} catch (Exception ex) {
				System.out.print(ex.toString());
			}
			/*
			 * Add the 1.0 templates
			 */
			
			try {
				

	    		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
				
				
				// rebuildSharedSketchTable may already have set this flag during onCreate, in
				// which case no templates are added here.
				if (!sharedPrefs.getBoolean("templates_for_1.0_added", false)) {

	    			add1_0templates();
					
				}
	    		
	
	    		
			} catch (Exception ex) {
				System.out.print(ex.toString());
			}
			
			return null;
		} 	
    }
	
}
