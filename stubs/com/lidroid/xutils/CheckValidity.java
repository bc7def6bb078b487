/*
 * Stand-in for the xUtils 2 library build the app was made with: CheckValidity. The app creates
 * one (ControlCMD) and reads nothing from it, so this stand-in does nothing: no network access,
 * no licence check.
 */
package com.lidroid.xutils;

import android.content.Context;

public class CheckValidity {

	public CheckValidity(String name, Context context) {
	}
}
