/*
 * Request for receiving a file, serialised as JSON with the session token and a read offset;
 * getParamJson builds the param string that reports bytes sent and an MD5 sum.
 */
package com.dradato.app.bean;

import com.dradato.app.AeeApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class FileReceiveMsg extends SendMsg {

	private int offset;

	public FileReceiveMsg(int msg_id, String param, String type, int offset) {
		super(msg_id, param, type);
		this.offset = offset;
	}

	public static String getParamJson(int bytessent, String md5sum) {
		// An empty string is returned if building the JSON fails.
		String json = "";
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("bytessent", bytessent);
			jsonObj.put("md5sum", md5sum);
			json = jsonObj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	@Override
	public String toJson() {
		JSONObject jsonObj = new JSONObject();
		String s = "";
		try {
			jsonObj.put("msg_id", msg_id);
			jsonObj.put("token", AeeApplication.getInstance().token);
			if(param!=null){
				jsonObj.put("param", param);
			}
			if(type!=null){
				jsonObj.put("type", type);
			}
			jsonObj.put("offset", offset);
			// fetch_size is always sent as 0, and offset is written even when it is 0.
			jsonObj.put("fetch_size", 0);
			s = jsonObj.toString();

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return s;
	}

}
