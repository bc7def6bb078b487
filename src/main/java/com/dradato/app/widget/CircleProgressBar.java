/*
 * A TextView that draws a grey ring and a coloured arc behind its own text. The setters post to a
 * main-looper Handler, so progress and text change only on the main thread, where onDraw reads
 * them.
 */
package com.dradato.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A ring that fills with the load progress, with a short text in its middle: the percent, or a
 * word such as "Waiting." or "Failed.". Both setters may be called from any thread; the change is
 * made on the main thread.
 */
public class CircleProgressBar extends TextView {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint arc = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private int progress = 0;

	public CircleProgressBar(Context context) {
		this(context, null);
	}

	public CircleProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		ring.setStyle(Paint.Style.STROKE);
		ring.setColor(Color.GRAY);
		arc.setStyle(Paint.Style.STROKE);
		arc.setColor(Color.rgb(0x21, 0x96, 0xF3));
	}

	/** Fills the ring to percent (0 to 100) and shows it as "N%". */
	public void setProgressNotInUiThread(final int percent) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				progress = percent;
				setText(percent + "%");
				invalidate();
			}
		});
	}

	/** Shows info in the middle in place of the percent. */
	public void setShowInfo(final String info) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// progress is kept, so the ring stays filled to its last percent under the word.
				setText(info);
			}
		});
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The stroke is a twelfth of the shorter side but at least 4: a 240 by 240 view gets 20,
		// and the oval is inset by it to 20..220.
		float stroke = Math.max(4, Math.min(getWidth(), getHeight()) / 12f);
		ring.setStrokeWidth(stroke);
		arc.setStrokeWidth(stroke);
		oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
		canvas.drawOval(oval, ring);
		// The arc starts at the top (-90) and sweeps clockwise: progress 25 sweeps 90 degrees.
		canvas.drawArc(oval, -90, progress * 360 / 100f, false, arc);
		// Drawn last so the text sits on top of the ring.
		super.onDraw(canvas);
	}
}
