/*
 * Robolectric tests of start-up: the splash screen's two-second hand-off to MainActivity, its
 * removal from the application's activity list once destroyed, and the home screen's connection
 * notice before and after a CameraStandIn on the sample card comes up, followed by the first back
 * press.
 */
package com.dradato.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import camera.CameraStandIn;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void splashOpensHomeAfterTwoSeconds() {
		SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
		// Nothing is started at 1.9 s, but by 2 s MainActivity is, and the splash is finishing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		assertEquals(null, shadowOf(splash).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(MainActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	/** The splash screen, closed once it has opened home, leaves the application's list. */
	@Test
	public void closedSplashLeavesTheApplicationsScreens() {
		ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
		// The splash joins the application's list on creation.
		assertTrue(AeeApplication.getInstance().getActivitys().contains(splash.get()));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		splash.pause().stop().destroy();
		assertFalse(AeeApplication.getInstance().getActivitys().contains(splash.get()));
	}

	@Test
	public void homeFollowsConnectionNoticeAndBackAsksTwice() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity home = controller.get();
		// No camera is running yet, so the home screen must show its not-connected notice and
		// icon.
		CameraRule.waitFor(() -> home.findViewById(R.id.not_connect_info).getVisibility() == View.VISIBLE);
		assertEquals(R.drawable.not_connect, drawableOf(home, R.id.connect_status));

		CameraStandIn camera = new CameraStandIn(new File("stubs/camera/card"));
		camera.start();
		try {
			// Coming back to the home screen tries the connection again; the notice updates it.
			controller.pause().resume();
			CameraRule.waitFor(() -> home.findViewById(R.id.not_connect_info).getVisibility() == View.GONE);
			assertEquals(R.drawable.connect, drawableOf(home, R.id.connect_status));
			assertEquals(View.VISIBLE, home.findViewById(R.id.connect_status_enter).getVisibility());
		} finally {
			// Stopped in finally so a failed check does not leave the camera running for later
			// tests.
			camera.stop();
		}

		// One back press only shows the exit toast and leaves home open.
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(home.getString(R.string.exit_toast), ShadowToast.getTextOfLatestToast());
		assertTrue(!home.isFinishing());
	}

	/**
	 * The resource id a view's drawable was created from, read through its Robolectric shadow.
	 */
	private static int drawableOf(MainActivity home, int id) {
		return shadowOf(((ImageView) home.findViewById(id)).getDrawable()).getCreatedFromResId();
	}
}
