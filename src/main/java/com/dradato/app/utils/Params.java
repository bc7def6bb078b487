/*
 * Maps a setting type and a raw value to a label through two pairs of parallel arrays, where index
 * i of a value array matches index i of its name array.
 */
package com.dradato.app.utils;

/**
 * Display names for camera setting values that the settings screens show without a resource
 * array.
 */
public class Params {

	/**
	 * Names of the two video standards, in the order of their values below: PAL, then NTSC.
	 */
	public static final String[] VIDEO_STANDARD_DIS = { "PAL", "NTSC" };
	private static final String[] VIDEO_STANDARD_VAL = { "setup_system_type_pal",
			"setup_system_type_nts" };

	/**
	 * Burst sizes: the two digits after "photo_shot_" and the number of photos they stand for.
	 */
	private static final String[] PHOTO_SHOT_MODE_DIS = { "3", "5", "10" };
	private static final String[] PHOTO_SHOT_MODE_VAL = { "03", "05", "10" };

	/**
	 * The display name of value for the setting type; a value (or type) with no name here is
	 * returned as it is.
	 */
	public static String getNameFromTypeValue(String type, String value) {
		String[] values = null;
		String[] names = null;
		if ("setup_system_type".equals(type)) {
			values = VIDEO_STANDARD_VAL;
			names = VIDEO_STANDARD_DIS;
		} else if ("photo_shot_mode".equals(type)) {
			values = PHOTO_SHOT_MODE_VAL;
			names = PHOTO_SHOT_MODE_DIS;
		}
		if (values != null) {
			// Example: type photo_shot_mode with value "05" gives "5"; value "07" is not found and
			// comes back as "07".
			for (int i = 0; i < values.length; i++) {
				if (values[i].equals(value)) {
					return names[i];
				}
			}
		}
		// A null value never equals an entry, so it comes back as null.
		return value;
	}
}
