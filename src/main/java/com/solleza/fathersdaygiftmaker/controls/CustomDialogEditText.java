/*
 * Shows a dialog with one text field plus OK and Cancel buttons, and hands the entered text to a
 * ready listener. The setters for input type, max lines, line count, default text, sub-header and
 * empty-text validation must be called before the dialog is created, because onCreate reads those
 * fields once while building the views. With empty validation on, OK on blank text shows an
 * optional toast, tints the field and shows an asterisk instead of closing. Cancel dismisses and
 * then notifies the optional cancel listener.
 */
package com.solleza.fathersdaygiftmaker.controls;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.solleza.fathersdaygiftmaker.R;

public class CustomDialogEditText extends Dialog {

	private OnReadyListener readyListener;
	private OnCancelListener cancelListener;
	EditText txt_custom_dialog_edittext;
	TextView txtAsterisk;
	private TextView txtOptionalSubHeader;
	private String defaultText;
	private String optionalText;

	private boolean validateEmpty = false;
	private String emptyTextValidationString;
	/**
	 * -1 is 0xFFFFFFFF, opaque white, so the MULTIPLY tint leaves the field's background unchanged
	 * unless a color is set.
	 */
	private int emptyTextValidationBackgroundColor = -1;

	/**
	 * 1 makes the field single-line; any other value switches to multi-line input.
	 */
	private int maxLines = 1;
	private int inputType = InputType.TYPE_CLASS_TEXT;
	private int lines = 1;

	public void SetEditTextInputType(int inputType) {
		this.inputType = inputType;
	}

	public void SetEditTextMaxLines(int maxLines) {
		this.maxLines = maxLines;
	}

	public void SetValidateEmptyString(boolean validate) {
		this.validateEmpty = validate;
	}

	public void SetEmptyTextValidationString(String text) {
		this.emptyTextValidationString = text;
	}

	public void SetEmptyTextValidationBackgroundColor(int color) {
		this.emptyTextValidationBackgroundColor = color;
	}

	public CustomDialogEditText(Context context, OnReadyListener readyListener,
			OnCancelListener cancelListener) {
		super(context);
		this.optionalText = "";
		this.readyListener = readyListener;
		this.cancelListener = cancelListener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_dialog_edittext);

		Button buttonOK = (Button) findViewById(R.id.btnCustomDialogEditTextOK);
		buttonOK.setOnClickListener(new OKListener());

		Button buttonCancel = (Button) findViewById(R.id.btnCustomDialogEditTextCancel);
		buttonCancel.setOnClickListener(new CancelListener());

		txt_custom_dialog_edittext = (EditText) findViewById(R.id.txt_custom_dialog_edittext);
		txt_custom_dialog_edittext.setMaxLines(maxLines);
		// The input type set through SetEditTextInputType is kept; more than one line adds the
		// multi-line flag to it.
		if (maxLines == 1) {
			txt_custom_dialog_edittext.setSingleLine(true);
		} else {
			txt_custom_dialog_edittext.setSingleLine(false);
			// For example, the default TYPE_CLASS_TEXT becomes TYPE_CLASS_TEXT |
			// TYPE_TEXT_FLAG_MULTI_LINE; OR-ing again on a later onCreate changes nothing.
			inputType = inputType
					| InputType.TYPE_TEXT_FLAG_MULTI_LINE;
		}
		txt_custom_dialog_edittext.setInputType(inputType);
		// Sets the visible height in lines, separately from the maxLines limit.
		txt_custom_dialog_edittext.setLines(lines);
		txt_custom_dialog_edittext.setGravity(Gravity.TOP | Gravity.LEFT);
		// lets populate the default text of the textbox
		if (this.defaultText != null && !this.defaultText.trim().equals("")) {
			txt_custom_dialog_edittext.setText(this.defaultText);
		}

		txtAsterisk = (TextView) findViewById(R.id.txtAsterisk);
		txtAsterisk.setVisibility(View.GONE);

		txtOptionalSubHeader = (TextView) findViewById(R.id.txtOptionalSubHeader);
		// The constructor sets optionalText to "", so the sub-header stays hidden unless
		// setOptionalText supplies non-blank text.
		if (this.optionalText != null && !this.optionalText.trim().equals("")) {
			txtOptionalSubHeader.setText(this.optionalText);
		} else {
			txtOptionalSubHeader.setVisibility(View.GONE);
		}
	}

	public void setLines(int lines) {
		this.lines = lines;
	}

	private class OKListener implements View.OnClickListener {
		public void onClick(View v) {

			// Check if the text in the box is valid. Might return false if this
			// class requires that the string to not be empty.
			if (isValid() == false) {
				// The toast is optional, but the tint and asterisk are always applied on failure,
				// and the dialog stays open.
				if (emptyTextValidationString != null
						&& !emptyTextValidationString.trim().equals(""))
					Toast.makeText(v.getContext(),
							emptyTextValidationString,
							Toast.LENGTH_SHORT).show();

				txt_custom_dialog_edittext
						.getBackground()
						.setColorFilter(emptyTextValidationBackgroundColor,
								PorterDuff.Mode.MULTIPLY);
				txtAsterisk.setVisibility(View.VISIBLE);
				return;
			}

			// Passes the text exactly as typed, without trimming.
			readyListener.ready(String
					.valueOf(txt_custom_dialog_edittext.getText()));
			dismiss();
		}
	}

	private class CancelListener implements View.OnClickListener {
		public void onClick(View v) {
			// Dismisses first, then calls the cancel listener only if one was given.
			dismiss();
			if (cancelListener != null) {
				cancelListener.cancel();
			}
		}
	}

	public interface OnReadyListener {
		void ready(String name);
	}

	public interface OnCancelListener {
		void cancel();
	}

	/**
	 * Fails only when validation is on and the trimmed text is empty: "   " fails, while " a "
	 * passes.
	 */
	private boolean isValid() {
		boolean validResponse = true;

		if (this.validateEmpty
				&& this.txt_custom_dialog_edittext.getText().toString().trim()
						.equals("")) {
			validResponse = false;
		}

		return validResponse;
	}

	public String getDefaultText() {
		return defaultText;
	}

	/**
	 * Takes effect only if called before onCreate, which is the only place the default is read.
	 */
	public void setDefaultText(String defaulText) {
		this.defaultText = defaulText;
	}

	public String getOptionalText() {
		return optionalText;
	}

	public void setOptionalText(String optionalText) {
		this.optionalText = optionalText;
	}
}
