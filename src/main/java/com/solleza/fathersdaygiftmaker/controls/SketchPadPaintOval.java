/*
 * Wraps the RectF that bounds an oval, stored by reference so edits to it show through.
 */
package com.solleza.fathersdaygiftmaker.controls;

import android.graphics.RectF;

public class SketchPadPaintOval {
    private RectF oval;

    public SketchPadPaintOval(RectF oval) {
        this.oval = oval;
    }

    public RectF getOval() {
        return oval;
    }

    public void setOval(RectF oval) {
        this.oval = oval;
    }
}
