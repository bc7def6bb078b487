/*
 * Stand-in for the org.videolan.libvlc (VLC for Android) library: Util, reduced to the access
 * to the single player.
 */
package org.videolan.libvlc;

public class Util {

	/** The shared player. The stand-in always has one; the exception is the library's contract. */
	public static LibVLC getLibVlcInstance() throws LibVlcException {
		return LibVLC.getInstance();
	}
}
