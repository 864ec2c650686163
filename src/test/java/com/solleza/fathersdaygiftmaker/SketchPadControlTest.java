/*
 * Drives the drawing pad with simulated swipes, then reads both the undo cache and the pad's
 * bitmap to check that each stroke is recorded and drawn. Undo and redo move the undo index
 * without removing entries. A new stroke made after an undo truncates everything past the index.
 * The colour test shows that a pen picked in the colour layout sets the colour of the next stroke,
 * while earlier strokes keep theirs.
 */
package com.solleza.fathersdaygiftmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import com.solleza.fathersdaygiftmaker.controls.ColorImageButton;
import com.solleza.fathersdaygiftmaker.controls.SketchPadControl;

import org.junit.Test;

public class SketchPadControlTest extends AppTestBase {

	@Test
	public void pencilStrokeStaysAndUndoRedoTakeItAndBringItBack() {
		SketchPadActivity activity = startApp();
		SketchPadControl pad = pad(activity);

		swipe(pad, 20, 300, 150, 300);

		assertEquals(1, pad.getUndoCache().size());
		assertEquals(SketchPadActivity.MODE_DRAW, pad.getUndoCache().get(0).getDrawMode());
		assertTrue(countPixels(pad, BLACK) > 100);
		// The pixel at (80,300) lies on the swipe from (20,300) to (150,300), so it must carry the
		// stroke colour.
		assertEquals(Color.BLACK, pad.getBitmap().getPixel(80, 300));

		activity.findViewById(R.id.btnUndo).performClick();
		assertEquals(0, pad.getUndoIndex());
		assertEquals(0, countPixels(pad, BLACK));

		activity.findViewById(R.id.btnRedo).performClick();
		assertEquals(1, pad.getUndoIndex());
		assertEquals(Color.BLACK, pad.getBitmap().getPixel(80, 300));

		// A new stroke after an undo drops what was undone.
		activity.findViewById(R.id.btnUndo).performClick();
		swipe(pad, 20, 350, 150, 350);
		assertEquals(1, pad.getUndoCache().size());
		// The new stroke runs along y=350. Pixel (80,300) turning white again shows that the
		// undone first stroke was dropped from the cache, not merely hidden.
		assertEquals(Color.WHITE, pad.getBitmap().getPixel(80, 300));
	}

	@Test
	public void penSetsNextStrokeColourAndUndoFirstClosesTheColourLayout() {
		SketchPadActivity activity = startApp();
		SketchPadControl pad = pad(activity);
		swipe(pad, 20, 250, 150, 250);

		findButton(pad, R.drawable.pen_colors_show).performClick();
		assertTrue(pad.isColorLayoutShowing());
		findPen(pad, Color.RED).performClick();
		swipe(pad, 20, 350, 150, 350);
		assertEquals(Color.RED, pad.getUndoCache().get(1).getDrawPaint().getColor());
		assertEquals(Color.RED, pad.getBitmap().getPixel(80, 350));
		assertEquals(Color.BLACK, pad.getBitmap().getPixel(80, 250));

		// While the colour layout is open, the first undo only closes it: the index stays at 2 and
		// both strokes remain.
		activity.findViewById(R.id.btnUndo).performClick();
		assertFalse(pad.isColorLayoutShowing());
		assertEquals(2, pad.getUndoIndex());
	}
}
