/*
 * Stand-in for the org.videolan.libvlc (VLC for Android) library: BitmapCache, the player's
 * memory cache of video thumbnails (an LRU bounded to an eighth of the heap). The app only
 * empties it on low memory.
 */
package org.videolan.libvlc;

import android.graphics.Bitmap;
import android.util.LruCache;

public class BitmapCache {
	private static BitmapCache instance;
	private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};

	public static synchronized BitmapCache getInstance() {
		if (instance == null) {
			instance = new BitmapCache();
		}
		return instance;
	}

	public void clear() {
		cache.evictAll();
	}
}
