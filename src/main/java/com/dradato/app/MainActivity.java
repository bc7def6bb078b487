/*
 * Home screen. It shows the connection state from AeeApplication.isConnect and redraws it when
 * ControlCMD.conThread sends SWITCH_SOCKET_STATUS_CHANGE to connectHandler. Tapping live video
 * starts an RTSP stream through LibVLC and shows the progress overlay. LibVLC events then reach
 * mHandler through EventHandler and decide when VideoPlayerActivity opens and the overlay hides.
 * Other buttons open settings or playback, and pressing back twice exits the process.
 */
package com.dradato.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dradato.app.playback.PlayBackActivity;
import com.dradato.app.service.ControlCMD;
import com.dradato.app.setting.SettingActivity;
import com.dradato.app.softwareupdate.UpdateManager;
import com.dradato.app.utils.Constants;
import com.dradato.app.utils.MyToast;

import org.videolan.libvlc.EventHandler;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.LibVlcException;
import org.videolan.libvlc.Util;

public class MainActivity extends BaseActivity {
	private ImageView connectStatus, connectStatusEnter;
	private TextView notConnectInfo;
	private LibVLC mLibVLC = null;
	protected UpdateManager manager;
	private FrameLayout playback;
	/**
	 * Separate from the base mHandler; it is registered with conThread in onResume and removed in
	 * onPause.
	 */
	private Handler connectHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// network status changed
			case Constants.SWITCH_SOCKET_STATUS_CHANGE:
				reFreshView();
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_general);
		init();
	}

	private void init() {
		findViewById(R.id.set).setOnClickListener(this);
		playback = (FrameLayout) findViewById(R.id.see_picture);
		playback.setOnClickListener(this);

		// 网络连接提示
		connectStatus = (ImageView) findViewById(R.id.connect_status);
		connectStatusEnter = (ImageView) findViewById(R.id.connect_status_enter);
		notConnectInfo = (TextView) findViewById(R.id.not_connect_info);

	}

	/**
	 * Connected shows the connect icon and the enter arrow; otherwise the hint text is shown and
	 * the arrow is hidden.
	 */
	private void reFreshView() {
		if (AeeApplication.getInstance().isConnect) {
			connectStatus.setImageResource(R.drawable.connect);
			notConnectInfo.setVisibility(View.GONE);
			connectStatusEnter.setVisibility(View.VISIBLE);
		} else {
			connectStatus.setImageResource(R.drawable.not_connect);
			notConnectInfo.setVisibility(View.VISIBLE);
			connectStatusEnter.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		if (!AeeApplication.getInstance().isConnect) {
			// ControlCMD.getInstance() runs before conThread is read below.
			ControlCMD.getInstance();
		}
		if (ControlCMD.conThread != null) {
			ControlCMD.conThread.addHandler(connectHandler);
		}
		reFreshView();
		try {
			// Paired with the removal in onPause, so LibVLC events reach this screen only while it
			// is resumed.
			EventHandler em = EventHandler.getInstance();
			em.addHandler(mHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		try {
			EventHandler em = EventHandler.getInstance();
			em.removeHandler(mHandler);
			if (ControlCMD.conThread != null) {
				ControlCMD.conThread.removeHandler(connectHandler);
			}
			if (manager != null) {
				manager.isShow = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private long lastBackPressTime;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// lastBackPressTime starts at 0, so the first back press always shows the toast. A
			// second press within 2000 ms exits.
			if (System.currentTimeMillis() - lastBackPressTime > 2000) {
				Toast.makeText(MainActivity.this, R.string.exit_toast,
						Toast.LENGTH_LONG).show();
				lastBackPressTime = System.currentTimeMillis();
			} else {
				this.finish();
				// finish alone would leave the process running; System.exit ends it.
				System.exit(0);
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.set:
			Intent intent = new Intent(this, SettingActivity.class);
			startActivity(intent);
			break;
		case R.id.show_video:
			if (!AeeApplication.getInstance().isConnect) {
				// Without a connection the system Wi-Fi settings open instead of the stream.
				intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
				startActivity(intent);
				return;
			}
			showMyProgress();
			try {
				mLibVLC = Util.getLibVlcInstance();
				if (mLibVLC != null) {
					// A stream that is already playing is stopped before the camera's live RTSP
					// address is played.
					if (mLibVLC.isPlaying()) {
						mLibVLC.stop();
					}
					String pathUri = "rtsp://" + Constants.CAMERA_HOST + "/live";
					mLibVLC.playMyMRL(pathUri);
				}
			} catch (LibVlcException e) {
				e.printStackTrace();
			}
			break;
		case R.id.see_picture:
			if (!AeeApplication.getInstance().isConnect) {
				MyToast.showInfo(R.string.connect_info, true);
				return;
			}
			PlayBackActivity.openFromCamera(this, playback);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		Intent intent = new Intent();
		// The event code is read from the message bundle's "event" key; the same intent is reused
		// by the cases that open the player.
		switch (msg.getData().getInt("event")) {
		// MediaPlayerPlaying deliberately falls through into 261, so the progress overlay is hidden
		// after the player screen starts.
		case EventHandler.MediaPlayerPlaying:
			intent.setClass(getApplicationContext(), VideoPlayerActivity.class);
			startActivity(intent);
		case 261:
			hideMyProgress();
			break;
		case EventHandler.MediaPlayerStopped:
		case 265:
		case 268:
			break;
		case 266:
			// Asks the user to join the camera's Wi-Fi network; the button has no action of its
			// own and just closes the dialog.
			AlertDialog dialog = new AlertDialog.Builder(this)
					.setTitle("Aviso")
					.setMessage(
							"Por Favor Conectar el telefono a la red Wifi DradatoXtreme!")
					.setNegativeButton("OK",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
								}
							}).create();
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
			hideMyProgress();
			break;
		case 274:
			hideMyProgress();
			// This event opens the player only when the bundle's "data" value is above zero.
			if (msg.getData().getInt("data") > 0) {
				intent.setClass(getApplicationContext(),
						VideoPlayerActivity.class);
				startActivity(intent);
			}
			break;
		default:
			// Any event not listed hides the overlay.
			hideMyProgress();
			break;
		}
		return false;
	}
}
