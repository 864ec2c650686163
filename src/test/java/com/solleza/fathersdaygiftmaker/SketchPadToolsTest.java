/*
 * Exercises each toolbar tool of the sketch pad: the tool's button is clicked with tool(pad,
 * drawable), a swipe is made on the pad, and then the mode recorded in the undo cache and chosen
 * pixels of the pad bitmap are checked. modes() flattens the undo cache into its draw modes in
 * order, which several tests compare with a fixed list. Other tests cover the dialogs the tools
 * open (line style, text entry, fill confirmation), the flood fill's stored point list, rotation
 * with the transform tool, and the camera path, which needs MediaStoreHost registered under the
 * media authority.
 */
package com.solleza.fathersdaygiftmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.SeekBar;

import com.solleza.fathersdaygiftmaker.DAO.SketchPadPaintFloodDAO;
import com.solleza.fathersdaygiftmaker.controls.CustomDialogEditText;
import com.solleza.fathersdaygiftmaker.controls.SketchPadControl;
import com.solleza.fathersdaygiftmaker.controls.SketchPadControlDrawHelper;
import com.solleza.fathersdaygiftmaker.controls.SketchPadPaintDrawObject;
import com.solleza.fathersdaygiftmaker.controls.SketchPadPaintFlood;
import com.solleza.fathersdaygiftmaker.controls.SketchPadPaintText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class SketchPadToolsTest extends AppTestBase {

	/**
	 * Returns the draw mode of every undo-cache entry in cache order, so the list shows which kind
	 * of step each recorded entry is.
	 */
	private static List<Integer> modes(SketchPadControl pad) {
		List<Integer> modes = new ArrayList<Integer>();
		for (SketchPadPaintDrawObject o : pad.getUndoCache()) {
			modes.add(o.getDrawMode());
		}
		return modes;
	}

	@Test
	public void shapesFollowTheFingerAndTheEraserUncoversTheBackground() {
		SketchPadControl pad = pad(startApp());
		tool(pad, R.drawable.btn_sketch_line);
		swipe(pad, 20, 60, 200, 60);
		tool(pad, R.drawable.btn_sketch_rect);
		swipe(pad, 20, 100, 100, 160);
		tool(pad, R.drawable.btn_sketch_filled_rect);
		swipe(pad, 120, 100, 200, 160);
		tool(pad, R.drawable.btn_sketch_oval);
		swipe(pad, 20, 200, 100, 260);
		tool(pad, R.drawable.btn_sketch_filled_oval);
		swipe(pad, 120, 200, 200, 260);

		// One entry per swipe, in the order the five shape tools were used.
		assertEquals(List.of(2, 4, 5, 6, 7), modes(pad));
		Bitmap bmp = pad.getBitmap();
		assertEquals(BLACK, bmp.getPixel(100, 60));
		// The rectangle from (20,100) to (100,160) is only outlined: its left edge at x=20 is
		// black while its centre (60,130) stays white. The filled one spanning x 120 to 200 is
		// black at (160,130). The ovals at y 200 to 260 follow the same pattern at y=230.
		assertEquals(BLACK, bmp.getPixel(20, 130));
		assertEquals(Color.WHITE, bmp.getPixel(60, 130));
		assertEquals(BLACK, bmp.getPixel(160, 130));
		assertEquals(Color.WHITE, bmp.getPixel(60, 230));
		assertEquals(BLACK, bmp.getPixel(160, 230));

		tool(pad, R.drawable.btn_sketch_erase);
		// The eraser stroke along y=130 crosses the filled rectangle, turning (160,130) back to
		// the white background. Pixel (160,110) lies off the stroke and stays black.
		swipe(pad, 110, 130, 210, 130);
		assertEquals(SketchPadActivity.MODE_ERASE, pad.getUndoCache().get(5).getDrawMode());
		assertEquals(Color.WHITE, pad.getBitmap().getPixel(160, 130));
		assertEquals(BLACK, pad.getBitmap().getPixel(160, 110));
	}

	@Test
	public void lineStyleDialogSetsThicknessAndNeonToolsRecordNeonModes() {
		SketchPadActivity activity = startApp();
		SketchPadControl pad = pad(activity);
		tool(pad, R.drawable.btn_sketch_line_thickness);
		Dialog dialog = latestDialog();
		((SeekBar) dialog.findViewById(R.id.seekBarLineThickness)).setProgress(20);
		((RadioButton) dialog.findViewById(R.id.radioGroupLineStyle).findViewById(1)).setChecked(true);
		dialog.findViewById(R.id.btnLineThicknessPickerDone).performClick();
		idle();
		assertFalse(dialog.isShowing());

		int[] tools = { R.drawable.btn_sketch_draw, R.drawable.btn_sketch_line, R.drawable.btn_sketch_rect,
				R.drawable.btn_sketch_filled_rect, R.drawable.btn_sketch_oval, R.drawable.btn_sketch_filled_oval };
		for (int i = 0; i < tools.length; i++) {
			tool(pad, tools[i]);
			// Each tool draws a band 40 pixels lower than the last (y from 40+40i to 60+40i), so
			// the six strokes do not overlap.
			swipe(pad, 20, 40 + 40 * i, 150, 60 + 40 * i);
		}
		// The expected modes pair in order with the six tools and differ from the plain shape
		// modes checked elsewhere, so the chosen line style is part of each recorded mode.
		assertEquals(List.of(13, 14, 15, 17, 16, 18), modes(pad));
		assertEquals(20f, pad.getUndoCache().get(0).getDrawPaint().getStrokeWidth(), 0);
		// This checks only that something non-white was drawn, not where.
		assertTrue(countPixels(pad, Color.WHITE) < pad.getBitmap().getWidth() * pad.getBitmap().getHeight());
	}

	@Test
	public void textToolAsksForTextRefusesEmptyAndFitsItToTheBox() {
		SketchPadActivity activity = startApp();
		SketchPadControl pad = pad(activity);
		tool(pad, R.drawable.btn_sketch_text);
		// The text box is swiped from bottom-right (150,200) to top-left (30,120). The checks
		// below expect it stored with left 30 and bottom 200.
		swipe(pad, 150, 200, 30, 120);

		Dialog dialog = latestDialog();
		assertTrue(dialog.isShowing());
		// OK with the field still empty must keep the dialog open, show the
		// add_text_empty_validation toast and record nothing.
		dialog.findViewById(R.id.btnCustomDialogEditTextOK).performClick();
		idle();
		assertTrue(dialog.isShowing());
		assertEquals(activity.getString(R.string.add_text_empty_validation), ShadowToast.getTextOfLatestToast());
		assertTrue(pad.getUndoCache().isEmpty());

		((EditText) dialog.findViewById(R.id.txt_custom_dialog_edittext)).setText("DAD");
		dialog.findViewById(R.id.btnCustomDialogEditTextOK).performClick();
		idle();
		assertEquals(List.of(SketchPadActivity.MODE_TEXT), modes(pad));
		SketchPadPaintText text = (SketchPadPaintText) pad.getUndoCache().get(0).getDrawObj();
		assertEquals("DAD", text.getText());
		assertEquals(30f, text.getLeft(), 0);
		assertEquals(200f, text.getBottom(), 0);
		// More than 500 black pixels inside the 120-by-80 box (x 30 to 150, y 120 to 200) shows
		// the text was drawn inside that box at a visible size.
		assertTrue(blackIn(pad.getBitmap(), 30, 120, 150, 200) > 500);
		// A box stored right to left is filled the same way.
		Bitmap reversed = Bitmap.createBitmap(200, 250, Bitmap.Config.ARGB_8888);
		reversed.eraseColor(Color.WHITE);
		Paint black = new Paint();
		black.setColor(BLACK);
		// DrawText gets a RectF whose left (150) exceeds its right (30). The same black count
		// within x 30 to 150 shows it orders the edges itself. The last two arguments equal the
		// bitmap's width and height.
		SketchPadControlDrawHelper.DrawText(new Canvas(reversed), "DAD", new RectF(150, 120, 30, 200), black, 0, 200, 250);
		assertTrue(blackIn(reversed, 30, 120, 150, 200) > 500);

		swipe(pad, 30, 250, 150, 300);
		// Cancelling the dialog for a second text box must leave only the one text entry in the
		// cache.
		latestDialog().findViewById(R.id.btnCustomDialogEditTextCancel).performClick();
		idle();
		assertEquals(1, pad.getUndoCache().size());

		// An input type set by the caller is kept.
		CustomDialogEditText numbers = new CustomDialogEditText(activity, null, null);
		// The check after show() expects an input type set before showing to remain in place.
		numbers.SetEditTextInputType(InputType.TYPE_CLASS_NUMBER);
		numbers.show();
		assertEquals(InputType.TYPE_CLASS_NUMBER, ((EditText) numbers.findViewById(R.id.txt_custom_dialog_edittext)).getInputType());
	}

	/**
	 * Counts pixels equal to BLACK in the half-open box from left up to right and from top up to
	 * bottom. An empty or reversed box counts 0.
	 */
	private static int blackIn(Bitmap bmp, int left, int top, int right, int bottom) {
		int n = 0;
		for (int x = left; x < right; x++) {
			for (int y = top; y < bottom; y++) {
				n += bmp.getPixel(x, y) == BLACK ? 1 : 0;
			}
		}
		return n;
	}

	@Test
	public void floodFillStopsAtAClosedOutline() {
		SketchPadActivity activity = startApp();
		SketchPadControl pad = pad(activity);
		tool(pad, R.drawable.btn_sketch_rect);
		// The outline spans x 40 to 160 and y 150 to 250. The flood below starts at its centre
		// (100,200) with a zero-length swipe.
		swipe(pad, 40, 150, 160, 250);
		tool(pad, R.drawable.pen_colors_show);
		findPen(pad, Color.RED).performClick();
		tool(pad, R.drawable.pen_colors_hide);
		tool(pad, R.drawable.btn_sketch_flood);
		swipe(pad, 100, 200, 100, 200);

		SketchPadPaintDrawObject obj = pad.getUndoCache().get(1);
		assertEquals(SketchPadActivity.MODE_FLOOD, obj.getDrawMode());
		SketchPadPaintFlood flood = (SketchPadPaintFlood) obj.getDrawObj();
		assertEquals(100, flood.getX());
		// The inside is at most 120 by 100 pixels, so the stored point count must lie between 9000
		// and 12000. A fill leaking past the outline onto the rest of the pad would exceed the
		// upper bound.
		assertTrue(flood.getPoints().length > 100 * 90);
		assertTrue(flood.getPoints().length < 120 * 100);
		assertEquals(Color.RED, pad.getBitmap().getPixel(100, 200));
		// (50,160) is just inside a corner of the outline, while (100,300) and (30,200) lie
		// outside the box and must stay white.
		assertEquals(Color.RED, pad.getBitmap().getPixel(50, 160));
		assertEquals(Color.WHITE, pad.getBitmap().getPixel(100, 300));
		assertEquals(Color.WHITE, pad.getBitmap().getPixel(30, 200));
		// An empty point list is stored as no row and reads back as no points.
		assertEquals(0, SketchPadPaintFloodDAO.deserializeFlood(activity, SketchPadPaintFloodDAO.insertSerializedFlood(activity, new Point[0])).length);
	}

	@Test
	public void fillButtonAsksOnceThenGivesTheBackgroundTheColour() {
		SketchPadActivity activity = startApp();
		SketchPadControl pad = pad(activity);
		swipe(pad, 20, 300, 150, 300);
		tool(pad, R.drawable.pen_colors_show);
		findPen(pad, Color.BLUE).performClick();
		tool(pad, R.drawable.btn_sketch_fill);

		Dialog dialog = latestDialog();
		((CheckBox) dialog.findViewById(R.id.cbx_dialog_checkbox)).setChecked(true);
		// Ticking the checkbox before OK stores hide_fill_dialog as true, so the next fill click
		// applies at once with no dialog.
		dialog.findViewById(R.id.btn_dialog_checkbox_ok).performClick();
		idle();
		assertEquals(SketchPadActivity.MODE_FILL, pad.getUndoCache().get(1).getDrawMode());
		assertEquals(Color.BLUE, pad.getUndoCache().get(1).getBgColor());
		assertEquals(Color.BLUE, pad.getBackgroundColor());
		assertEquals(Color.BLUE, pad.getBitmap().getPixel(200, 100));
		// The fill changes only the background: the black stroke at (80,300) stays on top.
		assertEquals(BLACK, pad.getBitmap().getPixel(80, 300));
		assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("hide_fill_dialog", false));

		tool(pad, R.drawable.btn_sketch_fill);
		assertEquals(3, pad.getUndoCache().size());
		// No new dialog was shown, so the latest dialog is still the first one, and the second
		// fill went straight into the cache as its third entry.
		assertTrue(dialog == latestDialog());

		// Two undos step back over both fills, and the background returns to white.
		pad.undo();
		pad.undo();
		assertEquals(Color.WHITE, pad.getBackgroundColor());
	}

	@Test
	public void transformTurnsTheDrawingAndUndoRestoresTheAngles() {
		SketchPadActivity activity = startApp();
		SketchPadControl pad = pad(activity);
		int cx = pad.getSketchPadWidth() / 2;
		int cy = pad.getSketchPadHeight() / 2;
		tool(pad, R.drawable.btn_sketch_line);
		swipe(pad, cx + 30, cy, cx + 90, cy);
		tool(pad, R.drawable.btn_sketch_move);
		assertEquals(activity.getString(R.string.transform_instructions), ShadowToast.getTextOfLatestToast());
		// Dragging from (cx+60,cy) to (cx,cy+60) turns the line a quarter-turn about the centre.
		// It is recorded as -90 degrees on both the transform entry and the line it turned, moving
		// the line's middle to (cx,cy+60).
		swipe(pad, cx + 60, cy, cx, cy + 60);

		assertEquals(List.of(SketchPadActivity.MODE_LINE, SketchPadActivity.MODE_TRANSFORM), modes(pad));
		assertEquals(-90f, pad.getUndoCache().get(1).getRotateAngle(), 0.01);
		assertEquals(-90f, pad.getUndoCache().get(0).getRotateAngle(), 0.01);
		assertEquals(BLACK, pad.getBitmap().getPixel(cx, cy + 60));
		assertEquals(Color.WHITE, pad.getBitmap().getPixel(cx + 60, cy));

		pad.undo();
		// Undoing the transform resets the angle stored on the earlier line entry to 0 and redraws
		// it at (cx+60,cy); redo sets -90 again.
		assertEquals(0f, pad.getUndoCache().get(0).getRotateAngle(), 0.01);
		assertEquals(BLACK, pad.getBitmap().getPixel(cx + 60, cy));
		pad.redo();
		assertEquals(-90f, pad.getUndoCache().get(0).getRotateAngle(), 0.01);
	}

	@Test
	public void hideButtonFoldsTheToolBarAndOpensItAgain() {
		SketchPadControl pad = pad(startApp());
		View pencil = findButton(pad, R.drawable.btn_sketch_draw);
		tool(pad, R.drawable.btn_sketch_hide_tools);
		// The hide button sets the tool buttons to GONE; tool() then finds the hide_tools_right
		// button, which makes them visible again.
		assertEquals(View.GONE, pencil.getVisibility());
		tool(pad, R.drawable.btn_sketch_hide_tools_right);
		assertEquals(View.VISIBLE, pencil.getVisibility());
	}

	@Test
	public void helpButtonOpensHelp() {
		SketchPadActivity activity = startApp();
		tool(pad(activity), R.drawable.btn_sketch_help);
		assertEquals(HelpActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void cameraPhotoBecomesTheBackground() throws Exception {
		// MediaStoreHost answers the media store scan and lookup for the photo's file URI, so it
		// is registered before the camera flow starts.
		Robolectric.setupContentProvider(MediaStoreHost.class, MediaStore.AUTHORITY);
		SketchPadActivity activity = startApp();
		SketchPadControl pad = pad(activity);
		tool(pad, R.drawable.btn_sketch_camera);
		// The camera button starts TakePhotoActivity for a result. That activity then starts the
		// image-capture intent, whose EXTRA_OUTPUT URI names the file to write.
		Intent takePhoto = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(TakePhotoActivity.class.getName(), takePhoto.getComponent().getClassName());

		ActivityController<TakePhotoActivity> photoController = Robolectric.buildActivity(TakePhotoActivity.class, takePhoto).setup();
		Intent capture = shadowOf(photoController.get()).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		// The camera app's part: it writes the photo where it was asked to.
		Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.GREEN);
		// Writes a 40-by-30 green JPEG at the EXTRA_OUTPUT path, as the camera app would.
		FileOutputStream out = new FileOutputStream(new File(output.getPath()));
		photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
		out.close();
		// The screen is recreated while the camera is open: the photo stays and no second camera starts.
		TakePhotoActivity photoActivity = photoController.recreate().get();
		assertNull(shadowOf(photoActivity).getNextStartedActivityForResult());
		shadowOf(photoActivity).receiveResult(capture, Activity.RESULT_OK, new Intent());
		assertTrue(photoActivity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(photoActivity).getResultCode());

		assertNull(pad.getBackgroundBitmap());
		// Handing TakePhotoActivity's result intent back to the pad sets its background bitmap.
		// The loose colour check at (10,10) allows for JPEG colour loss.
		shadowOf(activity).receiveResult(takePhoto, Activity.RESULT_OK, shadowOf(photoActivity).getResultIntent());
		assertNotNull(pad.getBackgroundBitmap());
		int c = pad.getBitmap().getPixel(10, 10);
		assertTrue(Color.green(c) > 200 && Color.red(c) < 60 && Color.blue(c) < 60);
	}
}
