/*
 * Covers the two ways a drawing leaves the pad. The mail button opens a share dialog whose e-mail
 * and SMS choices send a JPEG of the pad. The gift button uploads the drawing through the doodle
 * service and opens a shirt page. A third test calls UploadService's create-user, reserve-id and
 * submit calls directly against the started service, stopped in finally so a failed assertion does
 * not leave it running. The last test clears the active network and expects the gift path to end
 * in a toast.
 */
package com.solleza.fathersdaygiftmaker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.widget.Button;
import android.widget.TableLayout;

import com.solleza.fathersdaygiftmaker.Service.ReserveEntityIdsResult;
import com.solleza.fathersdaygiftmaker.Service.ReserveEntityIdsResultConstants;
import com.solleza.fathersdaygiftmaker.Service.UploadService;
import com.solleza.fathersdaygiftmaker.controls.SketchPadControl;

import doodleservice.DoodleService;

import org.junit.Test;
import org.ksoap2.SoapFault;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;

public class SendAndGiftTest extends AppTestBase {

	/**
	 * Matches a share-type button by its visible text against the string resource. Every child of
	 * tblShareTypeButtons is cast to Button, and an unmatched label fails with an AssertionError
	 * instead of returning null.
	 */
	private static Button shareButton(Dialog dialog, int textId) {
		TableLayout table = (TableLayout) dialog.findViewById(R.id.tblShareTypeButtons);
		for (int i = 0; i < table.getChildCount(); i++) {
			Button b = (Button) table.getChildAt(i);
			if (b.getText().toString().equals(dialog.getContext().getString(textId))) {
				return b;
			}
		}
		throw new AssertionError("no such button");
	}

	@Test
	public void mailSendsTheDrawingAsAJpegAndTheFileGoesWithTheActivity() throws Exception {
		ActivityController<SketchPadActivity> controller = Robolectric.buildActivity(SketchPadActivity.class).setup();
		idle();
		SketchPadActivity activity = controller.get();
		SketchPadControl pad = pad(activity);
		// A stroke is drawn before sending, so the JPEG is made from a pad with content; its
		// decoded width is later compared with the pad width.
		swipe(pad, 20, 300, 150, 300);

		findButton(pad, R.drawable.btn_sketch_mail).performClick();
		shareButton(latestDialog(), R.string.share_type_email).performClick();
		// E-mail goes through a chooser titled send_mail. The real ACTION_SEND intent is nested
		// inside it as EXTRA_INTENT, carrying the JPEG type and the share_mail_subject subject.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(activity.getString(R.string.send_mail), chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		assertEquals(activity.getString(R.string.share_mail_subject), send.getStringExtra(Intent.EXTRA_SUBJECT));
		// The stream extra is a file URI whose path names the temporary JPEG on disk, so decoding
		// it shows a readable image as wide as the pad.
		File jpeg = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertEquals("temp_doodle_to_send.jpg", jpeg.getName());
		InputStream in = new FileInputStream(jpeg);
		Bitmap sent = BitmapFactory.decodeStream(in);
		in.close();
		assertEquals(pad.getSketchPadWidth(), sent.getWidth());

		findButton(pad, R.drawable.btn_sketch_mail).performClick();
		// SMS starts ACTION_SEND directly with no chooser, and its stream must be the same
		// temporary file as the e-mail share.
		shareButton(latestDialog(), R.string.share_type_sms).performClick();
		Intent sms = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sms.getAction());
		assertEquals(Uri.fromFile(jpeg), sms.getParcelableExtra(Intent.EXTRA_STREAM));

		// The temporary JPEG must be gone once the activity is destroyed, so the file lives only
		// as long as the activity.
		controller.pause().stop().destroy();
		assertFalse(jpeg.exists());
	}

	@Test
	public void giftUploadsTheDrawingAndOpensTheShirtPage() throws Exception {
		DoodleService service = startDoodleService();
		try {
			SketchPadActivity activity = startApp();
			SketchPadControl pad = pad(activity);
			swipe(pad, 20, 300, 150, 300);
			findButton(pad, R.drawable.btn_sketch_gift).performClick();
			// The VIEW intent is looked for only after idle(), once the upload started by the
			// click has run.
			idle();

			Intent view = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			Uri shirt = view.getData();
			assertEquals("www.service.example", shirt.getHost());
			assertEquals("/msgr/ZazzleHandler.aspx", shirt.getPath());
			assertEquals("fathers_day", shirt.getQueryParameter("app_name"));
			// The uploaded doodle's address reaches the shirt page in the url query parameter.
			// Fetching it and matching both dimensions to the pad shows the whole pad was
			// uploaded.
			String doodleUrl = shirt.getQueryParameter("url");
			assertTrue(doodleUrl, doodleUrl.startsWith("https://www.service.example/doodles/"));

			InputStream in = new URL(doodleUrl).openStream();
			Bitmap doodle = BitmapFactory.decodeStream(in);
			in.close();
			assertEquals(pad.getSketchPadWidth(), doodle.getWidth());
			assertEquals(pad.getSketchPadHeight(), doodle.getHeight());
		} finally {
			service.stop();
		}
	}

	@Test
	public void doodleServiceCallsCreateUsersReserveIdsAndSubmitDoodles() throws Exception {
		DoodleService service = startDoodleService();
		try {
			Context context = RuntimeEnvironment.getApplication();
			// Two users created with different names and countries must get different ids.
			long user = UploadService.DDCreateUser(context, "Dad", "US");
			assertNotEquals(user, UploadService.DDCreateUser(context, "Mum", "GB"));

			ReserveEntityIdsResult reserved = UploadService.ReserveDoodleId(context);
			assertEquals(ReserveEntityIdsResultConstants.RESULT_SUCCESS, reserved.ResultCode);
			assertTrue(reserved.EntityId > 0);

			ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
			String encoded = android.util.Base64.encodeToString(jpeg.toByteArray(), android.util.Base64.DEFAULT);
			// The doodle is submitted as Base64 text of the JPEG bytes. The returned URL must
			// serve exactly those bytes back, and the long user id is narrowed to int for this
			// call.
			String url = UploadService.DDSubmitDoodle(context, reserved.EntityId, (int) user, encoded);
			InputStream in = new URL(url).openStream();
			assertArrayEquals(jpeg.toByteArray(), in.readAllBytes());
			in.close();

			try {
				// Submitting under the reserved id plus one must raise a SoapFault. Reaching fail
				// means an id that was never handed out was accepted.
				UploadService.DDSubmitDoodle(context, reserved.EntityId + 1, (int) user, encoded);
				fail("a doodle id that was never reserved is taken");
			} catch (SoapFault expected) {
			}
		} finally {
			service.stop();
		}
	}

	@Test
	public void giftWithNoNetworkSaysItFailed() {
		SketchPadActivity activity = startApp();
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the gift click must stop at the preparing_failed toast and start
		// no activity.
		shadowOf(cm).setActiveNetworkInfo(null);
		findButton(pad(activity), R.drawable.btn_sketch_gift).performClick();
		idle();
		assertEquals(activity.getString(R.string.preparing_failed), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
