/*
 * Checks how SketchPadActivity starts against its SQLite database. The first start creates
 * sketchpaddb under DB_DIR with 75 seeded sketches and the rotate_angle column, and shows one
 * welcome dialog whose positive button opens help. A second startApp in the same test reuses that
 * database, so it must show no welcome and must not seed the sketches again. Another test drops
 * saved_sketch and expects the next start to rebuild and reseed it. The last test checks that back
 * asks for confirmation.
 */
package com.solleza.fathersdaygiftmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.solleza.fathersdaygiftmaker.DAO.SavedSketchDAO;
import com.solleza.fathersdaygiftmaker.DAO.SqliteDatabaseHelper;
import com.solleza.fathersdaygiftmaker.POJOS.SavedSketchSpinnerObject;
import com.google.ads.AdView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SketchPadActivityTest extends AppTestBase {

	/**
	 * Collects shown AlertDialogs whose title is the welcome title. ProgressDialog is excluded
	 * because it is itself an AlertDialog subclass and would otherwise be cast and have its title
	 * read.
	 */
	private static List<AlertDialog> welcomeDialogs(SketchPadActivity activity) {
		List<AlertDialog> found = new ArrayList<AlertDialog>();
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof AlertDialog && !(d instanceof ProgressDialog)
					&& activity.getString(R.string.welcome_dialog_title).equals(shadowOf((AlertDialog) d).getTitle().toString())) {
				found.add((AlertDialog) d);
			}
		}
		return found;
	}

	@Test
	public void firstStartCopiesDatabaseSeedsTemplatesAndWelcomesOnce() {
		SketchPadActivity activity = startApp();

		assertTrue(new File(DB_DIR, "sketchpaddb").exists());
		List<SavedSketchSpinnerObject> all = SavedSketchDAO.getAllForSpinner(activity);
		assertEquals(75, all.size());
		List<String> names = new ArrayList<String>();
		for (SavedSketchSpinnerObject o : all) {
			names.add(o.toString());
		}
		// Spot-checks two seeded templates by their display text, which comes from each spinner
		// item's toString.
		assertTrue(names.contains(activity.getString(R.string.preloaded_t_king)));
		assertTrue(names.contains(activity.getString(R.string.preloaded_b_frame1)));

		SqliteDatabaseHelper db = new SqliteDatabaseHelper(activity);
		db.openDataBase();
		assertTrue(db.columnExists(activity, "rotate_angle", "saved_sketch_draw_object"));
		db.close();

		// Free mode puts the banner on the pad.
		boolean hasAd = false;
		for (int i = 0; i < pad(activity).getChildCount(); i++) {
			hasAd |= pad(activity).getChildAt(i) instanceof AdView;
		}
		assertTrue(hasAd);

		List<AlertDialog> welcome = welcomeDialogs(activity);
		assertEquals(1, welcome.size());
		welcome.get(0).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		Intent help = shadowOf(activity).getNextStartedActivity();
		assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());

		// ShadowDialog keeps shown dialogs across activities, so the list is cleared here;
		// otherwise the first start's welcome dialog would be found again.
		ShadowDialog.reset();
		SketchPadActivity second = startApp();
		assertTrue(welcomeDialogs(second).isEmpty());
		// A count of 75 again shows the second start added no duplicate templates.
		assertEquals(75, SavedSketchDAO.getAllForSpinner(second).size());
	}

	@Test
	public void aMissingSketchTableIsRebuiltAndSeededWithTypedTemplates() {
		SketchPadActivity activity = startApp();
		SqliteDatabaseHelper db = new SqliteDatabaseHelper(activity);
		db.openDataBase();
		db.execute_non_query("DROP TABLE saved_sketch");
		assertFalse(db.tableExists(activity, "saved_sketch"));
		db.close();

		SketchPadActivity second = startApp();
		assertEquals(75, SavedSketchDAO.getAllForSpinner(second).size());
		// Of the 75 rebuilt rows, 42 must come back for subset 2, so the reseed has to store each
		// template's type and not only its name.
		assertEquals(42, SavedSketchDAO.getSubsetForSpinner(second, 2).size());
	}

	@Test
	public void backAsksBeforeExiting() {
		SketchPadActivity activity = startApp();

		activity.onBackPressed();
		AlertDialog confirm = (AlertDialog) latestDialog();
		assertEquals(activity.getString(R.string.exit_warning_dialog_title), shadowOf(confirm).getTitle().toString());
		// The negative button keeps the activity open; the positive button after a second back
		// finishes it.
		confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(activity.isFinishing());

		activity.onBackPressed();
		((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(activity.isFinishing());
	}
}
