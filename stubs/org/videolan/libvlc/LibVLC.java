/*
 * Stand-in for the org.videolan.libvlc (VLC for Android) library: LibVLC, the player. Nothing is
 * decoded or drawn here; it keeps the MRL it was given and its playing state, and reports them
 * through EventHandler as the player does (MediaPlayerPlaying when it starts, MediaPlayerStopped
 * when stopped).
 */
package org.videolan.libvlc;

import android.os.Bundle;

public class LibVLC {
	private static LibVLC instance;
	private String mrl;
	private boolean playing;

	static synchronized LibVLC getInstance() {
		if (instance == null) {
			instance = new LibVLC();
		}
		return instance;
	}

	public synchronized boolean isPlaying() {
		return playing;
	}

	/** Plays mrl (a stream address, a URL or a file URI); the player reports 260 when it plays. */
	public synchronized void playMyMRL(String mrl) {
		this.mrl = mrl;
		playing = true;
		// The stub reports playing at once, inside this call; the real player reports it later
		// from native code, once playback starts.
		EventHandler.getInstance().callback(EventHandler.MediaPlayerPlaying, new Bundle());
	}

	public synchronized void stop() {
		if (playing) {
			playing = false;
			EventHandler.getInstance().callback(EventHandler.MediaPlayerStopped, new Bundle());
		}
	}

	/** The MRL last given to playMyMRL, null before any. */
	public synchronized String getMrl() {
		return mrl;
	}
}
