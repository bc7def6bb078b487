/*
 * Request for sending a local file: toJson adds the session token, the optional param, the offset
 * and, when the file at sendFilePath exists, its length and MD5 sum.
 */
package com.dradato.app.bean;

import com.dradato.app.AeeApplication;
import com.dradato.app.utils.FileUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class FileSendMsg extends SendMsg {

	private int offset;

	private String sendFilePath;

	public FileSendMsg(int msg_id, String param, String type, int offset, String sendFilePath) {
		super(msg_id, param, type);
		this.offset = offset;
		this.sendFilePath = sendFilePath;
	}

	@Override
	public String toJson() {
		JSONObject jsonObj = new JSONObject();

		String s = "";

		try {
			jsonObj.put("msg_id", msg_id);
			jsonObj.put("token", AeeApplication.getInstance().token);
			if (param != null) {
				jsonObj.put("param", param);
			}
			/**
			 * 添加文件属性
			 */
			jsonObj.put("offset", offset);
			// The file is read when toJson runs, so size and md5sum reflect its state then; a
			// missing file just leaves both fields out.
			File file = new File(sendFilePath);
			if (file.exists()) {
				jsonObj.put("size", file.length());
				jsonObj.put("md5sum", FileUtils.getFileMD5(file));
			}
			s = jsonObj.toString();

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return s;
	}

}
