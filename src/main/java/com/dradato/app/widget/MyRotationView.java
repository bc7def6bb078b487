/*
 * Stores a copy of the given bitmaps under a lock and asks for a redraw; onDraw takes the current
 * array under the same lock and draws up to three of them rotated about the tile centre, each on a
 * white frame.
 */
package com.dradato.app.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * A gallery tile: the three images it is given, drawn as a fanned pile (the first at the back,
 * turned left, the last in front, upright). The images may be set from any thread.
 */
public class MyRotationView extends View {
	private static final float[] ANGLES = { -12, 6, 0 };
	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final Paint frame = new Paint();
	private final Rect dst = new Rect();
	private Bitmap[] imgs = new Bitmap[0];

	public MyRotationView(Context context) {
		super(context);
	}

	public MyRotationView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * type tells where the images come from: 0 and 1 the logo for the photo and the video tile, 2
	 * and 3 the newest files of the two galleries. Each is drawn the same way.
	 */
	public void setTypeAndImgs(int type, Bitmap[] bitmaps) {
		synchronized (this) {
			// The copy keeps later changes to the caller's array away from the drawing; null
			// clears the tile.
			imgs = bitmaps == null ? new Bitmap[0] : bitmaps.clone();
		}
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Bitmap[] draw;
		synchronized (this) {
			draw = imgs;
		}
		int w = getWidth(), h = getHeight();
		// each image fills 60% of the tile, centred
		int iw = w * 6 / 10, ih = h * 6 / 10;
		// For a 300 by 200 tile the images go in (60,40)-(240,160).
		dst.set((w - iw) / 2, (h - ih) / 2, (w + iw) / 2, (h + ih) / 2);
		frame.setColor(Color.WHITE);
		for (int i = 0; i < draw.length && i < ANGLES.length; i++) {
			// Missing or recycled bitmaps are skipped, and later ones are still drawn.
			if (draw[i] == null || draw[i].isRecycled()) {
				continue;
			}
			canvas.save();
			canvas.rotate(ANGLES[i], w / 2f, h / 2f);
			// The frame is 4 pixels wider on each side and is rotated with the image.
			canvas.drawRect(dst.left - 4, dst.top - 4, dst.right + 4, dst.bottom + 4, frame);
			canvas.drawBitmap(draw[i], null, dst, paint);
			canvas.restore();
		}
	}
}
