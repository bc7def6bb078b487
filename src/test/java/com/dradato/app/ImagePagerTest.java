/*
 * Drives ImageShowActivity over local gallery photos and over the camera's photos, reading the
 * title "n/total" for position and count. The first test fills the gallery with three copies of
 * one card JPG, with set modified times so the order is fixed. It opens the pager from the photo
 * grid, swipes with synthetic touch events, shares, and deletes until nothing is left. The second
 * test hands the pager a two-entry camera list through AeeApplication.files and photoFiles,
 * deletes the first entry, and checks that the card file is gone.
 */
package com.dradato.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.dradato.app.bean.FileAttr;
import com.dradato.app.playback.ImageShowActivity;
import com.dradato.app.playback.RemoteFileManagerActivity;
import com.dradato.app.utils.Constants;
import com.dradato.app.utils.SortFiles;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The image pager over the local photos, and over the camera's. */
@RunWith(RobolectricTestRunner.class)
public class ImagePagerTest {
	@Rule
	public CameraRule cam = new CameraRule();

	@Test
	public void pagerSwipesSharesAndDeletes() throws Exception {
		File gallery = new File(Constants.AEE_GALLERY_PATH);
		gallery.mkdirs();
		for (File f : gallery.listFiles()) {
			f.delete();
		}
		// Reads the JPG from the project's camera card folder, relative to the working directory.
		byte[] jpg = java.nio.file.Files.readAllBytes(new File("stubs/camera/card/DCIM/100MEDIA/2016_0301_101500_001.JPG").toPath());
		for (int i = 1; i <= 3; i++) {
			FileOutputStream out = new FileOutputStream(new File(gallery, "P" + i + ".JPG"));
			out.write(jpg);
			out.close();
			// Modified times 1,000,000 ms apart make P3 the newest and P1 the oldest, fixing the
			// order SortFiles gives.
			new File(gallery, "P" + i + ".JPG").setLastModified(1000000L * i);
		}
		// the photo tile's grid (newest first: P3, P2, P1); tap the first photo
		AeeApplication.getInstance().files = SortFiles.getLocalFiles(Constants.AEE_GALLERY_PATH);
		RemoteFileManagerActivity grid = Robolectric.buildActivity(RemoteFileManagerActivity.class,
				new Intent().putExtra("type", 2)).setup().get();
		((GridView) grid.findViewById(R.id.gridview)).getChildAt(0).findViewById(R.id.arc_hf_file_icon).performClick();
		Intent intent = shadowOf(grid).getNextStartedActivity();
		ImageShowActivity pager = Robolectric.buildActivity(ImageShowActivity.class, intent).setup().get();
		TextView title = (TextView) pager.findViewById(R.id.title);
		// Local photos need no download, so the download button is hidden.
		assertEquals("1/3", title.getText().toString());
		assertEquals(View.GONE, pager.findViewById(R.id.download).getVisibility());

		// swipe right to left: the next photo
		ViewPager viewPager = (ViewPager) pager.findViewById(R.id.viewpager);
		// Fakes a swipe: down 10 px from the right edge, ten moves 20 ms apart of (w - 20) / 10 px
		// each, then up at x = 10. For a width of 480 each move is 46 px, ending at 10.
		long t = SystemClock.uptimeMillis();
		int w = viewPager.getWidth(), y = viewPager.getHeight() / 2;
		viewPager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w - 10, y, 0));
		for (int i = 1; i <= 10; i++) {
			viewPager.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, w - 10 - i * (w - 20) / 10, y, 0));
		}
		viewPager.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, 10, y, 0));
		assertEquals("2/3", title.getText().toString());

		pager.findViewById(R.id.share).performClick();
		Intent chooser = shadowOf(pager).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// The chooser wraps an intent whose stream is the file Uri of P2, the photo on show.
		assertEquals(Uri.fromFile(new File(gallery, "P2.JPG")), send.getParcelableExtra(Intent.EXTRA_STREAM));

		// delete asks first; the confirm button deletes the shown photo
		pager.findViewById(R.id.delete).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertFalse(new File(gallery, "P2.JPG").exists());
		// One photo is gone, so the count is 2; the loop deletes the other two (left = 1, then 0),
		// after which the gallery is empty and the pager closes.
		assertTrue(title.getText().toString().endsWith("/2"));
		for (int left = 1; left >= 0; left--) {
			pager.findViewById(R.id.delete).performClick();
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			shadowOf(android.os.Looper.getMainLooper()).idle();
		}
		assertEquals(0, gallery.list().length);
		assertTrue(pager.isFinishing());
	}

	@Test
	public void deletesACameraPicture() throws Exception {
		// the camera's photos, as the camera's grid hands them on
		String name = "2016_0301_101500_001.JPG";
		AeeApplication.getInstance().files = new ArrayList<FileAttr>(Arrays.asList(
				new FileAttr(name, "2016-03-01 10:15:00", false),
				new FileAttr("2016_0301_101620_002.JPG", "2016-03-01 10:16:20", false)));
		// The pager shows photoFiles, which is the same list as files here.
		AeeApplication.getInstance().photoFiles = AeeApplication.getInstance().files;
		ImageShowActivity pager = Robolectric.buildActivity(ImageShowActivity.class,
				new Intent().putExtra("position", 0)).setup().get();
		pager.findViewById(R.id.delete).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		final TextView title = (TextView) pager.findViewById(R.id.title);
		// The delete goes to the camera, so this waits until the title reads 1/1 before checking
		// that the card file is gone.
		CameraRule.waitFor(() -> title.getText().toString().equals("1/1"));
		assertFalse(new File(cam.card, "DCIM/100MEDIA/" + name).exists());
	}
}
