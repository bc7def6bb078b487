/*
 * Stand-in for the org.videolan.libvlc (VLC for Android) library: LibVlcException, thrown when
 * the player cannot be created (Util.getLibVlcInstance).
 */
package org.videolan.libvlc;

public class LibVlcException extends Exception {

	public LibVlcException(String message) {
		super(message);
	}
}
