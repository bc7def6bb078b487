/*
 * Opens one camera photo in ImageViewActivity from the playback list, checks its title layout and
 * load progress, then deletes it. PlaybackTest.openPlayback and PlaybackTest.row supply the list.
 * The MP4 row after the photo is checked first, so the test can see its index in
 * PlayBackActivity.checkDowns move up when the photo's row goes. Deletion must remove the file
 * from the card, close the viewer and leave two rows.
 */
package com.dradato.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dradato.app.bean.FileContent;
import com.dradato.app.photoview.ImageViewActivity;
import com.dradato.app.playback.PlayBackActivity;
import com.dradato.app.widget.CircleProgressBar;

import java.io.File;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * One camera image with load progress; its delete removes it from the card and the list,
 * with its selection.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageViewTest {
	@Rule
	public CameraRule cam = new CameraRule();

	@Test
	public void showsTheImageAndDeletesIt() throws Exception {
		final String name = "2016_0301_101620_002.JPG";
		PlayBackActivity playBack = PlaybackTest.openPlayback();
		// the row after it (the MP4) is checked
		ListView list = (ListView) playBack.findViewById(R.id.listView);
		// Clicking row 2 checks it; the btdisplay button of row 1, the photo, opens the viewer.
		list.performItemClick(PlaybackTest.row(playBack, 2), 2, 2);
		PlaybackTest.row(playBack, 1).findViewById(R.id.btdisplay).performClick();
		Intent intent = shadowOf(playBack).getNextStartedActivity();
		final ImageViewActivity viewer = Robolectric.buildActivity(ImageViewActivity.class, intent).setup().get();
		TextView title = (TextView) viewer.findViewById(R.id.title);
		assertEquals(name, title.getText().toString());
		// a long title stays between Back and titleLeft
		title.setText(new String(new char[40]).replace("\0", name));
		View bar = (View) title.getParent();
		bar.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(96, View.MeasureSpec.EXACTLY));
		bar.layout(0, 0, 480, 96);
		assertTrue(title.getLeft() >= viewer.findViewById(R.id.back).getRight());
		assertTrue(title.getRight() <= viewer.findViewById(R.id.titleLeft).getLeft());

		final CircleProgressBar progress = (CircleProgressBar) viewer.findViewById(R.id.circleProgressbard);
		final ImageView photo = (ImageView) viewer.findViewById(R.id.photoViewd);
		// The progress ring hides once the image has loaded, is left showing 100% and the image is
		// set.
		CameraRule.waitFor(() -> progress.getVisibility() == View.GONE);
		assertNotNull(photo.getDrawable());
		assertEquals("100%", progress.getText().toString());

		viewer.findViewById(R.id.delete_image).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.dialog_button_ok).performClick();
		final File onCard = new File(cam.card, "DCIM/100MEDIA/" + name);
		// Waits until the card file is gone, the viewer is finishing and fileslist is down to two
		// entries.
		CameraRule.waitFor(() -> !onCard.exists() && viewer.isFinishing()
				&& AeeApplication.getInstance().fileslist.size() == 2);
		for (FileContent row : AeeApplication.getInstance().fileslist) {
			assertFalse(name.equals(row.getName()));
		}
		PlaybackTest.row(playBack, 0);
		assertEquals(2, list.getChildCount());
		// the selection moves up with the rows
		assertFalse(((CheckBox) PlaybackTest.row(playBack, 0).findViewById(R.id.cbSelect)).isChecked());
		assertTrue(((CheckBox) PlaybackTest.row(playBack, 1).findViewById(R.id.cbSelect)).isChecked());
		assertEquals(Arrays.asList(1), PlayBackActivity.checkDowns);
		playBack.findViewById(R.id.cbSelectAll).performClick();
		assertEquals(Arrays.asList(0, 1), PlayBackActivity.checkDowns);
	}
}
