/*
 * Launch screen. It shows the splash layout and, after Constants.DELAY_TIME ms, sends a message to
 * itself through the base mHandler. handleMessage then starts MainActivity, or GuideActivity for
 * the other message, and finishes the splash so back does not return to it.
 */
package com.dradato.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.dradato.app.utils.Constants;
import com.dradato.app.utils.MySharedPreferences;

public class SplashActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		isFirstEnter(this, SplashActivity.this.getClass().getName());
		// This is fixed at false, so after DELAY_TIME ms the main screen always opens.
		boolean mFirst = false;
		if (mFirst) {
			mHandler.sendEmptyMessageDelayed(Constants.SWITCH_GUIDACTIVITY, Constants.DELAY_TIME);
		} else {
			mHandler.sendEmptyMessageDelayed(Constants.SWITCH_MAINACTIVITY, Constants.DELAY_TIME);
		}
	}

	/**
	 * Returns false for a null context or an empty class name. Otherwise it is true when
	 * KEY_GUIDE_ACTIVITY is true (true when unset) or KEY_WELCOME_PAGE is true (false when unset),
	 * so a fresh install with neither key gives true.
	 */
	private boolean isFirstEnter(Context context, String className) {
		if (context == null || className == null
				|| "".equalsIgnoreCase(className))
			return false;
		return MySharedPreferences.getBoolean(Constants.KEY_GUIDE_ACTIVITY, true)
				|| MySharedPreferences.getBoolean(Constants.KEY_WELCOME_PAGE, false);
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		// open the main screen
		case Constants.SWITCH_MAINACTIVITY:
			Intent mIntent = new Intent();
			mIntent.setClass(SplashActivity.this, MainActivity.class);
			startActivity(mIntent);
			SplashActivity.this.finish();
			break;
		// open the guide screen
		case Constants.SWITCH_GUIDACTIVITY:
			mIntent = new Intent();
			mIntent.setClass(SplashActivity.this, GuideActivity.class);
			startActivity(mIntent);
			SplashActivity.this.finish();
			break;
		}
		// Always hands on to BaseActivity, which returns false.
		return super.handleMessage(msg);
	}

}
