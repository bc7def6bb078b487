/*
 * Checks that deleting downloaded files from the local photo grid marks their camera rows as not
 * downloaded again. DownLoadFileThread reads the camera's file list, two card files are copied
 * into the phone's gallery folder, and the playback screen's local photo tile opens the grid,
 * where all files are selected and deleted. The down text in AeeApplication.fileslist,
 * PlayBackActivity.localRemoteFiles and the gallery folder are compared before and after.
 * drawnWidths records the bitmaps a view draws, to tell a thumbnail from the logo.
 */
package com.dradato.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.widget.GridView;

import com.dradato.app.bean.FileContent;
import com.dradato.app.parseconfig.DownLoadFileThread;
import com.dradato.app.playback.PlayBackActivity;
import com.dradato.app.playback.RemoteFileManagerActivity;
import com.dradato.app.utils.Constants;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The local tile's grid of downloaded files, select all and delete. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
	@Rule
	public CameraRule cam = new CameraRule();

	@Test
	public void deletingDownloadedFilesReturnsTheirRowsToDownload() throws Exception {
		new DownLoadFileThread().start();
		// The gallery is filled only after the camera's list has been read.
		CameraRule.waitFor(() -> AeeApplication.getInstance().isReadFinish);
		// two of the camera's files were downloaded before
		final File gallery = new File(Constants.AEE_GALLERY_PATH);
		gallery.mkdirs();
		// Empties the gallery so that only the two copies below count.
		for (File f : gallery.listFiles()) {
			f.delete();
		}
		String[] names = { "2016_0301_101500_001.JPG", "2016_0301_102000_003.MP4" };
		for (String name : names) {
			Files.copy(new File(cam.card, "DCIM/100MEDIA/" + name).toPath(), new File(gallery, name).toPath());
		}
		PlayBackActivity playBack = Robolectric.buildActivity(PlayBackActivity.class).setup().get();
		// localRemoteFiles holds the camera files that are also in the gallery, and both copies
		// must be found.
		CameraRule.waitFor(() -> PlayBackActivity.localRemoteFiles != null
				&& PlayBackActivity.localRemoteFiles.size() == 2);
		for (FileContent row : AeeApplication.getInstance().fileslist) {
			// The copies must read downLoaded and every other row downLoad; the row name is the
			// message on failure.
			assertEquals(row.getName(), AeeApplication.getStr(names[0].equals(row.getName())
					|| names[1].equals(row.getName()) ? R.string.downLoaded : R.string.downLoad), row.getDown());
		}
		playBack.findViewById(R.id.btn_local_normal).performClick();
		assertEquals(View.VISIBLE, playBack.findViewById(R.id.photo).getVisibility());
		// the photo tile draws the downloaded JPG's 400 x 400 thumbnail in place of the logo
		final View photo = playBack.findViewById(R.id.photo);
		CameraRule.waitFor(() -> drawnWidths(photo).contains(400));
		playBack.findViewById(R.id.layout_photo).performClick();
		Intent intent = shadowOf(playBack).getNextStartedActivity();
		assertEquals(2, intent.getIntExtra("type", -1));

		final RemoteFileManagerActivity grid = Robolectric.buildActivity(RemoteFileManagerActivity.class, intent)
				.setup().get();
		GridView gridView = (GridView) grid.findViewById(R.id.gridview);
		assertEquals(2, gridView.getChildCount());
		View bottom = grid.findViewById(R.id.layout_play_bottom);
		assertEquals(View.GONE, bottom.getVisibility());
		// A long press on a cell shows the bottom bar; titleLeft then serves as select all, and
		// delete removes the selection.
		gridView.getChildAt(0).findViewById(R.id.arc_hf_file_icon).performLongClick();
		assertEquals(View.VISIBLE, bottom.getVisibility());
		grid.findViewById(R.id.titleLeft).performClick();
		grid.findViewById(R.id.delete).performClick();
		// the files go in the background, the grid's list only on the main thread
		for (int i = 0; i < 250 && gallery.list().length > 0; i++) {
			Thread.sleep(20);
		}
		assertEquals(2, grid.fileGrid.getAdapter().getCount());
		CameraRule.waitFor(() -> gallery.list().length == 0 && grid.fileGrid.getAdapter().getCount() == 0);

		// Afterwards every row must read downLoad again, and localRemoteFiles must be empty.
		for (FileContent row : AeeApplication.getInstance().fileslist) {
			assertEquals(row.getName(), AeeApplication.getStr(R.string.downLoad), row.getDown());
		}
		assertEquals(0, PlayBackActivity.localRemoteFiles.size());
	}

	/** The widths of the bitmaps that a view draws. */
	static List<Integer> drawnWidths(View view) {
		// Draws the view onto a Canvas whose drawBitmap only records the bitmap's width, so
		// nothing is rendered; only this drawBitmap overload is caught.
		final List<Integer> widths = new ArrayList<Integer>();
		view.draw(new Canvas() {
			@Override
			public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
				widths.add(bitmap.getWidth());
			}
		});
		return widths;
	}
}
