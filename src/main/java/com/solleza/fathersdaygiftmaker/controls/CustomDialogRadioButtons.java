/*
 * Shows a dialog with three radio choices and, when OK is pressed, reports the chosen one as 0, 1
 * or 2. The default choice must be set with setDefaultSelectedRadioButton before the dialog is
 * shown, because onCreate applies it once after renumbering the buttons. The inflated callback
 * runs at the end of onCreate, so callers can adjust views through the getters, such as relabeling
 * the buttons. OK calls the submit listener and then dismisses; Cancel dismisses without calling
 * it.
 */
package com.solleza.fathersdaygiftmaker.controls;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.solleza.fathersdaygiftmaker.R;

public class CustomDialogRadioButtons extends Dialog {

	public interface OnSubmitListener {
		public void ready(int selectedRadioButton);
	}

	public interface OnInflatedListener {
		public void inflated (CustomDialogRadioButtons dialog);
	}

    private OnSubmitListener readyListener;
    private OnInflatedListener inflatedListener;

    private Button buttonOK;
    private Button buttonCancel;

    private RadioGroup radioGroupDialog;
    private RadioButton radioButtonDialog1;
    private RadioButton radioButtonDialog2;
    private RadioButton radioButtonDialog3;
    
    /**
     * Uses the 0 to 2 ids that onCreate assigns, so the default 0 checks the first button.
     */
    private int defaultSelectedRadioButtonId = 0;

	public CustomDialogRadioButtons(Context context, OnSubmitListener readyListener, OnInflatedListener inflatedListener) {
        super(context);
        this.readyListener = readyListener;
        this.inflatedListener = inflatedListener; 
	}
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_dialog_radio_buttons);

        // OK button
        buttonOK = (Button) findViewById(R.id.btnCustomDialogRadioButtonsOK);
        buttonOK.setText("OK");
        buttonOK.setOnClickListener(new OKListener());
        
        // Cancel button
        buttonCancel = (Button) findViewById(R.id.btnCustomDialogRadioButtonsCancel);
        buttonCancel.setText("Cancel");
        buttonCancel.setOnClickListener(new CancelListener());
        
        radioGroupDialog = (RadioGroup) findViewById(R.id.radioGroupDialog);
        radioButtonDialog1 = (RadioButton) findViewById(R.id.radioButtonDialog1);
        // Layout ids are replaced by 0, 1 and 2, so the default id names a button by its position.
        radioButtonDialog1.setId(0);
        radioButtonDialog2 = (RadioButton) findViewById(R.id.radioButtonDialog2);
        radioButtonDialog2.setId(1);
        radioButtonDialog3 = (RadioButton) findViewById(R.id.radioButtonDialog3);
        radioButtonDialog3.setId(2);
        // Only ids 0 to 2 match a button here.
        radioGroupDialog.check(this.defaultSelectedRadioButtonId);
        
        // Call OnInflatedListener
        if (inflatedListener != null) {
        	// Called after the default is checked, so the callback can still override the
        	// selection or labels.
        	inflatedListener.inflated(this);
        }
    }
    
    private class OKListener implements View.OnClickListener {
        public void onClick(View v) {
        	int selectedRadioButton;
        	// Falls through to 2 whenever neither of the first two buttons is checked.
        	if (radioButtonDialog1.isChecked()) {
        		selectedRadioButton = 0;
        	} else if (radioButtonDialog2.isChecked()) {
        		selectedRadioButton = 1;
        	} else {
        		selectedRadioButton = 2;
        	}
    		
        	// Called without a null check, so a submit listener must be supplied.
        	readyListener.ready(selectedRadioButton);
        	CustomDialogRadioButtons.this.dismiss();
        }
    }
    
    private class CancelListener implements View.OnClickListener {
		public void onClick(View v) {
        	CustomDialogRadioButtons.this.dismiss();
		}
    }

	public RadioButton getRadioButtonDialog1() {
		return radioButtonDialog1;
	}

	public RadioButton getRadioButtonDialog2() {
		return radioButtonDialog2;
	}

	public RadioButton getRadioButtonDialog3() {
		return radioButtonDialog3;
	}

	public RadioGroup getRadioGroupDialog() {
		return radioGroupDialog;
	}

	public Button getButtonOK() {
		return buttonOK;
	}

	public Button getButtonCancel() {
		return buttonCancel;
	}

	/**
	 * Takes effect only if called before onCreate; a later call changes the field, but the group
	 * is not checked again.
	 */
	public void setDefaultSelectedRadioButton(int defaultSelectedRadioButtonId) {
		this.defaultSelectedRadioButtonId = defaultSelectedRadioButtonId;
	}
}
