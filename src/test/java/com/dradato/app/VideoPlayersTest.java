package com.dradato.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.GridView;
import android.widget.TextView;

import com.dradato.app.photoview.VideoViewActivity;
import com.dradato.app.playback.InternetVideoActivity;
import com.dradato.app.playback.PlayBackActivity;
import com.dradato.app.playback.RemoteFileManagerActivity;
import com.dradato.app.utils.Constants;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Util;

/** The camera video player and the local video player show the name and play the file. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayersTest {
	@Rule
	public CameraRule cam = new CameraRule();

	@Test
	public void bothPlayersPlayTheirFile() throws Exception {
		String name = "2016_0301_102000_003.MP4";
		File local = new File(Constants.GALLERY_PATH, "VID_1.MP4");
		local.getParentFile().mkdirs();
		Files.copy(new File(cam.card, "DCIM/100MEDIA/" + name).toPath(), local.toPath(),
				StandardCopyOption.REPLACE_EXISTING);
		PlayBackActivity playBack = PlaybackTest.openPlayback();
		LibVLC player = Util.getLibVlcInstance();

		// the camera's video row
		PlaybackTest.row(playBack, 2).findViewById(R.id.btdisplay).performClick();
		ActivityController<VideoViewActivity> camVideo = Robolectric.buildActivity(VideoViewActivity.class,
				shadowOf(playBack).getNextStartedActivity()).setup();
		assertEquals(name, ((TextView) camVideo.get().findViewById(R.id.title)).getText().toString());
		assertEquals(Constants.AMBA_URL + "2016_0301_102000_003_thm.MP4", player.getMrl());
		assertTrue(player.isPlaying());
		camVideo.pause().stop().destroy();
		assertFalse(player.isPlaying());

		// the phone's video tile, its grid, the video
		playBack.findViewById(R.id.btn_local_normal).performClick();
		playBack.findViewById(R.id.layout_video).performClick();
		RemoteFileManagerActivity grid = Robolectric.buildActivity(RemoteFileManagerActivity.class,
				shadowOf(playBack).getNextStartedActivity()).setup().get();
		((GridView) grid.findViewById(R.id.gridview)).getChildAt(0).findViewById(R.id.arc_hf_file_icon).performClick();
		Intent intent = shadowOf(grid).getNextStartedActivity();
		assertEquals(InternetVideoActivity.class.getName(), intent.getComponent().getClassName());
		InternetVideoActivity localVideo = Robolectric.buildActivity(InternetVideoActivity.class, intent).setup().get();
		assertEquals("VID_1.MP4", ((TextView) localVideo.findViewById(R.id.title)).getText().toString());
		assertEquals(Uri.fromFile(local).toString(), player.getMrl());
		local.delete();
	}
}
