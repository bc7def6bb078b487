package com.dradato.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dradato.app.playback.PlayBackActivity;
import com.dradato.app.setting.CameraSettingActivity;
import com.dradato.app.utils.Constants;

import java.io.File;
import java.time.Duration;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.videolan.libvlc.Util;

@RunWith(RobolectricTestRunner.class)
public class LiveViewTest {
	@Rule
	public CameraRule rule = new CameraRule();

	/** show_video plays the live stream, the player's MediaPlayerPlaying opens the live view, which shows the card's state. */
	@Test
	public void showVideoOpensTheLiveViewWithTheCardsState() throws Exception {
		VideoPlayerActivity live = openLiveView();
		assertEquals("rtsp://" + Constants.CAMERA_HOST + "/live", Util.getLibVlcInstance().getMrl());
		assertEquals("1080 30", text(live, R.id.resolution)); // #video_resolution=1920x1080 30fps
		assertEquals("W", text(live, R.id.perspective)); // #video_fov=video_fov_wid
		assertEquals("1", text(live, R.id.pics)); // the card's one video, its _thm preview not counted
		assertTrue(text(live, R.id.remainder).matches("\\d\\d+:\\d\\d"));
	}

	/** Record start/stop with the record bar and time, record_info while recording, photo mode, photo, replay. */
	@Test
	public void bottomBarRecordsTakesPhotosAndOpensTheLists() throws Exception {
		VideoPlayerActivity live = openLiveView();
		List<Integer> received = rule.camera.received;
		View bar = live.findViewById(R.id.layout_record);

		live.findViewById(R.id.operate).performClick();
		// The reply is awaited off the main thread: the tap returns at once, the bar shows later.
		assertTrue(bar.getVisibility() != View.VISIBLE);
		CameraRule.waitFor(() -> bar.getVisibility() == View.VISIBLE);
		assertTrue(received.contains(3));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("00:00:02", text(live, R.id.show_time));

		int toasts = ShadowToast.shownToastCount();
		live.findViewById(R.id.replay).performClick();
		live.findViewById(R.id.play_set).performClick();
		CameraRule.waitFor(() -> ShadowToast.shownToastCount() == toasts + 2);
		assertEquals(live.getString(R.string.record_info), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(live).getNextStartedActivity());

		live.findViewById(R.id.record_operate_stop).performClick();
		CameraRule.waitFor(() -> bar.getVisibility() == View.INVISIBLE);
		assertTrue(received.indexOf(3) < received.indexOf(4));
		assertEquals(0, live.vTime);

		live.findViewById(R.id.operate_type).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.photo).performClick();
		CameraRule.waitFor(() -> "PHOTO".equals(AeeApplication.getInstance().cameraSettingMap.get("get_dv_mode")));

		int photos = jpgs();
		live.findViewById(R.id.operate).performClick();
		CameraRule.waitFor(() -> jpgs() == photos + 1);

		live.findViewById(R.id.replay).performClick();
		// The listing is read off the main thread: the tap returns at once, the list opens later.
		assertNull(shadowOf(live).peekNextStartedActivity());
		CameraRule.waitFor(() -> shadowOf(live).peekNextStartedActivity() != null);
		assertEquals(PlayBackActivity.class.getName(), shadowOf(live).getNextStartedActivity().getComponent().getClassName());
		live.findViewById(R.id.play_set).performClick();
		assertEquals(CameraSettingActivity.class.getName(),
				shadowOf(live).getNextStartedActivity().getComponent().getClassName());
	}

	/** The fly panel, ptz and gesture toggles, and the zoom commands. */
	@Test
	public void centreTogglesPanelsAndZooms() throws Exception {
		VideoPlayerActivity live = openLiveView();
		live.findViewById(R.id.btn_fly_).performClick();
		assertEquals(View.VISIBLE, live.findViewById(R.id.layout_fly_show).getVisibility());
		live.findViewById(R.id.ptz).performClick();
		assertEquals(View.VISIBLE, live.findViewById(R.id.ptz_up).getVisibility());
		assertEquals(View.VISIBLE, live.findViewById(R.id.seekbar_vertical).getVisibility());
		live.findViewById(R.id.gusture).performClick();
		assertEquals(View.VISIBLE, live.findViewById(R.id.radar).getVisibility());
		live.findViewById(R.id.btn_fly_).performClick();
		assertEquals(View.INVISIBLE, live.findViewById(R.id.layout_fly_show).getVisibility());
		assertEquals(View.INVISIBLE, live.findViewById(R.id.ptz_up).getVisibility());
		assertEquals(View.INVISIBLE, live.findViewById(R.id.radar).getVisibility());

		live.findViewById(R.id.ptz_magnify).performClick();
		CameraRule.waitFor(() -> rule.camera.received.contains(28));
		live.findViewById(R.id.ptz_reduce).performClick();
		CameraRule.waitFor(() -> rule.camera.received.contains(27));
	}

	/** Home screen, show_video, then the screen the player's event opens, once the camera state is shown. */
	private VideoPlayerActivity openLiveView() throws Exception {
		ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
		home.get().findViewById(R.id.show_video).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(home.get()).getNextStartedActivity();
		home.pause();
		VideoPlayerActivity live = Robolectric.buildActivity(VideoPlayerActivity.class, next).setup().get();
		CameraRule.waitFor(() -> text(live, R.id.resolution).length() > 0);
		return live;
	}


	private static String text(VideoPlayerActivity live, int id) {
		return ((TextView) live.findViewById(id)).getText().toString();
	}

	private int jpgs() {
		return new File(rule.card, "DCIM/100MEDIA").list((dir, name) -> name.endsWith(".JPG")).length;
	}
}
