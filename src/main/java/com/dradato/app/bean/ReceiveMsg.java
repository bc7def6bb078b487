/*
 * Plain holder of the fields of one camera reply, with a getter and a setter for each and no
 * checks.
 */
package com.dradato.app.bean;

/**
 * A reply of the camera. fastjson fills it from the reply's fields; param holds the text of a number,
 * a string or a JSON array, as the command gives it.
 */
public class ReceiveMsg {

	/**
	 * rval is a plain int, so a reply that never sets it reads as 0.
	 */
	private int rval;
	private int param_size;
	private String param;
	/**
	 * listing is kept as an untyped Object; its shape is left to the code that reads it.
	 */
	private Object listing;
	private String options;
	private String type;
	private String md5sum;

	public int getRval() {
		return rval;
	}

	public void setRval(int rval) {
		this.rval = rval;
	}

	public int getParam_size() {
		return param_size;
	}

	public void setParam_size(int param_size) {
		this.param_size = param_size;
	}

	public String getParam() {
		return param;
	}

	public void setParam(String param) {
		this.param = param;
	}

	public Object getListing() {
		return listing;
	}

	public void setListing(Object listing) {
		this.listing = listing;
	}

	public String getOptions() {
		return options;
	}

	public void setOptions(String options) {
		this.options = options;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getMd5sum() {
		return md5sum;
	}

	public void setMd5sum(String md5sum) {
		this.md5sum = md5sum;
	}

	@Override
	public String toString() {
		// Only rval and param are printed; the other fields are left out.
		return "rval=" + rval + " param=" + param;
	}
}
