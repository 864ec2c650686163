/*
 * Contract for anything that renders itself onto a Canvas using a supplied Paint.
 */
package com.solleza.fathersdaygiftmaker.POJOS;

import android.graphics.Canvas;
import android.graphics.Paint;

public interface ISavedSketchDrawable {

    void draw(Canvas canvas, Paint paint);
}
