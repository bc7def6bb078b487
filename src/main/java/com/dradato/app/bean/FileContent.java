/*
 * Plain holder of three strings, name, size and download state, each with a getter and a setter;
 * nothing is parsed or checked here, and any of them may be null.
 */
package com.dradato.app.bean;

/**
 * One row of the camera's HTTP listing: the file name, its size as the listing shows it, and the
 * row's download state (the downLoad / downLoaded text, or a percent while downloading).
 */
public class FileContent {

	private String name;
	private String size;
	private String down;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getDown() {
		return down;
	}

	public void setDown(String down) {
		this.down = down;
	}
}
