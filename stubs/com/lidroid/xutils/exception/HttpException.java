/*
 * Stand-in for the xUtils 2 library: HttpException, the error HttpUtils hands to
 * RequestCallBack.onFailure (an HTTP status of 300 or more, or the I/O error that stopped the
 * transfer).
 */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
	private int exceptionCode;

	public HttpException(int exceptionCode, String detailMessage) {
		super(detailMessage);
		this.exceptionCode = exceptionCode;
	}

	public HttpException(Throwable cause) {
		super(cause);
	}

	/** HTTP status code, 0 when the transfer failed with an I/O error. */
	public int getExceptionCode() {
		return exceptionCode;
	}
}
