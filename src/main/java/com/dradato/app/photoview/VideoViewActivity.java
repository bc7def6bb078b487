/*
 * Reads the URL and the title from the intent on create, plays the URL on the shared LibVLC
 * instance, and stops that instance on destroy.
 */
package com.dradato.app.photoview;

import android.os.Bundle;

import com.dradato.app.BaseActivity;
import com.dradato.app.R;

import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.LibVlcException;
import org.videolan.libvlc.Util;

/**
 * Plays one camera video: fileURL is handed to the player, fileName is shown as the title. The
 * player stops when the screen closes.
 */
public class VideoViewActivity extends BaseActivity {
	private LibVLC mLibVLC;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_show_video);
		String fileURL = getIntent().getStringExtra("fileURL");
		setTitleText(getIntent().getStringExtra("fileName"));
		try {
			mLibVLC = Util.getLibVlcInstance();
			mLibVLC.playMyMRL(fileURL);
		} catch (LibVlcException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		// mLibVLC stays null when getLibVlcInstance throws, so there is nothing to stop then.
		if (mLibVLC != null) {
			mLibVLC.stop();
		}
		super.onDestroy();
	}
}
