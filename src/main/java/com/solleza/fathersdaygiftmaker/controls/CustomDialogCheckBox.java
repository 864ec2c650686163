/*
 * Shows a dialog with an information text, a check box and an OK button, and reports the check box
 * state to a submit listener when OK is pressed. onCreate inflates the layout, looks up the views
 * and then calls the optional inflated listener with the dialog itself. That listener is the point
 * where setText, setCheckBoxText and getButtonOK can be used, since the view fields are null until
 * then.
 */
package com.solleza.fathersdaygiftmaker.controls;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.solleza.fathersdaygiftmaker.R;

public class CustomDialogCheckBox extends Dialog {

	private Context context;
	private Button btn_dialog_checkbox_ok;
	private OnSubmitListener readyListener;
	private OnInflatedListener inflatedListener;
	private CheckBox cbx_dialog_checkbox;
	private TextView txt_dialog_checkbox_information;

	public Button getButtonOK() {
		return btn_dialog_checkbox_ok;
	}

	private class OKListener implements View.OnClickListener {
		public void onClick(View v) {
			// Reports the state before dismissing; readyListener must be non-null.
			readyListener.ready(cbx_dialog_checkbox.isChecked());
			dismiss();
		}
	}

	public CustomDialogCheckBox(Context context,
			OnSubmitListener readyListener,
			OnInflatedListener inflatedListener) {
		super(context);
		this.readyListener = readyListener;
		this.inflatedListener = inflatedListener;
		this.context = context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_dialog_checkbox);

		btn_dialog_checkbox_ok = (Button) findViewById(R.id.btn_dialog_checkbox_ok);
		btn_dialog_checkbox_ok.setText(context.getString(android.R.string.ok));
		btn_dialog_checkbox_ok.setOnClickListener(new OKListener());

		cbx_dialog_checkbox = (CheckBox) findViewById(R.id.cbx_dialog_checkbox);
		// The box starts unchecked every time onCreate runs, whatever state it had before.
		cbx_dialog_checkbox.setChecked(false);

		txt_dialog_checkbox_information = (TextView) findViewById(R.id.txt_dialog_checkbox_information);
		txt_dialog_checkbox_information.setTextAppearance(context,
				android.R.style.TextAppearance_Small);

		// The inflated listener is optional; it runs last so all views already exist.
		if (this.inflatedListener != null) {
			this.inflatedListener.inflated(this);
		}

	}

	public interface OnSubmitListener {
		void ready(boolean checked);
	}

	public interface OnInflatedListener {
		void inflated(CustomDialogCheckBox dialog);
	}

	/**
	 * Works only after onCreate has looked up the text view.
	 */
	public void setText(String text) {
		txt_dialog_checkbox_information.setText(text);
	}

	public void setCheckBoxText(String text) {
		cbx_dialog_checkbox.setText(text);
	}
}
