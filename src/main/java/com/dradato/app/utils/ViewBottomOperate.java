/*
 * Drives the bottom control bar of the camera preview screen. It looks up the bar's views in
 * VideoPlayerActivity and routes their clicks through onClick and two inner listeners. Clicks
 * become camera commands sent through the ControlCMD singleton, whose reply callbacks show a
 * toast, re-enable the buttons that onClick disabled, and post view changes to the activity's
 * mHandler. Mode and capture state live in selectPosition, isRecord, isFastSelect, isContinuous
 * and isContinuousSelect, and are also read from or written to the application's cameraSettingMap
 * and appStatus and to ParseConfig.ConfigHash. reFreshStatus rebuilds the shown mode and counters
 * from those shared maps, and each mode handler redraws the labels through refreshText.
 */
package com.dradato.app.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dradato.app.AeeApplication;
import com.dradato.app.R;
import com.dradato.app.VideoPlayerActivity;
import com.dradato.app.bean.ReceiveMsg;
import com.dradato.app.bean.SendMsg;
import com.dradato.app.parseconfig.ConfigKeyValue;
import com.dradato.app.parseconfig.ParseConfig;
import com.dradato.app.playback.PlayBackActivity;
import com.dradato.app.service.ControlCMD;
import com.dradato.app.setting.CameraSettingActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Acts as the click listener for the bar views wired in initView; the popup windows use the
 * separate menuOnclick and resolutionOnclick listeners.
 */
public class ViewBottomOperate implements View.OnClickListener {

	private VideoPlayerActivity activity;
	/**
	 * Shown in place of operate while a recording runs; onClickPhoto and onClickFastShot hide it
	 * with GONE.
	 */
	public View layoutRecord;
	private View layout_view_bottom;
	private View playBack;
	private ImageView menu;
	/**
	 * Shutter button: it starts recording in video mode or takes a photo in photo mode, and its
	 * image is swapped by the mode handlers.
	 */
	public ImageView operate;
	private View recordOperateStop;
	private View playSet;

	/**
	 * Labels filled from the get_dv_fs record and ConfigHash by reFreshStatus and refreshText.
	 */
	private TextView resolution;
	private TextView perspective;
	private TextView remainder;
	private TextView pics;
	private TextView videoTime;

	private View leftView;
	private View rightView;
	private View videoView;
	private View photoView;
	private View fastShotView;
	private View continuousView;
	private PopupWindow menuWindow;
	private PopupWindow resolutionPopWindow;

	/**
	 * Natural sizes of the popups, measured once at build time and used to place them above the
	 * bar.
	 */
	private int popWidth;
	private int popHeight;
	private int resolutionPopWidth;
	private int resolutionPopHeight;
	/**
	 * Choices for the current mode, taken from listMap by resolutionPopWindow and stepped through
	 * by selectResolutionAction.
	 */
	private String[] resolutionArray;
	private TextView resolutionTextView;

	public ParseConfig parseConfig;

	// 0为视频 1为拍照
	private int selectPosition = 0;
	/**
	 * Index into resolutionArray of the choice shown in the resolution popup.
	 */
	private int resolutionSelectionPosition = 0;

	/* true表示开始了录像 */
	private boolean isBeginRecord = false;
	/**
	 * The ControlCMD reply callback sets this; record()'s waiting thread polls it.
	 */
	private volatile boolean isFinish = false;

	/**
	 * Views are looked up at once, so this must be built after the activity has set the content
	 * view that holds these ids.
	 */
	public ViewBottomOperate(VideoPlayerActivity activity) {
		this.activity = activity;
		initView();
	}

	private void initView() {
		layout_view_bottom = activity.findViewById(R.id.layout_view_bottom);
		layoutRecord = activity.findViewById(R.id.layout_record);
		playBack = activity.findViewById(R.id.replay);
		menu = (ImageView) activity.findViewById(R.id.operate_type);
		operate = (ImageView) activity.findViewById(R.id.operate);
		recordOperateStop = activity.findViewById(R.id.record_operate_stop);
		resolution = (TextView) activity.findViewById(R.id.resolution);
		perspective = (TextView) activity.findViewById(R.id.perspective);
		remainder = (TextView) activity.findViewById(R.id.remainder);
		pics = (TextView) activity.findViewById(R.id.pics);
		videoTime = (TextView) activity.findViewById(R.id.show_time);

		// The labels stay blank until reFreshStatus fills them.
		resolution.setText("");
		perspective.setText("");
		remainder.setText("");
		pics.setText("");

		playSet = activity.findViewById(R.id.play_set);

		playBack.setOnClickListener(this);
		menu.setOnClickListener(this);
		operate.setOnClickListener(this);
		recordOperateStop.setOnClickListener(this);
		resolution.setOnClickListener(this);
		playSet.setOnClickListener(this);

		// Built here because the mode handlers recolor videoView, photoView and the other menu
		// views, which exist only after this runs.
		iniMenuPopWindow();

	}

	/**
	 * get_dv_fs is split on ';' and its fields are used by index. In video mode, field 1 is
	 * formatted by PublicUtils.getTime and field 3 goes to pics; in photo mode, fields 2 and 4 are
	 * shown as they are. For example, "a;100;20;3;7" in video mode shows getTime("100") and "3".
	 */
	public void reFreshStatus() {
		Map<String, String> map = AeeApplication.getInstance().cameraSettingMap;
		HashMap<String, ConfigKeyValue> conMap = ParseConfig.ConfigHash;

		String[] dvFS = map.get("get_dv_fs").split(";");
		String videoResolution = conMap.get("video_resolution").stateVal;
		String photoSize = conMap.get("photo_size").stateVal;
		String videoFov = conMap.get("video_fov").stateVal;

		if (map != null) {

			// Any mode string other than "VIDEO" counts as photo mode.
			if (!map.get("get_dv_mode").equals("VIDEO")) {
				selectPosition = 1;
			} else {
				selectPosition = 0;
			}
			// appStatus 3 sets isContinuous and 2 sets isRecord; onClick writes 2 when a recording
			// is started and 1 when it is stopped.
			if (AeeApplication.getInstance().appStatus == 3) {
				isContinuous = true;
			} else {
				isContinuous = false;
			}
			if (AeeApplication.getInstance().appStatus == 2) {
				isRecord = true;
			} else {
				isRecord = false;
			}

			// This only switches fast mode on; the photo entry of menuOnclick is what clears
			// isFastSelect.
			if (conMap.get("photo_cap_mode").stateVal
					.contains("photo_cap_mode_fas")) {
				isFastSelect = true;
			}
			// A get_dv_fs record with too few fields makes the index lookups throw; the catch
			// prints the trace and skips the rest of that case.
			try {
				switch (selectPosition) {

				case 0:
					resolution
							.setText(PublicUtils.getVideoResolution(videoResolution));
					remainder.setText(PublicUtils.getTime(dvFS[1]));
					pics.setText(dvFS[3]);
					// Once the user has picked a mode from the menu, the highlight is no longer
					// reset from camera state; the false argument redraws without sending a mode
					// command.
					if (!isClickMenu) {
						onClickVideo(false);
					}
					break;
				case 1:
					resolution.setText(PublicUtils.getPhotoSize(photoSize));
					remainder.setText(dvFS[2]);
					pics.setText(dvFS[4]);
					if (!isClickMenu) {
						if (isFastSelect) {
							onClickFastShot(false);
						} else {
							onClickPhoto(false);
						}
					}
					break;
				case 2:
					resolution
							.setText(PublicUtils.getVideoResolution(videoResolution));
					remainder.setText(PublicUtils.getTime(dvFS[1]));
					pics.setText(dvFS[3]);
					if (!isClickMenu) {
						onClickVideo(false);
					}
					break;
				case 3:
					resolution.setText(PublicUtils.getPhotoSize(photoSize));
					remainder.setText(dvFS[2]);
					pics.setText(dvFS[4]);
					if (!isClickMenu) {
						onClickPhoto(false);
					}
					break;

				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Set outside the try so the field of view updates even when the storage record could
			// not be parsed.
			perspective.setText(PublicUtils.getVideoFov(videoFov));
		}

	}

	/**
	 * @Title: refreshText
	 * @Description: change text value on recoder
	 */
	private void refreshText() {
		// Same label logic as reFreshStatus, but any selectPosition other than 0 is treated as
		// photo. Each mode handler calls it right after setting selectPosition.
		Map<String, String> map = AeeApplication.getInstance().cameraSettingMap;
		HashMap<String, ConfigKeyValue> conMap = ParseConfig.ConfigHash;

		String[] dvFS = map.get("get_dv_fs").split(";");
		String videoResolution = conMap.get("video_resolution").stateVal;
		String photoSize = conMap.get("photo_size").stateVal;
		if (selectPosition == 0) {
			resolution.setText(PublicUtils.getVideoResolution(videoResolution));
			remainder.setText(PublicUtils.getTime(dvFS[1]));
			pics.setText(dvFS[3]);
		} else {
			resolution.setText(PublicUtils.getPhotoSize(photoSize));
			remainder.setText(dvFS[2]);
			pics.setText(dvFS[4]);
		}

	}

	/**
	 * @Title: record
	 * @Description: records
	 */
	private void record(boolean isRecord) {
		// isBeginRecord is set optimistically and cleared by either callback on failure;
		// isFinish is cleared so the wait below lasts until that callback runs.
		isBeginRecord = true;
		isFinish = false;
		// A true argument sends AMBA_RECORD_START and false sends AMBA_RECORD_STOP; both callbacks
		// receive a Boolean success flag.
		if (isRecord) {
			ControlCMD.getInstance().cmd(new ControlCMD.SocketInfoReTurnInfo() {

				@Override
				public void returnInfo(Object info) {
					boolean isSuccess = (Boolean) info;
					if (isSuccess) {

						// 获取是否为双码流
						new Thread(new Runnable() {

							@Override
							public void run() {
								// cmd(sendMsg) hands back the reply as its return value, so this
								// query runs on its own thread.
								SendMsg sendMsg = new SendMsg("是否支持双码流",
										Constants.AMBA_GET_SETTING, null,
										"dual streams",
										21);
								ReceiveMsg receiveMsg = ControlCMD
										.getInstance().cmd(sendMsg);
								if (receiveMsg != null
										&& receiveMsg.getRval() >= 0) {
									// A reply of "off" marks the recording as a dual-stream video;
									// the stop callback checks that flag, clears it and restarts
									// the preview.
									if (receiveMsg.getParam().equals("off")) {
										AeeApplication.getInstance().isDualStream = false;
										AeeApplication.getInstance().isDualStreamVideo = true;
									}
									// The raw reply is cached under "dual streams" whatever its
									// value.
									AeeApplication
											.getInstance()
											.cameraSettingMap
											.put("dual streams",
													receiveMsg.getParam());
								}
							}
						}).start();

						MyToast.showInfo(R.string.success, true);

					} else {
						isBeginRecord = false;
						MyToast.showInfo(R.string.card_full, true);
					}
					isFinish = true;
					// operate was disabled by onClick before record(true) and is re-enabled here
					// on both outcomes.
					activity.mHandler.post(new Runnable() {

						@Override
						public void run() {
							operate.setEnabled(true);
						}
					});
				}
			}, Constants.AMBA_RECORD_START);

		} else {

			// On stop, the reply callback clears isBeginRecord on failure, as the start callback
			// does, and sets isFinish; it also re-enables the buttons.
			ControlCMD.getInstance().cmd(new ControlCMD.SocketInfoReTurnInfo() {

				@Override
				public void returnInfo(Object info) {
					boolean isSuccess = (Boolean) info;
					if (isSuccess) {

						if (AeeApplication.getInstance().isDualStreamVideo) {
							AeeApplication.getInstance().isDualStreamVideo = false;
							// The preview is restarted one second after the stop reply; any
							// exception from startVLC is printed.
							activity.mHandler.postDelayed(new Runnable() {

								@Override
								public void run() {
									try {
										activity.startVLC();
									} catch (Exception e) {
										e.printStackTrace();
									}

								}
							}, 1000);
						}

						// Clears the activity's record timer value, which onClick also zeroes
						// before the stop.
						activity.vTime = 0;
						MyToast.showInfo(R.string.stoprecode, true);
					} else {
						isBeginRecord = false;
					}
					isFinish = true;
					activity.mHandler.post(new Runnable() {

						@Override
						public void run() {
							// Re-enables the stop button and the menu that onClick disabled before
							// record(false).
							recordOperateStop.setEnabled(true);
							menu.setEnabled(true);
						}
					});
				}
			}, Constants.AMBA_RECORD_STOP);
		}

		// The reply is waited for off the main thread; the views change on the main thread once
		// the callback has set isFinish.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// Polls every 100 ms with no upper bound; the loop ends only when a callback
					// sets isFinish or the thread is interrupted.
					while (!isFinish) {
						Thread.sleep(100);
					}

				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				activity.mHandler.post(new Runnable() {

					@Override
					public void run() {
						// The parameter isRecord is the requested action and shadows the field, so
						// ViewBottomOperate.this.isRecord is needed; the field becomes true when a
						// start succeeded and stays true when a stop failed (isBeginRecord is then
						// false).
						ViewBottomOperate.this.isRecord = isRecord == isBeginRecord;
						if (isBeginRecord) {

							// A successful start swaps the shutter for the recording layout; a
							// successful stop swaps it back and refreshes isAction.
							if (isRecord) {
								layoutRecord.setVisibility(View.VISIBLE);
								operate.setVisibility(View.INVISIBLE);

							} else {
								layoutRecord.setVisibility(View.INVISIBLE);
								operate.setVisibility(View.VISIBLE);

								// The getFVinfo(0) result is stored in the static isAction;
								// takeFastPhoto passes 1 instead.
								new Thread(new Runnable() {

									@Override
									public void run() {

										isAction = ControlCMD.getInstance()
												.getFVinfo(0);
									}
								}).start();

							}

						} else {
							// A failed start undoes the appStatus of 2 set in onClick, a failed stop
							// the 1, and the menu is re-enabled; the callback has already re-enabled
							// operate or the stop button.
							AeeApplication.getInstance().appStatus = isRecord ? 1 : 2;

							// The menu stays disabled after a successful start; only the stop
							// callback re-enables it.
							menu.setEnabled(true);
						}
					}
				});
			}
		}).start();
	}

	/**
	 * @Title: takePhoto
	 * @Description: take photo
	 */
	private void takePhoto() {

		try {
			// Sends AMBA_TAKE_PHOTO; on both outcomes, the callback re-enables the menu and
			// operate that onClick disabled.
			ControlCMD.getInstance().cmd(new ControlCMD.SocketInfoReTurnInfo() {

				@Override
				public void returnInfo(Object info) {
					boolean isSuccess = (Boolean) info;
					if (isSuccess) {
						MyToast.showInfo(R.string.success, true);

						// sucess vioce msg
						new Thread(new Runnable() {

							@Override
							public void run() {

								// Runs on its own thread, as after a stopped recording, and stores
								// the result in isAction.
								isAction = ControlCMD.getInstance().getFVinfo(
										0);
							}
						}).start();
					} else {
						MyToast.showInfo(R.string.card_full, true);
					}
					activity.mHandler.post(new Runnable() {

						@Override
						public void run() {
							menu.setEnabled(true);
							operate.setEnabled(true);
						}
					});
				}
			}, Constants.AMBA_TAKE_PHOTO);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * @Title: takeFastPhoto
	 * @Description: take fast photo
	 */
	private void takeFastPhoto() {
		try {
			// Same pattern as takePhoto with AEE_TAKE_FASTPHOTO. Here the getFVinfo thread is
			// started before the toast and is passed 1.
			ControlCMD.getInstance().cmd(new ControlCMD.SocketInfoReTurnInfo() {

				@Override
				public void returnInfo(Object info) {
					boolean isSuccess = (Boolean) info;
					if (isSuccess) {
						new Thread(new Runnable() {

							@Override
							public void run() {

								isAction = ControlCMD.getInstance().getFVinfo(
										1);
							}
						}).start();

						MyToast.showInfo(R.string.success, true);

					} else {
						MyToast.showInfo(R.string.card_full, true);
					}
					activity.mHandler.post(new Runnable() {

						@Override
						public void run() {
							menu.setEnabled(true);
							operate.setEnabled(true);
						}
					});

				}
			}, Constants.AEE_TAKE_FASTPHOTO);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * @Title: takeContinuousStop
	 * @Description: stop record continuous
	 */
	private void takeContinuousStop() {
		// The reply is unboxed and discarded, so no toast or button change follows. onClick has
		// already flipped isContinuous and the shutter image before this is sent.
		ControlCMD.getInstance().cmd(new ControlCMD.SocketInfoReTurnInfo() {

			@Override
			public void returnInfo(Object info) {
				((Boolean) info).booleanValue();
			}
		}, Constants.AEE_STOP_LAPSEPHOTO);

	}

	/**
	 * @Title: takeContinuousStart
	 * @Description: take photo continuous
	 */
	private void takeContinuousStart() {
		// Starts continuous capture with AEE_TAKE_LAPSEPHOTO, and the reply is handled as in
		// takeContinuousStop.
		ControlCMD.getInstance().cmd(new ControlCMD.SocketInfoReTurnInfo() {

			@Override
			public void returnInfo(Object info) {
				((Boolean) info).booleanValue();
			}
		}, Constants.AEE_TAKE_LAPSEPHOTO);

	}

	/**
	 * @Title: selectResolutionAction
	 * @Description: select
	 */
	private void selectResolutionAction(int action) {
		// Steps with wrap-around. With 4 choices, index 3 plus 1 gives 4, which is past the end,
		// so the index becomes 0; index 0 minus 1 gives -1, so it becomes 3. Only the popup text
		// changes; nothing is sent until the text is clicked.
		int size = resolutionArray.length;
		int position = resolutionSelectionPosition + action;
		if (position > size - 1) {
			resolutionSelectionPosition = 0;

		} else if (position < 0) {
			resolutionSelectionPosition = size - 1;
		} else {
			resolutionSelectionPosition = position;
		}

		resolutionTextView.setText(resolutionArray[resolutionSelectionPosition]);
	}

	private void iniMenuPopWindow() {
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.layout_view_menu, null);
		videoView = layout.findViewById(R.id.video);
		videoView.setOnClickListener(menuOnclick);
		photoView = layout.findViewById(R.id.photo);
		photoView.setOnClickListener(menuOnclick);
		fastShotView = layout.findViewById(R.id.fast_shot);
		fastShotView.setOnClickListener(menuOnclick);
		// The continuous entry is hidden but keeps its listener, so menuOnclick still handles it
		// like the other entries.
		continuousView = layout.findViewById(R.id.continuous);
		continuousView.setVisibility(View.INVISIBLE);
		continuousView.setOnClickListener(menuOnclick);
		menuWindow = new PopupWindow(layout,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		menuWindow.setFocusable(true);
		menuWindow.setOutsideTouchable(true);
		menuWindow.update();
		// The popup gets a background drawable so that outside touches can dismiss it.
		menuWindow.setBackgroundDrawable(new BitmapDrawable());
		menuWindow.setAnimationStyle(R.style.AnimationFade);
		// Measuring with 0, 0 (UNSPECIFIED) yields the content's natural size, which menuPopWindow
		// needs before the window is ever shown.
		layout.measure(0, 0);

		popWidth = menuWindow.getContentView().getMeasuredWidth();

		popHeight = menuWindow.getContentView().getMeasuredHeight();
	}

	/**
	 * @Title: menuPopWindow @Description: show mode select window
	 */
	public void menuPopWindow() {
		// The x position centers the popup over the menu button: with left 300, width 60 and
		// popWidth 200, x = 300 - 100 + 30 = 230. The y position puts its bottom 5 px above the
		// top of the bar.
		if (menuWindow == null) {
			iniMenuPopWindow();

			// 显示窗口
			menuWindow.showAtLocation(menu, Gravity.NO_GRAVITY, menu.getLeft()
					- popWidth / 2 + menu.getWidth() / 2, layout_view_bottom
					.getTop() - popHeight - 5); // 设置layout在PopupWindow中显示的位置
		} else if (menuWindow != null) {

			menuWindow.showAtLocation(menu, Gravity.NO_GRAVITY, menu.getLeft()
					- popWidth / 2 + menu.getWidth() / 2, layout_view_bottom
					.getTop() - popHeight - 5); // 设置layout在PopupWindow中显示的位置
		}
	}

	/**
	 * @Title: resolutionPopWindow @Description: show resolution window
	 */
	public void resolutionPopWindow() {
		// A new popup is built on each call. The current value is read from cameraSettingMap,
		// while the labels are read from ConfigHash stateVal. Any exception while building is
		// printed, and the window is then not shown.
		try {
			LayoutInflater inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(
					R.layout.layout_view_resolution_select, null);
			leftView = layout.findViewById(R.id.left);
			leftView.setOnClickListener(resolutionOnclick);
			rightView = layout.findViewById(R.id.right);
			rightView.setOnClickListener(resolutionOnclick);

			Map<String, String> map = AeeApplication.getInstance().cameraSettingMap;

			String videoResolution = map.get("video_resolution");

			String photoSize = map.get("photo_size");

			String value = "";

			switch (selectPosition) {
			case 0:
				resolutionArray = AeeApplication.getInstance().listMap
						.get("video_resolution");
				value = videoResolution;
				break;
			case 1:
				resolutionArray = AeeApplication.getInstance().listMap
						.get("photo_size");
				value = photoSize;
				break;
			case 2:
				resolutionArray = AeeApplication.getInstance().listMap
						.get("video_resolution");
				value = videoResolution;
				break;
			case 3:
				resolutionArray = AeeApplication.getInstance().listMap
						.get("photo_size");
				value = photoSize;
				break;

			default:
				break;
			}
			resolutionTextView = (TextView) layout
					.findViewById(R.id.resolutionText);
			resolutionTextView.setOnClickListener(resolutionOnclick);
			resolutionSelectionPosition = PublicUtils.getIndexFromArray(value,
					resolutionArray);
			// The text is set only when the array has entries and the index is below its length;
			// otherwise the label keeps its layout text.
			if (resolutionArray != null && resolutionArray.length > 0
					&& resolutionSelectionPosition < resolutionArray.length) {
				resolutionTextView
						.setText(resolutionArray[resolutionSelectionPosition]);
			}

			resolutionPopWindow = new PopupWindow(layout,
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			resolutionPopWindow.setFocusable(true);
			resolutionPopWindow.setOutsideTouchable(true);
			resolutionPopWindow.update();
			resolutionPopWindow.setBackgroundDrawable(new BitmapDrawable());
			resolutionPopWindow.setAnimationStyle(R.style.AnimationFade);
			layout.measure(0, 0);

			resolutionPopWidth = resolutionPopWindow.getContentView()
					.getMeasuredWidth();

			resolutionPopHeight = resolutionPopWindow.getContentView()
					.getMeasuredHeight();

			// Aligned with the left edge of the resolution label and placed 5 px above the bar.
			resolutionPopWindow.showAtLocation(resolution, Gravity.NO_GRAVITY,
					resolution.getLeft(), layout_view_bottom.getTop()
							- resolutionPopHeight - 5); // 设置layout在PopupWindow中显示的位置
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Left and right step through the choices. A click on the centre text sends the shown choice
	 * as video_resolution for positions 0 and 2, or as photo_size for 1 and 3.
	 */
	View.OnClickListener resolutionOnclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.left:
				selectResolutionAction(-1);
				break;
			case R.id.resolutionText:
				String param = resolutionTextView.getText().toString();
				String type = "";
				switch (selectPosition) {
				case 0:
					type = "video_resolution";
					break;
				case 1:
					type = "photo_size";
					break;
				case 2:
					type = "video_resolution";
					break;
				case 3:
					type = "photo_size";
					break;

				default:
					break;
				}
				sendMsg(param, type);
				break;
			case R.id.right:
				selectResolutionAction(+1);
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Sends AMBA_SET_SETTING and reports only through a toast. A reply rval of 0 or more counts as
	 * success; rval -1 shows the failed text followed by ":-1". A null reply shows nothing, and
	 * neither the labels nor cameraSettingMap are updated.
	 */
	private void sendMsg(final String param, final String type) {

		SendMsg sendMsg = new SendMsg(Constants.AMBA_SET_SETTING, param, type);
		ControlCMD.getInstance().cmd(new ControlCMD.SocketInfoReTurnInfo() {

			@Override
			public void returnInfo(Object info) {

				ReceiveMsg receiveMsg = (ReceiveMsg) info;
				if (receiveMsg != null) {

					if (receiveMsg.getRval() >= 0) {
						MyToast.showInfo(R.string.success, true);

					} else {
						MyToast.showInfo(AeeApplication.getStr(R.string.failed) + ":"
								+ receiveMsg.getRval(), true);
					}
				}
			}

		}, sendMsg);

	}

	/**
	 * On success, the callback reads get_dv_mode back from the camera and stores it in
	 * cameraSettingMap, where reFreshStatus reads the mode.
	 */
	private void setMode(SendMsg msg) {
		ControlCMD.getInstance().cmd(new ControlCMD.SocketInfoReTurnInfo() {

			@Override
			public void returnInfo(Object info) {
				ReceiveMsg receiveMsg = (ReceiveMsg) info;
				if (receiveMsg != null) {

					if (receiveMsg.getRval() >= 0) {
						MyToast.showInfo(R.string.success, true);
						Map<String, String> map = AeeApplication.getInstance().cameraSettingMap;
						SendMsg sendMsg = new SendMsg("模式信息",
								Constants.AMBA_GET_SETTING, null,
								"get_dv_mode",
								21);
						ReceiveMsg rm = ControlCMD.getInstance().cmd(sendMsg);
						if (rm != null && rm.getRval() >= 0) {

							// Both branches end with the new mode stored under get_dv_mode.
							if (map.get("get_dv_mode") == null) {
								map.put("get_dv_mode", rm.getParam().toString());
							} else {
								map.remove("get_dv_mode");
								map.put("get_dv_mode", rm.getParam().toString());
							}
						}

					} else {
						MyToast.showInfo(
								AeeApplication.getStr(R.string.failed) + ",Rval:" + receiveMsg.getRval(),
								true);
					}
				}
			}

		}, msg);
	}

	// 拍照录像进入Menu
	View.OnClickListener menuOnclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Marks a manual choice so that reFreshStatus stops re-highlighting the mode, and
			// leaves continuous selection off.
			isClickMenu = true;
			isContinuousSelect = false;
			switch (v.getId()) {
			case R.id.video:

				onClickVideo(true);
				// Video mode shows a zero timer; the photo modes blank it.
				videoTime.setText("00:00:00");

				break;
			case R.id.photo:
				isFastSelect = false;
				// The capture mode is rewritten in place in ConfigHash, so the
				// "photo_cap_mode_fas" check in reFreshStatus matches the menu choice.
				ConfigKeyValue ckv = ParseConfig.ConfigHash
						.get("photo_cap_mode");
				ckv.stateVal = "photo_cap_mode_nor";
				ParseConfig.ConfigHash.put("photo_cap_mode", ckv);
				onClickPhoto(true);

				videoTime.setText("");
				break;
			case R.id.fast_shot:
				ConfigKeyValue ckvf = ParseConfig.ConfigHash
						.get("photo_cap_mode");
				ckvf.stateVal = "photo_cap_mode_fas";
				ParseConfig.ConfigHash.put("photo_cap_mode", ckvf);
				isFastSelect = true;
				onClickFastShot(true);

				videoTime.setText("");

				break;
			default:
				break;
			}
			// The menu closes after any entry is clicked, including ones with no case.
			menuWindow.dismiss();
		}
	};

	/**
	 * When true, the shutter in photo mode toggles continuous capture instead of taking a single
	 * shot.
	 */
	protected boolean isContinuousSelect = false;
	protected boolean isFastSelect = false;

	/**
	 * True while continuous capture runs; it blocks opening the mode menu.
	 */
	protected boolean isContinuous = false;

	/**
	 * Only the menu passes true and sends the mode command; reFreshStatus passes false to redraw
	 * without one. selectPosition is set before refreshText because refreshText branches on it.
	 */
	private void onClickVideo(boolean isSend) {

		if (isSend) {
			
		setMode(new SendMsg(Constants.AEE_CAMERA_RECODER_MODE,
				AeeApplication.getInstance().token, 0));
		}

		selectPosition = 0;
		refreshText();
		videoView.setBackgroundResource(R.drawable.blue);
		photoView.setBackgroundResource(R.drawable.black);
		fastShotView.setBackgroundResource(R.drawable.black);
		continuousView.setBackgroundResource(R.drawable.black);
		menu.setImageResource(R.drawable.state_btn_video);
		operate.setImageResource(R.drawable.lu_selector);

	}

	/**
	 * Unlike onClickVideo, this also hides the recording layout and shows the shutter.
	 */
	private void onClickPhoto(boolean isSend) {
		if (isSend) {
			setMode(new SendMsg(Constants.AEE_CAMERA_PHOTO_MODE,
					AeeApplication.getInstance().token, 0));
		}

		selectPosition = 1;
		refreshText();
		videoView.setBackgroundResource(R.drawable.black);
		photoView.setBackgroundResource(R.drawable.blue);
		fastShotView.setBackgroundResource(R.drawable.black);
		continuousView.setBackgroundResource(R.drawable.black);
		menu.setImageResource(R.drawable.state_btn_photo);

		layoutRecord.setVisibility(View.GONE);
		operate.setVisibility(View.VISIBLE);
		operate.setImageResource(R.drawable.record_photo_selector);
	}

	/**
	 * Sends the same photo-mode command as onClickPhoto. Fast capture differs only in isFastSelect
	 * and the ConfigHash state, and in onClick isFastSelect picks takeFastPhoto over takePhoto.
	 */
	private void onClickFastShot(boolean isSend) {

		if (isSend) {
			setMode(new SendMsg(Constants.AEE_CAMERA_PHOTO_MODE,
					AeeApplication.getInstance().token, 0));
		}

		selectPosition = 1;
		refreshText();

		videoView.setBackgroundResource(R.drawable.black);
		photoView.setBackgroundResource(R.drawable.black);
		fastShotView.setBackgroundResource(R.drawable.blue);
		continuousView.setBackgroundResource(R.drawable.black);
		menu.setImageResource(R.drawable.state_btn_fast_shot);

		layoutRecord.setVisibility(View.GONE);
		operate.setVisibility(View.VISIBLE);
		operate.setImageResource(R.drawable.record_photo_selector);

	}

	@SuppressWarnings("unused")
	private void onClickContinuous(boolean isSend) {

		// Only redraws: isSend is not read and no mode command goes out.
		selectPosition = 1;
		refreshText();

		videoView.setBackgroundResource(R.drawable.black);
		photoView.setBackgroundResource(R.drawable.black);
		fastShotView.setBackgroundResource(R.drawable.black);
		continuousView.setBackgroundResource(R.drawable.blue);
		menu.setImageResource(R.drawable.state_btn_continuous);

		layoutRecord.setVisibility(View.GONE);
		operate.setVisibility(View.VISIBLE);
		operate.setImageResource(R.drawable.record_photo_selector);

	}

	/**
	 * Set by menuOnclick; nothing in this class resets it.
	 */
	public boolean isClickMenu = false;
	/**
	 * Written by reFreshStatus from appStatus and by record's final step; while true, playback,
	 * settings and the mode menu are refused.
	 */
	public boolean isRecord = false;

	/**
	 * Static, so the last getFVinfo result is shared by every instance.
	 */
	public static boolean isAction = false;

	public boolean isRecord() {
		return isRecord;
	}

	@Override
	public void onClick(View v) {
		// The intent is used only by the settings case.
		Intent intent = new Intent();
		switch (v.getId()) {

		case R.id.record_operate_stop:
			// appStatus is changed before the reply arrives; record restores it if the stop fails.
			AeeApplication.getInstance().appStatus = 1;

			activity.vTime = 0;
			menu.setEnabled(false);
			recordOperateStop.setEnabled(false);
			record(false);
			break;
		case R.id.operate:
			// Position 0 starts a recording and position 1 takes a photo; other values are
			// ignored.
			switch (selectPosition) {

			case 0:
				// appStatus is set to 2 before the start reply arrives; record sets it back to 1
				// on failure.
				AeeApplication.getInstance().appStatus = 2;
				operate.setEnabled(false);
				menu.setEnabled(false);
				record(true);

				break;
			case 1:

				// The flag and the image flip before the command is sent, and no reply undoes
				// them.
				if (isContinuousSelect) {
					if (isContinuous) {
						isContinuous = false;
						operate.setImageResource(R.drawable.record_photo_selector);
						takeContinuousStop();
					} else {
						isContinuous = true;
						operate.setImageResource(R.drawable.record_stop_selector);
						takeContinuousStart();
					}

				} else {

					// Both buttons stay disabled until the capture callback re-enables them.
					if (!isFastSelect) {
						operate.setEnabled(false);
						menu.setEnabled(false);
						takePhoto();
					} else {
						operate.setEnabled(false);
						menu.setEnabled(false);
						takeFastPhoto();
					}

				}

				break;

			default:
				break;
			}

			break;
		case R.id.replay:

			// While recording, playback and settings are refused with a toast.
			if (isRecord) {
				MyToast.showInfo(R.string.record_info, true);

			} else {
				PlayBackActivity.openFromCamera(activity, playBack);

			}

			break;
		case R.id.play_set:

			if (isRecord) {
				MyToast.showInfo(R.string.record_info, true);

			} else {

				intent.setClass(activity, CameraSettingActivity.class);
				activity.startActivity(intent);

			}

			break;
		case R.id.operate_type:

			// The mode menu opens only when neither a recording nor continuous capture is running.
			if (!isRecord && !isContinuous) {
				menuPopWindow();
			}
			break;

		default:
			break;
		}

	}
}
