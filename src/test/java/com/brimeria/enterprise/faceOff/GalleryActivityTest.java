/*
 * Tests GalleryActivity against its fixed picture folder. Any real folder there is moved aside
 * before each test and put back afterwards. Each test starts with two JPEGs, a.jpg at 400x300 and
 * b.jpg at 300x400. The tests cover loading and the first large view, rebuilding a missing folder,
 * controls that do nothing when the folder is empty, a file that delete must leave in place,
 * tapping a thumbnail, delete with its confirmation dialog, share, and edit. Several tests take a
 * File by its index in DIR.listFiles() and assume the gallery lists the files in that same order.
 */
package com.brimeria.enterprise.faceOff;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.Gallery;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryActivityTest {
	/**
	 * The loading toast reports this same path.
	 */
	static final File DIR = new File("/mnt/sdcard/FunCam/Images/");
	static final File SAVED = new File("/mnt/sdcard/FunCam/Images.saved");
	File first, second;

	// The user's pictures wait aside while the tests own the folder.
	@Before
	public void setUp() throws Exception {
		// If the rename fails, the test stops here, so the folder is never emptied while it still
		// holds the user's pictures. mkdirs must return true, meaning the folder is new.
		if (DIR.exists()) assertTrue(DIR.renameTo(SAVED));
		assertTrue(DIR.mkdirs());
		first = picture("a.jpg", 400, 300);
		second = picture("b.jpg", 300, 400);
	}

	@After
	public void tearDown() {
		// Only plain files one level deep are removed; File.delete fails on a folder that is not
		// empty.
		for (File f : DIR.listFiles()) f.delete();
		DIR.delete();
		if (SAVED.exists()) SAVED.renameTo(DIR);
	}

	/**
	 * The pixels are left blank because only the file count, the sizes and whether the file
	 * decodes matter.
	 */
	static File picture(String name, int width, int height) throws Exception {
		File f = new File(DIR, name);
		FileOutputStream out = new FileOutputStream(f);
		Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return f;
	}

	GalleryActivity open() {
		return Robolectric.buildActivity(GalleryActivity.class).setup().get();
	}

	Bitmap shown(GalleryActivity activity) {
		return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.ImageView)).getDrawable()).getBitmap();
	}

	@Test
	public void opensEveryPictureAndShowsTheFirst() {
		GalleryActivity activity = open();
		Gallery gallery = activity.findViewById(R.id.gallery);
		GalleryActivity.ImageAdapter adapter = (GalleryActivity.ImageAdapter) gallery.getAdapter();
		assertEquals(2, adapter.getCount());
		assertNotNull(adapter.getPic(1));
		// assertSame shows that the large view holds the very Bitmap object the adapter keeps for
		// item 0, not a second decode of it.
		assertSame(adapter.getPic(0), shown(activity));
		assertEquals("Images loaded from /mnt/sdcard/FunCam/Images/", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void missingFolderIsMadeAndControlsDoNothing() {
		first.delete();
		second.delete();
		// File.delete only removes an empty folder, which is why both pictures are deleted first.
		assertTrue(DIR.delete());
		GalleryActivity activity = open();
		assertTrue(DIR.isDirectory());
		assertEquals(0, ((Gallery) activity.findViewById(R.id.gallery)).getCount());
		assertEquals("Images loaded from /mnt/sdcard/FunCam/Images/", ShadowToast.getTextOfLatestToast());
		activity.findViewById(R.id.delete_02).performClick();
		activity.findViewById(R.id.share_02).performClick();
		activity.findViewById(R.id.edit_02).performClick();
		// With nothing loaded, none of the three controls opens a dialog or starts an activity.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void skippedFileIsNotDeleted() throws Exception {
		// slot is this file's position in listFiles order.
		File skipped = picture("c_Not_Found.jpg", 40, 30);
		int slot = java.util.Arrays.asList(DIR.listFiles()).indexOf(skipped);
		GalleryActivity activity = open();
		((Gallery) activity.findViewById(R.id.gallery)).performItemClick(null, slot, slot);
		activity.findViewById(R.id.delete_02).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The test passes whether or not a dialog appears; if one does, confirming it must still
		// leave the file on disk.
		if (dialog != null) dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the queued main-thread work so the click handlers finish before the checks.
		ShadowLooper.idleMainLooper();
		assertTrue(skipped.exists());
	}

	@Test
	public void tappingAThumbnailShowsItLarge() {
		GalleryActivity activity = open();
		Gallery gallery = activity.findViewById(R.id.gallery);
		gallery.performItemClick(null, 1, 1);
		// The toast is the one-based position over the count: position 1 of 2 reads "2/2".
		assertEquals("2/2", ShadowToast.getTextOfLatestToast());
		assertSame(((GalleryActivity.ImageAdapter) gallery.getAdapter()).getPic(1), shown(activity));
	}

	@Test
	public void deleteAsksAndYesDeletesTheSelectedFile() {
		File selected = DIR.listFiles()[1];
		GalleryActivity activity = open();
		((Gallery) activity.findViewById(R.id.gallery)).performItemClick(null, 1, 1);

		activity.findViewById(R.id.delete_02).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure you want to delete this file?", shadowOf(dialog).getMessage().toString());
		// Declining deletes nothing and starts nothing.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(selected.exists());
		assertNull(shadowOf(activity).getNextStartedActivity());

		activity.findViewById(R.id.delete_02).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(selected.exists());
		assertEquals("Image Deleted", ShadowToast.getTextOfLatestToast());
		Intent restart = shadowOf(activity).getNextStartedActivity();
		assertEquals(GalleryActivity.class.getName(), restart.getComponent().getClassName());
		assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		// A fresh gallery reads the folder again and now finds a single picture.
		assertEquals(1, ((Gallery) open().findViewById(R.id.gallery)).getCount());
	}

	@Test
	public void shareOffersTheSelectedFile() {
		// With no thumbnail tapped, position 0 is the selected one.
		File selected = DIR.listFiles()[0];
		GalleryActivity activity = open();
		activity.findViewById(R.id.share_02).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Share via", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		assertEquals(Uri.parse("file://" + selected.getAbsolutePath()), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void editOpensTheSelectedFile() {
		File selected = DIR.listFiles()[0];
		GalleryActivity activity = open();
		activity.findViewById(R.id.edit_02).performClick();
		Intent edit = shadowOf(activity).getNextStartedActivity();
		assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals(selected.getAbsolutePath(), edit.getStringExtra("EDIT_FILE"));
	}
}
