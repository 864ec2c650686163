/*
 * Drives the sketch app's file jobs the way a user would: new canvas, save, load, delete and
 * receiving a shared image. Each test checks the pad, the rows the DAO classes return and the
 * files on disk. The private helpers click the app's buttons and fill its dialogs, then idle the
 * main looper so posted work has finished before any assertion. describe turns each draw object
 * into a string of mode, geometry, colour and angle, so a whole undo cache can be compared after a
 * save and load. Every test starts from the deleted database and in-place AsyncTasks set up by the
 * base class.
 */
package com.solleza.fathersdaygiftmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.solleza.fathersdaygiftmaker.DAO.SavedSketchDAO;
import com.solleza.fathersdaygiftmaker.DAO.SavedSketchDrawObjectDAO;
import com.solleza.fathersdaygiftmaker.DAO.SqliteDatabaseHelper;
import com.solleza.fathersdaygiftmaker.DAO.TempSavedSketchDAO;
import com.solleza.fathersdaygiftmaker.POJOS.SavedSketch;
import com.solleza.fathersdaygiftmaker.POJOS.TempSavedSketch;
import com.solleza.fathersdaygiftmaker.controls.SketchPadControl;
import com.solleza.fathersdaygiftmaker.controls.SketchPadPaintDrawObject;
import com.solleza.fathersdaygiftmaker.controls.SketchPadPaintFlood;
import com.solleza.fathersdaygiftmaker.controls.SketchPadPaintLine;
import com.solleza.fathersdaygiftmaker.controls.SketchPadPaintOval;
import com.solleza.fathersdaygiftmaker.controls.SketchPadPaintPath;
import com.solleza.fathersdaygiftmaker.controls.SketchPadPaintRect;
import com.solleza.fathersdaygiftmaker.controls.SketchPadPaintText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FileJobsTest extends AppTestBase {

	private static File imageFile(String name, int color) throws Exception {
		File f = new File(Environment.getExternalStorageDirectory(), name);
		// 60x40 is large enough for the pixel at (5,5) that the tests sample.
		Bitmap bmp = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
		bmp.eraseColor(color);
		FileOutputStream out = new FileOutputStream(f);
		// JPEG is lossy even at quality 100, so callers compare decoded colours with near rather
		// than with equality.
		bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
		out.close();
		return f;
	}

	private static boolean near(int c, int expected) {
		// Each channel must differ by less than 40; alpha is ignored. For example, a pixel of
		// (230,16,16) is near pure red (255,0,0), since the differences are 25, 16 and 16.
		return Math.abs(Color.red(c) - Color.red(expected)) < 40 && Math.abs(Color.green(c) - Color.green(expected)) < 40
				&& Math.abs(Color.blue(c) - Color.blue(expected)) < 40;
	}

	private static void save(SketchPadActivity activity, String name) {
		activity.findViewById(R.id.btnSave).performClick();
		// Relies on the save dialog being the latest one shown, so no other dialog may open
		// between the click and this lookup.
		Dialog dialog = latestDialog();
		((EditText) dialog.findViewById(R.id.txt_custom_dialog_edittext)).setText(name);
		dialog.findViewById(R.id.btnCustomDialogEditTextOK).performClick();
		// Idling lets the posted save work finish before the caller reads the database or files.
		idle();
	}

	/** Opens the load dialog; the spinner shows the given filter (0 All, 1 Mine, 2 Templates, 3 Frames). */
	private static Dialog openLoad(SketchPadActivity activity, int filter) {
		activity.findViewById(R.id.btnLoad).performClick();
		idle();
		Dialog dialog = latestDialog();
		// Filter 0 keeps the dialog's default. Any other value looks up the radio button whose id
		// equals the filter number inside radioGroupType.
		if (filter != 0) {
			((RadioButton) dialog.findViewById(R.id.radioGroupType).findViewById(filter)).setChecked(true);
			idle();
		}
		return dialog;
	}

	private static void select(Dialog dialog, String name) {
		Spinner spinner = (Spinner) dialog.findViewById(R.id.ddlCustomDialogSpinner);
		for (int i = 0; i < spinner.getCount(); i++) {
			// Matches by the item's toString, so the name must equal the listed text exactly; the
			// first match wins.
			if (spinner.getItemAtPosition(i).toString().equals(name)) {
				spinner.setSelection(i);
				// Idling runs any work posted by the selection, such as the preview update the
				// tests then read.
				idle();
				return;
			}
		}
		// An unknown name fails the test here instead of leaving the previous item selected.
		throw new AssertionError(name + " is not listed");
	}

	/** Loads the named sketch: as a background (option 0) or as a sketch (option 1). */
	private static void load(SketchPadActivity activity, String name, int option) {
		// Uses the unfiltered list so that both saved sketches and preloaded ones can be found.
		Dialog dialog = openLoad(activity, 0);
		select(dialog, name);
		((RadioButton) dialog.findViewById(option == 0 ? R.id.radioButtonOptional1 : R.id.radioButtonOptional2)).setChecked(true);
		dialog.findViewById(R.id.btnCustomDialogSpinnerOK).performClick();
		idle();
	}

	@Test
	public void newCanvasOffersBlankNeonOrAGalleryBackground() throws Exception {
		// Registers a provider under the MediaStore authority before the app starts, so the Uri
		// returned by the picker can be resolved.
		Robolectric.setupContentProvider(MediaStoreHost.class, MediaStore.AUTHORITY);
		SketchPadActivity activity = startApp();
		SketchPadControl pad = pad(activity);
		// Draws a stroke first, so the blank and neon choices can be seen to clear it.
		swipe(pad, 20, 300, 150, 300);

		activity.findViewById(R.id.btnNew).performClick();
		Dialog dialog = latestDialog();
		// Radio buttons 0 to 2 are looked up by their ids in the new-canvas dialog; the first time
		// it is shown, 0 is checked.
		assertTrue(((RadioButton) dialog.findViewById(0)).isChecked());
		((RadioButton) dialog.findViewById(1)).setChecked(true);
		dialog.findViewById(R.id.btnCustomDialogRadioButtonsOK).performClick();
		idle();
		// Choosing neon empties the undo cache and removes every black pixel of the earlier
		// stroke.
		assertTrue(pad.getUndoCache().isEmpty());
		assertEquals(0, countPixels(pad, BLACK));
		swipe(pad, 20, 300, 150, 300);
		// The next stroke is then recorded in neon mode.
		assertEquals(SketchPadActivity.MODE_DRAW_NEON, pad.getUndoCache().get(0).getDrawMode());

		activity.findViewById(R.id.btnNew).performClick();
		dialog = latestDialog();
		// Shown again, the dialog starts with the previous choice (1) checked.
		assertTrue(((RadioButton) dialog.findViewById(1)).isChecked());
		((RadioButton) dialog.findViewById(2)).setChecked(true);
		dialog.findViewById(R.id.btnCustomDialogRadioButtonsOK).performClick();
		idle();
		// The gallery choice starts a chooser for a result.
		Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_CHOOSER, picker.getAction());
		// Until a result arrives, the neon stroke is still in the cache: the size is 1.
		assertEquals(1, pad.getUndoCache().size());

		// The gallery's part: the picked image is a MediaStore row of a file.
		File photo = imageFile("picked.jpg", Color.MAGENTA);
		// Delivering the result with the photo's Uri sets it as the background. (5,5) should then
		// be near magenta.
		shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(MediaStoreHost.uriFor(photo)));
		assertNotNull(pad.getBackgroundBitmap());
		assertTrue(near(pad.getBackgroundBitmap().getPixel(5, 5), Color.MAGENTA));
	}

	@Test
	public void saveRefusesEmptyNameStoresTheSketchAndReplacesByName() {
		SketchPadActivity activity = startApp();
		SketchPadControl pad = pad(activity);
		swipe(pad, 20, 300, 150, 300);

		activity.findViewById(R.id.btnSave).performClick();
		Dialog dialog = latestDialog();
		// OK is pressed with the name field still empty.
		dialog.findViewById(R.id.btnCustomDialogEditTextOK).performClick();
		idle();
		// An empty name keeps the dialog open and shows the validation toast instead of saving.
		assertTrue(dialog.isShowing());
		assertEquals(activity.getString(R.string.saving_dialog_validation_text), ShadowToast.getTextOfLatestToast());

		save(activity, "For Dad");
		assertEquals(activity.getString(R.string.saving_success), ShadowToast.getTextOfLatestToast());
		SavedSketch first = SavedSketchDAO.getByName(activity, "For Dad");
		// A first save of one stroke stores type 1 (the value getSubsetForSpinner is queried with
		// below) and current index 1. It also writes one draw-object row, the thumbnail and
		// flattened files, no background path, and a JPEG copy under "Doodle Dawg".
		assertEquals(1, first.getType());
		assertEquals(1, first.getCurrent_index());
		assertEquals(1, SavedSketchDrawObjectDAO.getAllForSavedSketch(activity, first).size());
		assertTrue(new File(activity.getFilesDir(), first.getThumbnail_path()).exists());
		assertTrue(new File(activity.getFilesDir(), first.getFlattened_path()).exists());
		assertNull(first.getBackground_path());
		assertTrue(new File(Environment.getExternalStorageDirectory(), "Doodle Dawg/For Dad.jpg").exists());

		swipe(pad, 20, 350, 150, 350);
		// Saving again under the same name replaces the sketch: still one type-1 row, now with two
		// draw objects, and the first flattened file is removed.
		save(activity, "For Dad");
		assertEquals(1, SavedSketchDAO.getSubsetForSpinner(activity, 1).size());
		SavedSketch second = SavedSketchDAO.getByName(activity, "For Dad");
		assertEquals(2, SavedSketchDrawObjectDAO.getAllForSavedSketch(activity, second).size());
		assertFalse(new File(activity.getFilesDir(), first.getFlattened_path()).exists());
		// A name with a LIKE wildcard replaces only its own sketch.
		save(activity, "For_Dad");
		assertEquals(2, SavedSketchDAO.getSubsetForSpinner(activity, 1).size());

		// An update keeps the sketch's own id.
		int id = second.getId();
		// Both update calls must return the same id that was passed in.
		assertEquals(id, SavedSketchDAO.update(activity, second).getId());
		assertEquals(id, SavedSketchDAO.updatePreloadedSketchName(activity, second).getId());
		TempSavedSketchDAO.insert(activity, new TempSavedSketch());
		// Inserting two temp rows means an update that returned the wrong row would report a
		// different id.
		TempSavedSketch temp = TempSavedSketchDAO.insert(activity, new TempSavedSketch());
		int tempId = temp.getId();
		assertEquals(tempId, TempSavedSketchDAO.update(activity, temp).getId());
	}

	@Test
	public void loadListsFiltersPreviewsAndLoadsSketchesAndTemplates() {
		SketchPadActivity activity = startApp();
		SketchPadControl pad = pad(activity);
		swipe(pad, 20, 300, 150, 300);
		save(activity, "Mine");

		int[] counts = new int[4];
		for (int filter = 0; filter < 4; filter++) {
			Dialog dialog = openLoad(activity, filter);
			counts[filter] = ((Spinner) dialog.findViewById(R.id.ddlCustomDialogSpinner)).getCount();
			dialog.dismiss();
		}
		// Counts for All, Mine, Templates and Frames. The one saved sketch plus 42 templates and
		// 33 frames gives the 76 in All.
		assertEquals(Arrays.toString(new int[] { 76, 1, 42, 33 }), Arrays.toString(counts));

		Dialog dialog = openLoad(activity, 0);
		select(dialog, "Mine");
		ImageView preview = (ImageView) dialog.findViewById(R.id.imgPreview);
		// The saved sketch's preview is 200 high and a preloaded one's is 100, so the height shows
		// which preview is displayed.
		assertEquals(200, ((BitmapDrawable) preview.getDrawable()).getBitmap().getHeight());
		String king = activity.getString(R.string.preloaded_t_king);
		select(dialog, king);
		assertEquals(100, ((BitmapDrawable) preview.getDrawable()).getBitmap().getHeight());
		dialog.dismiss();

		activity.findViewById(R.id.btnNew).performClick();
		// Takes the new-canvas default, so loading starts from an empty pad.
		latestDialog().findViewById(R.id.btnCustomDialogRadioButtonsOK).performClick();
		idle();
		load(activity, "Mine", 1);
		// Loading as a sketch restores undo index 1 and the black stroke. (80,300) lies on the
		// earlier swipe from x 20 to 150 at y 300.
		assertEquals(1, pad.getUndoIndex());
		assertEquals(BLACK, pad.getBitmap().getPixel(80, 300));
		swipe(pad, 20, 350, 150, 350);
		// A new stroke is appended after the loaded one, giving 2.
		assertEquals(2, pad.getUndoCache().size());

		load(activity, king, 0);
		assertNotNull(pad.getBackgroundBitmap());
		// Loading as a background leaves the undo cache untouched.
		assertEquals(2, pad.getUndoCache().size());
		load(activity, king, 1);
		// Loading a template as a sketch empties the cache but still sets a background.
		assertTrue(pad.getUndoCache().isEmpty());
		assertNotNull(pad.getBackgroundBitmap());
		load(activity, "Mine", 0);
		// A saved sketch loaded as a background shows its stroke there; it is compared with near
		// rather than equality.
		assertTrue(near(pad.getBackgroundBitmap().getPixel(80, 300), BLACK));
	}

	@Test
	public void loadSaysWhenThereIsNothingOrNothingSelected() {
		SketchPadActivity activity = startApp();
		// The fresh database has no sketch of the user's own, so the Mine filter lists nothing to
		// select.
		Dialog dialog = openLoad(activity, 1);
		dialog.findViewById(R.id.btnCustomDialogSpinnerOK).performClick();
		idle();
		assertEquals(activity.getString(R.string.loading_no_sketch_selected), ShadowToast.getTextOfLatestToast());
		dialog.dismiss();

		SqliteDatabaseHelper db = new SqliteDatabaseHelper(activity);
		db.openDataBase();
		// With every saved_sketch row removed, the Load button shows a toast instead of opening
		// the dialog.
		db.execute_sql("delete from saved_sketch");
		db.close();
		activity.findViewById(R.id.btnLoad).performClick();
		idle();
		assertEquals(activity.getString(R.string.load_no_saved_sketches), ShadowToast.getTextOfLatestToast());
	}

	private static String describe(SketchPadPaintDrawObject o) {
		// Geometry is chosen by the draw object's class. Any other class falls back to the
		// background colour in hex.
		Object d = o.getDrawObj();
		String geometry;
		if (d instanceof SketchPadPaintPath) {
			StringBuilder sb = new StringBuilder();
			// A path is compared through the quad point arrays it was built from, not through the
			// Path object.
			for (float[] p : ((SketchPadPaintPath) d).getPathPoints()) {
				sb.append(Arrays.toString(p));
			}
			geometry = sb.toString();
		} else if (d instanceof SketchPadPaintLine) {
			SketchPadPaintLine l = (SketchPadPaintLine) d;
			geometry = l.getStartX() + "," + l.getStartY() + "," + l.getStopX() + "," + l.getStopY();
		} else if (d instanceof SketchPadPaintRect) {
			SketchPadPaintRect r = (SketchPadPaintRect) d;
			geometry = r.getLeft() + "," + r.getTop() + "," + r.getRight() + "," + r.getBottom();
		} else if (d instanceof SketchPadPaintOval) {
			// Copies the oval into a RectF for its toString.
			geometry = new RectF(((SketchPadPaintOval) d).getOval()).toString();
		} else if (d instanceof SketchPadPaintText) {
			SketchPadPaintText t = (SketchPadPaintText) d;
			geometry = t.getLeft() + "," + t.getTop() + "," + t.getRight() + "," + t.getBottom() + "," + t.getText();
		} else if (d instanceof SketchPadPaintFlood) {
			geometry = ((SketchPadPaintFlood) d).getX() + "," + ((SketchPadPaintFlood) d).getY();
		} else {
			geometry = "bg " + Integer.toHexString(o.getBgColor());
		}
		// Objects without a paint give an empty colour.
		String color = o.getDrawPaint() == null ? "" : Integer.toHexString(o.getDrawPaint().getColor());
		// The angle is rounded, so only its rounded value takes part in the comparison.
		return o.getDrawMode() + " " + geometry + " " + color + " " + Math.round(o.getRotateAngle());
	}

	@Test
	public void everyModeSurvivesASaveAndLoadRoundTrip() {
		SketchPadActivity activity = startApp();
		SketchPadControl pad = pad(activity);
		// Seven tools; the first six are used again after the line style changes.
		int[] tools = { R.drawable.btn_sketch_draw, R.drawable.btn_sketch_line, R.drawable.btn_sketch_rect, R.drawable.btn_sketch_filled_rect,
				R.drawable.btn_sketch_oval, R.drawable.btn_sketch_filled_oval, R.drawable.btn_sketch_erase };
		for (int i = 0; i < tools.length; i++) {
			tool(pad, tools[i]);
			// Each tool draws in its own band: y runs from 30+30i to 50+30i, so erase (i=6) covers
			// y 210 to 230.
			swipe(pad, 20, 30 + 30 * i, 120, 50 + 30 * i);
		}
		tool(pad, R.drawable.btn_sketch_text);
		// A text drag gives the box, then the dialog asks for the text.
		swipe(pad, 20, 240, 120, 270);
		((EditText) latestDialog().findViewById(R.id.txt_custom_dialog_edittext)).setText("DAD");
		latestDialog().findViewById(R.id.btnCustomDialogEditTextOK).performClick();
		idle();
		tool(pad, R.drawable.pen_colors_show);
		findPen(pad, Color.BLUE).performClick();
		tool(pad, R.drawable.pen_colors_hide);
		tool(pad, R.drawable.btn_sketch_flood);
		// A swipe that starts and ends at (60,100) acts as a single tap for the flood tool.
		swipe(pad, 60, 100, 60, 100);
		tool(pad, R.drawable.btn_sketch_fill);
		// Fill with the blue pen picked just before. The background colour checked at the end
		// comes from this step.
		latestDialog().findViewById(R.id.btn_dialog_checkbox_ok).performClick();
		idle();
		tool(pad, R.drawable.btn_sketch_move);
		// The move drag adds the 11th cache entry, the only one in MODE_TRANSFORM; it is left out
		// of expected.
		swipe(pad, 200, 150, 150, 200);
		tool(pad, R.drawable.btn_sketch_line_thickness);
		((RadioButton) latestDialog().findViewById(R.id.radioGroupLineStyle).findViewById(1)).setChecked(true);
		latestDialog().findViewById(R.id.btnLineThicknessPickerDone).performClick();
		idle();
		for (int i = 0; i < 6; i++) {
			tool(pad, tools[i]);
			// The second pass draws at y 300+20i to 310+20i.
			swipe(pad, 20, 300 + 20 * i, 120, 310 + 20 * i);
		}
		List<String> expected = new ArrayList<String>();
		List<Integer> modes = new ArrayList<Integer>();
		for (SketchPadPaintDrawObject o : pad.getUndoCache()) {
			modes.add(o.getDrawMode());
			if (o.getDrawMode() != SketchPadActivity.MODE_TRANSFORM) {
				expected.add(describe(o));
			}
		}
		// 17 entries in all: 7 tools, then text, flood, fill and move, then six more. After the
		// style change, the six shapes record modes 13 to 18 instead of their first-pass modes.
		assertEquals(Arrays.asList(1, 2, 4, 5, 6, 7, 3, 10, 11, 9, 12, 13, 14, 15, 17, 16, 18), modes);
		save(activity, "Every mode");

		activity.findViewById(R.id.btnNew).performClick();
		latestDialog().findViewById(R.id.btnCustomDialogRadioButtonsOK).performClick();
		idle();
		// The pad must be empty so that everything compared below comes from the load.
		assertTrue(pad.getUndoCache().isEmpty());
		load(activity, "Every mode", 1);

		List<String> loaded = new ArrayList<String>();
		for (SketchPadPaintDrawObject o : pad.getUndoCache()) {
			loaded.add(describe(o));
		}
		// The loaded cache must match the 16 non-transform entries in order.
		assertEquals(expected, loaded);
		assertEquals(17, SavedSketchDAO.getByName(activity, "Every mode").getCurrent_index());
		// The stored current index is 17, while the pad's undo index after loading is 16, the
		// number of entries it holds.
		assertEquals(16, pad.getUndoIndex());
		assertEquals(Color.BLUE, pad.getBackgroundColor());
	}

	@Test
	public void deleteAsksThenRemovesTheSketchItsRowsAndFiles() {
		SketchPadActivity activity = startApp();
		SketchPadControl pad = pad(activity);
		swipe(pad, 20, 300, 150, 300);
		save(activity, "Old one");
		SavedSketch sketch = SavedSketchDAO.getByName(activity, "Old one");

		Dialog dialog = openLoad(activity, 0);
		select(dialog, "Old one");
		Spinner spinner = (Spinner) dialog.findViewById(R.id.ddlCustomDialogSpinner);
		// The count is taken before deleting, so the spinner can be checked to shrink by one.
		int before = spinner.getCount();
		dialog.findViewById(R.id.btnCustomDialogSpinnerDelete).performClick();
		AlertDialog confirm = (AlertDialog) latestDialog();
		assertEquals(activity.getString(R.string.delete_dialog_title), shadowOf(confirm).getTitle().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();

		// Only the first four characters of the success text are compared, so the toast may carry
		// more after them.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith(activity.getString(R.string.deleting_success).substring(0, 4)));
		assertEquals(before - 1, spinner.getCount());
		assertNull(SavedSketchDAO.getByName(activity, "Old one"));
		assertTrue(SavedSketchDrawObjectDAO.getAllForSavedSketch(activity, sketch).isEmpty());
		SqliteDatabaseHelper db = new SqliteDatabaseHelper(activity);
		db.openDataBase();
		// A raw count on the draw-object table confirms that no rows remain for the id,
		// independently of the DAO.
		android.database.Cursor cur = db.execute_query("select count(*) from saved_sketch_draw_object where saved_sketch_id = " + sketch.getId());
		cur.moveToFirst();
		assertEquals(0, cur.getInt(0));
		cur.close();
		db.close();
		// The thumbnail and flattened files go with the rows.
		assertFalse(new File(activity.getFilesDir(), sketch.getThumbnail_path()).exists());
		assertFalse(new File(activity.getFilesDir(), sketch.getFlattened_path()).exists());

		// Deleting the first item shows the preview of the item that takes its place, under the
		// spinner's own rule of reporting only a changed selection.
		dialog.dismiss();
		// "A first" is the item selected when the dialog opens, as the 200-high preview checks.
		save(activity, "A first");
		// This JVM-wide property makes the spinner report only changed selections. It is cleared
		// in finally so later tests do not inherit it.
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
		try {
			dialog = openLoad(activity, 0);
			ImageView preview = (ImageView) dialog.findViewById(R.id.imgPreview);
			assertEquals(200, ((BitmapDrawable) preview.getDrawable()).getBitmap().getHeight());
			dialog.findViewById(R.id.btnCustomDialogSpinnerDelete).performClick();
			((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			idle();
			// After the delete, the preview belongs to the preloaded item now in first place, 100
			// high.
			assertEquals(100, ((BitmapDrawable) preview.getDrawable()).getBitmap().getHeight());
		} finally {
			System.clearProperty("robolectric.useRealSpinnerSelection");
		}
	}

	@Test
	public void anImageSharedInBecomesTheBackground() throws Exception {
		DB_DIR.mkdirs();
		File photo = imageFile("shared.jpg", Color.CYAN);
		// The image arrives as an ACTION_SEND stream extra given to the activity when it is built,
		// not through a button.
		Intent send = new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(photo));
		SketchPadActivity activity = Robolectric.buildActivity(SketchPadActivity.class, send).setup().get();
		idle();
		assertNotNull(pad(activity).getBackgroundBitmap());
		// After idling, the pad's picture at (5,5) is near cyan, showing that the shared image
		// became the background.
		assertTrue(near(pad(activity).getBitmap().getPixel(5, 5), Color.CYAN));
	}
}
