/*
 * Stand-in for the xUtils 2 library: DefaultBitmapLoadCallBack, the listener of one
 * BitmapUtils.display call. BitmapUtils calls every method on the main thread: onPreLoad at once,
 * onLoadStarted when a worker starts on it, onLoading with the bytes fetched, then
 * onLoadCompleted or onLoadFailed. By default the result is shown on the container (an ImageView
 * gets it as its image, another view as its background).
 */
package com.lidroid.xutils.bitmap.callback;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

public class DefaultBitmapLoadCallBack<T extends View> {

	public void onPreLoad(T container, String uri, BitmapDisplayConfig config) {
	}

	public void onLoadStarted(T container, String uri, BitmapDisplayConfig config) {
	}

	public void onLoading(T container, String uri, BitmapDisplayConfig config, long total,
			long current) {
	}

	public void onLoadCompleted(T container, String uri, Bitmap bitmap,
			BitmapDisplayConfig config, BitmapLoadFrom from) {
		// The stub only shows the bitmap; the library's callback also plays the config's animation
		// on the container when one is set.
		setDrawable(container, new BitmapDrawable(container.getResources(), bitmap));
	}

	/** drawable: the config's load-failed drawable, null when it has none. */
	public void onLoadFailed(T container, String uri, Drawable drawable) {
		if (drawable != null) {
			setDrawable(container, drawable);
		}
	}

	/** Shows drawable on the container; BitmapUtils also uses it for the loading drawable. */
	public void setDrawable(T container, Drawable drawable) {
		if (container instanceof ImageView) {
			((ImageView) container).setImageDrawable(drawable);
		} else {
			container.setBackground(drawable);
		}
	}
}
