/*
 * Two static helpers: the external storage root path, and an image thumbnail decoded at reduced
 * size and then cropped.
 */
package com.dradato.app.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Environment;

/**
 * Storage root and image thumbnails for the local galleries.
 */
public class BitmapUtils {

	/**
	 * The external storage folder; Constants builds every app path on it.
	 */
	public static String getSDPath() {
		return Environment.getExternalStorageDirectory().getPath();
	}

	/**
	 * Decodes the image sampled down near width x height, then crops it to exactly that size.
	 * Null when the file can not be decoded.
	 */
	public static Bitmap getImageThumbnail(String imagePath, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePath, options);
		// The smaller ratio keeps the decoded image at least as large as the target on both sides:
		// a 4000x3000 file for 200x200 gives 20 and 15, so 15.
		int sample = Math.min(options.outWidth / width, options.outHeight / height);
		// Also covers images smaller than the target and files whose bounds could not be read.
		if (sample < 1) {
			sample = 1;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
		if (bitmap == null) {
			return null;
		}
		// Crops the centre to the exact size and recycles the decoded bitmap.
		return ThumbnailUtils.extractThumbnail(bitmap, width, height,
				ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
	}
}
