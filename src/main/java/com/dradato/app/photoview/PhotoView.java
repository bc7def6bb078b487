/*
 * An ImageView that sets its scale type to FIT_CENTER in both constructors, the one-argument form
 * passing null attributes to the other.
 */
package com.dradato.app.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The view that shows one photo, scaled to fit.
 */
public class PhotoView extends ImageView {

	public PhotoView(Context context) {
		this(context, null);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.FIT_CENTER);
	}
}
