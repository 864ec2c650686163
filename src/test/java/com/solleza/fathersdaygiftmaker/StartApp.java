package com.solleza.fathersdaygiftmaker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import doodleservice.DoodleService;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The host's start command (see README): starts the doodle service stand-in, launches
 * SketchPadActivity the way the launcher does, lets the start-up work finish and saves the
 * screen as target/screen.png.
 */
public class StartApp extends AppTestBase {

	@Test
	public void start() throws Exception {
		DoodleService service = startDoodleService();
		try {
			show(startApp());
		} finally {
			service.stop();
		}
	}

	private static void show(SketchPadActivity activity) throws Exception {
		View screen = activity.findViewById(android.R.id.content);
		Bitmap bmp = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bmp));
		File out = new File("target/screen.png");
		FileOutputStream fos = new FileOutputStream(out);
		bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
		fos.close();
		System.out.println("Screen saved to " + out.getAbsolutePath());
	}
}
