/*
 * Stand-in for the xUtils 2 library: BitmapDisplayConfig, how BitmapUtils.display decodes and
 * shows one image. A config passed to display is used as it is; BitmapUtils' own config (its
 * configDefault* settings) serves calls without one. Unset values: no size bound beyond the
 * screen, the decoder's default bitmap config, no loading or failed drawable.
 */
package com.lidroid.xutils.bitmap;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.lidroid.xutils.bitmap.core.BitmapSize;

public class BitmapDisplayConfig {
	private BitmapSize bitmapMaxSize;
	private Drawable loadingDrawable;
	private Drawable loadFailedDrawable;
	private Bitmap.Config bitmapConfig;
	private boolean showOriginal;

	public void setBitmapMaxSize(BitmapSize bitmapMaxSize) {
		this.bitmapMaxSize = bitmapMaxSize;
	}

	public BitmapSize getBitmapMaxSize() {
		return bitmapMaxSize;
	}

	public void setLoadingDrawable(Drawable loadingDrawable) {
		this.loadingDrawable = loadingDrawable;
	}

	public Drawable getLoadingDrawable() {
		return loadingDrawable;
	}

	public void setLoadFailedDrawable(Drawable loadFailedDrawable) {
		this.loadFailedDrawable = loadFailedDrawable;
	}

	public Drawable getLoadFailedDrawable() {
		return loadFailedDrawable;
	}

	public void setBitmapConfig(Bitmap.Config bitmapConfig) {
		this.bitmapConfig = bitmapConfig;
	}

	public Bitmap.Config getBitmapConfig() {
		return bitmapConfig;
	}

	/** true: decode at full size, ignoring the max size. */
	public void setShowOriginal(boolean showOriginal) {
		this.showOriginal = showOriginal;
	}

	public boolean isShowOriginal() {
		return showOriginal;
	}
}
