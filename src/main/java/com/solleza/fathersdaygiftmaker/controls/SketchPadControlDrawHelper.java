/*
 * Static helpers that draw one shape or text block onto a Canvas, rotated about the sketch pad's
 * centre. Each method rotates the canvas by the negated angle, draws, then rotates by the same
 * angle to restore it. The Neon variants stack layers drawn with copies of the caller's Paint: a
 * blurred wide stroke, an optional half-alpha fill, and a thin core whose colour is moved halfway
 * to white. DrawText fits multi-line text into a rectangle by scaling text size and horizontal
 * stretch.
 */
package com.solleza.fathersdaygiftmaker.controls;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

public class SketchPadControlDrawHelper {
    /**
     * The pivot uses integer division, so a width of 101 gives a pivot x of 50; the closing rotate
     * undoes the opening one so callers get the canvas back unrotated.
     */
    public static void DrawLine(Canvas canvas, float x0, float y0, float x1, float y1, Paint paint, float rotateAngle, int sketchPadWidth, int sketchPadHeight) {
        canvas.rotate(-rotateAngle, sketchPadWidth / 2, sketchPadHeight / 2);
        canvas.drawLine(x0, y0, x1, y1, paint);
        canvas.rotate(rotateAngle, sketchPadWidth / 2, sketchPadHeight / 2);
    }

    /**
     * The glow stroke is at least 4 wide and its blur radius is three quarters of that. Stroke 2
     * gives a width of 4 and a blur of 3; stroke 8 gives a width of 8 and a blur of 6.
     */
    public static void DrawNeonLine(Canvas canvas, float x0, float y0, float x1, float y1, Paint paint, float rotateAngle, int sketchPadWidth, int sketchPadHeight) {
        canvas.rotate(-rotateAngle, sketchPadWidth / 2, sketchPadHeight / 2);

        // blurred glow underneath
        BlurMaskFilter mBlur = new BlurMaskFilter(Math.max(4.f, paint.getStrokeWidth()) * 3.f / 4.f, BlurMaskFilter.Blur.NORMAL);
        // The Paint is copied, so the caller's Paint keeps its mask filter, width and cap.
        Paint p = new Paint(paint);
        p.setMaskFilter(mBlur);
        p.setStrokeWidth(Math.max(4.f, paint.getStrokeWidth()));
        p.setStrokeCap(Paint.Cap.ROUND);
        canvas.drawLine(x0, y0, x1, y1, p);

        // thinner, lightened core on top
        Paint pW = new Paint(paint);
        // Each channel moves halfway toward 255 with integer division, keeping alpha; red 100
        // becomes 255 - 155/2 = 178.
        pW.setARGB(pW.getAlpha(),
                255 - (255 - Color.red(pW.getColor())) / 2,
                255 - (255 - Color.green(pW.getColor())) / 2,
                255 - (255 - Color.blue(pW.getColor())) / 2);
        // The core is a quarter of the glow width, so a glow of 8 gives a core of 2.
        pW.setStrokeWidth(p.getStrokeWidth() / 4.f);
        pW.setStrokeCap(Paint.Cap.ROUND);
        canvas.drawLine(x0, y0, x1, y1, pW);

        // Must mirror the rotate at the top, or later draws on this canvas stay rotated.
        canvas.rotate(rotateAngle, sketchPadWidth / 2, sketchPadHeight / 2);
    }

    public static void DrawRect(Canvas canvas, float left, float top, float right, float bottom, Paint paint, float rotateAngle, int sketchPadWidth, int sketchPadHeight) {
        canvas.rotate(-rotateAngle, sketchPadWidth / 2, sketchPadHeight / 2);
        canvas.drawRect(left, top, right, bottom, paint);
        canvas.rotate(rotateAngle, sketchPadWidth / 2, sketchPadHeight / 2);
    }

    /**
     * Same glow-plus-core layering as DrawNeonLine, applied to a rectangle. The copies keep the
     * caller's paint style, so a FILL paint makes the glow a filled rectangle.
     */
    public static void DrawNeonRect(Canvas canvas, float left, float top, float right, float bottom, Paint paint, float rotateAngle, int sketchPadWidth, int sketchPadHeight) {
        canvas.rotate(-rotateAngle, sketchPadWidth / 2, sketchPadHeight / 2);

        BlurMaskFilter mBlur = new BlurMaskFilter(Math.max(4.f, paint.getStrokeWidth()) * 3.f / 4.f, BlurMaskFilter.Blur.NORMAL);
        Paint p = new Paint(paint);
        p.setMaskFilter(mBlur);
        p.setStrokeWidth(Math.max(4.f, paint.getStrokeWidth()));
        p.setStrokeCap(Paint.Cap.ROUND);
        canvas.drawRect(left, top, right, bottom, p);

        Paint pW = new Paint(paint);
        pW.setARGB(pW.getAlpha(),
                255 - (255 - Color.red(pW.getColor())) / 2,
                255 - (255 - Color.green(pW.getColor())) / 2,
                255 - (255 - Color.blue(pW.getColor())) / 2);
        pW.setStrokeWidth(p.getStrokeWidth() / 4.f);
        pW.setStrokeCap(Paint.Cap.ROUND);
        canvas.drawRect(left, top, right, bottom, pW);

        canvas.rotate(rotateAngle, sketchPadWidth / 2, sketchPadHeight / 2);
    }

    /**
     * The Paint is copied before forcing FILL so the caller's stroke style is untouched.
     */
    public static void DrawFilledRect(Canvas canvas, float left, float top, float right, float bottom, Paint paint, float rotateAngle, int sketchPadWidth, int sketchPadHeight) {
        Paint paintFilled = new Paint(paint);
        paintFilled.setStyle(Paint.Style.FILL);

        canvas.rotate(-rotateAngle, sketchPadWidth / 2, sketchPadHeight / 2);
        canvas.drawRect(left, top, right, bottom, paintFilled);
        canvas.rotate(rotateAngle, sketchPadWidth / 2, sketchPadHeight / 2);
    }

    /**
     * Draws three layers in order: the blurred glow, a fill at half the original alpha, then the
     * lightened thin core on top, so the core stays visible over the fill.
     */
    public static void DrawNeonFilledRect(Canvas canvas, float left, float top, float right, float bottom, Paint paint, float rotateAngle, int sketchPadWidth, int sketchPadHeight) {
        canvas.rotate(-rotateAngle, sketchPadWidth / 2, sketchPadHeight / 2);

        BlurMaskFilter mBlur = new BlurMaskFilter(Math.max(4.f, paint.getStrokeWidth()) * 3.f / 4.f, BlurMaskFilter.Blur.NORMAL);
        Paint p = new Paint(paint);
        p.setMaskFilter(mBlur);
        p.setStrokeWidth(Math.max(4.f, paint.getStrokeWidth()));
        p.setStrokeCap(Paint.Cap.ROUND);
        canvas.drawRect(left, top, right, bottom, p);

        Paint pF = new Paint(paint);
        // Integer halving: an alpha of 255 becomes 127 and an alpha of 1 becomes 0.
        pF.setAlpha(pF.getAlpha() / 2);
        pF.setStyle(Paint.Style.FILL);
        canvas.drawRect(left, top, right, bottom, pF);

        Paint pW = new Paint(paint);
        pW.setARGB(pW.getAlpha(),
                255 - (255 - Color.red(pW.getColor())) / 2,
                255 - (255 - Color.green(pW.getColor())) / 2,
                255 - (255 - Color.blue(pW.getColor())) / 2);
        pW.setStrokeWidth(p.getStrokeWidth() / 4.f);
        pW.setStrokeCap(Paint.Cap.ROUND);
        canvas.drawRect(left, top, right, bottom, pW);

        canvas.rotate(rotateAngle, sketchPadWidth / 2, sketchPadHeight / 2);
    }

    /**
     * Draws the oval bounded by rect using the caller's Paint unchanged.
     */
    public static void DrawOval(Canvas canvas, RectF rect, Paint paint, float rotateAngle, int sketchPadWidth, int sketchPadHeight) {
        canvas.rotate(-rotateAngle, sketchPadWidth / 2, sketchPadHeight / 2);
        canvas.drawOval(rect, paint);
        canvas.rotate(rotateAngle, sketchPadWidth / 2, sketchPadHeight / 2);
    }

    /**
     * Oval version of the glow-plus-core layering; rect gives the oval's bounds.
     */
    public static void DrawNeonOval(Canvas canvas, RectF rect, Paint paint, float rotateAngle, int sketchPadWidth, int sketchPadHeight) {
        canvas.rotate(-rotateAngle, sketchPadWidth / 2, sketchPadHeight / 2);

        BlurMaskFilter mBlur = new BlurMaskFilter(Math.max(4.f, paint.getStrokeWidth()) * 3.f / 4.f, BlurMaskFilter.Blur.NORMAL);
        Paint p = new Paint(paint);
        p.setMaskFilter(mBlur);
        p.setStrokeWidth(Math.max(4.f, paint.getStrokeWidth()));
        p.setStrokeCap(Paint.Cap.ROUND);
        canvas.drawOval(rect, p);

        Paint pW = new Paint(paint);
        pW.setARGB(pW.getAlpha(),
                255 - (255 - Color.red(pW.getColor())) / 2,
                255 - (255 - Color.green(pW.getColor())) / 2,
                255 - (255 - Color.blue(pW.getColor())) / 2);
        pW.setStrokeWidth(p.getStrokeWidth() / 4.f);
        pW.setStrokeCap(Paint.Cap.ROUND);
        canvas.drawOval(rect, pW);

        canvas.rotate(rotateAngle, sketchPadWidth / 2, sketchPadHeight / 2);
    }

    /**
     * Copies the Paint and forces FILL, so the oval is solid whatever style the caller set.
     */
    public static void DrawFilledOval(Canvas canvas, RectF rect, Paint paint, float rotateAngle, int sketchPadWidth, int sketchPadHeight) {
        canvas.rotate(-rotateAngle, sketchPadWidth / 2, sketchPadHeight / 2);

        Paint paintFilled = new Paint(paint);
        paintFilled.setStyle(Paint.Style.FILL);
        canvas.drawOval(rect, paintFilled);

        canvas.rotate(rotateAngle, sketchPadWidth / 2, sketchPadHeight / 2);
    }

    /**
     * Oval version of the three-layer neon fill: glow, half-alpha fill, lightened core.
     */
    public static void DrawNeonFilledOval(Canvas canvas, RectF rect, Paint paint, float rotateAngle, int sketchPadWidth, int sketchPadHeight) {
        canvas.rotate(-rotateAngle, sketchPadWidth / 2, sketchPadHeight / 2);

        BlurMaskFilter mBlur = new BlurMaskFilter(Math.max(4.f, paint.getStrokeWidth()) * 3.f / 4.f, BlurMaskFilter.Blur.NORMAL);
        Paint p = new Paint(paint);
        p.setMaskFilter(mBlur);
        p.setStrokeWidth(Math.max(4.f, paint.getStrokeWidth()));
        p.setStrokeCap(Paint.Cap.ROUND);
        canvas.drawOval(rect, p);

        Paint pF = new Paint(paint);
        pF.setAlpha(pF.getAlpha() / 2);
        pF.setStyle(Paint.Style.FILL);
        canvas.drawOval(rect, pF);

        Paint pW = new Paint(paint);
        pW.setARGB(pW.getAlpha(),
                255 - (255 - Color.red(pW.getColor())) / 2,
                255 - (255 - Color.green(pW.getColor())) / 2,
                255 - (255 - Color.blue(pW.getColor())) / 2);
        pW.setStrokeWidth(p.getStrokeWidth() / 4.f);
        pW.setStrokeCap(Paint.Cap.ROUND);
        canvas.drawOval(rect, pW);

        canvas.rotate(rotateAngle, sketchPadWidth / 2, sketchPadHeight / 2);
    }

    /**
     * Draws the path as given; whether it is stroked or filled depends on the caller's paint
     * style.
     */
    public static void DrawPath(Canvas canvas, Path path, Paint paint, float rotateAngle, int sketchPadWidth, int sketchPadHeight) {
        canvas.rotate(-rotateAngle, sketchPadWidth / 2, sketchPadHeight / 2);
        canvas.drawPath(path, paint);
        canvas.rotate(rotateAngle, sketchPadWidth / 2, sketchPadHeight / 2);
    }

    /**
     * Path version of the glow-plus-core layering.
     */
    public static void DrawNeonPath(Canvas canvas, Path path, Paint paint, float rotateAngle, int sketchPadWidth, int sketchPadHeight) {
        canvas.rotate(-rotateAngle, sketchPadWidth / 2, sketchPadHeight / 2);

        BlurMaskFilter mBlur = new BlurMaskFilter(Math.max(4.f, paint.getStrokeWidth()) * 3.f / 4.f, BlurMaskFilter.Blur.NORMAL);
        Paint p = new Paint(paint);
        p.setMaskFilter(mBlur);
        p.setStrokeWidth(Math.max(4.f, paint.getStrokeWidth()));
        p.setStrokeCap(Paint.Cap.ROUND);
        canvas.drawPath(path, p);

        Paint pWhite = new Paint(paint);
        pWhite.setARGB(pWhite.getAlpha(),
                255 - (255 - Color.red(pWhite.getColor())) / 2,
                255 - (255 - Color.green(pWhite.getColor())) / 2,
                255 - (255 - Color.blue(pWhite.getColor())) / 2);
        pWhite.setStrokeWidth(p.getStrokeWidth() / 4.f);
        pWhite.setStrokeCap(Paint.Cap.ROUND);
        canvas.drawPath(path, pWhite);

        canvas.rotate(rotateAngle, sketchPadWidth / 2, sketchPadHeight / 2);
    }

    /**
     * Splits text on newlines and gives each line an equal-height slot in textRect. Every line is
     * drawn at one common size and horizontal scale, chosen so that the widest line fills the
     * width.
     */
    public static void DrawText(Canvas canvas, String text, RectF textRect, Paint paint, float rotateAngle, int sketchPadWidth, int sketchPadHeight) {
        canvas.rotate(-rotateAngle, sketchPadWidth / 2, sketchPadHeight / 2);

        String[] lines = text.split("\n");
        // split never returns null; "\n" yields an empty array and takes this exit, while ""
        // yields one empty line. The rotation is undone before returning.
        if (lines == null || lines.length == 0) {
            canvas.rotate(rotateAngle, sketchPadWidth / 2, sketchPadHeight / 2);
            return;
        }

        // find the widest line at a reference size of 100
        float longestStrLen = 0;
        String longestStr = "";
        // Measures at a reference size of 100 with no horizontal stretch, so the widths can be
        // compared and the size rescaled later.
        Paint textPaint = new Paint(paint);
        textPaint.setStrokeWidth(12);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(100);
        textPaint.setTextScaleX(1.0f);
        // Keeps the first line with the largest bounds width; ties do not replace it.
        for (int i = 0; i < lines.length; i++) {
            Rect tBounds = new Rect();
            textPaint.getTextBounds(lines[i], 0, lines[i].length(), tBounds);
            if (Math.abs(tBounds.width()) > longestStrLen) {
                longestStrLen = Math.abs(tBounds.width());
                longestStr = lines[i];
            }
        }

        // scale size and horizontal stretch so the lines fill the rect
        Rect bounds = new Rect();
        textPaint.getTextBounds(longestStr, 0, longestStr.length(), bounds);
        int h = Math.abs(bounds.bottom - bounds.top);
        float target = Math.abs(textRect.height() / lines.length);
        // Scales the reference size so that the widest line's height fills one slot. A rect height
        // of 300 with 3 lines gives a target of 100; if h is 70, the size is 100/70*100 ≈ 142.9.
        float size = Math.abs(target / h * 100);
        textPaint.setTextSize(size);
        float tWidth = textPaint.measureText(longestStr, 0, longestStr.length());
        // Stretches horizontally so the widest line spans the rect: a width of 400 over a measured
        // 320 gives 1.25.
        float scaleX = Math.abs(textRect.width()) / Math.abs(tWidth);
        textPaint.setTextScaleX(scaleX);
        // Skips drawing when the size or scale is zero or NaN, since NaN fails both comparisons.
        if (size > 0 && scaleX > 0) {
            for (int i = 0; i < lines.length; i++) {
                // Blank lines draw nothing but still use their slot, because the y position comes
                // from index i.
                if (lines[i] == null || lines[i].trim().equals("")) continue;
                Rect mBounds = new Rect();
                textPaint.getTextBounds(lines[i], 0, lines[i].length(), mBounds);
                int text_h = Math.abs(mBounds.bottom - mBounds.top);
                // The offset from the slot bottom to the baseline is the glyph descent plus half
                // the slot space left over, which centres the glyphs vertically.
                float mTextBaseline = (Math.abs(mBounds.bottom)) + (Math.abs(textRect.height() / lines.length) - text_h) / 2;
                // The y value is the slot bottom minus the baseline offset. Taking min of
                // left/right and top/bottom copes with inverted rects. With top 0, a slot of 100,
                // i=1, a bounds bottom of 10 and a text_h of 80, the offset is 10+10=20, so y =
                // 200-20 = 180.
                canvas.drawText(lines[i], Math.min(textRect.left, textRect.right), Math.abs(textRect.height() / lines.length) * i + (Math.abs(textRect.height() / lines.length)) + Math.min(textRect.top, textRect.bottom) - mTextBaseline, textPaint);
            }
        }

        // Restores the canvas rotation on the normal path.
        canvas.rotate(rotateAngle, sketchPadWidth / 2, sketchPadHeight / 2);
    }
}
