/*
 * Shows a dialog in which the user picks an item of type T from a spinner, with an optional image
 * preview, an optional two-choice radio group and a four-way type radio group. The adapter, prompt
 * and image visibility are only stored by their setters and are read once by onCreate while it
 * inflates the layout, so they must be set before the dialog is first shown. The views exist only
 * after onCreate, so calls that touch them belong in the inflated callback or later. Selection
 * changes, type changes, OK and Delete are each forwarded to the listeners given to the
 * constructor. The delete listener receives the dialog, so it can call removeItemAndReset to drop
 * the item and refresh the preview.
 */
package com.solleza.fathersdaygiftmaker.controls;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.solleza.fathersdaygiftmaker.R;

public class CustomDialogImageSpinner<T> extends Dialog {

	public interface OnSubmitListener<T> {
		/**
		 * selectedOption is 0 or 1 when the optional radio group is visible and null otherwise;
		 * selectedItem is null when the spinner has no selection.
		 */
		public void ready(T selectedItem, Integer selectedOption);
	}

	public interface OnDeleteListener<T> {
		public void submitDelete(CustomDialogImageSpinner<T> td, T selectedItem);
	}

	public interface OnInflatedListener<T> {
		public void inflated (CustomDialogImageSpinner<T> dialog);
	}

	public interface OnItemSelectedListener<T> {
		public void itemSelected(ImageView imgPreview, T selectedItem);
	}

	public interface OnTypeRadioButtonChangedListener<T> {
		/**
		 * id is the id of the newly checked type button, which onCreate renumbers to 0 through 3.
		 */
		public void radioButtonSelected(CustomDialogImageSpinner<T> td, int id);
	}

    private OnSubmitListener<T> readyListener;
    private OnDeleteListener<T> submitDeleteListener;
    private OnItemSelectedListener<T> itemSelectedListener;
    private OnInflatedListener<T> inflatedListener;
    private OnTypeRadioButtonChangedListener<T> typeRadioButtonChangedListener;
    /**
     * Read only in onCreate, so setShowImage has to be called before the dialog is first shown to
     * have any effect.
     */
    private boolean showImage = true;

    private ImageView imgPreview;
    private Button buttonOK;
    private Button buttonDelete;
    private Button buttonCancel;
    /**
     * Assigned in onCreate; methods that use it fail with a NullPointerException if called before
     * the dialog is created.
     */
    Spinner ddlCustomDialogSpinner;
    
	private ArrayAdapter<T> spinnerAdapter;
    private String prompt;

    private RadioGroup radioGroupOptional;
    private RadioButton radioButtonOptional1;
    private RadioButton radioButtonOptional2;

    private RadioButton btnModeAll;
    private RadioButton btnModeUser;
    private RadioButton btnModeTemplate;
    private RadioButton btnModeSMS;
    private RadioButton btnModeNew;
    private RadioGroup radioGroupType;

	public CustomDialogImageSpinner(Context context, OnSubmitListener<T> readyListener, OnDeleteListener<T> submitDeleteListener, OnItemSelectedListener<T> itemSelectedListener, OnInflatedListener<T> inflatedListener, OnTypeRadioButtonChangedListener<T> typeRadioButtonChangedListener) {
        super(context);
        this.readyListener = readyListener;
        this.submitDeleteListener = submitDeleteListener;
        this.itemSelectedListener = itemSelectedListener;
        this.inflatedListener = inflatedListener; 
        this.typeRadioButtonChangedListener = typeRadioButtonChangedListener;
	}
    
    /**
     * Only stores the adapter, which onCreate then attaches; after the dialog exists, use
     * resetAdapter instead.
     */
    public void setAdapter(ArrayAdapter<T> adapter) {
    	this.spinnerAdapter = adapter;
    }
    
    /**
     * Attaches the adapter immediately, so this works only after onCreate has found the spinner.
     */
    public void resetAdapter(ArrayAdapter<T> adapter) {
    	this.spinnerAdapter = adapter;
        ddlCustomDialogSpinner.setAdapter(spinnerAdapter);
    }

    /**
     * Applied in onCreate; a null or empty prompt leaves the spinner's own prompt in place.
     */
    public void setPrompt(String prompt) {
    	this.prompt = prompt;
    }

    /**
     * imgPreview is found in onCreate, so this is meant for the item-selected callback or later.
     */
    public void setPreviewBitmap(Bitmap bmp) {
    	imgPreview.setImageBitmap(bmp);
    }
    
    /**
     * onCreate hides the group itself, so calling this before creation is overridden. The
     * visibility also decides whether OK reports an option or null.
     */
    public void showRadioButtons(boolean value) {
    	if (value) {
    		radioGroupOptional.setVisibility(View.VISIBLE);
    	} else {
    		radioGroupOptional.setVisibility(View.GONE);
    	}
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_dialog_spinner);

        // Image preview
        imgPreview = (ImageView) findViewById(R.id.imgPreview);
        
        // OK button
        buttonOK = (Button) findViewById(R.id.btnCustomDialogSpinnerOK);
        buttonOK.setText("OK");
        buttonOK.setOnClickListener(new OKListener());
        
        // Delete button
        buttonDelete = (Button) findViewById(R.id.btnCustomDialogSpinnerDelete);
        buttonDelete.setText("Delete");
        buttonDelete.setOnClickListener(new View.OnClickListener() { 
            public void onClick(View v) {
            	// Passes the dialog itself so the listener can call removeItemAndReset. It is
            	// invoked without a null check, so a delete listener must be supplied.
            	submitDeleteListener.submitDelete(CustomDialogImageSpinner.this, (T) ddlCustomDialogSpinner.getSelectedItem());
            }
        });
        
        // Cancel button
        buttonCancel = (Button) findViewById(R.id.btnCustomDialogSpinnerCancel);
        buttonCancel.setText("Cancel");
        buttonCancel.setOnClickListener(new CancelListener());
        
        // Populate ddl
		ddlCustomDialogSpinner = (Spinner) findViewById(R.id.ddlCustomDialogSpinner);
		ddlCustomDialogSpinner.setAdapter(spinnerAdapter);
		
		// Prompt
		if (prompt != null && ! prompt.equals("")) {
			ddlCustomDialogSpinner.setPrompt(prompt);
		}
		
		// Implement ddl selected
        ddlCustomDialogSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            	// Reads the item from the spinner rather than using the position argument. Like
            	// the delete listener, this one is called without a null check.
            	itemSelectedListener.itemSelected(imgPreview, (T) ddlCustomDialogSpinner.getSelectedItem());
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {		        
			}
        });
        
        // Show or hide image preview
        LinearLayout layoutCustomDialogSpinnerImagePreview = (LinearLayout) findViewById(R.id.layoutCustomDialogSpinnerImagePreview);
        // showImage comes from setShowImage, which must have run before this point.
        if (!showImage) {
        	layoutCustomDialogSpinnerImagePreview.setVisibility(View.GONE);
        } else {
        	layoutCustomDialogSpinnerImagePreview.setVisibility(View.VISIBLE);
        }
        
		setRadioGroupOptional((RadioGroup) findViewById(R.id.radioGroupOptional));
		setRadioButtonOptional1((RadioButton) findViewById(R.id.radioButtonOptional1));
		setRadioButtonOptional2((RadioButton) findViewById(R.id.radioButtonOptional2));
    	// Hidden by default, so OK reports a null option unless showRadioButtons(true) is called
    	// later.
    	radioGroupOptional.setVisibility(View.GONE);

        btnModeAll = (RadioButton) findViewById(R.id.btnModeAll);
        // Layout ids are replaced by 0 to 3 (btnModeAll 0, btnModeUser 1, btnModeTemplate 2,
        // btnModeSMS 3), so the id passed to the type listener identifies the button directly.
        btnModeAll.setId(0);
        btnModeUser = (RadioButton) findViewById(R.id.btnModeUser);
        btnModeUser.setId(1);
        btnModeTemplate = (RadioButton) findViewById(R.id.btnModeTemplate);
        btnModeTemplate.setId(2);
        btnModeSMS = (RadioButton) findViewById(R.id.btnModeSMS);
        btnModeSMS.setId(3);
        radioGroupType = (RadioGroup) findViewById(R.id.radioGroupType);
        // Checked before the change listener is attached, so this initial selection of id 0 is not
        // reported to the type listener.
        radioGroupType.check(0);
        
        radioGroupType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup thisRadioGroup, int id) {
				if (typeRadioButtonChangedListener != null) {
					typeRadioButtonChangedListener.radioButtonSelected(CustomDialogImageSpinner.this, id);
				}
			}
		});
        
        // Call OnInflatedListener
        if (inflatedListener != null) {
        	// Runs last, so the callback sees every view and listener already in place, for
        	// example to call showRadioButtons or setPreviewBitmap.
        	inflatedListener.inflated(this);
        }
    }
    
    private class OKListener implements View.OnClickListener {
        public void onClick(View v) {
        	Integer selectedRadioButton = null;
        	// An option is reported only when the group is shown. With it visible and the second
        	// button checked, selectedOption becomes 1.
        	if (radioGroupOptional != null && radioGroupOptional.getVisibility() == View.VISIBLE && radioButtonOptional1 != null) {
	        	if (radioButtonOptional1.isChecked()) {
	        		selectedRadioButton = 0;
	        	} else {
	        		selectedRadioButton = 1;
	        	}
        	}
        	
        	// The listener is called even when nothing is selected, but the dialog then stays open
        	// so the user can pick an item or cancel.
        	readyListener.ready((T) ddlCustomDialogSpinner.getSelectedItem(), selectedRadioButton);
        	if (ddlCustomDialogSpinner.getSelectedItem() != null) {
        		CustomDialogImageSpinner.this.dismiss();
        	}
        }
    }
    
    private class CancelListener implements View.OnClickListener {
		public void onClick(View v) {
        	CustomDialogImageSpinner.this.dismiss();
		}
    }

	public RadioButton getRadioButtonOptional1() {
		return radioButtonOptional1;
	}

	public void setRadioButtonOptional1(RadioButton radioButtonOptional1) {
		this.radioButtonOptional1 = radioButtonOptional1;
	}

	public RadioButton getRadioButtonOptional2() {
		return radioButtonOptional2;
	}

	public void setRadioButtonOptional2(RadioButton radioButtonOptional2) {
		this.radioButtonOptional2 = radioButtonOptional2;
	}

	public RadioGroup getRadioGroupOptional() {
		return radioGroupOptional;
	}

	public void setRadioGroupOptional(RadioGroup radioGroupOptional) {
		this.radioGroupOptional = radioGroupOptional;
	}

	public RadioButton getBtnModeAll() {
		return btnModeAll;
	}

	public RadioButton getBtnModeUser() {
		return btnModeUser;
	}

	public RadioButton getBtnModeTemplate() {
		return btnModeTemplate;
	}

	public RadioButton getBtnModeSMS() {
		return btnModeSMS;
	}

	public RadioButton getBtnModeNew() {
		return btnModeNew;
	}
	
    public Button getButtonOK() {
		return buttonOK;
	}

	public Button getButtonDelete() {
		return buttonDelete;
	}

	public Button getButtonCancel() {
		return buttonCancel;
	}

	public boolean isShowImage() {
		return showImage;
	}

	public void setShowImage(boolean showImage) {
		this.showImage = showImage;
	}

	/**
	 * Remove currently selected spinner item and select the first one,
	 * or dismiss the dialog when no items are left
	 */
	public void removeItemAndReset() {
        // Does nothing when the spinner has no selection.
        if (ddlCustomDialogSpinner.getSelectedItem() != null) {
        	// Works on whichever adapter is currently attached, which is the one from setAdapter
        	// or resetAdapter.
        	ArrayAdapter<T> adapter = (ArrayAdapter<T>) ddlCustomDialogSpinner.getAdapter();
        	adapter.remove((T) ddlCustomDialogSpinner.getSelectedItem());
			// Removing one of three items leaves two, so position 0 is selected and previewed.
			// Removing the only item leaves zero, so the dialog closes.
			if (adapter.getCount() > 0) {
				ddlCustomDialogSpinner.setSelection(0);
				// The spinner stays silent when the first position stays selected, so the preview
				// is refreshed here.
				itemSelectedListener.itemSelected(imgPreview, adapter.getItem(0));
			} else {
				dismiss();
			}
	    }
    }
}
