package com.dradato.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dradato.app.bean.FileContent;
import com.dradato.app.photoview.ImageViewActivity;
import com.dradato.app.playback.PlayBackActivity;
import com.dradato.app.widget.CircleProgressBar;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 9: one camera image with load progress; its delete removes it from the card and the list. */
@RunWith(RobolectricTestRunner.class)
public class ImageViewTest {
	@Rule
	public CameraRule cam = new CameraRule();

	@Test
	public void showsTheImageAndDeletesIt() throws Exception {
		final String name = "2016_0301_101620_002.JPG";
		PlayBackActivity playBack = PlaybackTest.openPlayback();
		PlaybackTest.row(playBack, 1).findViewById(R.id.btdisplay).performClick();
		Intent intent = shadowOf(playBack).getNextStartedActivity();
		final ImageViewActivity viewer = Robolectric.buildActivity(ImageViewActivity.class, intent).setup().get();
		assertEquals(name, ((TextView) viewer.findViewById(R.id.title)).getText().toString());

		final CircleProgressBar progress = (CircleProgressBar) viewer.findViewById(R.id.circleProgressbard);
		final ImageView photo = (ImageView) viewer.findViewById(R.id.photoViewd);
		CameraRule.waitFor(() -> progress.getVisibility() == View.GONE);
		assertNotNull(photo.getDrawable());
		assertEquals("100%", progress.getText().toString());

		viewer.findViewById(R.id.delete_image).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.dialog_button_ok).performClick();
		final File onCard = new File(cam.card, "DCIM/100MEDIA/" + name);
		CameraRule.waitFor(() -> !onCard.exists() && viewer.isFinishing()
				&& AeeApplication.getInstance().fileslist.size() == 2);
		for (FileContent row : AeeApplication.getInstance().fileslist) {
			assertFalse(name.equals(row.getName()));
		}
		PlaybackTest.row(playBack, 0);
		assertEquals(2, ((ListView) playBack.findViewById(R.id.listView)).getChildCount());
	}
}
