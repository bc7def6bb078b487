/*
 * Stand-in for the org.videolan.libvlc (VLC for Android) library: EventHandler, which passes the
 * player's events to the registered Handlers. Each event is a Message whose data Bundle holds
 * "event" (the code) and, for some events, "data".
 */
package org.videolan.libvlc;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

public class EventHandler {
	public static final int MediaPlayerPlaying = 0x104; // 260
	public static final int MediaPlayerStopped = 0x106; // 262

	private static EventHandler instance;
	private final ArrayList<Handler> handlers = new ArrayList<Handler>();

	public static synchronized EventHandler getInstance() {
		if (instance == null) {
			instance = new EventHandler();
		}
		return instance;
	}

	public synchronized void addHandler(Handler handler) {
		if (!handlers.contains(handler)) {
			handlers.add(handler);
		}
	}

	public synchronized void removeHandler(Handler handler) {
		handlers.remove(handler);
	}

	/** Sends every registered handler a Message whose data is b plus "event". */
	public synchronized void callback(int event, Bundle b) {
		b.putInt("event", event);
		for (Handler handler : handlers) {
			Message msg = Message.obtain(handler);
			msg.setData(new Bundle(b));
			handler.sendMessage(msg);
		}
	}
}
