/*
 * A Dialog built with the loading_dialog style and the dialog_loading layout, which a touch
 * outside does not close.
 */
package com.dradato.app.widget;

import android.app.Dialog;
import android.content.Context;

import com.dradato.app.R;

/**
 * A small "loading" dialog in the loading_dialog style. It is only built here; show() and
 * dismiss() come from Dialog.
 */
public class MyProgressDialog extends Dialog {

	public MyProgressDialog(Context context) {
		super(context, R.style.loading_dialog);
		setCanceledOnTouchOutside(false);
		setContentView(R.layout.dialog_loading);
	}
}
