/*
 * Declares the timeout and close calls a connection type must provide.
 */
package com.dradato.app.parseconfig;

public interface ConnectInterface {
	void setSoTimeout(int timeout);
	void close();
}
