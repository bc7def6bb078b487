/*
 * Opens a TCP socket to a host and port with a connect timeout, through a static factory that logs
 * the address first.
 */
package com.dradato.app.parseconfig;

import android.util.Log;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;

public class ConnectToHost extends Socket implements ConnectInterface {
	public static ConnectToHost mConnectToHost(InetAddress host, int port,
			int timeout) throws IOException {
		SocketAddress socketAddress = new InetSocketAddress(host, port);
		Log.d("ConnectToHost", "addr:"+socketAddress.toString());
		ConnectToHost socket = new ConnectToHost();
		// Blocks until connected; a failure or an expired timeout is thrown as an IOException.
		socket.connect(socketAddress, timeout);
		return socket;
	}

	/**
	 * Close swallows the IOException and prints it, so callers need no try block.
	 */
	@Override
	public void close() {
		try {
			super.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The empty body means calls through this type leave the socket's read timeout unchanged.
	 */
	@Override
	public void setSoTimeout(int timeout) {
		
	}
}
