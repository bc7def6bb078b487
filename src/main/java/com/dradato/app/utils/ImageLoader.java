/*
 * Each call records which uri a view wants, then either shows a cached bitmap at once or shows the
 * loading image and starts a thread that makes a video thumbnail, crops it square to width and
 * caches it. The result is posted to the main thread and applied only if the view still maps to
 * that uri.
 */
package com.dradato.app.utils;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.dradato.app.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Video thumbnails for the grid: made on a worker thread, kept per uri, shown on the main thread
 * only if the view still shows that uri (grid cells are recycled).
 */
public class ImageLoader {
	private Map<String, Bitmap> cache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
	/**
	 * Weak keys let a discarded view drop out of the map.
	 */
	private Map<ImageView, String> views = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	private Handler handler = new Handler(Looper.getMainLooper());

	public void loadImage(final String uri, final ImageView imageView, final int width) {
		views.put(imageView, uri);
		Bitmap bitmap = cache.get(uri);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		imageView.setImageResource(R.drawable.loading);
		new Thread(new Runnable() {

			@Override
			public void run() {
				Bitmap thumb = ThumbnailUtils.createVideoThumbnail(uri,
						MediaStore.Images.Thumbnails.MINI_KIND);
				if (thumb != null) {
					thumb = ThumbnailUtils.extractThumbnail(thumb, width, width,
							ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
					cache.put(uri, thumb);
				}
				final Bitmap result = thumb;
				handler.post(new Runnable() {

					@Override
					public void run() {
						// A recycled view that has since been asked for another uri keeps its
						// newer image.
						if (!uri.equals(views.get(imageView))) {
							return;
						}
						if (result != null) {
							imageView.setImageBitmap(result);
						} else {
							// A failed thumbnail is not cached, so a later call for the same uri
							// tries again.
							imageView.setImageResource(R.drawable.icon_aee);
						}
					}
				});
			}
		}).start();
	}
}
