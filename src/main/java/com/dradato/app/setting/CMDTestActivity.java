/*
 * Provides a debug screen that lists camera commands and sends the tapped one through the
 * ControlCMD singleton. Each send passes a callback that runs when a result returns and usually
 * shows a toast. handleMessage appends timestamped send and receive lines to a scrolling text
 * view, which builds a running log. isRun follows the resumed state and controls the autoTakePhoto
 * loop, which sends a photo command every two seconds from a background thread.
 */
package com.dradato.app.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dradato.app.BaseActivity;
import com.dradato.app.R;
import com.dradato.app.adapter.CMDAdapter;
import com.dradato.app.bean.ReceiveMsg;
import com.dradato.app.bean.SendMsg;
import com.dradato.app.playback.RemoteFileManagerTestActivity;
import com.dradato.app.service.ControlCMD;
import com.dradato.app.utils.Constants;
import com.dradato.app.utils.MyToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CMDTestActivity extends BaseActivity {

	private TextView showInfo;
	private ListView list;
	private List<SendMsg> msgList;
	/**
	 * Set true in onResume and false in onPause. The autoTakePhoto loop checks it once per pass,
	 * so it stops on its first check after the screen pauses.
	 */
	boolean isRun = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cmd_test);
		initView();
	}

	@Override
	protected void onResume() {
		isRun = true;
		super.onResume();
	}

	@Override
	protected void onPause() {
		isRun = false;
		super.onPause();
	}

	/**
	 * Each pass sends takePhoto and then sleeps 2000 ms. Exceptions, including an interrupted
	 * sleep, are printed and the loop carries on, so only isRun turning false ends it.
	 */
	private void autoTakePhoto() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				while (isRun) {
					try {
						takePhoto();
						Thread.sleep(2000);

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}

	/**
	 * The callback casts the result to Boolean and ignores the value, so this send gives no
	 * feedback.
	 */
	private void takePhoto() {
		ControlCMD.getInstance().cmd(new ControlCMD.SocketInfoReTurnInfo() {

			@Override
			public void returnInfo(Object info) {
				((Boolean) info).booleanValue();
			}
		}, Constants.AMBA_TAKE_PHOTO);
	}

	private void initView() {

		showInfo = (TextView) findViewById(R.id.showInfo);
		list = (ListView) findViewById(R.id.listView1);
		// The click handler switches on list position, so this order is the dispatch table.
		// Positions 0–5 are fixed commands, 6 opens the file browser, and from 7 on the stored
		// entry itself is sent.
		msgList = new ArrayList<SendMsg>();
		// These first six entries carry only a label and an index. Their list positions map to
		// hard-coded constants in the switch, so the entry objects themselves are never sent.
		msgList.add(new SendMsg("开始会话", 0));
		msgList.add(new SendMsg("停止会话", 1));
		msgList.add(new SendMsg("开始录像", 2));
		msgList.add(new SendMsg("停止录像", 3));
		msgList.add(new SendMsg("拍照", 4));
		msgList.add(new SendMsg("停止连拍", 5));
		// This entry is not sent. Position 6 opens RemoteFileManagerTestActivity instead.
		msgList.add(new SendMsg("查看SD卡文件", Constants.AMBA_LS, null, null, 6));

		// Get entries put the setting name in the fourth argument. For example, position 7 sends
		// AMBA_GET_SETTING with "get_dv_info".
		msgList.add(new SendMsg("产品信息", Constants.AMBA_GET_SETTING, null,
				"get_dv_info", 7));
		msgList.add(new SendMsg("客制化机型", Constants.AMBA_GET_SETTING, null,
				"get_dv_pid", 8));
		msgList.add(new SendMsg("WIFI模块信息", Constants.AMBA_GET_SETTING, null,
				"get_wifi_kit", 9));
		msgList.add(new SendMsg("电池信息", Constants.AMBA_GET_SETTING, null,
				"get_dv_bat", 10));
		msgList.add(new SendMsg("文件系统信息", Constants.AMBA_GET_SETTING, null,
				"get_dv_fs", 11));
		msgList.add(new SendMsg("模式信息", Constants.AMBA_GET_SETTING, null,
				"get_dv_mode", 12));
		msgList.add(new SendMsg("录像计时", Constants.AMBA_GET_SETTING, null,
				"video_time", 13));
		msgList.add(new SendMsg("录像状态", Constants.AMBA_GET_SETTING, null,
				"get_video_state", 14));
		msgList.add(new SendMsg("开机状态", Constants.AMBA_GET_SETTING, null,
				"get_dv_config", 15));
		msgList.add(new SendMsg("工作状态", Constants.AMBA_GET_SETTING, null,
				"get_dv_state", 16));
		msgList.add(new SendMsg("获取相机时间", Constants.AMBA_GET_SETTING, null,
				"camera_clock", 17));
		msgList.add(new SendMsg("设置相机时间为 2015-01-01 00:00:00",
				Constants.AMBA_SET_SETTING, "2015-01-01 00:00:00",
				"camera_clock", 18));

		// From here the entries come in pairs. The options request puts the name in the third
		// argument, and the plain get puts it in the fourth. The click handler dispatches on list
		// position, so the final argument plays no part in choosing a branch.
		msgList.add(new SendMsg("获取主机拍照参数  配置",
				Constants.AMBA_GET_SINGLE_SETTING_OPTIONS, "photo_size", null,
				18));
		msgList.add(new SendMsg("获取主机拍照参数", Constants.AMBA_GET_SETTING, null,
				"photo_size", 19));
 
		msgList.add(new SendMsg("获取主机视频参数  配置",
				Constants.AMBA_GET_SINGLE_SETTING_OPTIONS,
				"video_resolution", null, 18));
		msgList.add(new SendMsg("获取主机视频参数  ", Constants.AMBA_GET_SETTING, null,
				"video_resolution", 19));

		msgList.add(new SendMsg("获取主机时钟  配置",
				Constants.AMBA_GET_SINGLE_SETTING_OPTIONS, "camera_clock", null,
				18));
		msgList.add(new SendMsg("获取主机时钟  ", Constants.AMBA_GET_SETTING, null,
				"camera_clock", 19));

		msgList.add(new SendMsg("获取主机视频格式  配置",
				Constants.AMBA_GET_SINGLE_SETTING_OPTIONS,
				"setup_system_type", null, 18));
		msgList.add(new SendMsg("获取主机视频格式  ", Constants.AMBA_GET_SETTING, null,
				"setup_system_type", 19));

		msgList.add(new SendMsg("获取主机app状态   配置",
				Constants.AMBA_GET_SINGLE_SETTING_OPTIONS, "app status", null,
				18));
		msgList.add(new SendMsg("获取主机app状态   ", Constants.AMBA_GET_SETTING,
				null, "app status", 19));

		msgList.add(new SendMsg("码流输出参数    配置",
				Constants.AMBA_GET_SINGLE_SETTING_OPTIONS,
				"stream_out_type", null, 18));
		msgList.add(new SendMsg("码流输出参数    ", Constants.AMBA_GET_SETTING, null,
				"stream_out_type", 19));
		
		msgList.add(new SendMsg("视频时间戳开关参数    配置",
				Constants.AMBA_GET_SINGLE_SETTING_OPTIONS,
				"video_stamp", null, 18));
		msgList.add(new SendMsg("视频时间戳开关参数    ", Constants.AMBA_GET_SETTING, null,
				"video_stamp", 19));
		
		
		msgList.add(new SendMsg("照片时间戳    配置",
				Constants.AMBA_GET_SINGLE_SETTING_OPTIONS, "photo_stamp", null,
				18));
		msgList.add(new SendMsg("照片时间戳    ", Constants.AMBA_GET_SETTING, null,
				"photo_stamp", 19));
		
		

		msgList.add(new SendMsg(" 照片质量    配置",
				Constants.AMBA_GET_SINGLE_SETTING_OPTIONS, "photo_quality",
				null, 18));
		msgList.add(new SendMsg(" 照片质量    ", Constants.AMBA_GET_SETTING, null,
				"photo_quality", 19));

		msgList.add(new SendMsg("快拍设置列表    配置",
				Constants.AMBA_GET_SINGLE_SETTING_OPTIONS, "photo_shot_mode",
				null, 18));
		msgList.add(new SendMsg("快拍设置列表   ", Constants.AMBA_GET_SETTING, null,
				"photo_shot_mode", 19));

		msgList.add(new SendMsg("自动持续连拍    配置",
				Constants.AMBA_GET_SINGLE_SETTING_OPTIONS, "photo_tlm", null,
				18));
		msgList.add(new SendMsg("自动持续连拍  ", Constants.AMBA_GET_SETTING, null,
				"photo_tlm", 19));

		// With 41 entries the list covers positions 0 through 40, and the switch below gives every
		// one of them an explicit case.
		CMDAdapter adapter = new CMDAdapter(this, msgList);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Counting entries gives an example: position 19 is the photo_size options
				// request, so it falls into the shared branch and sends that stored entry.
				switch (position) {
				case 0:// Constants.AMBA_START_SESSION
					
					// The session start goes through startSesstion rather than cmd. A true result
					// shows a toast, and a false result shows nothing.
					ControlCMD.getInstance().startSesstion(
							new ControlCMD.SocketInfoReTurnInfo() {

								@Override
								public void returnInfo(Object info) {

									boolean isSuccess = (Boolean) info;
									if (isSuccess) {
										MyToast.showInfo("session 开始成功！", true);
									}
								}
							});

					break;
				case 1:// Constants.AMBA_STOP_SESSION
					ControlCMD.getInstance().cmd(new ControlCMD.SocketInfoReTurnInfo() {

						@Override
						public void returnInfo(Object info) {

							boolean isSuccess = (Boolean) info;
							if (isSuccess) {
								MyToast.showInfo("session 停止成功！", true);
							}
						}
					}, Constants.AMBA_STOP_SESSION);
					break;
				case 2:// Constants.AMBA_RECORD_START
					ControlCMD.getInstance().cmd(new ControlCMD.SocketInfoReTurnInfo() {

						@Override
						public void returnInfo(Object info) {

							boolean isSuccess = (Boolean) info;
							if (isSuccess) {
								MyToast.showInfo("开始录像成功！", true);
							}
						}
					}, Constants.AMBA_RECORD_START);
					break;

				case 3:// Constants.AMBA_RECORD_STOP
					ControlCMD.getInstance().cmd(new ControlCMD.SocketInfoReTurnInfo() {

						@Override
						public void returnInfo(Object info) {

							boolean isSuccess = (Boolean) info;
							if (isSuccess) {
								MyToast.showInfo("停止录像成功！", true);
							}
						}
					}, Constants.AMBA_RECORD_STOP);
					break;

				case 4:// Constants.AMBA_TAKE_PHOTO
					ControlCMD.getInstance().cmd(new ControlCMD.SocketInfoReTurnInfo() {

						@Override
						public void returnInfo(Object info) {

							boolean isSuccess = (Boolean) info;
							if (isSuccess) {
								MyToast.showInfo("拍照成功！", true);
							}
						}
					}, Constants.AMBA_TAKE_PHOTO);
					break;

				case 5:// Constants.AMBA_CONTINUE_CAPTURE_STOP
					ControlCMD.getInstance().cmd(new ControlCMD.SocketInfoReTurnInfo() {

						@Override
						public void returnInfo(Object info) {

							boolean isSuccess = (Boolean) info;
							if (isSuccess) {
								MyToast.showInfo("session 停止连续拍照成功！", true);
							}
						}
					}, Constants.AMBA_CONTINUE_CAPTURE_STOP);
					break;
				case 6:// Constants.AMBA_LS
					Intent intent = new Intent(CMDTestActivity.this, RemoteFileManagerTestActivity.class);
					startActivity(intent);
					break;
				case 7:// Constants.AMBA_GET_SETTING
				// Positions 7 and 8 send their stored entry, so the setting name goes with the
				// command.
				case 8:

					// The result is treated as a ReceiveMsg. The toast appears only for a non-null
					// reply with rval of 0 or more, so failures stay silent apart from the log.
					ControlCMD.getInstance().cmd(new ControlCMD.SocketInfoReTurnInfo() {

						@Override
						public void returnInfo(Object info) {

							ReceiveMsg receiveMsg = (ReceiveMsg) info;
							if (receiveMsg != null && receiveMsg.getRval() >= 0) {
								MyToast.showInfo("获取参数成功！", true);
							}
						}
					}, msgList.get(position));
					break;
				case 9:
				case 10:
				case 11:
				case 12:
				case 13:
				case 14:
				case 15:
				case 16:
				case 17:
				case 18:
				case 19:
				case 20:
				case 21:
				case 22:
				case 23:
				case 24:
				case 25:
				case 26:
				case 27:
				case 28:
				case 29:
				case 30:
				case 31:
				case 32:
				case 33:
				case 34:
				case 35:
				case 36:
				case 37:
				case 38:
				case 39:
				case 40:

					// Unlike positions 7 and 8, this branch shows any non-null reply in full,
					// whatever its rval. That makes error replies visible as well.
					SendMsg sendMsg = msgList.get(position);
					ControlCMD.getInstance().cmd(new ControlCMD.SocketInfoReTurnInfo() {

						@Override
						public void returnInfo(Object info) {

							ReceiveMsg receiveMsg = (ReceiveMsg) info;
							if (receiveMsg != null) {

								MyToast.showInfo(receiveMsg.toString(), true);
							}
						}
					}, sendMsg);
					break;
				default:

					// Because positions 0–40 all have cases, this branch runs only if entries are
					// added past position 40. It then sends a session-start message built with 100
					// and 0.
					SendMsg send = new SendMsg(Constants.AMBA_START_SESSION,
							100, 0);
					ControlCMD.getInstance().cmd(new ControlCMD.SocketInfoReTurnInfo() {

						@Override
						public void returnInfo(Object info) {

							ReceiveMsg receiveMsg = (ReceiveMsg) info;
							if (receiveMsg != null) {

								MyToast.showInfo(receiveMsg.toString(), true);
							}
						}
					}, send);
					break;
				}
			}
		});
	}

	/**
	 * The pattern gives year-month-day and hour:minute:second with 24-hour hours, and it is used
	 * to prefix each log line.
	 */
	SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	private String getNowTime() {
		return df.format(new Date());
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Both branches prefix the line with a timestamp and a direction label. Each one rebuilds
		// the whole text with the new line appended, so the log grows for as long as the screen
		// lives.
		switch (msg.what) {
		case Constants.SWITCH_SOCKET_SEND_MSG:// sent message

			String sendMsg = getNowTime() + " " + "发送：" + msg.obj.toString();
			showInfo.setText(showInfo.getText().toString() + "\n" + sendMsg);
			// The scroll is posted rather than done at once so that it runs after the text change
			// has been laid out. It casts the parent, so showInfo must sit directly inside a
			// ScrollView.
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					((ScrollView) showInfo.getParent()).fullScroll(ScrollView.FOCUS_DOWN);
				}
			});
			break;
		case Constants.SWITCH_SOCKET_RECEIVE_MSG:// received message

			String receiveMsg = getNowTime() + " " + "接收：" + msg.obj.toString();
			showInfo.setText(showInfo.getText().toString() + "\n" + receiveMsg);
			mHandler.post(new Runnable() {

				@Override
				public void run() {

					((ScrollView) showInfo.getParent()).fullScroll(ScrollView.FOCUS_DOWN);
				}
			});
			break;

		default:
			break;
		}

		// The base handler still runs for every message, including the two logged here.
		return super.handleMessage(msg);
	}

}
