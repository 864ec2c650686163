/*
 * Draws a color picker: a horizontal band of hues under a vertical black-and-white overlay, and
 * reports the color under the finger to a listener. onMeasure stores the size. onDraw paints both
 * gradients onto the screen and onto an off-screen Bitmap of the same size. onTouchEvent then
 * reads the touched pixel from that Bitmap, so a color can be reported only after at least one
 * draw.
 */
package com.solleza.fathersdaygiftmaker.controls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class GradientView extends View {

	public interface OnColorTouchedListener {
		public void colorTouched(int color);
	}

	//Array for Colors
	int[] colors = new int[]
			{0xffff0000, 0xffff00ff, 0xff0000ff, 0xff00ffff, 0xff00ff00,
			0xffffff00, 0xffff0000};

	/**
	 * Zero until the first onMeasure.
	 */
	int width = 0;
	int height = 0;
	/**
	 * Null until the first onDraw; replaced on every draw so it matches the current size.
	 */
	Bitmap bmp;

	//Paint to draw on the canvas
	Paint gradientPaint = new Paint();
	Paint blackAndWhitePaint;
	private GradientView.OnColorTouchedListener mListener;

	public void setOnColorTouchedListener(GradientView.OnColorTouchedListener listener) {
		this.mListener = listener;
	}

	public GradientView(Context context) {
		this(context, null);
	}

	public GradientView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GradientView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		gradientPaint.setStyle(Paint.Style.FILL);
		gradientPaint.setStrokeWidth(1f);
		gradientPaint.setAntiAlias(true);
		blackAndWhitePaint = new Paint();
		blackAndWhitePaint.setStyle(Paint.Style.FILL);
		blackAndWhitePaint.setStrokeWidth(1f);
		blackAndWhitePaint.setAntiAlias(true);
	}

	//Called when GradientView should be drawn
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The first and last entries of colors are equal, so the band starts and ends on the same
		// color. The null positions spread the seven colors evenly across the width.
		Shader gradient1 = new LinearGradient(0, height / 2, width, height / 2, colors, null, Shader.TileMode.REPEAT);
		// The stops at 0.4 and 0.6 both have alpha 0x00, so the middle fifth of the height is
		// fully transparent and shows the hue band unchanged.
		Shader gradient2 = new LinearGradient(width / 2, 0, width / 2, height, new int[] { 0xffffffff, 0x00ffffff, 0x00000000, 0xff000000 }, new float[] { 0.0f, 0.4f, 0.60f, 1.0f }, Shader.TileMode.REPEAT);
		gradientPaint.setShader(gradient1);
		blackAndWhitePaint.setShader(gradient2);
		canvas.drawRect(new Rect(0, 0, width, height), gradientPaint);
		// Drawn after the band, so the overlay's opaque ends cover the hues at the top and bottom.
		canvas.drawRect(new Rect(0, 0, width, height), blackAndWhitePaint);

		// Create a Bitmap of the Size of the GradientView
		bmp = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);

		// Draw the same gradients onto the Bitmap so touched colors can be read from it
		Canvas mCanvas = new Canvas(bmp);
		// Uses the same paints and rectangle as the screen, so each Bitmap pixel matches what the
		// user sees at that point.
		mCanvas.drawRect(new Rect(0, 0, width, height), gradientPaint);
		mCanvas.drawRect(new Rect(0, 0, width, height), blackAndWhitePaint);
	}

	//Stores the measured Height and Width of GradientView for drawing
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Takes the sizes straight from the measure specs, which drive both the shaders and the
		// Bitmap size.
		width = MeasureSpec.getSize(widthMeasureSpec);
		height = MeasureSpec.getSize(heightMeasureSpec);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		final float x = event.getX();
		final float y = event.getY();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE: {
				// Read the color under the touch; touches outside the Bitmap are ignored
				if (mListener != null){
					try {
						// Coordinates are rounded, so a touch at (10.6, 3.2) reads pixel (11, 3).
						// The catch also absorbs the failure when bmp is still null before the
						// first draw.
						int pixel = bmp.getPixel(Math.round(x), Math.round(y));
						mListener.colorTouched(pixel);
					} catch (Exception ex) {

					}
				}
			}
			break;
		}
		// Returns true for every event, so the view keeps receiving the MOVE events of a gesture
		// it started.
		return true;
	}



}
