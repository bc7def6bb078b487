package com.dradato.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dradato.app.bean.FileContent;
import com.dradato.app.photoview.ImageViewActivity;
import com.dradato.app.photoview.VideoViewActivity;
import com.dradato.app.playback.PlayBackActivity;
import com.dradato.app.playback.RemoteFileManagerActivity;
import com.dradato.app.utils.Constants;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The camera's file list, its downloads and its display buttons (and the local tiles). */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
	private static final String JPG1 = "2016_0301_101500_001.JPG", JPG2 = "2016_0301_101620_002.JPG",
			MP4 = "2016_0301_102000_003.MP4";

	@Rule
	public CameraRule cam = new CameraRule();

	/** The home screen's see_picture: reads the camera's listing, then opens the playback list. */
	static PlayBackActivity openPlayback() throws Exception {
		final MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		home.findViewById(R.id.see_picture).performClick();
		// The listing is read off the main thread: the tap returns at once, the list opens later.
		assertNull(shadowOf(home).peekNextStartedActivity());
		CameraRule.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
		Intent intent = shadowOf(home).getNextStartedActivity();
		PlayBackActivity playBack = Robolectric.buildActivity(PlayBackActivity.class, intent).setup().get();
		CameraRule.waitFor(() -> PlayBackActivity.localRemoteFiles != null);
		return playBack;
	}

	/** Row i of the list as the screen shows it now. */
	static View row(PlayBackActivity playBack, int i) {
		ListView list = (ListView) playBack.findViewById(R.id.listView);
		list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
		list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
		return list.getChildAt(i);
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void listDownloadsAndDisplays() throws Exception {
		clear(Constants.AEE_GALLERY_PATH);
		final PlayBackActivity playBack = openPlayback();
		// rows with name and size; the _thm preview is not a row
		assertEquals(3, ((ListView) playBack.findViewById(R.id.listView)).getCount());
		assertEquals(JPG1, text(row(playBack, 0), R.id.tvContent));
		assertEquals("677 B", text(row(playBack, 0), R.id.tvsize));
		assertEquals(MP4, text(row(playBack, 2), R.id.tvContent));
		assertEquals("4.0 KB", text(row(playBack, 2), R.id.tvsize));

		// nothing checked: the hint
		playBack.findViewById(R.id.btdownFile).performClick();
		CameraRule.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(playBack.getString(R.string.cbSelectInfo), ShadowToast.getTextOfLatestToast());

		// one row's button: % progress, then downloaded, with the camera's bytes; its art follows
		final List<FileContent> rows = AeeApplication.getInstance().fileslist;
		final List<String> seen = new ArrayList<String>();
		final List<Integer> arts = new ArrayList<Integer>();
		final ListView list = (ListView) playBack.findViewById(R.id.listView);
		PlayBackActivity.cusAdapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				seen.add(rows.get(0).getDown());
				arts.add(art(PlayBackActivity.cusAdapter.getView(0, null, list)));
			}
		});
		assertEquals(R.drawable.download_btn_n, art(row(playBack, 0)));
		row(playBack, 0).findViewById(R.id.btClick).performClick();
		final String downloaded = playBack.getString(R.string.downLoaded);
		CameraRule.waitFor(() -> downloaded.equals(rows.get(0).getDown()));
		assertTrue(seen.toString(), seen.contains("100%"));
		assertTrue(arts.contains(R.drawable.down_loading));
		assertEquals(R.drawable.down_finish, art(row(playBack, 0)));
		assertSameBytes(JPG1);
		assertTrue(!row(playBack, 0).findViewById(R.id.btClick).isEnabled());

		// the two other rows checked, downloaded together, each its own file even when the main
		// thread gets to them only after the batch loop has ended; a tick made meanwhile stays
		list.performItemClick(row(playBack, 1), 1, 1);
		list.performItemClick(row(playBack, 2), 2, 2);
		playBack.findViewById(R.id.btdownFile).performClick();
		list.performItemClick(row(playBack, 0), 0, 0);
		Thread.sleep(500);
		CameraRule.waitFor(() -> downloaded.equals(rows.get(1).getDown()) && downloaded.equals(rows.get(2).getDown()));
		assertSameBytes(JPG2);
		assertSameBytes(MP4);
		assertEquals(Arrays.asList(0), PlayBackActivity.checkDowns);

		// display: the JPG in the image viewer, the video through its _thm preview
		row(playBack, 0).findViewById(R.id.btdisplay).performClick();
		Intent image = shadowOf(playBack).getNextStartedActivity();
		assertEquals(ImageViewActivity.class.getName(), image.getComponent().getClassName());
		assertEquals(Constants.AMBA_URL + JPG1, image.getStringExtra("fileURL"));
		row(playBack, 2).findViewById(R.id.btdisplay).performClick();
		Intent video = shadowOf(playBack).getNextStartedActivity();
		assertEquals(VideoViewActivity.class.getName(), video.getComponent().getClassName());
		assertEquals(Constants.AMBA_URL + "2016_0301_102000_003_thm.MP4", video.getStringExtra("fileURL"));
		assertEquals(MP4, video.getStringExtra("fileName"));

		// the local tiles: the photo tile opens the grid of the downloaded files
		playBack.findViewById(R.id.btn_local_normal).performClick();
		assertEquals(View.VISIBLE, playBack.findViewById(R.id.photo).getVisibility());
		assertEquals(View.GONE, playBack.findViewById(R.id.listView).getVisibility());
		playBack.findViewById(R.id.layout_photo).performClick();
		Intent grid = shadowOf(playBack).getNextStartedActivity();
		assertEquals(RemoteFileManagerActivity.class.getName(), grid.getComponent().getClassName());
		assertEquals(2, grid.getIntExtra("type", -1));
		assertEquals(3, AeeApplication.getInstance().files.size());
		clear(Constants.AEE_GALLERY_PATH);
	}

	/** The drawable that a row's download button shows. */
	static int art(View row) {
		return shadowOf(((ImageView) row.findViewById(R.id.btClick)).getDrawable()).getCreatedFromResId();
	}

	/** Empties a phone folder (the galleries outlive a test). */
	static void clear(String path) {
		File[] files = new File(path).listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			files[i].delete();
		}
	}

	private void assertSameBytes(String name) throws Exception {
		assertArrayEquals(name, Files.readAllBytes(new File(cam.card, "DCIM/100MEDIA/" + name).toPath()),
				Files.readAllBytes(new File(Constants.AEE_GALLERY_PATH, name).toPath()));
	}
}
