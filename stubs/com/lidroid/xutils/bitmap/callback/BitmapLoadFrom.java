/*
 * Stand-in for the xUtils 2 library: BitmapLoadFrom, where BitmapUtils found a bitmap.
 */
package com.lidroid.xutils.bitmap.callback;

public enum BitmapLoadFrom {
	/** the memory LRU cache */
	MEMORY_CACHE,
	/** the disk cache folder (a URL fetched before) */
	DISK_CACHE,
	/** the URL itself (fetched now) or the local file path */
	URI
}
