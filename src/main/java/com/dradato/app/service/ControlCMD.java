/*
 * Sends JSON commands to a camera host over one shared ControlThread connection and turns the
 * replies into ReceiveMsg objects or true/false results. The methods that take a
 * SocketInfoReTurnInfo run their work on a new thread and report through that callback;
 * cmd(SendMsg), the settings queries and getFVinfo block the caller instead. The cmd and
 * file-transfer methods check the session token kept in AeeApplication and run startSesstion first
 * when it is 0; later messages carry that token. Replies are parsed with
 * ResolveJson.resolveNormalInfo, with toReceiveMsg as a fallback, and accepted through
 * ResolveJson.checkRval. Settings read from the host are stored in AeeApplication's
 * cameraSettingMap and appStatus.
 */
package com.dradato.app.service;

import com.lidroid.xutils.CheckValidity;
import com.dradato.app.AeeApplication;
import com.dradato.app.bean.FileReceiveMsg;
import com.dradato.app.bean.FileSendMsg;
import com.dradato.app.bean.ReceiveMsg;
import com.dradato.app.bean.SendMsg;
import com.dradato.app.utils.Constants;
import com.dradato.app.utils.MyToast;
import com.dradato.app.utils.PublicUtils;
import com.dradato.app.utils.ResolveJson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ControlCMD {
	
	/**
	 * Callback for the threaded commands: most pass a Boolean success flag, while cmd(callback,
	 * SendMsg) passes the ReceiveMsg, which may be null.
	 */
	public interface SocketInfoReTurnInfo {
		public void returnInfo(Object result);
	}

	protected final String TAG = ControlCMD.class.getSimpleName();

	/**
	 * Created lazily by getInstance and set back to null by disConnect, so the next getInstance
	 * builds a new instance.
	 */
	private static ControlCMD controlCMD;
	/**
	 * Static and reassigned by every constructor call, so all instances share the one
	 * ControlThread that sendMessegeForResult and the file methods use.
	 */
	public static ControlThread conThread;

	public ControlCMD() {
		conThread = ControlThread.getInstance();
		new CheckValidity("AEE", AeeApplication
				.getInstance().getApplicationContext());
	}

	public static ControlCMD getInstance() {
		if (controlCMD == null) {
			controlCMD = new ControlCMD();
		}
		// Runs on every getInstance call, not just the first, so each command sent through
		// getInstance().sendMessegeForResult first asks conThread to connect when AeeApplication
		// reports no connection.
		if (!AeeApplication.getInstance().isConnect) {
			conThread.connectSocket();
		}
		return controlCMD;
	}

	/**
	 * AMBA_START_SESSION 启动与主机的会话，成功后主机返回令牌token，供app的其它命令使用。
	 */
	public void startSesstion(final SocketInfoReTurnInfo receiveInfo) {
		// The try covers only creating and starting the thread; failures inside run are handled by
		// the private startSesstion, which returns false.
		try {
			new Thread(new Runnable() {

				@Override
				public void run() {
					boolean ret = startSesstion();
					if (receiveInfo != null) {
						receiveInfo.returnInfo(ret);
					}
				}
			}).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Blocking session start: when a positive token is already stored it returns true without
	 * contacting the host; otherwise it sends the start message and stores the token from the
	 * reply.
	 */
	private boolean startSesstion() {
		boolean isSuccess = false;
		try {
			// The start message carries token 0, since no session token exists yet.
			String msg = new SendMsg(Constants.AMBA_START_SESSION, 0, null,
					null).toJson();
			if (AeeApplication.getInstance().token > 0) {
				isSuccess = true;
			} else {
				// The token is set, and the session counts as started, only when checkRval
				// accepts the reply.
				ReceiveMsg result = resToReceiveMsg(getInstance()
						.sendMessegeForResult(msg));
				// This reply goes through resToReceiveMsg, the fixed-offset text parser, rather
				// than resolveNormalInfo with the JSON fallback used by the other commands.
				if (ResolveJson.checkRval(result,
						Constants.AMBA_START_SESSION)) {
					// The param text must parse as an integer; a NumberFormatException is caught
					// below and the method returns false with the token unchanged.
					AeeApplication.getInstance().token = Integer
							.parseInt(result.getParam().toString());
					isSuccess = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSuccess;
	}

	
	
	/**
	 * Sends a command with only a message id and the current token and reports whether checkRval
	 * accepted the reply; the callback gets false if the session cannot start or anything throws.
	 */
	public void cmd(final SocketInfoReTurnInfo receiveInfo, final int msgId) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				boolean isStartSuccess = true;
				if (AeeApplication.getInstance().token == 0) {
					isStartSuccess = startSesstion();
				}
				boolean isSuccess = false;
				if (isStartSuccess) {
					try {
						String msg = new SendMsg(msgId,
								AeeApplication.getInstance().token, null, null)
								.toJson();
						String info = getInstance()
								.sendMessegeForResult(msg);
						ReceiveMsg result = ResolveJson.resolveNormalInfo(info,
								ReceiveMsg.class);
						// resolveNormalInfo returned null, so the reply is parsed again with
						// org.json through toReceiveMsg.
						if (result == null) {
							result = toReceiveMsg(info);// 兼容json错误的情况
						}
						if (ResolveJson.checkRval(result, msgId)) {
							isSuccess = true;
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// The callback is invoked on every path, including failure, so callers always get
				// an answer.
				if (receiveInfo != null) {
					receiveInfo.returnInfo(isSuccess);
				}
			}
		}).start();
	}
	
	
	/**
	 * Reads the reply by text position instead of as JSON: it takes the single character 7 places
	 * after "rval" and 13 after "param_size", and the first comma-separated item between the
	 * brackets. For {"rval": 0, "param_size": 1, "param": [ 7 ]} this gives rval 0, param_size 1
	 * and param "7".
	 */
	public ReceiveMsg resToReceiveMsg(String json) {

		ReceiveMsg rm = new ReceiveMsg();
		// A null or empty reply returns null, not the ReceiveMsg created above.
		if (json == null || json.equals("")) {
			return null;
		}
		
		try {
			// 如果参数字段有值
			int rval = json.indexOf("rval");
			rm.setRval(Integer.parseInt(json.substring(rval + 7, rval + 8)));

			int param_size = json.indexOf("param_size");
			rm.setParam_size(Integer.parseInt(json.substring(param_size + 13,
					param_size + 14)));

			int param = json.indexOf("[");
			int end = json.indexOf("]");
			rm.setParam(json.substring(param + 2, end - 1).split(",")[0]
					.trim());

		} catch (Exception e) {
			// Any parse failure, such as a non-digit at the expected offset or a missing bracket,
			// leaves rval set to -4 and returns the partly filled object.
			rm.setRval(-4);
		}

		return rm;
	}
	
	
	/**
	 * Like cmd(callback, int) but sends a caller-built SendMsg and passes back the parsed
	 * ReceiveMsg. If checkRval rejects the first reply, the message is sent once more and the
	 * second reply is delivered whatever its rval.
	 */
	public void cmd(final SocketInfoReTurnInfo receiveInfo, final SendMsg sendMsg) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				boolean isStartSuccess = false;
				ReceiveMsg receiveMsg = null;
				if (AeeApplication.getInstance().token == 0) {
					isStartSuccess = startSesstion();
				} else {
					isStartSuccess = true;
				}
				
				if (isStartSuccess) {
					try {
						String info = getInstance()
								.sendMessegeForResult(sendMsg.toJson());
						receiveMsg = ResolveJson.resolveNormalInfo(info,
								ReceiveMsg.class);
						if (receiveMsg == null) {
							receiveMsg = toReceiveMsg(info);
						}
						// Retries exactly once; the retried reply is not checked again.
						if (!ResolveJson.checkRval(receiveMsg,
								sendMsg.getMsg_id())) {//数据为空了 或者json错误，那么重试一次
							info = getInstance().sendMessegeForResult(
									sendMsg.toJson());
							receiveMsg = ResolveJson.resolveNormalInfo(info,
									ReceiveMsg.class);
							if (receiveMsg == null) {
								receiveMsg = toReceiveMsg(info);// 兼容json错误的情况
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (receiveInfo != null) {
					receiveInfo.returnInfo(receiveMsg);
				}
			}
		}).start();
	}
	
	/**
	 * JSON fallback parser: it copies rval, param_size and, when present, param into a new
	 * ReceiveMsg, or returns null when the text is empty or a required key cannot be read.
	 */
	public ReceiveMsg toReceiveMsg(String json){
		
		ReceiveMsg rm=new ReceiveMsg();
		JSONObject jo=null;
		if(json==null || json.equals("")){
			return null;
		}
		
		try {
			// A JSONException is only printed and leaves jo null, so the reads below throw and the
			// catch returns null.
			jo = new JSONObject(json);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		 //如果参数字段无值"param":0,
		try {
			int rval=jo.getInt("rval");
			// A value of -1 is not copied, leaving ReceiveMsg's own default in place.
			if(rval!=-1){//解决部分rval为空
				rm.setRval(rval);
			}
			int size =jo.getInt("param_size");
			if(size!=-1){//解决部分param_size为空
				rm.setParam_size(size);
			}
			// Checking for param followed by a quote tells the "param" key apart from
			// "param_size", whose text has an underscore after param; replies without a param key
			// keep the default.
			if(json.contains("param\"")){
				rm.setParam(jo.getString("param"));
			}
		} catch (Exception e) {
			// A missing rval or param_size key ends up here: the exception message is shown as a
			// toast and null is returned.
			MyToast.showInfo(e.getMessage(), true);
			rm=null;
		}
		
		return rm;
		
	}
	
	
	/**
	 * Blocking form of cmd used by the settings and file methods: it returns the parsed reply, or
	 * null when the session cannot start or any step throws, including a reply that is not valid
	 * JSON.
	 */
	public ReceiveMsg cmd(SendMsg sendMsg){
		
		ReceiveMsg receiveMsg=new ReceiveMsg();
		boolean isStartSuccess = false;
		if (AeeApplication.getInstance().token == 0) {
			isStartSuccess = startSesstion();
		} else {
			isStartSuccess = true;
		}
		
		if (isStartSuccess) {
			try {
				// Uses the static getInstance, so it may also trigger a reconnect before sending.
				String info=ControlCMD.getInstance().sendMessegeForResult(sendMsg.toJson());
				JSONObject jo = new JSONObject(info);
				 //如果参数字段无值"param":0,
				 receiveMsg.setRval(jo.getInt("rval"));
				 receiveMsg.setParam_size(jo.getInt("param_size"));
				 if(info.contains("param\"")){
					 receiveMsg.setParam(jo.getString("param"));
				 }
				// On rejection the message is resent and jo now holds the second reply.
				if (!ResolveJson.checkRval(receiveMsg,sendMsg.getMsg_id())) {//数据为空了 或者json错误，那么重试一次
					info=ControlCMD.getInstance().sendMessegeForResult(sendMsg.toJson());
					jo=new JSONObject(info);
					
				} 
				// Fields are set again from the current jo: from the retried reply after a retry,
				// otherwise from the same first reply.
				receiveMsg.setRval(jo.getInt("rval"));
				receiveMsg.setParam_size(jo.getInt("param_size"));
				if(info.contains("param\"")){
					receiveMsg.setParam(jo.getString("param"));
				}
				
				
			} catch (Exception e) {
				e.printStackTrace();
				receiveMsg = null;
			}
		} else {
			receiveMsg = null;
		}
		
		return receiveMsg;
		
	}

	/**
	 * AMBA_STOP_SESSION 终止掉与主机已有的会话
	 * 
	 * @param receiveInfo
	 */
	public void stopSesstion(final SocketInfoReTurnInfo receiveInfo) {
		// Sends the current token without checking it first and reports whether checkRval accepted
		// the reply; the stored token is not changed here.
		new Thread(new Runnable() {

			@Override
			public void run() {
				boolean isSuccess = false;
				try {
					String msg = new SendMsg(Constants.AMBA_STOP_SESSION,
							AeeApplication.getInstance().token, null, null)
							.toJson();
					String info = getInstance()
							.sendMessegeForResult(msg);
					ReceiveMsg result = ResolveJson.resolveNormalInfo(info,
							ReceiveMsg.class);
					if (result == null) {
						result = toReceiveMsg(info);// 兼容json错误的情况
					}
					if (ResolveJson
							.checkRval(result, Constants.AMBA_STOP_SESSION)) {
						isSuccess = true;
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				if (receiveInfo != null) {
					receiveInfo.returnInfo(isSuccess);
				}
			}
		}).start();
	}

	/**
	 * AMBA_TAKE_PHOTO 向主机发送拍照命令
	 */
	public void takePhoto(final SocketInfoReTurnInfo receiveInfo) {
		// Same send, parse and check sequence as stopSesstion, for the take-photo command; no
		// session is started first.
		new Thread(new Runnable() {

			@Override
			public void run() {
				boolean isSuccess = false;
				try {
					String msg = new SendMsg(Constants.AMBA_TAKE_PHOTO,
							AeeApplication.getInstance().token, null, null)
							.toJson();
					String info = getInstance()
							.sendMessegeForResult(msg);
					ReceiveMsg result = ResolveJson.resolveNormalInfo(info,
							ReceiveMsg.class);
					if (result == null) {
						result = toReceiveMsg(info);// 兼容json错误的情况
					}
					if (ResolveJson.checkRval(result, Constants.AMBA_TAKE_PHOTO)) {
						isSuccess = true;
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				if (receiveInfo != null) {
					receiveInfo.returnInfo(isSuccess);
				}
			}
		}).start();
	}

	/**
	 * AMBA_CONTINUE_CAPTURE_STOP 停止多重照片capture.
	 * 
	 * @param receiveInfo
	 */
	public void stopContinuePhoto(final SocketInfoReTurnInfo receiveInfo) {
		// Same pattern for stopping continuous capture; the callback gets false on any failure.
		new Thread(new Runnable() {

			@Override
			public void run() {
				boolean isSuccess = false;
				try {
					String msg = new SendMsg(
							Constants.AMBA_CONTINUE_CAPTURE_STOP,
							AeeApplication.getInstance().token, null, null)
							.toJson();
					String info = getInstance()
							.sendMessegeForResult(msg);
					ReceiveMsg result = ResolveJson.resolveNormalInfo(info,
							ReceiveMsg.class);

					if (result == null) {
						result = toReceiveMsg(info);// 兼容json错误的情况
					}
					if (ResolveJson.checkRval(result,
							Constants.AMBA_CONTINUE_CAPTURE_STOP)) {
						isSuccess = true;
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				if (receiveInfo != null) {
					receiveInfo.returnInfo(isSuccess);
				}
			}
		}).start();
	}

	/**
	 * Runs the full-settings query and then the per-key queries, returning only the second result.
	 * The second method clears cameraSettingMap first, so the map afterwards holds only the keys
	 * it fetches.
	 */
	public boolean getAllCurrentSettings() {
		getAllCurrentSettingOneTime();
		return getAllCurrentSettingForNotRepeat();
	}

	/**
	 * AMBA_GET_ALL_CURRENT_SETTINGS 获取主机当前所有设置参数，并据此更新app状态。
	 */
	public boolean getAllCurrentSettingOneTime() {
		boolean success = false;
		try {
			SendMsg sendMsg = new SendMsg(
					Constants.AMBA_GET_ALL_CURRENT_SETTINGS,
					AeeApplication.getInstance().token, null,
					null);
			ReceiveMsg receiveMsg = getInstance().cmd(sendMsg);
			if (receiveMsg != null) {
				// Accepts any non-negative rval directly instead of calling checkRval.
				if (receiveMsg.getRval() >= 0) {
					// The reply's param text is converted to a key/value map, and appStatus is
					// derived from its "app status" entry.
					AeeApplication.getInstance().cameraSettingMap = PublicUtils
							.getMapFromString(receiveMsg.getParam()
									.toString());
					AeeApplication.getInstance().appStatus = PublicUtils
							.getAppStatus(AeeApplication.getInstance().cameraSettingMap
									.get("app status"));
					success = true;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return success;
	}

	/**
	 * Returns true unless something throws; a single rejected or null reply just leaves that key
	 * out of the map.
	 */
	public boolean getAllCurrentSettingForNotRepeat() {
		boolean success = true;
		if (AeeApplication.getInstance().cameraSettingMap == null) {
			AeeApplication.getInstance().cameraSettingMap = new HashMap<String, String>();
		} else {
			AeeApplication.getInstance().cameraSettingMap.clear();
		}
		Map<String, String> cameraSettingMap = AeeApplication.getInstance().cameraSettingMap;
		try {
			// The map was cleared just above, so this and each following null check is true and
			// every query is sent.
			if (cameraSettingMap.get("app status") == null) {
				SendMsg sendMsg = new SendMsg("获取主机app状态",
						Constants.AMBA_GET_SETTING, null,
						"app status", 21);
				ReceiveMsg receiveMsg = getInstance().cmd(sendMsg);
				if (receiveMsg != null) {
					if (receiveMsg.getRval() >= 0) {
						cameraSettingMap.put("app status",
								receiveMsg.getParam().toString());
					}
				}
			}
			// Each block below repeats the same pattern for one key: query the host, then store
			// the param text under that key only when rval is non-negative.
			if (cameraSettingMap.get("dual streams") == null) {
				SendMsg sendMsg = new SendMsg("模式信息",
						Constants.AMBA_GET_SETTING, null, "dual streams", 21);
				ReceiveMsg receiveMsg = getInstance().cmd(sendMsg);
				if (receiveMsg != null) {
					if (receiveMsg.getRval() >= 0) {
						cameraSettingMap.put("dual streams", receiveMsg
								.getParam().toString());

					}
				}
			}

			if (cameraSettingMap.get("get_dv_mode") == null) {
				SendMsg sendMsg = new SendMsg("模式信息",
						Constants.AMBA_GET_SETTING, null, "get_dv_mode", 21);
				ReceiveMsg receiveMsg = getInstance().cmd(sendMsg);
				if (receiveMsg != null) {
					if (receiveMsg.getRval() >= 0) {
						cameraSettingMap.put("get_dv_mode", receiveMsg
								.getParam().toString());
					}
				}
			}
			if (cameraSettingMap.get("get_dv_fs") == null) {
				SendMsg sendMsg = new SendMsg("文件系统信息 ",
						Constants.AMBA_GET_SETTING, null, "get_dv_fs", 21);
				ReceiveMsg receiveMsg = getInstance().cmd(sendMsg);
				if (receiveMsg != null) {
					if (receiveMsg.getRval() >= 0) {
						cameraSettingMap.put("get_dv_fs", receiveMsg
								.getParam().toString());
					}
				}
			}
			if (cameraSettingMap.get("get_dv_bat") == null) {
				SendMsg sendMsg = new SendMsg("电池信息",
						Constants.AMBA_GET_SETTING, null, "get_dv_bat",
						21);
				ReceiveMsg receiveMsg = getInstance().cmd(sendMsg);
				if (receiveMsg != null) {
					if (receiveMsg.getRval() >= 0) {
						cameraSettingMap.put("get_dv_bat", receiveMsg
								.getParam().toString());
					}
				}
			}
			if (cameraSettingMap.get("get_video_time") == null) {
				SendMsg sendMsg = new SendMsg("录像计时",
						Constants.AMBA_GET_SETTING, null, "get_video_time",
						21);
				ReceiveMsg receiveMsg = getInstance().cmd(sendMsg);
				if (receiveMsg != null) {
					if (receiveMsg.getRval() >= 0) {
						cameraSettingMap.put("get_video_time", receiveMsg
								.getParam().toString());
					}
				}
			}
			if (cameraSettingMap.get("get_dv_info") == null) {
				SendMsg sendMsg = new SendMsg("产品信息 ",
						Constants.AMBA_GET_SETTING, null, "get_dv_info", 21);
				ReceiveMsg receiveMsg = getInstance().cmd(sendMsg);
				if (receiveMsg != null) {
					if (receiveMsg.getRval() >= 0) {
						cameraSettingMap.put("get_dv_info", receiveMsg
								.getParam().toString());
					}
				}
			}
			// 开始录像
			getInstance().cmd(
					new SendMsg(Constants.AMBA_START_ENCODE,
							AeeApplication.getInstance().token, 0));

		} catch (Exception e) {
			e.printStackTrace();
			success = false;
		}
		// appStatus is recomputed even after an exception, from whatever "app status" entry the
		// map holds, which may be none.
		AeeApplication.getInstance().appStatus = PublicUtils
				.getAppStatus(AeeApplication.getInstance().cameraSettingMap
						.get("app status"));
		return success;
	}

	/**
	 * 获取文件系统信息
	 * 
	 * @param delay 大于等于1时先等待1秒
	 */
	public boolean getFVinfo(int delay) {
		// Refreshes only the "get_dv_fs" entry; a delay of 1 or more first sleeps 1000 ms.
		boolean success = false;
		try {
			if (delay >= 1)
				Thread.sleep(1000);
			// cameraSettingMap is not created here, so it must already exist; a null map throws
			// and the method returns false.
			Map<String, String> cameraSettingMap = AeeApplication
					.getInstance().cameraSettingMap;
			SendMsg sendMsg = new SendMsg("文件系统信息 ",
					Constants.AMBA_GET_SETTING, null, "get_dv_fs", 21);
			ReceiveMsg receiveMsg = getInstance().cmd(sendMsg);
			if (receiveMsg != null) {
				if (receiveMsg.getRval() >= 0) {
					cameraSettingMap.put("get_dv_fs", receiveMsg
							.getParam().toString());
				}
			}
			// Set whenever nothing throws, even when the host rejected the query or returned null.
			success = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return success;
	}

	/**
	 * Asks the host for a fixed remote file and, once the request is accepted, receives the data
	 * through conThread into savePath; the callback gets true only after the transfer reports
	 * success.
	 */
	public void cmdGetFile(final SocketInfoReTurnInfo receiveInfo,
			final String savePath) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean isStartSuccess = false;
				if (AeeApplication.getInstance().token == 0) {
					isStartSuccess = startSesstion();
				} else {
					isStartSuccess = true;
				}
				if (isStartSuccess) {
					isStartSuccess = false;// true again only when the transfer succeeds
					try {
						FileReceiveMsg sendMsg = new FileReceiveMsg(
								Constants.AMBA_GET_FILE, "/tmp/fuse_d/MISC/wifi.conf",
								null, 0);
						ReceiveMsg receiveMsg = getInstance().cmd(sendMsg);
						if (receiveMsg != null) {
							if (receiveMsg.getRval() >= 0) {
								
								// Runs only after the host accepted the get-file request with a
								// non-negative rval.
								boolean isSuccess = getFileFromSocket(
										savePath);
								if (isSuccess) {
									isStartSuccess = true;
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (receiveInfo != null) {
					receiveInfo.returnInfo(isStartSuccess);
				}
			}
		}).start();
	}

	/**
	 * Mirror of cmdGetFile for upload: sendPath goes into the FileSendMsg request and is also the
	 * local file that conThread sends after the host accepts.
	 */
	public void cmdsendFile(final SocketInfoReTurnInfo receiveInfo,
			final String sendPath) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean isStartSuccess = false;
				if (AeeApplication.getInstance().token == 0) {
					isStartSuccess = startSesstion();
				} else {
					isStartSuccess = true;
				}
				if (isStartSuccess) {
					isStartSuccess = false;// true again only when the transfer succeeds
					try {
						FileSendMsg sendMsg = new FileSendMsg(
								Constants.AMBA_PUT_FILE, "/tmp/fuse_d/MISC/wifi.conf",
								null, 0, sendPath);
						ReceiveMsg receiveMsg = getInstance().cmd(sendMsg);
						if (receiveMsg != null) {
							if (receiveMsg.getRval() >= 0) {
								boolean isSended = sendFileFromSocket(
										sendPath);
								if (isSended) {
									isStartSuccess = true;
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (receiveInfo != null) {
					receiveInfo.returnInfo(isStartSuccess);
				}
			}
		}).start();
	}

	/**
	 * Every text command passes through here, so the 3000L argument given to conThread applies to
	 * all of them.
	 */
	public String sendMessegeForResult(String msg) {

		return conThread.sendMessegeForResult(msg,
				3000L);
	}

	public boolean getFileFromSocket(String savePath) {
		return conThread
				.getFile(savePath, 100000L);
	}

	public boolean sendFileFromSocket(String sendPath) {
		return conThread.sendFile(sendPath,
				100000L);
	}

	/**
	 * Closes the connection and drops the singleton; conThread itself stays set until a new
	 * instance is constructed.
	 */
	public void disConnect() {
		if (conThread != null) {
			conThread.disConnect();
		}
		if (controlCMD != null)
			controlCMD = null;
	}
}
