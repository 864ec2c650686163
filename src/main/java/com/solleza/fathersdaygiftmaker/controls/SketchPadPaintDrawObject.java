/*
 * Holds one recorded drawing step: the shape object, an integer mode, the Paint, a background
 * colour and a rotation angle. The fields are plain getters and setters with no validation. The
 * Paint and the shape are stored by reference, so later changes to those same objects show up in
 * this record.
 */
package com.solleza.fathersdaygiftmaker.controls;

import android.graphics.Paint;

public class SketchPadPaintDrawObject {
    /**
     * Typed as Object; nothing here checks that it matches drawMode.
     */
    private Object drawObj;
    private int drawMode;
    private int bgColor;
    private Paint drawPaint;
    private float rotateAngle;

    public SketchPadPaintDrawObject(Object drawObj, int drawMode, Paint drawPaint, int bgColor, float rotateAngle) {
        this.drawObj = drawObj;

        this.drawMode = drawMode;

        this.drawPaint = drawPaint;
        setRotateAngle(rotateAngle);

        setBgColor(bgColor);
    }

    public Object getDrawObj() {
        return drawObj;
    }

    public void setDrawObj(Object drawObj) {
        this.drawObj = drawObj;
    }

    public int getDrawMode() {
        return drawMode;
    }

    public void setDrawMode(int drawMode) {
        this.drawMode = drawMode;
    }

    public Paint getDrawPaint() {
        return drawPaint;
    }

    public void setDrawPaint(Paint drawPaint) {
        this.drawPaint = drawPaint;
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public float getRotateAngle() {
        return rotateAngle;
    }

    public void setRotateAngle(float rotateAngle) {
        this.rotateAngle = rotateAngle;
    }

}
