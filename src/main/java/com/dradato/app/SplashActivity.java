package com.dradato.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.dradato.app.utils.MySharedPreferences;

public class SplashActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		isFirstEnter(this, SplashActivity.this.getClass().getName());
		// This is fixed at false, so after 2000 ms the main screen always opens.
		boolean mFirst = false;
		if (mFirst) {
			mHandler.sendEmptyMessageDelayed(32770, 2000);
		} else {
			mHandler.sendEmptyMessageDelayed(32769, 2000);
		}
	}

	/**
	 * Returns false for a null context or an empty class name. Otherwise it returns true unless
	 * "guide_activity" is false and "welcome_page" is not true.
	 */
	private boolean isFirstEnter(Context context, String className) {
		if (context == null || className == null
				|| "".equalsIgnoreCase(className))
			return false;
		return MySharedPreferences.getBoolean("guide_activity", true)
				|| MySharedPreferences.getBoolean("welcome_page", false);
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		// open the main screen
		case 32769:
			Intent mIntent = new Intent();
			mIntent.setClass(SplashActivity.this, MainActivity.class);
			startActivity(mIntent);
			SplashActivity.this.finish();
			break;
		// open the guide screen
		case 32770:
			mIntent = new Intent();
			mIntent.setClass(SplashActivity.this, GuideActivity.class);
			startActivity(mIntent);
			SplashActivity.this.finish();
			break;
		}
		// Handled messages are still passed to the base class, which returns false.
		return super.handleMessage(msg);
	}

}
