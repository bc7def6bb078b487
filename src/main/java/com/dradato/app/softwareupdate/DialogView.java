/*
 * A themed dialog that fills and shows itself inside its constructor, so a new instance is already
 * visible on return. Both constructors inflate the same layout and set a title. They pick which
 * buttons show from a numeric code, send both buttons to one listener, and size the window to a
 * fraction of the screen width. The first constructor shows a text message and hides the custom
 * view area; the second embeds a caller's view and hides the message. Setters change the texts
 * afterwards.
 */
package com.dradato.app.softwareupdate;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradato.app.R;

public class DialogView extends Dialog {
	private int width;
	private int height;
	private TextView dialogTitle;
	private TextView dialogInfo;
	private Button cancel;
	private Button ok;

	public DialogView(Context context, View.OnClickListener listener,
			int buttontext, int title, int info) {
		super(context, R.style.MyDialog);

		// Touches outside the window do not dismiss it; other cancel behaviour keeps the Dialog
		// default.
		this.setCanceledOnTouchOutside(false);

		LayoutInflater li = LayoutInflater.from(context);
		View view = li.inflate(R.layout.dialog, null);

		LinearLayout linearLayout = (LinearLayout) view
				.findViewById(R.id.dialog_view);
		// This form shows only the message, so the custom view slot is hidden.
		linearLayout.setVisibility(View.GONE);

		dialogTitle = (TextView) view.findViewById(R.id.title);
		dialogTitle.setText(title);

		dialogInfo = (TextView) view.findViewById(R.id.info);
		dialogInfo.setText(info);

		cancel = (Button) view.findViewById(R.id.dialog_button_cancel);
		ok = (Button) view.findViewById(R.id.dialog_button_ok);
		// Button code: 0 shows none, 1 both, 2 ok only, 3 cancel only, and any other value none.
		switch (buttontext) {
		case 0:
			cancel.setVisibility(View.GONE);
			ok.setVisibility(View.GONE);
			break;
		case 1:
			cancel.setVisibility(View.VISIBLE);
			ok.setVisibility(View.VISIBLE);
			break;
		case 2:
			cancel.setVisibility(View.GONE);
			ok.setVisibility(View.VISIBLE);
			break;
		case 3:
			cancel.setVisibility(View.VISIBLE);
			ok.setVisibility(View.GONE);
			break;
		default:
			cancel.setVisibility(View.GONE);
			ok.setVisibility(View.GONE);
			break;
		}

		// Both buttons share one listener, which must tell them apart by the view it receives.
		cancel.setOnClickListener(listener);
		ok.setOnClickListener(listener);
		setContentView(view);

		Window dialogWindow = this.getWindow();
		WindowManager.LayoutParams p = dialogWindow.getAttributes();

		// Must run before the width test, which reads the pixel sizes this call stores.
		getDensity(context);
		// Portrait (width < height) takes 80% of screen width, otherwise 50%: 1080 x 1920 gives
		// 1080*8/10 = 864, and 1920 x 1080 gives 960. Multiplying first leaves one integer
		// rounding step.
		if (width < height) {
			p.width = width * 8 / 10;
		} else {
			p.width = width * 5 / 10;
		}
		p.height = WindowManager.LayoutParams.WRAP_CONTENT;
		p.gravity = Gravity.CENTER;
		dialogWindow.setAttributes(p);

		show();
	}

	public DialogView(Context context, View.OnClickListener listener,
			View viewItem, int buttontext, int title) {
		super(context, R.style.MyDialog);

		this.setCanceledOnTouchOutside(false);

		LayoutInflater li = LayoutInflater.from(context);
		View view = li.inflate(R.layout.dialog, null);

		LinearLayout linearLayout = (LinearLayout) view
				.findViewById(R.id.dialog_view);
		// addView throws IllegalStateException if viewItem already has a parent.
		linearLayout.addView(viewItem);

		dialogTitle = (TextView) view.findViewById(R.id.title);
		dialogTitle.setText(title);

		dialogInfo = (TextView) view.findViewById(R.id.info);
		// Here the message line is hidden and the embedded view takes its place.
		dialogInfo.setVisibility(View.GONE);

		cancel = (Button) view.findViewById(R.id.dialog_button_cancel);
		ok = (Button) view.findViewById(R.id.dialog_button_ok);
		switch (buttontext) {
		case 0:
			cancel.setVisibility(View.GONE);
			ok.setVisibility(View.GONE);
			break;
		case 1:
			cancel.setVisibility(View.VISIBLE);
			ok.setVisibility(View.VISIBLE);
			break;
		case 2:
			cancel.setVisibility(View.GONE);
			ok.setVisibility(View.VISIBLE);
			break;
		case 3:
			cancel.setVisibility(View.VISIBLE);
			ok.setVisibility(View.GONE);
			break;
		default:
			cancel.setVisibility(View.GONE);
			ok.setVisibility(View.GONE);
			break;
		}

		cancel.setOnClickListener(listener);
		ok.setOnClickListener(listener);
		setContentView(view);

		Window dialogWindow = this.getWindow();
		WindowManager.LayoutParams p = dialogWindow.getAttributes();

		getDensity(context);
		if (width < height) {
			p.width = width * 8 / 10;
		} else {
			p.width = width * 5 / 10;
		}
		p.height = WindowManager.LayoutParams.WRAP_CONTENT;
		p.gravity = Gravity.CENTER;
		dialogWindow.setAttributes(p);

		show();
	}

	@SuppressWarnings("deprecation")
	private void getDensity(Context context) {
		Resources resources = context.getResources();
		DisplayMetrics dm = resources.getDisplayMetrics();
		width = dm.widthPixels;
		height = dm.heightPixels;
	}

	/**
	 * Overrides Dialog.setTitle(int) to write the layout's title view instead of the window title;
	 * the int must be a string resource id.
	 */
	public void setTitle(int title) {
		if (dialogTitle != null) {
			dialogTitle.setText(title);
		}
	}

	public void setInfo(int info) {
		if (dialogInfo != null) {
			dialogInfo.setText(info);
		}
	}

	/**
	 * Declared with String, so a CharSequence that is not a String still reaches Dialog's own
	 * setTitle.
	 */
	public void setTitle(String title) {
		if (dialogTitle != null) {
			dialogTitle.setText(title);
		}
	}

	public void setInfo(String info) {
		if (dialogInfo != null) {
			dialogInfo.setText(info);
		}
	}

	public void setCancelString(int cancelStr) {
		if (cancel != null) {
			cancel.setText(cancelStr);
		}
	}

	public void setOkString(int okStr) {
		if (ok != null) {
			ok.setText(okStr);
		}
	}

	public void setCancelString(String cancelStr) {
		if (cancel != null) {
			cancel.setText(cancelStr);
		}
	}

	public void setOkString(String okStr) {
		if (ok != null) {
			ok.setText(okStr);
		}
	}
}
