/*
 * Robolectric tests for EditActivity, with native graphics so that files are really decoded and
 * pixels can be read. The first test writes a two-colour picture and opens it. It checks the
 * scaled size, checks pixel colours after a rotate and then after a flip, and finally checks the
 * saved file's size and the intent sent to the gallery. The second test checks that an empty file
 * shows an error toast and closes the screen.
 */
package com.brimeria.enterprise.faceOff;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditActivityTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * setup() runs the whole create, start and resume sequence, so onCreate has already decoded
	 * the file by the time this returns.
	 */
	EditActivity open(File file) {
		Intent intent = new Intent().putExtra("EDIT_FILE", file.getAbsolutePath());
		return Robolectric.buildActivity(EditActivity.class, intent).setup().get();
	}

	/**
	 * Reads back the bitmap that the activity last set on the photo view.
	 */
	Bitmap shown(EditActivity activity) {
		return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.photo)).getDrawable()).getBitmap();
	}

	@Test
	public void opensRotatesFlipsAndSaves() throws Exception {
		// 2000x1000 is 2 MP, so it opens at half size; red marks its top left quarter.
		Bitmap original = Bitmap.createBitmap(2000, 1000, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(original);
		canvas.drawColor(Color.BLUE);
		// The clip limits the next fill to the top-left 1000x500 quarter.
		canvas.clipRect(0, 0, 1000, 500);
		canvas.drawColor(Color.RED);
		File file = folder.newFile("picture.jpg");
		FileOutputStream out = new FileOutputStream(file);
		// The content is PNG despite the .jpg name; decoding goes by content. Because PNG is
		// lossless, the exact colour checks before saving hold.
		original.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();

		EditActivity activity = open(file);
		assertEquals(1000, shown(activity).getWidth());
		assertEquals(500, shown(activity).getHeight());

		activity.findViewById(R.id.rotate_cw).performClick();
		assertEquals(500, shown(activity).getWidth());
		// After decoding at half size, red covers x 0–499, y 0–249 of the 1000x500 image. A
		// clockwise quarter turn moves the top-left corner to the top-right, so red covers x
		// 250–499, y 0–499 of the 500x1000 result.
		assertEquals(Color.RED, shown(activity).getPixel(375, 250));
		assertEquals(Color.BLUE, shown(activity).getPixel(125, 250));
		activity.findViewById(R.id.flip_1).performClick();
		// Mirroring sends x to 499 − x, which moves red to x 0–249.
		assertEquals(Color.RED, shown(activity).getPixel(125, 250));
		assertEquals(Color.BLUE, shown(activity).getPixel(375, 250));

		activity.findViewById(R.id.save).performClick();
		assertEquals("Image Saved", ShadowToast.getTextOfLatestToast());
		BitmapFactory.Options saved = new BitmapFactory.Options();
		saved.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getAbsolutePath(), saved);
		// The saved file keeps the rotated, half-size dimensions, 500x1000, not the original
		// 2000x1000.
		assertEquals(500, saved.outWidth);
		assertEquals(1000, saved.outHeight);
		// The shadow records the intent without launching the activity.
		Intent gallery = shadowOf(activity).getNextStartedActivity();
		assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
		assertTrue((gallery.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	@Test
	public void aFileThatDoesNotDecodeClosesTheScreen() throws Exception {
		// A zero-byte file cannot be decoded, so onCreate takes the error path.
		File file = folder.newFile("notes.jpg");
		EditActivity activity = open(file);
		// finish() was called inside onCreate.
		assertTrue(activity.isFinishing());
		assertEquals("Error while opening image " + file.getAbsolutePath(), ShadowToast.getTextOfLatestToast());
	}
}
