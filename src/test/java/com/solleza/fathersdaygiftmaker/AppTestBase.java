package com.solleza.fathersdaygiftmaker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.solleza.fathersdaygiftmaker.controls.ColorImageButton;
import com.solleza.fathersdaygiftmaker.controls.SketchPadControl;

import doodleservice.DoodleService;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;

/**
 * The host's part for the tests: the database folder that a device provides, a fresh database for
 * each test, AsyncTasks run in place, and helpers that touch the pad as a finger would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	static final File DB_DIR = new File("/data/data/com.solleza.fathersdaygiftmaker/databases/");

	@Before
	public void setUpHost() {
		DB_DIR.mkdirs();
		new File(DB_DIR, "sketchpaddb").delete();
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	static SketchPadActivity startApp() {
		ActivityController<SketchPadActivity> controller = Robolectric.buildActivity(SketchPadActivity.class).setup();
		idle();
		return controller.get();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static SketchPadControl pad(SketchPadActivity activity) {
		return (SketchPadControl) activity.findViewById(R.id.sketchPadControl);
	}

	/** Drags a finger over the pad from one point to another, in steps. */
	static void swipe(View pad, float x0, float y0, float x1, float y1) {
		long t = SystemClock.uptimeMillis();
		pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
		for (int i = 1; i <= 10; i++) {
			pad.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
		}
		pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x1, y1, 0));
		idle();
	}

	/** Clicks the pad's button that shows the given drawable. */
	static void tool(SketchPadControl pad, int drawableId) {
		findButton(pad, drawableId).performClick();
		idle();
	}

	/** The image button in the tree whose image was made from the given drawable. */
	static ImageButton findButton(View view, int drawableId) {
		if (view instanceof ImageButton && ((ImageButton) view).getDrawable() != null
				&& shadowOf(((ImageButton) view).getDrawable()).getCreatedFromResId() == drawableId) {
			return (ImageButton) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				ImageButton found = findButton(((ViewGroup) view).getChildAt(i), drawableId);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Counts the pixels of exactly this colour in the pad's picture. */
	static int countPixels(SketchPadControl pad, int color) {
		android.graphics.Bitmap bmp = pad.getBitmap();
		int[] px = new int[bmp.getWidth() * bmp.getHeight()];
		bmp.getPixels(px, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());
		int n = 0;
		for (int p : px) {
			if (p == color) {
				n++;
			}
		}
		return n;
	}

	static ColorImageButton findPen(android.view.View view, int color) {
		if (view instanceof ColorImageButton && Integer.valueOf(color).equals(((ColorImageButton) view).getCurrentColor())) {
			return (ColorImageButton) view;
		}
		if (view instanceof android.view.ViewGroup) {
			android.view.ViewGroup g = (android.view.ViewGroup) view;
			for (int i = 0; i < g.getChildCount(); i++) {
				ColorImageButton found = findPen(g.getChildAt(i), color);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Starts the doodle service stand-in where the build points its host name: 127.0.0.1, port
	 * 443, with the certificate of the trust store the build made for it.
	 */
	static DoodleService startDoodleService() throws Exception {
		return DoodleService.start(443, "https://www.service.example", new File(System.getProperty("javax.net.ssl.trustStore")),
				System.getProperty("javax.net.ssl.trustStorePassword").toCharArray());
	}

	static Dialog latestDialog() {
		return ShadowDialog.getLatestDialog();
	}

	static final int BLACK = Color.BLACK;
}
