/*
 * Builds the live view: the layout, the two control helpers, and a one-second tick that advances
 * the recording clock while recording. A background thread asks the camera for all current
 * settings, starts the config parse, waits for any ParseConfigThread to end, then has the bottom
 * bar refresh its status through mHandler. startVLC restarts the live rtsp stream on the shared
 * player.
 */
package com.dradato.app;

import android.os.Bundle;
import android.widget.TextView;

import com.dradato.app.parseconfig.ParseConfig;
import com.dradato.app.parseconfig.ParseConfigThread;
import com.dradato.app.service.ControlCMD;
import com.dradato.app.utils.Constants;
import com.dradato.app.utils.ViewBottomOperate;
import com.dradato.app.utils.ViewCenterOperate;

import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.LibVlcException;
import org.videolan.libvlc.Util;

/**
 * Live view. The stream is already playing when the home screen opens this screen; the bottom
 * bar (ViewBottomOperate) and the centre controls (ViewCenterOperate) drive the camera. The
 * camera's state is fetched off the main thread and shown once its config is parsed.
 */
public class VideoPlayerActivity extends BaseActivity {
	private ViewBottomOperate viewBottomOperate;
	private TextView showTime;

	/**
	 * Recording seconds: one is added per second while recording; ViewBottomOperate sets it to 0
	 * on stop.
	 */
	public int vTime = 0;

	/**
	 * Reposts itself every second whether or not a recording is running, so counting resumes as
	 * soon as isRecord turns true; for example vTime 3725 shows 01:02:05.
	 */
	private Runnable timeRunnable = new Runnable() {

		@Override
		public void run() {
			if (viewBottomOperate.isRecord) {
				vTime++;
				showTime.setText(String.format("%02d:%02d:%02d", vTime / 3600,
						vTime % 3600 / 60, vTime % 60));
			}
			mHandler.postDelayed(this, 1000);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_player);
		showTime = (TextView) findViewById(R.id.show_time);
		viewBottomOperate = new ViewBottomOperate(this);
		new ViewCenterOperate(this);
		mHandler.postDelayed(timeRunnable, 1000);

		new Thread(new Runnable() {

			@Override
			public void run() {
				ControlCMD.getInstance().getAllCurrentSettings();
				ParseConfig.getInstance().startConfigThread();
				// startConfigThread leaves the fetch and the parse to a ParseConfigThread; the
				// config is parsed when that thread ends.
				try {
					// Sized at twice the active count because threads may start between the count
					// and enumerate, which drops any that do not fit; only threads alive at this
					// moment are joined.
					Thread[] threads = new Thread[Thread.activeCount() * 2];
					int count = Thread.enumerate(threads);
					for (int i = 0; i < count; i++) {
						if (threads[i] instanceof ParseConfigThread) {
							threads[i].join();
						}
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// The video_resolution key is taken as the sign that the parse filled ConfigHash;
				// otherwise the status is left as it is.
				if (ParseConfig.ConfigHash.get("video_resolution") != null) {
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							viewBottomOperate.reFreshStatus();
						}
					});
				}
			}
		}).start();
	}

	/**
	 * Plays the camera's live stream, stopping whatever the player is playing.
	 */
	public void startVLC() {
		try {
			LibVLC libVLC = Util.getLibVlcInstance();
			if (libVLC.isPlaying()) {
				libVLC.stop();
			}
			libVLC.playMyMRL("rtsp://" + Constants.CAMERA_HOST + "/live");
		} catch (LibVlcException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the one-second repost, which would otherwise keep running after the screen is
		// gone.
		mHandler.removeCallbacks(timeRunnable);
		super.onDestroy();
	}
}
