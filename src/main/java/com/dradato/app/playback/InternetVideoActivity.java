/*
 * Looks up one FileAttr in the application's videoFiles by the intent's position, turns its uri
 * into something the player can open, plays it on the shared LibVLC instance and stops the player
 * on destroy.
 */
package com.dradato.app.playback;

import android.net.Uri;
import android.os.Bundle;

import com.dradato.app.AeeApplication;
import com.dradato.app.BaseActivity;
import com.dradato.app.R;
import com.dradato.app.bean.FileAttr;
import com.dradato.app.utils.Constants;

import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.LibVlcException;
import org.videolan.libvlc.Util;

import java.io.File;

/**
 * Plays the entry of the application's videoFiles at the intent's position and shows its name.
 * A local entry's uri is a path, handed on as a file:// URI; a camera entry's uri is its URL
 * followed by the time mark, which is cut off. The player stops when the screen closes.
 */
public class InternetVideoActivity extends BaseActivity {
	private LibVLC mLibVLC;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_internetvideo);
		// With no position extra the first video is played.
		int position = getIntent().getIntExtra("position", 0);
		FileAttr file = AeeApplication.getInstance().videoFiles.get(position);
		setTitleText(file.getName());
		String uri = file.getUri();
		if (file.isLocalFile()) {
			uri = Uri.fromFile(new File(uri)).toString();
		} else if (uri.contains(Constants.URL_ADD)) {
			uri = uri.substring(0, uri.indexOf(Constants.URL_ADD));
		}
		try {
			mLibVLC = Util.getLibVlcInstance();
			mLibVLC.playMyMRL(uri);
		} catch (LibVlcException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		// Null when getLibVlcInstance threw in onCreate.
		if (mLibVLC != null) {
			mLibVLC.stop();
		}
		super.onDestroy();
	}
}
