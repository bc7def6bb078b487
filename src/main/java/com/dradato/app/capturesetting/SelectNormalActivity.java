/*
 * Shows a single-choice list for one camera or app setting and applies the row the user taps. The
 * setting is picked by the "fromFlag" intent extra. getBaseInfo builds the option arrays off the
 * UI thread, from the parsed camera config or from bundled resource arrays, then hands off through
 * mHandler to init, which sets the title, fills the table and highlights the current choice. A tap
 * either stores an index in shared preferences or sends the chosen option to the camera through
 * ControlCMD. On a later onPause the accepted option is written back into the shared config map.
 */
package com.dradato.app.capturesetting;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import br.com.dina.ui.model.ViewItem;
import br.com.dina.ui.widget.UITableView;

import com.dradato.app.AeeApplication;
import com.dradato.app.BaseActivity;
import com.dradato.app.R;
import com.dradato.app.bean.ReceiveMsg;
import com.dradato.app.bean.SendMsg;
import com.dradato.app.parseconfig.ConfigKeyValue;
import com.dradato.app.parseconfig.ParseConfig;
import com.dradato.app.service.ControlCMD;
import com.dradato.app.utils.Constants;
import com.dradato.app.utils.MySharedPreferences;
import com.dradato.app.utils.MyToast;
import com.dradato.app.utils.Params;
import com.dradato.app.utils.PublicUtils;

import java.util.Map;

public class SelectNormalActivity extends BaseActivity {
	private UITableView tableView;
	/**
	 * Setting selector read from the intent; every switch in this class branches on it, so its
	 * cases must stay in step across getBaseInfo, init, createList and onClick.
	 */
	private int fromFlag = 0;

	/**
	 * Option and config key of the last tap; onPause reuses them to update the config map, so they
	 * must hold the accepted values when isOK is set.
	 */
	private String param = "";
	private String type = "";

	/**
	 * False only when the config entry's permission differs from Constants.PERMISSION; taps then
	 * show a toast and change nothing.
	 */
	private boolean settable = false;

	/**
	 * Static, so it survives across instances; set after the camera accepts a value and cleared in
	 * onPause once that value is copied into the config map.
	 */
	private static boolean isOK = false;

	protected ReceiveMsg receiveMsg;
	protected SendMsg sendMsg;

	/**
	 * Row labels, shown one per row; systemArrayValue holds the matching option strings at the
	 * same indexes for the settings that use it.
	 */
	private String[] systemArrayName;
	private String[] systemArrayValue;

	private ViewItem view[];
	private String[] vals;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_setting_param);
		getBaseInfo();
	}

	/**
	 * Rebuilds the option list and is also called again after a rejected change. The work runs on
	 * a new thread and the UI steps are posted back, so init must never run before the arrays are
	 * set.
	 */
	private void getBaseInfo() {
		fromFlag = getIntent().getIntExtra("fromFlag", 0);
		showMyProgress();
		new Thread(new Runnable() {
			public void run() {
				// Reset so that settings with no case body (self-timer, TLM, OSD, time lapse) end
				// up with an empty list rather than stale rows.
				systemArrayName = new String[] {};
				settable = true;
				Map<String, ConfigKeyValue> map = ParseConfig.ConfigHash;
				try {
					ConfigKeyValue ckv;
					switch (fromFlag) {
					case Constants.SELECT_PARAMETER_UNIT:
						systemArrayName = getResources().getStringArray(
								R.array.system);
						break;
					case Constants.SELECT_PREVIEW_PICTURE:
						systemArrayName = getResources().getStringArray(
								R.array.resolution);
						break;
					case Constants.SELECT_DISCONNET_STATUS:
						systemArrayName = getResources().getStringArray(
								R.array.disconnet_status);
						break;
					case Constants.SELECT_RECORD_SIZE:
						ckv = map.get("video_resolution");
						// No config entry for this key means resource defaults are shown and the
						// setting is always editable.
						if(ckv == null){
							systemArrayName = getResources().getStringArray(R.array.video_resolution_name);
							settable = true;
							break;
						}
						systemArrayName = ckv.option;
						settable = ckv.permission.equals(Constants.PERMISSION);
						break;
					case Constants.SELECT_SIZE_CAPTURE:
						ckv = map.get("photo_size");
						if(ckv == null){
							systemArrayName = getResources().getStringArray(R.array.photo_size_name);
							settable = true;
							break;
						}
						systemArrayName = ckv.option;
						settable = ckv.permission.equals(Constants.PERMISSION);
						break;
					case Constants.SELECT_FAST_SHOT_NUM:
						ckv = map.get("photo_shot_mode");
						if(ckv == null){
							systemArrayValue = getResources().getStringArray(R.array.photo_shot_mode_value);
							systemArrayName = getResources().getStringArray(
									R.array.photo_shot_mode_name);
							settable = true;
							break;
						}
						// The camera's option strings are kept as the values sent on tap; labels
						// are derived from them below.
						systemArrayValue = ckv.option;
						systemArrayName = new String[systemArrayValue.length];
						for(int i=0; i<systemArrayValue.length; i++){
							// display name is the two characters after "shot" and its separator
							systemArrayName[i] = systemArrayValue[i].substring(systemArrayValue[i].indexOf("shot")+5, systemArrayValue[i].indexOf("shot")+7);
						}
						settable = ckv.permission.equals(Constants.PERMISSION);
						break;
					case Constants.SWITCH_PHOTO_SELFTIMER:
						break;
					case Constants.SWITCH_PHOTO_TLM:
						break;
					case Constants.SWITCH_SETUP_KEY_TONE:
						ckv = map.get("setup_key_tone");
						if(ckv == null){
							systemArrayName = getResources().getStringArray(
									R.array.key_tone_name);
							systemArrayValue = getResources().getStringArray(
									R.array.key_tone_value);
							settable = true;
							break;
						}
						systemArrayValue = ckv.option;
						systemArrayName = new String[systemArrayValue.length];
						// The resource name array must hold at least three entries, since indexes
						// 0 to 2 are read; an option matching none of the tests is left with a
						// null label.
						vals = getResources().getStringArray(R.array.key_tone_name);
						for(int i=0; i<systemArrayValue.length; i++){
							if(systemArrayValue[i].contains("off")){
								systemArrayName[i] = vals[0];
							}else if(systemArrayValue[i].contains("med")){
								systemArrayName[i] = vals[1];
							}else if(systemArrayValue[i].contains("sta")){
								systemArrayName[i] = vals[2];
							}
						}
						settable = ckv.permission.equals(Constants.PERMISSION);
						break;
					case Constants.SWITCH_SETUP_SELFLAMP:
						ckv = map.get("setup_selflamp");
						if(ckv == null){
							systemArrayName = getResources().getStringArray(
									R.array.setup_selflamp_name);
							systemArrayValue = getResources().getStringArray(
									R.array.setup_selflamp_value);
							settable = true;
							break;
						}
						systemArrayValue = ckv.option;
						systemArrayName = new String[systemArrayValue.length];
						vals = getResources().getStringArray(R.array.setup_selflamp_name);
						for(int i=0; i<systemArrayValue.length; i++){
							if(systemArrayValue[i].contains("off")){
								systemArrayName[i] = vals[0];
							}else if(systemArrayValue[i].contains("on2")){
								systemArrayName[i] = vals[2];
							}else if(systemArrayValue[i].contains("on")){
								systemArrayName[i] = vals[1];
							}
						}
						settable = ckv.permission.equals(Constants.PERMISSION);
						break;
					case Constants.SWITCH_SETUP_OSD:
						break;
					case Constants.SWITCH_VIDEO_STANDARD:
						ckv = map.get("setup_system_type");
						if(ckv == null){
							systemArrayName = getResources().getStringArray(R.array.video_standard_name);
							systemArrayValue = getResources().getStringArray(R.array.video_standard_value);
							settable = true;
							break;
						}
						systemArrayValue = ckv.option;
						systemArrayName = new String[systemArrayValue.length];
						for(int i=0; i<systemArrayValue.length; i++){
							// Display names come from Params.VIDEO_STANDARD_DIS rather than
							// resources; values matching neither test keep a null label, which
							// getView leaves untitled.
							if(systemArrayValue[i].contains("pal")){
								systemArrayName[i] = Params.VIDEO_STANDARD_DIS[0];
							}else if(systemArrayValue[i].contains("nts")){
								systemArrayName[i] = Params.VIDEO_STANDARD_DIS[1];
							}
						}
						settable = ckv.permission.equals(Constants.PERMISSION);
						break;
					case Constants.SWITCH_LANGUAGE:
						ckv = map.get("language");
						if(ckv == null){
							systemArrayName = getResources().getStringArray(R.array.language_name);
							systemArrayValue = getResources().getStringArray(R.array.language_value);
							settable = true;
							break;
						}
						systemArrayValue = ckv.option;
						systemArrayName = new String[systemArrayValue.length];
						// The language name array must have at least 24 entries, because index 23
						// is read, and the index order here differs from the test order.
						vals = getResources().getStringArray(R.array.language_name);
						for(int i=0; i<systemArrayValue.length; i++){
							if(systemArrayValue[i].contains("chs")){
								systemArrayName[i] = vals[0];
							}else if(systemArrayValue[i].contains("cht")){
								systemArrayName[i] = vals[1];
							}else if(systemArrayValue[i].contains("eng")){
								systemArrayName[i] = vals[2];
							}else if(systemArrayValue[i].contains("ger")){
								systemArrayName[i] = vals[4];
							}else if(systemArrayValue[i].contains("fre")){
								systemArrayName[i] = vals[6];
							}else if(systemArrayValue[i].contains("ita")){
								systemArrayName[i] = vals[7];
							}else if(systemArrayValue[i].contains("spa")){
								systemArrayName[i] = vals[8];
							}else if(systemArrayValue[i].contains("por")){
								systemArrayName[i] = vals[9];
							}else if(systemArrayValue[i].contains("rus")){
								systemArrayName[i] = vals[3];
							}else if(systemArrayValue[i].contains("jap")){
								systemArrayName[i] = vals[5];
							}else if(systemArrayValue[i].contains("kor")){
								systemArrayName[i] = vals[19];
							}else if(systemArrayValue[i].contains("cze")){
								systemArrayName[i] = vals[21];
							}else if(systemArrayValue[i].contains("gre")){
								systemArrayName[i] = vals[17];
							}else if(systemArrayValue[i].contains("dut")){
								systemArrayName[i] = vals[10];
							}else if(systemArrayValue[i].contains("tur")){
								systemArrayName[i] = vals[11];
							}else if(systemArrayValue[i].contains("hun")){
								systemArrayName[i] = vals[12];
							}else if(systemArrayValue[i].contains("dan")){
								systemArrayName[i] = vals[13];
							}else if(systemArrayValue[i].contains("fin")){
								systemArrayName[i] = vals[14];
							}else if(systemArrayValue[i].contains("nor")){
								systemArrayName[i] = vals[15];
							}else if(systemArrayValue[i].contains("swe")){
								systemArrayName[i] = vals[16];
							}else if(systemArrayValue[i].contains("pol")){
								systemArrayName[i] = vals[18];
							}else if(systemArrayValue[i].contains("ukr")){
								systemArrayName[i] = vals[20];
							}else if(systemArrayValue[i].contains("rom")){
								systemArrayName[i] = vals[22];
							}else if(systemArrayValue[i].contains("svk")){
								systemArrayName[i] = vals[23];
							}else{
								systemArrayName[i] = systemArrayValue[i];
							}
						}
						settable = ckv.permission.equals(Constants.PERMISSION);
						break;
					case Constants.SWITCH_VIDEO_TIME_LAPSE:
						break;
					case Constants.SELECT_RECORD_VIEW:
						ckv = map.get("video_fov");
						if(ckv == null){
							systemArrayValue = getResources().getStringArray(R.array.video_fov_value);
							systemArrayName = getResources().getStringArray(
									R.array.video_fov_name);
							settable = true;
							break;
						}
						systemArrayValue = ckv.option;
						systemArrayName = new String[systemArrayValue.length];
						vals = getResources().getStringArray(R.array.video_fov_name);
						for(int i=0; i<systemArrayValue.length; i++){
							if(systemArrayValue[i].contains("wid")){
								systemArrayName[i] = vals[0];
							}else if(systemArrayValue[i].contains("med")){
								systemArrayName[i] = vals[1];
							}else if(systemArrayValue[i].contains("nar")){
								systemArrayName[i] = vals[2];
							}else if(systemArrayValue[i].contains("zom")){
								systemArrayName[i] = vals[3];
							}
						}
						settable = ckv.permission.equals(Constants.PERMISSION);
						break;
					default:
						systemArrayName = new String[] { "界面未设计1",
								"界面未设计2", "界面未设计3" };
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						hideMyProgress();
						init();
					}
				});

			}
		}).start();
	}

	/**
	 * Runs on the handler after the background load; it sets the title for the current setting and
	 * rebuilds the table from systemArrayName.
	 */
	private void init() {
		switch (fromFlag) {
		case Constants.SELECT_PARAMETER_UNIT:
			setTitleText(R.string.parameter_unit);
			break;
		case Constants.SELECT_PREVIEW_PICTURE:
			setTitleText(R.string.preview_picture);
			break;
		case Constants.SELECT_DISCONNET_STATUS:
			setTitleText(R.string.info_idle_status);
			break;
		case Constants.SELECT_RECORD_SIZE:
			setTitleText(R.string.size);
			break;
		case Constants.SELECT_SIZE_CAPTURE:
			setTitleText(R.string.size);
			break;
		case Constants.SELECT_FAST_SHOT_NUM:
			setTitleText(R.string.photo_shot_mode);
			break;
		case Constants.SWITCH_PHOTO_SELFTIMER:
			setTitleText(R.string.photo_selftimer);
			break;
		case Constants.SWITCH_PHOTO_TLM:
			setTitleText(R.string.photo_tlm);
			break;
		case Constants.SWITCH_SETUP_KEY_TONE:
			setTitleText(R.string.setup_key_tone);
			break;
		case Constants.SWITCH_SETUP_SELFLAMP:
			setTitleText(R.string.setup_selflamp);
			break;
		case Constants.SWITCH_SETUP_OSD:
			setTitleText(R.string.setup_osd);
			break;
		case Constants.SWITCH_VIDEO_STANDARD:
			setTitleText(R.string.setup_system_type);
			break;
		case Constants.SWITCH_LANGUAGE:
			setTitleText(R.string.dv_language);
			break;
		case Constants.SWITCH_VIDEO_TIME_LAPSE:
			setTitleText(R.string.video_time_lapse);
			break;
		case Constants.SELECT_RECORD_VIEW:
			setTitleText(R.string.view);
			break;
		default:
			setTitleText("界面未设计");
			break;
		}

		tableView = (UITableView) findViewById(R.id.tableView);
		// Cleared first because getBaseInfo can run again after a failed change, and the old rows
		// would otherwise stay.
		tableView.clear();
		createList();
		tableView.commit();
		tableView.setClickListener(new CommonClickListener());
	}

	private void createList() {
		// One row per label; the view array keeps the row indexes aligned with the option arrays
		// so a tapped index can be used in both.
		view = new ViewItem[systemArrayName.length];
		for (int i = 0; i < view.length; i++) {
			view[i] = getView(systemArrayName[i]);
			tableView.addViewItem(view[i]);
		}
		// Index of the row to highlight. App-side settings read it from shared preferences, camera
		// settings locate AeeApplication's "value" in the option array, and settings with empty
		// cases leave it at 0.
		int type = 0;
		switch (fromFlag) {
		case Constants.SELECT_PARAMETER_UNIT:
			type = MySharedPreferences.getInt(Constants.KEY_PARAMETER_UNIT);
			break;
		case Constants.SELECT_PREVIEW_PICTURE:
			type = MySharedPreferences.getInt(Constants.KEY_PREVIEW_PICTURE);
			break;
		case Constants.SELECT_DISCONNET_STATUS:
			type = MySharedPreferences.getInt(Constants.KEY_DISCONNET_STATUS);
			break;
		case Constants.SELECT_RECORD_SIZE:
			// The array searched here must be the same one onClick sends from: names for
			// SELECT_RECORD_SIZE and SELECT_SIZE_CAPTURE, values for the others. Otherwise the
			// highlighted row won't match the stored setting.
			type = PublicUtils.getIndexFromArray(AeeApplication.getInstance().value, systemArrayName);
			break;
		case Constants.SELECT_SIZE_CAPTURE:
			type = PublicUtils.getIndexFromArray(AeeApplication.getInstance().value, systemArrayName);
			break;
		case Constants.SELECT_FAST_SHOT_NUM:
			type = PublicUtils.getIndexFromArray(AeeApplication.getInstance().value, systemArrayValue);
			break;
		case Constants.SWITCH_PHOTO_SELFTIMER:
			break;
		case Constants.SWITCH_PHOTO_TLM:
			break;
		case Constants.SWITCH_SETUP_KEY_TONE:
			type = PublicUtils.getIndexFromArray(AeeApplication.getInstance().value, systemArrayValue);
			break;
		case Constants.SWITCH_SETUP_SELFLAMP:
			type = PublicUtils.getIndexFromArray(AeeApplication.getInstance().value, systemArrayValue);
			break;
		case Constants.SWITCH_SETUP_OSD:
			break;
		case Constants.SWITCH_VIDEO_STANDARD:
			type = PublicUtils.getIndexFromArray(AeeApplication.getInstance().value, systemArrayValue);
			break;
		case Constants.SWITCH_LANGUAGE:
			type = PublicUtils.getIndexFromArray(AeeApplication.getInstance().value, systemArrayValue);
			break;
		case Constants.SWITCH_VIDEO_TIME_LAPSE:
			break;
		case Constants.SELECT_RECORD_VIEW:
			type = PublicUtils.getIndexFromArray(AeeApplication.getInstance().value, systemArrayValue);
			break;
		default:
			type = MySharedPreferences.getInt("界面未设计");
			break;
		}
		setSelect(type);
	}

	/**
	 * Only the row whose index equals type gets the check mark and blue text; an index outside 0
	 * to view.length-1 leaves every row unmarked.
	 */
	private void setSelect(int type) {
		for (int i = 0; i < view.length; i++) {
			if (type == i) {
				view[i].getView().findViewById(R.id.check)
						.setBackgroundResource(R.drawable.select_);
				((TextView) view[i].getView().findViewById(R.id.title))
						.setTextColor(getResources().getColor(R.color.blue));
			} else {
				view[i].getView().findViewById(R.id.check)
						.setBackgroundResource(0);
				((TextView) view[i].getView().findViewById(R.id.title))
						.setTextColor(getResources().getColor(
								R.color.text_color_default));
			}
		}
	}

	/**
	 * Inflates a checkbox row without a parent; a null title leaves the layout's default text.
	 */
	private ViewItem getView(String title) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.list_item_checkbox, null);
		TextView titleview = (TextView) view.findViewById(R.id.title);
		if (titleview != null && title != null) {
			titleview.setText(title);
		}
		ViewItem viewItem = new ViewItem(view);
		return viewItem;
	}

	/**
	 * Handles taps: the row is highlighted at once, before the camera answers, and a rejection
	 * later reloads the list.
	 */
	private class CommonClickListener implements UITableView.ClickListener {
		@Override
		public void onClick(int index) {
			if (!settable) {
				MyToast.showInfo(R.string.settable, true);
			} else {
				setSelect(index);
				// The app-side choices (and the undesigned default) are only stored here; nothing
				// is sent to the camera for them.
				switch (fromFlag) {
				case Constants.SELECT_PARAMETER_UNIT:
					MySharedPreferences.putInt(Constants.KEY_PARAMETER_UNIT, index);
					return;
				case Constants.SELECT_PREVIEW_PICTURE:
					MySharedPreferences.putInt(Constants.KEY_PREVIEW_PICTURE, index);
					return;
				case Constants.SELECT_DISCONNET_STATUS:
					MySharedPreferences.putInt(Constants.KEY_DISCONNET_STATUS, index);
					return;
				case Constants.SELECT_RECORD_SIZE:
					type = "video_resolution";
					// Resolution and photo size send the displayed label itself, because for these
					// settings the label is the option string.
					param = systemArrayName[index];
					break;
				case Constants.SELECT_SIZE_CAPTURE:
					type = "photo_size";
					param = systemArrayName[index];
					break;
				case Constants.SELECT_FAST_SHOT_NUM:
					type = "photo_shot_mode";
					param = systemArrayValue[index];
					break;
				case Constants.SWITCH_PHOTO_SELFTIMER:
					type = "photo_selftimer";
					param = systemArrayValue[index];
					break;
				case Constants.SWITCH_PHOTO_TLM:
					type = "photo_tlm";
					param = systemArrayValue[index];
					break;
				case Constants.SWITCH_SETUP_KEY_TONE:
					type = "setup_key_tone";
					param = systemArrayValue[index];
					break;
				case Constants.SWITCH_SETUP_SELFLAMP:
					type = "setup_selflamp";
					param = systemArrayValue[index];
					break;
				case Constants.SWITCH_SETUP_OSD:
					type = "setup_osd";
					param = systemArrayValue[index];
					break;
				case Constants.SWITCH_VIDEO_STANDARD:
					type = "setup_system_type";
					param = systemArrayValue[index];
					break;
				case Constants.SWITCH_LANGUAGE:
					type = "language";
					param = systemArrayValue[index];
					break;
				case Constants.SWITCH_VIDEO_TIME_LAPSE:
					type = "video_time_lapse";
					param = systemArrayValue[index];
					break;
				case Constants.SELECT_RECORD_VIEW:
					type = "video_fov";
					param = systemArrayValue[index];
					break;
				default:
					MySharedPreferences.putInt("界面未设计", index);
					return;
				}

				// Every camera setting is sent as one set-setting message with the option and its
				// config key.
				SendMsg sendMsg = new SendMsg(Constants.AMBA_SET_SETTING, param, type);
				if (type.equals("setup_system_type")) {
					// A video standard change needs an encoder stop and a config reload after the
					// camera accepts it, so it takes a separate callback from the other settings.
					ControlCMD.getInstance().cmd(new ControlCMD.SocketInfoReTurnInfo() {

						@Override
						public void returnInfo(Object obj) {
							ReceiveMsg receiveMsg = (ReceiveMsg) obj;
							if (receiveMsg != null) {
								if (receiveMsg.getRval() >= 0) {
									if (type.equals("setup_system_type")) {
										// This stop-encode call returns its reply directly instead
										// of through a callback; productConfig runs only when that
										// reply's rval is zero or more.
										ReceiveMsg rm = ControlCMD
												.getInstance()
												.cmd(new SendMsg(
														Constants.AMBA_STOP_ENCODE,
														AeeApplication
																.getInstance().token,
														0));
										if (rm.getRval() >= 0) {
											productConfig();
										}
									} else {
										MyToast.showInfo(R.string.success, true);
									}
									// Marks the change as accepted so onPause records param as the
									// new state of this key.
									isOK = true;
								} else {
									// A negative rval is shown with its number, and the list is
									// rebuilt from the config so the highlight moves back to the
									// stored choice.
									MyToast.showInfo(
											getResources().getString(
													R.string.failed)
													+ ":"
													+ receiveMsg.getRval(),
											true);
									mHandler.post(new Runnable() {

										@Override
										public void run() {
											getBaseInfo();
										}
									});
								}
							}
						}
					}, sendMsg);
				} else {
					// Other camera settings only need the reply checked: success shows a toast and
					// sets isOK.
					ControlCMD.getInstance().cmd(new ControlCMD.SocketInfoReTurnInfo() {

						@Override
						public void returnInfo(Object obj) {
							ReceiveMsg receiveMsg = (ReceiveMsg) obj;
							if (receiveMsg != null) {
								if (receiveMsg.getRval() >= 0) {
									MyToast.showInfo(R.string.success, true);
									isOK = true;
								} else {
									MyToast.showInfo(
											getResources().getString(
													R.string.failed)
													+ ":"
													+ receiveMsg.getRval(),
											true);
									mHandler.post(new Runnable() {

										@Override
										public void run() {
											getBaseInfo();
										}
									});
								}
							}
						}
					}, sendMsg);
				}
			}
		}
	}

	/**
	 * Restarts config parsing, then restarts encoding; it returns false only if an exception
	 * escapes, and true otherwise.
	 */
	public static boolean productConfig() {
		try {
			ParseConfig pc = ParseConfig.getInstance();
			pc.startConfigThread();
			// The 500 ms pauses give the config thread and the start-encode command time before
			// the next step and the success toast.
			Thread.sleep(500);
			ControlCMD
					.getInstance()
					.cmd(new SendMsg(Constants.AMBA_START_ENCODE, AeeApplication
							.getInstance().token, 0));
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			MyToast.showInfo(R.string.success, true);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	@Override
	protected void onPause() {
		// Detaches this activity's handler from the connection thread so replies stop reaching a
		// paused screen.
		if(ControlCMD.conThread != null) ControlCMD.conThread.removeHandler(mHandler);
		if(isOK){
			isOK = false;
			// Copies the accepted option into the shared config entry, so later screens and a new
			// load of this list see the new value; nothing changes if the key has no entry.
			ConfigKeyValue ckv = ParseConfig.ConfigHash.get(type);
			if(ckv != null){
				ckv.stateVal = param;
				ParseConfig.ConfigHash.put(type, ckv);
			}
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
