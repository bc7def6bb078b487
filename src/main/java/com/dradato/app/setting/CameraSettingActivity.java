/*
 * Shows the camera's current settings in three tables (recording, capture and general parameters)
 * and lets the user change them. On every resume, getInfo copies state values from the static
 * ParseConfig.ConfigHash and the application's cameraSettingMap into string fields. init then
 * clears and rebuilds the three tables from those fields. Rows with a list of choices open
 * SelectNormalActivity with a fromFlag extra and put the current value in AeeApplication's shared
 * value field. Switch rows and dialogs instead send commands through the ControlCMD singleton, and
 * a successful switch change is written back into ConfigHash.
 */
package com.dradato.app.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import br.com.dina.ui.model.ViewItem;
import br.com.dina.ui.widget.UITableView;

import com.dradato.app.AeeApplication;
import com.dradato.app.BaseActivity;
import com.dradato.app.R;
import com.dradato.app.bean.ReceiveMsg;
import com.dradato.app.bean.SendMsg;
import com.dradato.app.capturesetting.SSIDSettingActivity;
import com.dradato.app.capturesetting.SelectNormalActivity;
import com.dradato.app.parseconfig.ConfigKeyValue;
import com.dradato.app.parseconfig.ParseConfig;
import com.dradato.app.service.ControlCMD;
import com.dradato.app.service.ControlCMD.SocketInfoReTurnInfo;
import com.dradato.app.softwareupdate.DialogView;
import com.dradato.app.utils.Constants;
import com.dradato.app.utils.MyToast;
import com.dradato.app.utils.Params;
import com.dradato.app.widget.SlipButtonItem;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * Fields filled by getInfo fall back to an empty string when their source value is null, so the
 * contains and equals checks in the list builders do not throw; dvInfo starts as null until the
 * first load.
 */
public class CameraSettingActivity extends BaseActivity {


    /**
     * Looked up again and cleared on every rebuild in init, so these references always point at
     * the views of the current layout.
     */
    private UITableView tableViewRecordSettings, tableViewCaptureSetting,
            tableViewParamSetting;
    /**
     * Set by the switch callbacks to the ConfigHash entry they have just edited; shared by the
     * bit-rate and loop-back switches.
     */
    private ConfigKeyValue ckv = null;
    protected String videoResolution = "";
    protected String videoFov = "";
    protected String videoQuality = "";
    protected String photoSize = "";
    protected boolean videoQualitySettable;
    /**
     * Raw semicolon-separated text from cameraSettingMap; createParamList shows its second field
     * as the product id and its third as the version.
     */
    protected String dvInfo;
    /**
     * getInfo does not assign these two; they are only handed on as the current value for capture
     * rows 2 and 3.
     */
    private String photoTlm;
    private String photoSelftimer;
    private String photoShotMode = "";
    private String setupLoopBack = "";
    private DialogView dialogView, formatDialogView;
    protected String language = "";
    protected String videoFlipRotate = "";
    protected String videoStamp = "";
    protected String setupKeyTone = "";
    protected String setupOsd = "";
    protected String setupSelflamp = "";
    protected String setupPoweroff = "";
    protected String videoStandard = "";
    protected String setupTime = "";
    protected String cameraClock = "";
    private String videoTimeLapse = "";
    private String photoStamp = "";
    
    /**
     * Scratch array of display names, overwritten by each builder with the resource array for the
     * row it is about to add.
     */
    private String[] vals;

    /**
     * Only the layout is set here; the tables are filled in onResume, so values changed on another
     * screen show up when the user returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_camera_setting);
    }

    /**
     * getInfo must run before init, because init builds every row from the fields that getInfo
     * refreshes.
     */
    private void getBaseInfo() {
        getInfo();
        init();
    }

    /**
     * Reads each setting by key and copies its stateVal. If a key has no entry, the field keeps
     * the value from the previous load, or its initial empty string.
     */
    private void getInfo() {
        Map<String, String> map = AeeApplication.getInstance()
                .cameraSettingMap;
        // The returned instance is discarded; only the static ConfigHash is read afterwards.
        ParseConfig.getInstance();
        Map<String, ConfigKeyValue> mapCon = ParseConfig.ConfigHash;

        // If either source map is null, no field changes and the tables are rebuilt from the
        // previous values.
        if (map != null && mapCon != null) {

            // Every ConfigHash setting below follows this pattern: fetch the entry, copy stateVal
            // if the entry exists, then turn a null stateVal into an empty string.
            ConfigKeyValue resolutionCkv = mapCon.get("video_resolution");
            if (resolutionCkv != null)
                videoResolution = resolutionCkv.stateVal;
            if (videoResolution == null)
                videoResolution = "";

            ConfigKeyValue fovCkv = mapCon.get("video_fov");
            if (fovCkv != null)
                videoFov = fovCkv.stateVal;
            if (videoFov == null)
                videoFov = "";

            ConfigKeyValue qualityCkv = mapCon.get("video_quality");
            if (qualityCkv != null)
                videoQuality = qualityCkv.stateVal;
            if (videoQuality == null)
                videoQuality = "";

            ConfigKeyValue photoSizeCkv = mapCon.get("photo_size");
            if (photoSizeCkv != null)
                photoSize = photoSizeCkv.stateVal;
            if (photoSize == null)
                photoSize = "";

            // Unlike the other settings, this one comes from cameraSettingMap rather than
            // ConfigHash.
            dvInfo = map.get("get_dv_info");
            if (dvInfo == null)
                dvInfo = "";

            ConfigKeyValue videoStampCkv = mapCon.get("video_stamp");
            if (videoStampCkv != null)
                videoStamp = videoStampCkv.stateVal;
            if (videoStamp == null)
                videoStamp = "";

            ConfigKeyValue shotModeCkv = mapCon.get("photo_shot_mode");
            if (shotModeCkv != null)
                photoShotMode = shotModeCkv.stateVal;
            if (photoShotMode == null)
                photoShotMode = "";

            ConfigKeyValue loopBackCkv = mapCon.get("setup_loop_back");
            if (loopBackCkv != null)
                setupLoopBack = loopBackCkv.stateVal;
            if (setupLoopBack == null)
                setupLoopBack = "";

            ConfigKeyValue keyToneCkv = mapCon.get("setup_key_tone");
            if (keyToneCkv != null)
                setupKeyTone = keyToneCkv.stateVal;
            if (setupKeyTone == null)
                setupKeyTone = "";

            ConfigKeyValue selflampCkv = mapCon.get("setup_selflamp");
            if (selflampCkv != null)
                setupSelflamp = selflampCkv.stateVal;
            if (setupSelflamp == null)
                setupSelflamp = "";

            ConfigKeyValue osdCkv = mapCon.get("setup_osd");
            if (osdCkv != null)
                setupOsd = osdCkv.stateVal;
            if (setupOsd == null)
                setupOsd = "";

            ConfigKeyValue poweroffCkv = mapCon.get("setup_poweroff");
            if (poweroffCkv != null)
                setupPoweroff = poweroffCkv.stateVal;
            if (setupPoweroff == null)
                setupPoweroff = "";

            // The setup_system_type key feeds videoStandard, which the parameter table shows as
            // the system type row.
            ConfigKeyValue systemTypeCkv = mapCon.get("setup_system_type");
            if (systemTypeCkv != null)
                videoStandard = systemTypeCkv.stateVal;
            if (videoStandard == null)
                videoStandard = "";

            ConfigKeyValue languageCkv = mapCon.get("language");
            if (languageCkv != null)
                language = languageCkv.stateVal;
            if (language == null)
                language = "";

            // videoTimeLapse is not shown in any table; it is only passed on by record-row case 3.
            ConfigKeyValue timeLapseCkv = mapCon.get("video_time_lapse");
            if (timeLapseCkv != null)
                videoTimeLapse = timeLapseCkv.stateVal;
            if (videoTimeLapse == null)
                videoTimeLapse = "";

            ConfigKeyValue photoStampCkv = mapCon.get("video_stamp");
            if (photoStampCkv != null)
                photoStamp = photoStampCkv.stateVal;

            if (photoStamp == null)
                photoStamp = "";

        }

    }

    /**
     * Reloading before super.onResume means each return to this screen rebuilds all three tables
     * from the newest shared state.
     */
    @Override
    protected void onResume() {
        getBaseInfo();
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Clearing first stops rows from piling up, because onResume and the reset and clock callbacks
     * can run this many times. commit is called only after all rows are added.
     */
    private void init() {
        tableViewRecordSettings = (UITableView) findViewById(R.id.tableView_record_settings);
        tableViewCaptureSetting = (UITableView) findViewById(R.id.tableView_capture_setting);
        tableViewParamSetting = (UITableView) findViewById(R.id.tableView_param_setting);

        tableViewRecordSettings.clear();
        tableViewCaptureSetting.clear();
        tableViewParamSetting.clear();
        // The order rows are added here fixes the index each click listener receives.
        createList();
        tableViewRecordSettings.commit();
        tableViewCaptureSetting.commit();
        tableViewParamSetting.commit();

        tableViewRecordSettings.setClickListener(new RecordSettingsClickListener());
        tableViewCaptureSetting.setClickListener(new CaptureSettingClickListener());
        tableViewParamSetting.setClickListener(new ParamSettingClickListener());

    }

    private void createList() {
        createVideoList();
       createCaptureList();
        createParamList();
    }

    /**
     * Video rows in order: size 0, view 1, bit-rate switch 2. RecordSettingsClickListener opens
     * screens for indexes 0 and 1.
     */
    private void createVideoList() {
        // Row 0 shows the raw resolution value without any name lookup.
        tableViewRecordSettings.addBasicItem(getResources().getString(
                R.string.size), null, videoResolution);
        
        String val = "";
        // Substring checks run in order against video_fov_name. For example, a value containing
        // "med" shows vals[1]. A value matching none of the four leaves val empty, so the row
        // shows a blank.
        vals = getResources().getStringArray(R.array.video_fov_name);
        if (videoFov.contains("wid")) {
        	val = vals[0];
        } else if (videoFov.contains("med")) {
			val = vals[1];
		}else if (videoFov.contains("nar")) {
			val = vals[2];
		}else if (videoFov.contains("zom")) {
			val = vals[3];
		}
        tableViewRecordSettings.addBasicItem(getResources().getString(
                R.string.view), null,
                val);
        
        // Type 0 inflates the switch layout; its id_switch child is the SlipButtonItem wired
        // below.
        ViewItem viewBitRate = getView(0, getResources().getString(R.string.bit_rate));
        tableViewRecordSettings.addViewItem(viewBitRate);
        final SlipButtonItem buttonBitRate = (SlipButtonItem) viewBitRate.getView().findViewById(R.id.id_switch);
        // Each toggle sends one set-setting command, and the switch is only kept in its new
        // position if the camera accepts it.
        buttonBitRate.SetOnChangedListener(new SlipButtonItem.OnChangedListener() {
			
			@Override
			public void OnChanged(final boolean CheckState) {
				// Both messages use the key video_quality and the number 19; only the value
				// differs, video_quality_sfi for on and video_quality_fin for off.
				SendMsg sendMsg = null;
				if (CheckState) {
					sendMsg = new SendMsg("设置比特率", Constants.AMBA_SET_SETTING, "video_quality_sfi","video_quality",19);
				}else {
                    sendMsg = new SendMsg("设置比特率", Constants.AMBA_SET_SETTING, "video_quality_fin","video_quality",19);
				}
				// The reply arrives later in returnInfo as a ReceiveMsg; a null reply or a
				// negative rval counts as failure.
				ControlCMD.getInstance().cmd(new SocketInfoReTurnInfo() {
					
					@Override
					public void returnInfo(Object info) {
						ReceiveMsg receiveMsg = (ReceiveMsg) info;
						if (receiveMsg != null&&receiveMsg.getRval()>=0) {
							  ParseConfig.getInstance();
							  // The shared entry's stateVal is updated to the value just sent,
							  // then removed and put back under the same key, so a later getInfo
							  // sees the new state without asking the camera again.
							  ckv = ParseConfig.ConfigHash
		                                .get("video_quality");
							  ckv.stateVal = CheckState ?"video_quality_sfi":"video_quality_fin";
		                      ParseConfig.getInstance();
		                      ParseConfig.ConfigHash.remove("video_quality");
		                      ParseConfig.getInstance();
		                      ParseConfig.ConfigHash.put(
		                              "video_quality", ckv);
							MyToast.showInfo(R.string.success, true);
						}else {
							MyToast.showInfo(R.string.failed, true);
							// The switch is turned back to its old position through mHandler
							// rather than directly inside the command callback.
							mHandler.post(new Runnable() {
								
								@Override
								public void run() {
									buttonBitRate.setChecked(!CheckState);
								}
							});
							
						}
						
					}
					
					
				}, sendMsg);
			}
		});
        // The initial position is set after the listener is attached. Only the exact value
        // video_quality_sfi counts as on; anything else, including empty, shows off.
        if (videoQuality.equals("video_quality_sfi")) {
        	buttonBitRate.setChecked(true);
		}else {
			buttonBitRate.setChecked(false);
		}
      
    }

    private void createCaptureList() {
        // Capture row 0 shows the raw photo size value.
        tableViewCaptureSetting.addBasicItem(getResources().getString(
                R.string.size), null, photoSize);
        // the two characters that follow "shot_" in the shot mode value; a value without "shot"
        // (none read) is shown as it is
        int shot = photoShotMode.indexOf("shot");
        // For example, with "xx_shot_ab", indexOf returns 3 and substring(8, 10) gives "ab". A
        // value containing "shot" with fewer than two characters after "shot_" makes substring
        // throw StringIndexOutOfBoundsException.
        String val = shot < 0 ? photoShotMode : photoShotMode.substring(shot + 5, shot + 7);

        // The extracted characters, or the raw value, are turned into a display name by Params
        // under the photo_shot_mode type.
        tableViewCaptureSetting.addBasicItem(getResources().getString(
                R.string.photo_shot_mode), null,
                Params.getNameFromTypeValue("photo_shot_mode", val));

    }

    

    /**
     * Parameter rows in order: key tone 0, self lamp 1, loop-back switch 2, system type 3,
     * language 4, format 5, product id 6, version 7. ParamSettingClickListener uses the same
     * indexes.
     */
    private void createParamList() {
    	String val = "";
    	vals = getResources().getStringArray(R.array.key_tone_name);
        // "sta" is checked before "med". Any other value, including an empty one, falls through to
        // vals[0].
        if (setupKeyTone.contains("sta")) {
			val = vals[2];
		}else if (setupKeyTone.contains("med")) {
			val = vals[1];
		}else {
			val = vals[0];
		}
        tableViewParamSetting.addBasicItem(getResources().getString(
                R.string.setup_key_tone), null, val);
        
        vals = getResources().getStringArray(R.array.setup_selflamp_name);
        // "on2" must be tested before "on" because any value containing "on2" also contains "on";
        // reversing the checks would never show vals[2].
        if (setupSelflamp.contains("on2")) {
			val = vals[2];
		}else if (setupSelflamp.contains("on")){
			val = vals[1];
		}else {
			val = vals[0];
		}
        tableViewParamSetting.addBasicItem(getResources().getString(
                R.string.setup_selflamp), null, val);
        
        
        // Works like the bit-rate switch, but with the key setup_loop_back and the values
        // setup_loop_back_on_ and setup_loop_back_off.
        ViewItem viewLoopBack = getView(0, getResources().getString(R.string.setup_loop_back));
        tableViewParamSetting.addViewItem(viewLoopBack);
        final SlipButtonItem buttonLoopBack = (SlipButtonItem) viewLoopBack.getView().findViewById(R.id.id_switch);
        buttonLoopBack.SetOnChangedListener(new SlipButtonItem.OnChangedListener() {
			
			@Override
			public void OnChanged(final boolean CheckState) {
				SendMsg sendMsg = null;
				if (CheckState) {
					sendMsg = new SendMsg("录影内容循环覆盖", Constants.AMBA_SET_SETTING, "setup_loop_back_on_","setup_loop_back",19);
				}else {
                    sendMsg = new SendMsg("录影内容循环覆盖", Constants.AMBA_SET_SETTING, "setup_loop_back_off","setup_loop_back",19);
				}
				ControlCMD.getInstance().cmd(new SocketInfoReTurnInfo() {
					
					@Override
					public void returnInfo(Object info) {
						ReceiveMsg receiveMsg = (ReceiveMsg) info;
						if (receiveMsg != null&&receiveMsg.getRval()>=0) {
							  ParseConfig.getInstance();
							  ckv = ParseConfig.ConfigHash
		                                .get("setup_loop_back");
							  ckv.stateVal = CheckState ?"setup_loop_back_on_":"setup_loop_back_off";
		                      ParseConfig.getInstance();
		                      ParseConfig.ConfigHash.remove("setup_loop_back");
		                      ParseConfig.getInstance();
		                      ParseConfig.ConfigHash.put(
		                              "setup_loop_back", ckv);
							MyToast.showInfo(R.string.success, true);
						}else {
							MyToast.showInfo(R.string.failed, true);
							mHandler.post(new Runnable() {
								
								@Override
								public void run() {
									buttonLoopBack.setChecked(!CheckState);
								}
							});
							
						}
						
					}
					
					
				}, sendMsg);
			}
		});
        // Exact match on the same trailing-underscore value the switch sends; any other value
        // shows the switch off.
        if (setupLoopBack.equals("setup_loop_back_on_")) {
        	buttonLoopBack.setChecked(true);
		}else {
			buttonLoopBack.setChecked(false);
		}
        
        
        // "pal" maps to vals[0] and "nts" to vals[1]; any other value is passed through raw.
        // Either way, val then goes through Params.getNameFromTypeValue under setup_system_type,
        // so the lookup there may receive an array name rather than the camera value.
        vals = getResources().getStringArray(R.array.video_standard_name);
        if (videoStandard.contains("pal")) {
			val = vals[0];
		}else if (videoStandard.contains("nts")) {
			val = vals[1];
		}else {
			val=videoStandard;
		}
        tableViewParamSetting.addBasicItem(getResources().getString(
                R.string.setup_system_type), null,
                Params.getNameFromTypeValue("setup_system_type", val));
        
        
        // Codes are checked in the order written and map to array positions that do not follow
        // that order. For example, "rus" shows vals[3] and "kor" shows vals[19]. The svk branch
        // reads vals[23], so language_name needs at least 24 entries. A value matching no code is
        // shown raw.
        vals = getResources().getStringArray(R.array.language_name);
        if (language.contains("chs")) {
        	val = vals[0];
		}else if (language.contains("cht")) {
			val = vals[1];
		}else if (language.contains("eng")) {
			val = vals[2];
		}else if (language.contains("ger")) {
			val = vals[4];
		}else if (language.contains("fre")) {
			val = vals[6];
		}else if (language.contains("ita")) {
			val = vals[7];
		}else if (language.contains("spa")) {
			val = vals[8];
		}else if (language.contains("por")) {
			val = vals[9];
		}else if (language.contains("rus")) {
			val = vals[3];
		}else if (language.contains("jap")) {
			val = vals[5];
		}else if (language.contains("kor")) {
			val = vals[19];
		}else if (language.contains("cze")) {
			val = vals[21];
		}else if (language.contains("gre")) {
			val = vals[17];
		}else if (language.contains("dut")) {
			val = vals[10];
		}else if (language.contains("tur")) {
			val = vals[11];
		}else if (language.contains("hun")) {
			val = vals[12];
		}else if (language.contains("dan")) {
			val = vals[13];
		}else if (language.contains("fin")) {
			val = vals[14];
		}else if (language.contains("nor")) {
			val = vals[15];
		}else if (language.contains("swe")) {
			val = vals[16];
		}else if (language.contains("pol")) {
			val = vals[18];
		}else if (language.contains("ukr")) {
			val = vals[20];
		}else if (language.contains("rom")) {
			val = vals[22];
		}else if (language.contains("svk")) {
			val = vals[23];
		}else {
			val = language;
		}
        
        tableViewParamSetting.addBasicItem(getResources().getString(
                R.string.dv_language), null,
               val);
        
        // The format row (index 5) carries no value; tapping it opens showFormatDialog.
        tableViewParamSetting.addBasicItem(getResources().getString(
                R.string.format), false);
        String dvPidStr = "";
        String dvVersion = "";
        // For example, "a;b;c" gives product id "b" and version "c". "a;b" fills only the id,
        // because the second split throws ArrayIndexOutOfBoundsException. A null dvInfo throws
        // NullPointerException. Both exceptions are swallowed, and the fields keep what was set
        // before the throw.
        try {
            dvPidStr = dvInfo.split(";")[1];
            dvVersion = dvInfo.split(";")[2];
        } catch (Exception e) {
        }
        tableViewParamSetting.addBasicItem(
                getResources().getString(R.string.dv_pid) + ":" + dvPidStr,
                false);
        tableViewParamSetting.addBasicItem(
                getResources().getString(R.string.dv_version) + ":"
                        + dvVersion, false);
    }

    /**
     * Builds a table row around an inflated layout: type 0 uses the switch layout and any other
     * type uses the button layout. The title is written only when both the title view and the text
     * exist. The view is inflated with no parent.
     */
    private ViewItem getView(int type, String title) {
        View view;
        LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (type == 0) {
            view = mInflater.inflate(R.layout.list_item_switch, null);
            TextView titleview = (TextView) view.findViewById(R.id.title);
            if (titleview != null && title != null) {
                titleview.setText(title);
            }
            
        } else {
            view = mInflater.inflate(R.layout.list_item_button, null);
            TextView titleview = (TextView) view.findViewById(R.id.title);
            if (titleview != null && title != null) {
                titleview.setText(title);
            }
           
        }
        ViewItem viewItem = new ViewItem(view);
        
        return viewItem;
    }

    /**
     * The dialog cancels itself on any button. Only the OK button sends AMBA_FORMAT. The reply is
     * cast to Boolean, and a toast appears only on success; failure shows nothing.
     */
    private void showFormatDialog() {
        formatDialogView = new DialogView(mContext, new OnClickListener() {
            @Override
            public void onClick(View v) {
                formatDialogView.cancel();
                switch (v.getId()) {
                case R.id.dialog_button_ok:
                    try {
                        ControlCMD.getInstance().cmd(new SocketInfoReTurnInfo() {
                            @Override
                            public void returnInfo(Object info) {
                                final boolean isSuccess = (Boolean) info;
                                if (isSuccess) {
                                    MyToast.showInfo(R.string.success, true);
                                }
                            }
                        }, Constants.AMBA_FORMAT);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
        },1, R.string.aler_info, R.string.format_info);
        formatDialogView.setOkString(R.string.yes);
        formatDialogView.setCancelString(R.string.no);
    }

    /**
     * Flag 0 asks to format the card and flag 1 asks to restore defaults. Both paths show the
     * progress indicator on OK and hide it when the camera's reply arrives.
     */
    private void showNoticeDialog(final int flag) {

        dialogView = new DialogView(mContext, new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogView.cancel();
                switch (v.getId()) {
                case R.id.dialog_button_ok:
                    showMyProgress();
                    if (flag == 0) {
                        ControlCMD.getInstance().cmd(new SocketInfoReTurnInfo() {
                            @Override
                            public void returnInfo(Object info) {
                                boolean isSuccess = (Boolean) info;
                                if (isSuccess) {
                                    MyToast.showInfo(R.string.format_success,
                                            true);
                                }
                                hideMyProgress();
                            }
                        }, Constants.AMBA_FORMAT);
                    } else {
                        // Restore-defaults request: value set_default_yes for key set_default with
                        // the number 21.
                        SendMsg sendMsg = new SendMsg("恢复出厂设置 ",
                                Constants.AMBA_SET_SETTING, "set_default_yes","set_default",21);
                        ControlCMD.getInstance().cmd(new SocketInfoReTurnInfo() {

                            @Override
                            public void returnInfo(Object info) {
                                final ReceiveMsg receiveMsg = (ReceiveMsg) info;
                                // A null reply skips both toasts and only hides the progress
                                // indicator. A negative rval shows the code after the failure text
                                // and reloads the tables through mHandler.
                                if (receiveMsg != null) {
                                    if (receiveMsg.getRval() >= 0) {
                                        MyToast.showInfo(R.string.success, true);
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
                                hideMyProgress();
                            }
                        }, sendMsg);
                    }
                    break;
                }
            }
        },1, R.string.aler_info, R.string.network_err1);
        // Title and info are set after construction; the info text is chosen by flag and replaces
        // the text passed to the constructor.
        dialogView.setTitle(R.string.aler_info);
        String info;
        if (flag == 0) {
            info = getResources().getString(R.string.format_info);
        } else {
            info = getResources().getString(R.string.reset_info);
        }
        dialogView.setInfo(info);
        dialogView.setOkString(R.string.yes);
        dialogView.setCancelString(R.string.no);
    }

    /**
     * Record rows only respond while cameraSettingMap reports the camera in "VIDEO" mode;
     * otherwise a toast asks the user to switch modes and nothing opens.
     */
    private class RecordSettingsClickListener implements UITableView.ClickListener {
        @Override
        public void onClick(int index) {
            if (!AeeApplication.getInstance()
                    .cameraSettingMap.get("get_dv_mode")
                    .equals("VIDEO")) {
                MyToast.showInfo(R.string.chang_video, true);
                return;
            }
            switch (index) {
            case 0:
                Intent itSize = new Intent(CameraSettingActivity.this,
                        SelectNormalActivity.class);
                itSize.putExtra("fromFlag", Constants.SELECT_RECORD_SIZE);
                // The current value goes into the application-wide value field just before the
                // selection screen starts, paired with the fromFlag that tells that screen which
                // setting it edits.
                AeeApplication.getInstance().value =
                        videoResolution;
                startActivity(itSize);
                break;
            case 1:
                Intent itView = new Intent(CameraSettingActivity.this,
                        SelectNormalActivity.class);
                itView.putExtra("fromFlag", Constants.SELECT_RECORD_VIEW);
                AeeApplication.getInstance().value =
                		videoFov;
                startActivity(itView);
                break;
            // The index 2 switch row needs no case because the switch handles its own changes.
            case 3:
                Intent itTimeLapse = new Intent(CameraSettingActivity.this,
                        SelectNormalActivity.class);
                itTimeLapse.putExtra("fromFlag", Constants.SWITCH_VIDEO_TIME_LAPSE);
                AeeApplication.getInstance().value =
                        videoTimeLapse;
                startActivity(itTimeLapse);
                break;
            default:
                break;
            }
        }

    }

    /**
     * Capture rows respond only while cameraSettingMap reports "PHOTO" mode.
     */
    private class CaptureSettingClickListener implements UITableView.ClickListener {

        @Override
        public void onClick(int index) {
            if (!AeeApplication.getInstance()
                    .cameraSettingMap.get("get_dv_mode")
                    .equals("PHOTO")) {
                MyToast.showInfo(R.string.chang_photo, true);
                return;
            }
            switch (index) {
            case 0:
                Intent itSize = new Intent(CameraSettingActivity.this,
                        SelectNormalActivity.class);
                itSize.putExtra("fromFlag", Constants.SELECT_SIZE_CAPTURE);
                AeeApplication.getInstance().value =
                        photoSize;
                startActivity(itSize);
                break;
            case 1:
                Intent itMode = new Intent(CameraSettingActivity.this,
                        SelectNormalActivity.class);
                itMode.putExtra("fromFlag", Constants.SELECT_FAST_SHOT_NUM);
                AeeApplication.getInstance().value =
                        photoShotMode;
                startActivity(itMode);
                break;
            case 2:
                Intent itStepTimer = new Intent(CameraSettingActivity.this,
                        SelectNormalActivity.class);
                itStepTimer.putExtra("fromFlag", Constants.SWITCH_PHOTO_TLM);
                AeeApplication.getInstance().value =
                        photoTlm;
                startActivity(itStepTimer);
                break;
            case 3:
                Intent itTimer = new Intent(CameraSettingActivity.this,
                        SelectNormalActivity.class);
                itTimer.putExtra("fromFlag", Constants.SWITCH_PHOTO_SELFTIMER);
                AeeApplication.getInstance().value =
                        photoSelftimer;
                startActivity(itTimer);
                break;

            default:
                break;
            }
        }

    }

    /**
     * Parameter rows have no mode check. Case 2 is the loop-back switch row and cases 6 and 7 are
     * the product id and version rows, so those taps do nothing.
     */
    private class ParamSettingClickListener implements UITableView.ClickListener {

        @Override
        public void onClick(int index) {
            switch (index) {
            case 0:
                Intent itTuneKey = new Intent(CameraSettingActivity.this,
                        SelectNormalActivity.class);
                itTuneKey.putExtra("fromFlag", Constants.SWITCH_SETUP_KEY_TONE);
                AeeApplication.getInstance().value =
                        setupKeyTone;
                startActivity(itTuneKey);
                break;
            case 1:
                Intent itSelfLamp = new Intent(CameraSettingActivity.this,
                        SelectNormalActivity.class);
                itSelfLamp.putExtra("fromFlag", Constants.SWITCH_SETUP_SELFLAMP);
                AeeApplication.getInstance().value =
                        setupSelflamp;
                startActivity(itSelfLamp);
                break;
            case 2:
                break;
            case 3:
                Intent itVideoStandard = new Intent(CameraSettingActivity.this,
                        SelectNormalActivity.class);
                itVideoStandard.putExtra("fromFlag", Constants.SWITCH_VIDEO_STANDARD);
                AeeApplication.getInstance().value =
                        videoStandard;
                startActivity(itVideoStandard);
                break;
            case 4:
                Intent itLanguage = new Intent(CameraSettingActivity.this,
                        SelectNormalActivity.class);
                itLanguage.putExtra("fromFlag", Constants.SWITCH_LANGUAGE);
                AeeApplication.getInstance().value =
                        language;
                startActivity(itLanguage);
                break;
            case 5:
                showFormatDialog();
                break;
            case 6:
                break;
            case 7:
                break;
            case 8:
                showNoticeDialog(0);
                break;
            case 9:
                showNoticeDialog(1);
                break;
            case 12:
                Intent itVideoLoopOverwrite = new Intent(CameraSettingActivity.this,
                        SelectNormalActivity.class);
                itVideoLoopOverwrite.putExtra("fromFlag", Constants.SWITCH_LOOP_BACK);
                AeeApplication.getInstance().value =
                        setupLoopBack;
                startActivity(itVideoLoopOverwrite);
                break;
            case 13:
                // Sends the phone's current local time, formatted as year-month-day
                // hours:minutes:seconds, as the camera_clock setting.
                SimpleDateFormat sdf = new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss");
                String param = sdf.format(new Date());
                SendMsg sendMsg = new SendMsg(Constants.AMBA_SET_SETTING, param,
                        "camera_clock");
                ControlCMD.getInstance().cmd(new SocketInfoReTurnInfo() {

                    @Override
                    public void returnInfo(Object info) {
                        final ReceiveMsg receiveMsg = (ReceiveMsg) info;
                        if (receiveMsg != null) {
                            if (receiveMsg.getRval() >= 0) {
                                MyToast.showInfo(R.string.success, true);
                            } else {
                                MyToast.showInfo(
                                        getResources().getString(R.string.failed)
                                                + ":"
                                                + receiveMsg.getRval(), true);
                            }
                            // Any non-null reply, success or failure, triggers a reload of the
                            // tables through mHandler.
                            mHandler.post(new Runnable() {

                                @Override
                                public void run() {
                                    getBaseInfo();
                                }
                            });
                        }
                    }
                }, sendMsg);

                break;
            default:
                // Any index without a case opens the selection screen with fromFlag -90000 and
                // leaves the shared value field unchanged.
                Intent intent=new Intent(CameraSettingActivity.this,SelectNormalActivity.class);
                intent.putExtra("fromFlag", -90000);
                startActivity(intent);
                break;
            }
        }

    }

    /**
     * Index 0 opens SSIDSettingActivity; other indexes do nothing.
     */
    private class ViewWifiClickListener implements UITableView.ClickListener {

        @Override
        public void onClick(int index) {
            switch (index) {
            case 0:
                Intent it=new Intent(CameraSettingActivity.this,SSIDSettingActivity.class);
                startActivity(it);
                break;

            default:
                break;
            }

        }

    }
}
