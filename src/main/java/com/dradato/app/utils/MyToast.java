/*
 * Both overloads end in one post to the main looper, where the toast is built with the application
 * context; a string resource is resolved on the calling thread first.
 */
package com.dradato.app.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.dradato.app.AeeApplication;

/**
 * Shows a toast from any thread: the toast is posted to the main thread.
 */
public class MyToast {

	public static void showInfo(final int resId, boolean isLong) {
		showInfo(AeeApplication.getStr(resId), isLong);
	}

	public static void showInfo(final String info, final boolean isLong) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(AeeApplication.getAppContext(), info,
						isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
			}
		});
	}
}
