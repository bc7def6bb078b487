/*
 * Keeps one TCP control connection to the camera host, with a heartbeat thread and a background
 * receive thread that drains the socket. The heartbeat thread resends a session command when
 * nothing was written for ten seconds, and starts a reconnect when a write fails. Callers that
 * need replies use sendMessegeForResult, getFile and sendFile; these set isPause so the receive
 * thread stands aside while they read the shared input stream themselves. File bytes travel over a
 * second socket on receivePort. Timeouts work by timeoutRunnable setting isBreak, which the read
 * loops poll. Connection state is written to AeeApplication.isConnect, and each registered Handler
 * is told of status changes, sends and replies.
 */
package com.dradato.app.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.dradato.app.AeeApplication;
import com.dradato.app.bean.ReceiveMsg;
import com.dradato.app.bean.SendMsg;
import com.dradato.app.utils.Constants;
import com.dradato.app.utils.FileUtils;
import com.dradato.app.utils.PublicUtils;
import com.dradato.app.utils.ResolveJson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class ControlThread {
	protected static final String TAG="ControlThread";
	protected static final String CHARSET="utf-8";
	/**
	 * Cleared by disConnect and set again by connectSocket; the heartbeat and receive loops end
	 * once they see it false.
	 */
	private boolean isRun = false;
	/**
	 * While true, the receive thread reads nothing and the heartbeat thread skips its cycle, so
	 * the caller holding the lock owns the input stream.
	 */
	protected volatile boolean isPause = false;
	/**
	 * Set only by timeoutRunnable; the read loops in sendMessegeForResult and getFile poll it and
	 * clear it before leaving.
	 */
	private volatile boolean isBreak;
	/**
	 * Updated on each successful write, so any command sent also postpones the next heartbeat.
	 */
	private long lastSendMsgTime;
	/**
	 * When true, sendMessegeForResult returns null without writing anything.
	 */
	private boolean isStop;
	private volatile int heartbeats;//最新心跳线程的序号
	/**
	 * The shared instance handed out by getInstance.
	 */
	private static ControlThread conThread;
	/**
	 * The control streams are static and shared by every thread here; disConnect sets both to null
	 * and connectSocket replaces them.
	 */
	private static OutputStream output;
	private static InputStream input;
	/**
	 * Volatile because the receive thread compares it with the socket it captured, to learn that
	 * it has been replaced.
	 */
	private volatile Socket socket;
	private static String host = Constants.CAMERA_HOST;//服务端地址
	private static int port = 7878;//服务端端口
	private static int receivePort = 8787;//接收的服务端端口
	private static final int HEARTBEATINTERVAL = 10*1000;//心跳间隔10秒
	/**
	 * Receivers of status, send and receive notifications; addHandler creates a
	 * CopyOnWriteArrayList, which lets worker threads iterate while handlers are added or removed.
	 */
	private List<Handler> handlers;
	
	//定时器，限制接收传输数据的时间
	private Handler timeoutHandler = new Handler();
	/**
	 * Runs on the Looper thread of timeoutHandler and only raises a flag; the blocked reader
	 * notices it on its next poll.
	 */
	Runnable timeoutRunnable = new Runnable() {
		@Override
		public void run() {
			isBreak = true;
		}
	};
	
	/**
	 * Creates the instance on the first call and returns the same one afterwards.
	 */
	public static ControlThread getInstance(){
		if (conThread == null) {
			conThread = new ControlThread();
		}
		return conThread;
	}
	
	public ControlThread(){
		isRun = true;
	}
	
	/**
	 * Does all its work on a new thread, so it returns at once; handlers learn the outcome through
	 * SWITCH_SOCKET_STATUS_CHANGE.
	 */
	public void connectSocket(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				// disConnect clears isRun and the socket; isRun is then set again for the threads
				// started below, and the previous receive thread ends as its socket is gone.
				disConnect();
				isRun = true;
				try {
					socket = new Socket();
					// Waits at most 5000 ms; a refused or timed-out connect lands in the catch and
					// leaves isConnect false.
					socket.connect(new InetSocketAddress(host, port), 5000);
					input = socket.getInputStream();
					output = socket.getOutputStream();
					// socket is already assigned here, so the receive thread binds to this new
					// connection and not to the previous one.
					receiveSocketInfo();
					AeeApplication.getInstance().isConnect = true;
					sendHeartbeatPacket();
				} catch (Exception e) {
					e.printStackTrace();
					AeeApplication.getInstance().isConnect = false;
				}
				// Sent on success and on failure, so listeners always hear the result of each
				// attempt.
				sendNotification();
			}
		}).start();
	}
	
	/**
	 * 开启心跳包发送
	 */
	private void sendHeartbeatPacket() {
		// Only the newest heartbeat thread keeps running; an older one ends at its next wake.
		final int mine = ++heartbeats;
		// The loop sleeps before its first check, so the first heartbeat goes out no earlier than
		// ten seconds after connecting.
		new Thread(new Runnable() {
			public void run() {
				// Built once and resent on each cycle.
				SendMsg sendMsg = new SendMsg(Constants.AMBA_START_SESSION, 0, null, null);
				while (isRun && heartbeats == mine) {
					try {
						Thread.sleep(HEARTBEATINTERVAL);
						if (isPause || heartbeats != mine) {
							continue;
						}
						//判读心跳包发送时间
						long nowTime = System.currentTimeMillis();
						// Example: if a command was written 4000 ms ago, 4000 < 10000 and the
						// cycle is skipped. Skipped cycles also bypass the notification below.
						if (nowTime - lastSendMsgTime < HEARTBEATINTERVAL || PublicUtils.isScreenLocked()) {
							continue;
						}
						// A link the peer dropped silently shows only when the heartbeat cannot be written.
						if(socket != null && !socket.isClosed() && socket.isConnected() && sendMessege(sendMsg.toJson())){
							AeeApplication.getInstance().isConnect = true;
						}else {
							AeeApplication.getInstance().isConnect = false;
						}
					} catch (Exception e) {
						// A thrown write or an interrupted sleep also counts as lost connection
						// and leads to the reconnect below.
						AeeApplication.getInstance().isConnect = false;
						e.printStackTrace();
					}
					sendNotification();
					// On a successful connect, connectSocket starts a heartbeat of its own. The
					// delayed restart below then raises heartbeats once more, and only the newest
					// thread keeps looping.
					if (isRun && !AeeApplication.getInstance().isConnect) {
						connectSocket();
						// This thread gets a Looper so it can post a delayed restart of the
						// heartbeat; the Looper quits after the restart and this thread ends.
						Looper.prepare();
						new Handler().postDelayed(new Runnable() {
							public void run() {
								sendHeartbeatPacket();
								Looper.myLooper().quit();
							}
						}, HEARTBEATINTERVAL);
						Looper.loop();
						break;
					}
				}
			}
		}).start();
	}
	
	/**
	 * 获取主机设置。列表
	 */
	@SuppressWarnings("unused")
	private void getParamListMap() {
		// Asks for each setting through ControlCMD in turn and publishes the whole map to
		// AeeApplication.listMap at the end.
		Map<String, String[]> listMap = new HashMap<String, String[]>();
		// One empty array is shared as the fallback, so every key is present even when its query
		// fails.
		String[] array = new String[]{};
		SendMsg sendMsg = new SendMsg("获取主机拍照参数  配置", Constants.AMBA_GET_SINGLE_SETTING_OPTIONS, "photo_size", null, 18);
		ReceiveMsg receiveMsg = ControlCMD.getInstance().cmd(sendMsg);
		// A reply is used only if it exists, has rval >= 0 and echoes the requested param name;
		// anything else stores the empty array.
		if (receiveMsg != null && receiveMsg.getRval() >= 0 && receiveMsg.getParam() != null && receiveMsg.getParam().equals("photo_size")) {
			listMap.put("photo_size", PublicUtils.getStringArray(receiveMsg.getOptions()));
		}else {
			listMap.put("photo_size", array);
		}
		sendMsg = new SendMsg("获取主机视频参数  配置", Constants.AMBA_GET_SINGLE_SETTING_OPTIONS, "video_resolution", null, 18);
		receiveMsg = ControlCMD.getInstance().cmd(sendMsg);
		if (receiveMsg != null && receiveMsg.getRval() >= 0 && receiveMsg.getParam() != null && receiveMsg.getParam().equals("video_resolution")) {
			listMap.put("video_resolution", PublicUtils.getStringArray(receiveMsg.getOptions()));
		}else {
			listMap.put("video_resolution", array);
		}
		sendMsg = new SendMsg("获取主机时钟  配置", Constants.AMBA_GET_SINGLE_SETTING_OPTIONS, "camera_clock", null, 18);
		receiveMsg = ControlCMD.getInstance().cmd(sendMsg);
		if (receiveMsg != null && receiveMsg.getRval() >= 0 && receiveMsg.getParam() != null && receiveMsg.getParam().equals("camera_clock")) {
			listMap.put("camera_clock", PublicUtils.getStringArray(receiveMsg.getOptions()));
		}else {
			listMap.put("camera_clock", array);
		}
		sendMsg = new SendMsg("获取主机视频格式  配置", Constants.AMBA_GET_SINGLE_SETTING_OPTIONS, "video_standard", null, 18);
		receiveMsg = ControlCMD.getInstance().cmd(sendMsg);
		if (receiveMsg != null && receiveMsg.getRval() >= 0 && receiveMsg.getParam() != null && receiveMsg.getParam().equals("video_standard")) {
			listMap.put("video_standard", PublicUtils.getStringArray(receiveMsg.getOptions()));
		}else {
			listMap.put("video_standard", array);
		}
		sendMsg = new SendMsg("获取主机app状态  配置", Constants.AMBA_GET_SINGLE_SETTING_OPTIONS, "app_status", null, 18);
		receiveMsg = ControlCMD.getInstance().cmd(sendMsg);
		if (receiveMsg != null && receiveMsg.getRval() >= 0 && receiveMsg.getParam() != null && receiveMsg.getParam().equals("app_status")) {
			listMap.put("app_status", PublicUtils.getStringArray(receiveMsg.getOptions()));
		}else {
			listMap.put("app_status", array);
		}
		sendMsg = new SendMsg("码流输出参数  配置", Constants.AMBA_GET_SINGLE_SETTING_OPTIONS, "stream_out_type", null, 18);
		receiveMsg = ControlCMD.getInstance().cmd(sendMsg);
		if (receiveMsg != null && receiveMsg.getRval() >= 0 && receiveMsg.getParam() != null && receiveMsg.getParam().equals("stream_out_type")) {
			listMap.put("stream_out_type", PublicUtils.getStringArray(receiveMsg.getOptions()));
		}else {
			listMap.put("stream_out_type", array);
		}
		sendMsg = new SendMsg("视频时间戳开关参数  配置", Constants.AMBA_GET_SINGLE_SETTING_OPTIONS, "video_stamp", null, 18);
		receiveMsg = ControlCMD.getInstance().cmd(sendMsg);
		if (receiveMsg != null && receiveMsg.getRval() >= 0 && receiveMsg.getParam() != null && receiveMsg.getParam().equals("video_stamp")) {
			listMap.put("video_stamp", PublicUtils.getStringArray(receiveMsg.getOptions()));
		}else {
			listMap.put("video_stamp", array);
		}
		sendMsg = new SendMsg("照片时间戳  配置", Constants.AMBA_GET_SINGLE_SETTING_OPTIONS, "photo_stamp", null, 18);
		receiveMsg = ControlCMD.getInstance().cmd(sendMsg);
		if (receiveMsg != null && receiveMsg.getRval() >= 0 && receiveMsg.getParam() != null && receiveMsg.getParam().equals("photo_stamp")) {
			listMap.put("photo_stamp", PublicUtils.getStringArray(receiveMsg.getOptions()));
		}else {
			listMap.put("photo_stamp", array);
		}
		sendMsg = new SendMsg("照片质量  配置", Constants.AMBA_GET_SINGLE_SETTING_OPTIONS, "photo_quality", null, 18);
		receiveMsg = ControlCMD.getInstance().cmd(sendMsg);
		if (receiveMsg != null && receiveMsg.getRval() >= 0 && receiveMsg.getParam() != null && receiveMsg.getParam().equals("photo_quality")) {
			listMap.put("photo_quality", PublicUtils.getStringArray(receiveMsg.getOptions()));
		}else {
			listMap.put("photo_quality", array);
		}
		sendMsg = new SendMsg("快拍设置列表  配置", Constants.AMBA_GET_SINGLE_SETTING_OPTIONS, "photo_shot_mode", null, 18);
		receiveMsg = ControlCMD.getInstance().cmd(sendMsg);
		if (receiveMsg != null && receiveMsg.getRval() >= 0 && receiveMsg.getParam() != null && receiveMsg.getParam().equals("photo_shot_mode")) {
			listMap.put("photo_shot_mode", PublicUtils.getStringArray(receiveMsg.getOptions()));
		}else {
			listMap.put("photo_shot_mode", array);
		}
		sendMsg = new SendMsg("自动持续连拍  配置", Constants.AMBA_GET_SINGLE_SETTING_OPTIONS, "photo_tlm", null, 18);
		receiveMsg = ControlCMD.getInstance().cmd(sendMsg);
		if (receiveMsg != null && receiveMsg.getRval() >= 0 && receiveMsg.getParam() != null && receiveMsg.getParam().equals("photo_tlm")) {
			listMap.put("photo_tlm", PublicUtils.getStringArray(receiveMsg.getOptions()));
		}else {
			listMap.put("photo_tlm", array);
		}
		AeeApplication.getInstance().listMap = listMap;
	}
	
	/**
	 * Tells listeners the connection state may have changed; they read it from
	 * AeeApplication.isConnect.
	 */
	private void sendNotification() {
		sendNotificationMsg(Constants.SWITCH_SOCKET_STATUS_CHANGE, null);
	}
	
	/**
	 * Each non-null handler gets its own Message. obj is null for status changes and holds the raw
	 * text for sends and receives.
	 */
	private void sendNotificationMsg(int what, Object obj) {
		if (handlers != null) {
			for (Handler mHandler : handlers) {
				if (mHandler != null) {
					Message msg = mHandler.obtainMessage();
					msg.what = what;
					msg.obj = obj;
					mHandler.sendMessage(msg);
				}
			}
		}
	}
	
	/**
	 * 接收主机传来的信息
	 */
	private void receiveSocketInfo(){
		// Each receive thread serves one socket and ends once connectSocket has replaced it.
		final Socket mySocket = socket;
		// While isRun holds and socket is still this thread's socket, the thread keeps reading and
		// discarding data that no synchronous caller is waiting for.
		new Thread(new Runnable() {
			public void run() {
				while (isRun && socket == mySocket) {
					try {
						// Fetches the stream again if it was set to null while this socket is
						// still current.
						if (input == null) {
							input = socket.getInputStream();
						}
						while (isRun && socket == mySocket) {
							// When paused, it sleeps a second and leaves the inner loop; the outer
							// loop then re-enters, so isPause is checked about once a second.
							if (isPause) {
								Thread.sleep(1000);	
								break;
							}
							// When nothing is waiting, availen is 0 and the read loop is skipped,
							// so the outer loop polls again at once.
							int availen = input.available();
							byte[] buf = new byte[availen];
							int readlen = 0;
							while (readlen < availen) {
								readlen = readlen + input.read(buf, readlen, availen - readlen);
								// The bytes read so far are decoded on each pass and checked for
								// that literal; a match resets token to 0 and sets isDo.
								String receivemsg = new String(buf);
								if (receivemsg.contains("16777218")) {
									AeeApplication.getInstance().token = 0;
									AeeApplication.getInstance().isDo = true;
								}
							}
						}
					}catch(IOException e) {
						e.printStackTrace();
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}
	
	/**
	 * 发送消息
	 * @param sendmsg 需要发送的消息
	 */
	synchronized boolean sendMessege(String sendmsg){
		boolean result;
		try {
			// Gets the stream again if it was set to null while a socket still exists.
			if (output == null && socket != null) {
				output = socket.getOutputStream();
			}
			output.write(sendmsg.getBytes(CHARSET));
			output.flush();
			sendNotificationMsg(Constants.SWITCH_SOCKET_SEND_MSG, sendmsg);
			// Set only after a successful write, so a failed write does not delay the next
			// heartbeat.
			lastSendMsgTime = System.currentTimeMillis();
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}
	
	/**
	 * 发送消息并等待返回结果
	 * @param sendmsg 需要发送的消息
	 * @return 返回的结果的json
	 */
	public synchronized String sendMessegeForResult(String sendmsg, long timeout){
		String receive = null;
		if (isStop) {
			return receive;
		}
		// Set before writing, so the receive thread stops taking the reply from the stream.
		isPause = true;
		try {
			//发送消息
			sendMessege(sendmsg);
			if (input == null) {
				input = socket.getInputStream();
			}
			//开启定时器，超时不返回结果则返回
			isBreak = false;
			// The timeout only fires if the Looper of the thread that built this Handler is
			// running; when it fires, timeoutRunnable sets isBreak, which the read loop checks.
			timeoutHandler.postDelayed(timeoutRunnable, timeout);
			int availen = 0;
			byte[] buf = null;
			while (true) {
				if (isBreak) {
					isBreak = false;
					break;
				}
				
				availen = input.available();
				// Polls every 100 ms until bytes arrive or the timeout flag is raised.
				while (availen <= 0 && !isBreak) {
					Thread.sleep(100);//等100毫秒再判读返回
					availen = input.available();
				}
				
				//当接收数据时
				buf = new byte[availen];
				int readlen = 0;
				while (readlen < availen) {
					readlen = readlen + input.read(buf, readlen, availen - readlen);
				}
				//当收不到数据时
				if (availen == 0) {
					continue;
				}else {
					break;
				}
			}
			// Removed so a late timeout cannot set isBreak during the next call.
			timeoutHandler.removeCallbacks(timeoutRunnable);
			receive = new String(buf);
			sendNotificationMsg(Constants.SWITCH_SOCKET_RECEIVE_MSG, receive);
			
			//当收到的是消息json而不是结果json时
			receive = getOtherReceive(receive, timeout);
		} catch (Exception e) {
			// Any failure marks the connection lost; receive then holds null or the text read
			// before the error.
			e.printStackTrace();
			AeeApplication.getInstance().isConnect = false;
		}
		// Reached on every path because all exceptions are caught, so the receive thread always
		// resumes.
		isPause = false;
		return receive;
	}

	/**
	 * Starts its clock at call time and keeps appending chunks, without sleeping, until the text
	 * parses as a JSON object or timeout ms have passed. Example: if a reply arrives in two reads,
	 * the first half fails to parse and the second is appended before the check passes. It returns
	 * the accumulated text in every case.
	 */
	private String getOtherReceive(String receive, long timeout) throws IOException {
		long startTime = System.currentTimeMillis();
		//当收到的是消息json而不是结果json时
		try {
			while (!isCompleteJsonData(receive)) {
				long nowTime = System.currentTimeMillis();
				if (nowTime - startTime > timeout) {
					return receive;
				}
				int availen = input.available();
				if (availen > 0) {
					byte[] buf = new byte[availen];
					int readlen = 0;
					while (readlen < availen) {
						readlen = readlen + input.read(buf, readlen, availen - readlen);
					}
					String receiveOther = new String(buf);
					sendNotificationMsg(Constants.SWITCH_SOCKET_RECEIVE_MSG, receiveOther);
					receive = receive + receiveOther;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return receive;
	}
	
	//判断数据是否为合法json数据
	public static boolean isCompleteJsonData(String jsonStr){
		boolean result = false;
		try {
			new JSONObject(jsonStr);
			result = true;
		} catch (Exception e) { }
		return result;
	}
	
	/**
	 * 从主机下载文件
	 * @param savePath 文件保存路径
	 * @param timeout 接收整个文件过程超时
	 * @return 文件是否下载成功
	 */
	public synchronized boolean getFile(String savePath, long timeout) {
		boolean isReceived =  false;
		try {
			String receive = "";
			// isPause is set for the whole transfer, so the completion reply on the control socket
			// is read here and not by the receive thread.
			isPause = true;
			Socket receiveSocket = new Socket();
			// Data comes over a separate socket on receivePort, with a 5000 ms connect limit.
			receiveSocket.connect(new InetSocketAddress(host, receivePort), 5000);
			InputStream receiveInput = receiveSocket.getInputStream();
			Thread.sleep(100);
			//开启定时器
			isBreak = false;
			timeoutHandler.postDelayed(timeoutRunnable, timeout);
			File file = new File(savePath);
			if (!file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}
			if (!file.exists()) {
				file.createNewFile();
			}
			// Opening the stream truncates any existing file at savePath.
			FileOutputStream fout = new FileOutputStream(savePath);
			int availen = 0;
			while (true) {
				//超时后不再等待数据，直接结束接收
				if (isBreak) {
					isBreak = false;
					availen = 0;
				} else {
					availen = receiveInput.available();
					// The camera sends its completion reply on the control socket once all the
					// file's bytes are out; until then the data is read as it arrives.
					if (availen <= 0 && input.available() <= 0) {
						continue;
					}
				}
				byte[] buf = new byte[availen];
				int readlen = 0;
				while (readlen < availen) {
					int len = receiveInput.read(buf, readlen, availen - readlen);
					// Each chunk is written as soon as it is read, so large files are not held in
					// memory.
					fout.write(buf, readlen, len);
					readlen = readlen + len;
					receive = receive + new String(buf, CHARSET);
				}

				// Reached when the data socket has nothing waiting but the control socket has, or
				// on timeout. Both close the file and the data socket.
				if (availen <= 0) {
					//接收完毕，将输出流关闭
					fout.close();
					receiveInput.close();
					receiveSocket.close();
					timeoutHandler.removeCallbacks(timeoutRunnable);
					break;
				}
			}
			
			//当收到的是消息json而不是结果json时
			receive = getOtherReceive("", timeout);
			ReceiveMsg receiveMsg = ResolveJson.resolveNormalInfo(receive, ReceiveMsg.class);
			if (receiveMsg != null && receiveMsg.getType().equals("get_file_complete")) {
				// The checksum is read from the reply's param map.
				String md5sum = (String) PublicUtils.getMapFromString(receiveMsg.getParam().toString()).get("md5sum");
				if (file.exists() && !TextUtils.isEmpty(md5sum) && FileUtils.getFileMD5(file).equals(md5sum)) {
					isReceived = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		isPause = false;
		return isReceived;
	}
	
	/**
	 * 向主机发送文件
	 * @param sendPath 要发送的文件路径
	 * @param timeout 等待结果超时
	 * @return 文件是否发送成功
	 */
	public synchronized boolean sendFile(String sendPath, long timeout) {
		boolean isSended =  false;
		try {
			String receive = "";
			Socket receiveSocket = new Socket();
			receiveSocket.connect(new InetSocketAddress(host, receivePort), 5000);
			// This local stream hides the static control stream, so the file goes to the data
			// socket only.
			OutputStream output = receiveSocket.getOutputStream();
			Thread.sleep(100);
			//开启定时器
			isBreak = false;
			timeoutHandler.postDelayed(timeoutRunnable, timeout);
			FileInputStream fin = new FileInputStream(sendPath);
			// The whole file is read into one buffer sized by available(). An empty file sends
			// nothing, but the method still waits for the reply.
			int availen = fin.available();
			if (availen > 0) {
				byte[] buf = new byte[availen];
				int readlen = 0;
				while (readlen < availen) {
					int len = fin.read(buf, readlen, availen - readlen);
					output.write(buf, readlen, len);
					readlen = readlen + len;
					output.flush();
					receive = receive + new String(buf, CHARSET);
				}
			}
			//发送完毕，将输入输出流关闭
			fin.close();
			output.close();
			// Closing the data socket ends the upload on this side before the reply is awaited.
			receiveSocket.close();
			timeoutHandler.removeCallbacks(timeoutRunnable);
			// Set only now, so during the upload the receive thread still reads the control
			// stream.
			isPause = true;
			
			//当收到的是消息json而不是结果json时
			receive = getOtherReceive("", timeout);
			ReceiveMsg receiveMsg = ResolveJson.resolveNormalInfo(receive, ReceiveMsg.class);
			if (receiveMsg != null && receiveMsg.getType().equals("put_file_complete")) {
				File file = new File(sendPath);
				// This checksum comes from getMd5sum, unlike getFile, which takes it from the
				// param map.
				if (file.exists() && FileUtils.getFileMD5(file).equals(receiveMsg.getMd5sum())) {
					isSended = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		isPause = false;
		return isSended;
	}
	
	/**
	 * 清空socket缓存
	 */
	public static void clearBeforeInput(){
		// Reads and discards only the bytes already buffered on the control stream, so a later
		// reply read does not pick up stale data. Bytes that arrive afterwards stay.
		try {
			if(input != null && input.available() > 0){
				int available = input.available();
				if (available > 0) {
					byte[] clearBuf = new byte[available];
					int readlen = 0;
					while (readlen < available) {
						readlen = readlen + input.read(clearBuf, readlen, available - readlen);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 断开Socket连接
	 */
	void disConnect() {
		// Cleared first so the heartbeat and receive loops stop.
		isRun = false;
		AeeApplication.getInstance().isConnect = false;
		// Each stream and the socket are closed in their own try, so a failed close does not leave
		// the others open.
		try {
			if (input != null) {
				input.close();
				input = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (output != null) {
				output.close();
				output = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (socket != null) {
				socket.close();
				socket = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public List<Handler> getHandlers() {
		return handlers;
	}

	/**
	 * Replaces the whole list; worker threads iterate the given list as it is.
	 */
	public void setHandlers(List<Handler> handlers) {
		this.handlers = handlers;
	}
	
	/**
	 * Creates the list on first use and ignores null handlers and handlers already added.
	 */
	public void addHandler(Handler handler){
		if (handlers == null) {
			handlers = new CopyOnWriteArrayList<Handler>();
		}
		if (handler != null && !handlers.contains(handler)) {
			handlers.add(handler);
		}
	}
	
	/**
	 * Needs the list to exist already, through addHandler or setHandlers.
	 */
	public void removeHandler(Handler handler){
		handlers.remove(handler);
	}
}
