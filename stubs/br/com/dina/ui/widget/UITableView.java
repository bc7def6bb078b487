/*
 * Stand-in for the br.com.dina.ui (android-uitableview) library: UITableView, a vertical list of
 * rows. Rows are added as items, then commit() builds their views in the order added (text rows
 * are built in code, dark text on white; a ViewItem shows its own view), with a thin divider between rows. A tap on a
 * row reports the row's index to the ClickListener. Every row reports taps.
 */
package br.com.dina.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import br.com.dina.ui.model.ViewItem;

public class UITableView extends LinearLayout {

	public interface ClickListener {
		void onClick(int index);
	}

	/** A text row: title, optional subtitle under it, optional value and arrow on the right. */
	private static class BasicItem {
		String title, subtitle, value;
		boolean arrow;
	}

	private final List<Object> items = new ArrayList<Object>();
	private ClickListener clickListener;

	public UITableView(Context context) {
		this(context, null);
	}

	public UITableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	/** A row with the title and an arrow. */
	public void addBasicItem(String title) {
		addBasicItem(title, null, null);
	}

	/** A row with the title, the subtitle under it (if not null), the value (if not null) and an arrow. */
	public void addBasicItem(String title, String subtitle, String value) {
		BasicItem item = new BasicItem();
		item.title = title;
		item.subtitle = subtitle;
		item.value = value;
		item.arrow = true;
		items.add(item);
	}

	/** A row with the title; showArrow false leaves out the arrow (the row still reports taps). */
	public void addBasicItem(String title, boolean showArrow) {
		BasicItem item = new BasicItem();
		item.title = title;
		item.arrow = showArrow;
		items.add(item);
	}

	public void addViewItem(ViewItem item) {
		items.add(item);
	}

	/** Forgets the items and removes their rows. */
	public void clear() {
		items.clear();
		removeAllViews();
	}

	/** Rebuilds the row views from the items. */
	public void commit() {
		removeAllViews();
		for (int i = 0; i < items.size(); i++) {
			if (i > 0) {
				View divider = new View(getContext());
				divider.setBackgroundColor(Color.LTGRAY);
				addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
			}
			Object item = items.get(i);
			View row;
			if (item instanceof ViewItem) {
				row = ((ViewItem) item).getView();
				if (row.getParent() != null) {
					((ViewGroup) row.getParent()).removeView(row);
				}
			} else {
				row = basicRow((BasicItem) item);
			}
			final int index = i;
			row.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (clickListener != null) {
						clickListener.onClick(index);
					}
				}
			});
			addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}

	public void setClickListener(ClickListener listener) {
		clickListener = listener;
	}

	private View basicRow(BasicItem item) {
		int pad = dp(12);
		LinearLayout row = new LinearLayout(getContext());
		row.setOrientation(HORIZONTAL);
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.setPadding(pad, pad, pad, pad);
		row.setBackgroundColor(Color.WHITE);
		LinearLayout texts = new LinearLayout(getContext());
		texts.setOrientation(VERTICAL);
		texts.addView(text(item.title, 16, Color.BLACK));
		if (item.subtitle != null) {
			texts.addView(text(item.subtitle, 13, Color.DKGRAY));
		}
		row.addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		if (item.value != null) {
			row.addView(text(item.value, 14, Color.DKGRAY));
		}
		if (item.arrow) {
			TextView arrow = text(">", 16, Color.GRAY);
			arrow.setPadding(pad, 0, 0, 0);
			row.addView(arrow);
		}
		return row;
	}

	private TextView text(String s, int sp, int color) {
		TextView tv = new TextView(getContext());
		tv.setText(s);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
		tv.setTextColor(color);
		return tv;
	}

	private int dp(int dp) {
		return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
	}
}
