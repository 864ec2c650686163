/*
 * An image button that also holds an optional color value, which stays null until setCurrentColor
 * stores one.
 */
package com.solleza.fathersdaygiftmaker.controls;

import android.content.Context;
import android.widget.ImageButton;

public class ColorImageButton extends ImageButton {

	private Integer currentColor = null;

	public ColorImageButton(Context context) {
		super(context);
	}

	public Integer getCurrentColor() {
		return currentColor;
	}

	public void setCurrentColor(Integer currentColor) {
		this.currentColor = currentColor;
	}

}
