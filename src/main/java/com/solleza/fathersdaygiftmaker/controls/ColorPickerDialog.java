/*
 * Shows a dialog where the user builds an ARGB color with four seek bars or by touching a gradient
 * view, and previews it over a checkered background. The constructors store the title and,
 * optionally, the channels of an initial color. onCreate then inflates the layout, seeds the bars
 * and labels, and wires the listeners. Seek-bar moves and gradient touches both recompute the
 * color, repaint the preview box and refresh the decimal/hex labels. The alpha bar is inverted, so
 * progress 0 means fully opaque. Done hands the last computed color to the listener, while Cancel
 * only cancels the dialog.
 */
package com.solleza.fathersdaygiftmaker.controls;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.solleza.fathersdaygiftmaker.AppSingleton;
import com.solleza.fathersdaygiftmaker.R;

public class ColorPickerDialog extends Dialog {

	public interface OnColorChangedListener {
		void colorChanged(int color);
	}

	private SeekBar seekBarAlpha;
	private SeekBar seekBarRed;
	private SeekBar seekBarGreen;
	private SeekBar seekBarBlue;

	private TextView lblAlphaVal;
	private TextView lblRedVal;
	private TextView lblBlueVal;
	private TextView lblGreenVal;

	private LinearLayout adLayout;
	private LinearLayout layoutColorPickerBackgroundDrawable;
	private LinearLayout layoutColorPickerBackgroundColor;
	private TableRow trColorPickerBackgroundBorder;

	private Activity context;
	private CharSequence title = "";
	private Button btnColorPickerDone;
	private Button btnColorPickerCancel;
	private TextView txtColorPickerTitle;

	private GradientView gradientView;

	private OnColorChangedListener mListener;

	/**
	 * Color handed back on Done; after onCreate it is kept in step with the four seek bars by
	 * ccListener.
	 */
	private int rtnColor;
	/**
	 * -1 in any of these four means no initial color was given, so onCreate falls back to opaque
	 * red.
	 */
	private int initAlpha = -1;
	private int initRed = -1;
	private int initGreen = -1;
	private int initBlue = -1;

	private AppSingleton appSingleton = AppSingleton.getInstance();

	/*
	 * set the title shown in the dialog, ensure setTitle is called before
	 * onCreate
	 */
	@Override
	public void setTitle(CharSequence title) {
		// Only stores the text without calling super; onCreate later copies it into
		// txtColorPickerTitle because the window's own title bar is removed there.
		this.title = title;
	}

	/*
	 * this controls saves how the color changes on the iterations and sets the
	 * selected
	 * variables
	 */
	SeekBar.OnSeekBarChangeListener ccListener = new SeekBar.OnSeekBarChangeListener() {

		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// Rebuilds the color from all four bars, whichever one moved. The alpha bar is
			// inverted: progress 55, 200, 100 and 0 on alpha, red, green and blue give argb(200,
			// 200, 100, 0).
			rtnColor = Color.argb(255 - seekBarAlpha.getProgress(),
					seekBarRed.getProgress(), seekBarGreen.getProgress(),
					seekBarBlue.getProgress());
			updateLayoutColor(rtnColor);
			updateLabelValues();
		}

		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		public void onStopTrackingTouch(SeekBar seekBar) {
		}
	};

	/**
	 * Leaves the init channels at -1, so onCreate starts from opaque red.
	 */
	public ColorPickerDialog(Activity context) {
		super(context);
		setTitle(R.string.color_picker_select_color);
		this.context = context;
	}

	/**
	 * Select color dialog shown in a new window of its own
	 * 
	 * @param context
	 * @param initialColor
	 *            initially selected color in the color picker
	 */
	public ColorPickerDialog(Activity context, int initialColor) {
		super(context);
		setTitle(R.string.color_picker_select_color);
		this.initAlpha = Color.alpha(initialColor);
		this.initRed = Color.red(initialColor);
		this.initGreen = Color.green(initialColor);
		this.initBlue = Color.blue(initialColor);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView adds content, so this order is
		// required.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.color_picker);

		txtColorPickerTitle = (TextView) findViewById(R.id.txtColorPickerTitle);
		txtColorPickerTitle.setText(title);

		// Create the background layers for below the box with the current
		// selected color.
		// Includes the white to black for the border and the checkered
		// transparency.
		trColorPickerBackgroundBorder = (TableRow) findViewById(R.id.trColorPickerBackgroundBorder);
		trColorPickerBackgroundBorder.setBackgroundColor(Color.WHITE);
		layoutColorPickerBackgroundDrawable = (LinearLayout) findViewById(R.id.layoutColorPickerBackgroundDrawable);
		layoutColorPickerBackgroundDrawable
				.setBackgroundResource(R.drawable.chose_bg_trans_repeat);
		layoutColorPickerBackgroundColor = (LinearLayout) findViewById(R.id.layoutColorPickerBackgroundColor);

		// Set up the gradient color test box shown at the top of the control
		gradientView = (GradientView) findViewById(R.id.gradientView);

		// Set up the event handler for when the gradient is touched or moved
		gradientView
				.setOnColorTouchedListener(new GradientView.OnColorTouchedListener() {
					// Only the RGB channels of the touched color are used; the alpha currently set
					// on the inverted alpha bar is kept.
					public void colorTouched(int color) {
						int _redVal = Color.red(color);
						int _greenVal = Color.green(color);
						int _blueVal = Color.blue(color);

						int _newColor = Color
								.argb(255 - seekBarAlpha.getProgress(),
										_redVal, _greenVal, _blueVal);

						updateLayoutColor(_newColor);

						// setProgress runs ccListener when a value changes, and that is what
						// updates rtnColor to the touched color.
						seekBarRed.setProgress(_redVal);
						seekBarGreen.setProgress(_greenVal);
						seekBarBlue.setProgress(_blueVal);

						updateLabelValues();
					}
				});

		// Get the form elements
		seekBarRed = (SeekBar) findViewById(R.id.seekBarRed);
		seekBarGreen = (SeekBar) findViewById(R.id.seekBarGreen);
		seekBarBlue = (SeekBar) findViewById(R.id.seekBarBlue);
		seekBarAlpha = (SeekBar) findViewById(R.id.seekBarAlpha);

		lblRedVal = (TextView) findViewById(R.id.lblRedVal);
		lblGreenVal = (TextView) findViewById(R.id.lblGreenVal);
		lblBlueVal = (TextView) findViewById(R.id.lblBlueVal);
		lblAlphaVal = (TextView) findViewById(R.id.lblAlphaVal);

		// The initial color is used only if all four channels are at least 0, which is the case
		// only when the two-argument constructor was used.
		if (this.initAlpha > -1 && this.initRed > -1 && this.initBlue > -1
				&& this.initGreen > -1) {
			this.rtnColor = Color.argb(initAlpha, initRed, initGreen, initBlue);
			layoutColorPickerBackgroundColor
					.setBackgroundColor(this.rtnColor);

			// set the start color
			seekBarAlpha.setProgress(255 - initAlpha);
			seekBarRed.setProgress(initRed);
			seekBarGreen.setProgress(initGreen);
			seekBarBlue.setProgress(initBlue);
		} else {
			this.rtnColor = Color.RED;
			layoutColorPickerBackgroundColor
					.setBackgroundColor(this.rtnColor);

			// set the start color
			seekBarAlpha.setProgress(0);
			seekBarRed.setProgress(255);
			seekBarGreen.setProgress(0);
			seekBarBlue.setProgress(0);
		}

		// Called directly because the listeners are not attached yet, so the setProgress calls
		// above did not refresh the labels.
		updateLabelValues();

		// and set the progress changed On move handle
		seekBarRed.setOnSeekBarChangeListener(ccListener);
		seekBarGreen.setOnSeekBarChangeListener(ccListener);
		seekBarBlue.setOnSeekBarChangeListener(ccListener);
		seekBarAlpha.setOnSeekBarChangeListener(ccListener);

		btnColorPickerDone = (Button) findViewById(R.id.btnColorPickerDone);
		btnColorPickerDone.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// return the color to the listener
				mListener.colorChanged(rtnColor);
				dismiss();
			}
		});

		btnColorPickerCancel = (Button) findViewById(R.id.btnColorPickerCancel);
		btnColorPickerCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				cancel();
			}
		});

		// Show ads in app mode 1, otherwise hide the ad area
		adLayout = (LinearLayout) findViewById(R.id.adLayout);
		if (appSingleton.getAppMode() == 1) {
			AdView ad = new AdView(context, AdSize.BANNER,
					"YOUR_ADMOB_PUBLISHER_ID");
			ad.setBackgroundResource(R.drawable.bannerbackground);
			AdRequest request = new AdRequest();
			ad.loadAd(request);
			adLayout.addView(ad);
		} else {
			adLayout.setVisibility(View.GONE);
		}
	}

	/*
	 * update the text in each of the labels next to the color shown in the
	 * dialog
	 */
	private void updateLabelValues() {
		// Each channel is converted to uppercase hex. Values below 16 give one digit and go
		// through the color_picker_hex_add_zero format: 10 becomes "A" and is formatted, while 200
		// becomes "C8" and is kept as is.
		String _redHexVal = Integer.toString(seekBarRed.getProgress(), 16)
				.toUpperCase();
		if (_redHexVal.length() == 1) {
			_redHexVal = String.format(
					context.getString(R.string.color_picker_hex_add_zero),
					_redHexVal);
		}
		String _greenHexVal = Integer
				.toString(seekBarGreen.getProgress(), 16).toUpperCase();
		if (_greenHexVal.length() == 1) {
			_greenHexVal = String.format(
					context.getString(R.string.color_picker_hex_add_zero),
					_greenHexVal);
		}
		String _blueHexVal = Integer.toString(seekBarBlue.getProgress(), 16)
				.toUpperCase();
		if (_blueHexVal.length() == 1) {
			_blueHexVal = String.format(
					context.getString(R.string.color_picker_hex_add_zero),
					_blueHexVal);
		}
		// Converts the alpha bar back to the real alpha: progress 55 shows as 200, "C8".
		String _alphaHexVal = Integer.toString(
				255 - seekBarAlpha.getProgress(), 16).toUpperCase();
		if (_alphaHexVal.length() == 1) {
			_alphaHexVal = String.format(
					context.getString(R.string.color_picker_hex_add_zero),
					_alphaHexVal);
		}

		// Each label receives the decimal value and its hex string through the
		// color_picker_int_hex format.
		lblRedVal.setText(String.format(
				context.getString(R.string.color_picker_int_hex),
				seekBarRed.getProgress(), _redHexVal));
		lblGreenVal.setText(String.format(
				context.getString(R.string.color_picker_int_hex),
				seekBarGreen.getProgress(), _greenHexVal));
		lblBlueVal.setText(String.format(
				context.getString(R.string.color_picker_int_hex),
				seekBarBlue.getProgress(), _blueHexVal));
		lblAlphaVal.setText(String.format(
				context.getString(R.string.color_picker_int_hex),
				255 - seekBarAlpha.getProgress(), _alphaHexVal));
	}

	@Override
	public void cancel() {
		super.cancel();
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	/**
	 * The preview layout sits over the checkered layer, so partly transparent colors show the
	 * pattern through.
	 */
	private void updateLayoutColor(int color) {
		layoutColorPickerBackgroundColor.setBackgroundColor(color);
	}

	/**
	 * Sets the listener class to be called
	 * 
	 * @param l
	 *            Reference to a OnColorChangedListener
	 */
	public void setOnColorChangedListener(OnColorChangedListener l) {
		this.mListener = l;
	}
}
