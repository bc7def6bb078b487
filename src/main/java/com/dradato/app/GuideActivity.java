/*
 * Inflates the activity_guide layout on create and does nothing else; it holds no state and
 * handles no input.
 */
package com.dradato.app;

import android.os.Bundle;

/**
 * First-run guide. SplashActivity only names it: its mFirst is fixed false, so this screen is
 * never opened.
 */
public class GuideActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
	}
}
