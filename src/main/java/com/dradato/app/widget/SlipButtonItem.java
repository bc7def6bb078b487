/*
 * A ToggleButton that reports its checked state to one listener after each click.
 */
package com.dradato.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ToggleButton;

/**
 * 自定义滑动按钮
 * 
 * 
 */
public class SlipButtonItem extends ToggleButton {
	/**
	 * Lets the anonymous click listener, where this means the listener, reach the button.
	 */
	private SlipButtonItem item = this;

	public SlipButtonItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SlipButtonItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SlipButtonItem(Context context) {
		super(context);
	}

	/**
	 * Replaces any earlier click listener. ToggleButton flips its state before click listeners
	 * run, so an unchecked button that is clicked calls OnChanged(true).
	 */
	public void SetOnChangedListener(final OnChangedListener listener) {
		setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (!item.isChecked()) {
					item.setChecked(false);
					listener.OnChanged(false);
				} else {
					item.setChecked(true);
					listener.OnChanged(true);
				}
			}
		});
	}

	/**
	 * 滑动事件监听接口
	 */
	public interface OnChangedListener {
		public void OnChanged(boolean CheckState);
	}
}
