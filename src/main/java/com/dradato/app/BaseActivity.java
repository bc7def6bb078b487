/*
 * Base for the app's screens. Each instance registers with AeeApplication when created and
 * unregisters when destroyed. While resumed, its mHandler is attached to ControlCMD.conThread, so
 * connection messages reach it only between onResume and onPause. It also provides title helpers
 * and a centred progress overlay that can be shown and hidden from any thread. Subclasses override
 * handleMessage, and they keep the back button working by letting this onClick handle R.id.back.
 */
package com.dradato.app;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dradato.app.service.ControlCMD;

public class BaseActivity extends Activity implements OnClickListener,
		Handler.Callback {
	public Context mContext;
	public Handler mHandler;
	public TextView title;
	public TextView titleLeft;

	private View myView;
	private FrameLayout frameLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// mHandler and mContext are set before super.onCreate, so subclasses can use them as soon
		// as their own super.onCreate call returns.
		mHandler = new Handler(this);
		mContext = this;
		AeeApplication.getInstance().addActivity(this);
		super.onCreate(savedInstanceState);
	}

	protected void iniTitle() {
		title = (TextView) findViewById(R.id.title);
		titleLeft = (TextView) findViewById(R.id.titleLeft);
	}

	/**
	 * The title views are looked up on first use; if the layout has no R.id.title, the call does
	 * nothing.
	 */
	public void setTitleText(int info) {
		if (title == null) {
			iniTitle();
		}
		if (title != null) {
			title.setText(info);
		}
	}

	public void setTitleText(String info) {
		if (title == null) {
			iniTitle();
		}
		if (title != null) {
			title.setText(info);
		}
	}
	public void showMyProgress() {
		// Posted to mHandler, so it may be called from any thread.
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				if (frameLayout != null && myView != null) {
					// Removing before adding brings the reused overlay to the top and avoids
					// adding a view that already has a parent, which throws IllegalStateException.
					frameLayout.removeView(myView);
					frameLayout.addView(myView);
				} else {
					View view = getWindow().getDecorView().findViewById(
							android.R.id.content);
					// The overlay is only shown when the content root is a FrameLayout.
					if(view instanceof FrameLayout) {
						frameLayout = (FrameLayout) view;
						myView = View.inflate(mContext,
								R.layout.layout_progress, null);
						// swallow clicks so views beneath the progress overlay are not touched
						myView.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								
							}
						});
						FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
								FrameLayout.LayoutParams.WRAP_CONTENT,
								FrameLayout.LayoutParams.WRAP_CONTENT);
						lp.gravity = Gravity.CENTER;
						myView.setLayoutParams(lp);
						frameLayout.addView(myView);
					}
				}
			}
		});
	}
	public void hideMyProgress() {
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				if (frameLayout != null && myView != null) {
					// The view is kept after removal so the next showMyProgress reuses it.
					frameLayout.removeView(myView);
				}
			}
		});
	}
	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	@Override
	protected void onResume() {
		if (ControlCMD.conThread != null) {
			ControlCMD.conThread.addHandler(mHandler);
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		if (ControlCMD.conThread != null) {
			ControlCMD.conThread.removeHandler(mHandler);
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// The registration made in onCreate ends here, so the list holds only live screens.
		AeeApplication.getInstance().getActivitys().remove(this);
		super.onDestroy();
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			break;

		default:
			break;
		}
	}

}
