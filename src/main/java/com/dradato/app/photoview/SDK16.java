/*
 * Calls View.postOnAnimation, available from API level 16, to run a task on the next animation
 * frame.
 */
package com.dradato.app.photoview;

import android.annotation.TargetApi;
import android.view.View;

@TargetApi(16)

public class SDK16 {
	public static void postOnAnimation(View view, Runnable runnable) {
		view.postOnAnimation(runnable);
	}
}
