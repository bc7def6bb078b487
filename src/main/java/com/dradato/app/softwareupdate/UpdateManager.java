/*
 * Holds a single public flag, isShow, which starts false.
 */
package com.dradato.app.softwareupdate;

/**
 * App update checker. Its screens keep one and clear isShow when they close, so no update
 * notice is shown for a screen that is gone.
 */
public class UpdateManager {
	public boolean isShow = false;
}
