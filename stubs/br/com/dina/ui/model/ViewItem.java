/*
 * Stand-in for the br.com.dina.ui (android-uitableview) library: ViewItem, a ready-made view
 * that UITableView shows as one row.
 */
package br.com.dina.ui.model;

import android.view.View;

public class ViewItem {
	private final View view;

	public ViewItem(View view) {
		this.view = view;
	}

	public View getView() {
		return view;
	}
}
