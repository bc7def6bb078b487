/*
 * Holds one command and turns it into a JSON request string. The constructor chosen decides the
 * token: the two forms taking a numeric token use the one passed in, while the forms without one
 * set appToken, so toJson fetches the application's current token at the moment the request is
 * built.
 */
package com.dradato.app.bean;

import org.json.JSONException;
import org.json.JSONObject;

import com.dradato.app.AeeApplication;

/**
 * A command for the camera. toJson() gives the request: msg_id and token always, param and type
 * when set. name and num only label the command in the command test list.
 */
public class SendMsg {

	protected String name;
	protected int msg_id;
	protected int token;
	protected String param;
	protected String type;
	protected int num;
	// The token is read from the application when toJson() runs.
	private boolean appToken;

	public SendMsg(int msg_id, int token, String param, String type) {
		this.msg_id = msg_id;
		this.token = token;
		this.param = param;
		this.type = type;
	}

	public SendMsg(int msg_id, int token, int param) {
		// The int param is sent as text: SendMsg(5, 0, 3) gives msg_id 5, token 0 and param "3".
		this(msg_id, token, String.valueOf(param), null);
	}

	public SendMsg(int msg_id, String param, String type) {
		this(msg_id, 0, param, type);
		appToken = true;
	}

	public SendMsg(String name, int msg_id, String param, String type, int num) {
		this(msg_id, param, type);
		this.name = name;
		this.num = num;
	}

	/**
	 * Label only: msg_id and token stay 0 and appToken false, so toJson gives just those two
	 * zeros.
	 */
	public SendMsg(String name, int num) {
		this.name = name;
		this.num = num;
	}

	public String getName() {
		return name;
	}

	public int getMsg_id() {
		return msg_id;
	}

	public String toJson() {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("msg_id", msg_id);
			jsonObj.put("token", appToken ? AeeApplication.getInstance().token : token);
			if (param != null) {
				jsonObj.put("param", param);
			}
			if (type != null) {
				jsonObj.put("type", type);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObj.toString();
	}
}
