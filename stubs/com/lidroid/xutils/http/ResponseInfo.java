/*
 * Stand-in for the xUtils 2 library: ResponseInfo, the outcome HttpUtils hands to
 * RequestCallBack.onSuccess (for a download, the written file).
 */
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
