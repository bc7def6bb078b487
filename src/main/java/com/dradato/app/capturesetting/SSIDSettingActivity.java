/*
 * Screen for changing the device's access-point name and password. On creation it fetches the wifi
 * config file through ControlCMD, reads AP_SSID and AP_PASSWD from the local copy and shows the
 * current name. Saving validates the form, writes the new values into the config, sends the file
 * back, then issues the wifi restart command and returns to the main activity. The loaded
 * properties, apSsid and apPasswd are shared between the load callback and the save path.
 */
package com.dradato.app.capturesetting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dradato.app.AeeApplication;
import com.dradato.app.BaseActivity;
import com.dradato.app.R;
import com.dradato.app.service.ControlCMD;
import com.dradato.app.utils.Constants;
import com.dradato.app.utils.MyToast;
import com.dradato.app.utils.PropertiesConfig;

import java.util.Properties;

public class SSIDSettingActivity extends BaseActivity {

	private final String AP_SSID = "AP_SSID";
	private final String AP_PASSWD = "AP_PASSWD";

	private TextView currentSsid;
	private EditText newSsid;

	private EditText currentPassword;
	private EditText newPassword;
	private EditText confirmPassword;

	/**
	 * Stays null until the config fetch succeeds, and saveWifiConfig changes nothing while it is
	 * null.
	 */
	protected Properties properties;
	protected String apSsid;
	protected String apPasswd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_ssid);

		init();
	}

	private void init() {
		setTitleText(R.string.ssid);

		currentSsid = (TextView) findViewById(R.id.current_ssid);
		newSsid = (EditText) findViewById(R.id.new_ssid);
		currentPassword = (EditText) findViewById(R.id.current_password);
		newPassword = (EditText) findViewById(R.id.new_password_a);
		confirmPassword = (EditText) findViewById(R.id.confirm_password);

		// 请求数据
		showMyProgress();
		ControlCMD.getInstance().cmdGetFile(new ControlCMD.SocketInfoReTurnInfo() {

			@Override
			public void returnInfo(Object info) {
				// info is cast to boolean, so the callback must deliver success as a Boolean.
				if ((boolean) info) {
					properties = PropertiesConfig.loadConfig(mContext, Constants.WIFI_CONF_PATH);
					apSsid = properties.getProperty(AP_SSID, "");
					apPasswd = properties.getProperty(AP_PASSWD, "");
					// Only this success path hides the progress indicator, through reFreshUI; the
					// failure branch finishes the screen instead.
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							reFreshUI();
						}
					});
				} else {
					MyToast.showInfo(R.string.failed, true);
					finish();
				}
			}
		}, Constants.WIFI_CONF_PATH);
	}

	private void reFreshUI() {
		hideMyProgress();
		currentSsid.setText(apSsid);
	}

	private void saveWifiConfig() {
		String newSsidStr = newSsid.getText().toString();
		String currentPasswordStr = currentPassword.getText().toString();
		String newPasswordStr = newPassword.getText().toString();
		String confirmPasswordStr = confirmPassword.getText().toString();

		// Checks run in this order and only the first failing one is reported; e.g. a 7-character
		// new password with every field filled stops at the length check before the consistency or
		// current-password checks.
		if (TextUtils.isEmpty(newSsidStr)) {
			MyToast.showInfo(R.string.new_ssid_is_empty, true);
		} else if (TextUtils.isEmpty(currentPasswordStr)) {
			MyToast.showInfo(R.string.current_password_is_empty, true);
		} else if (TextUtils.isEmpty(newPasswordStr)) {
			MyToast.showInfo(R.string.new_password_is_empty, true);
		} else if (TextUtils.isEmpty(confirmPasswordStr)) {
			MyToast.showInfo(R.string.confirm_password_is_empty, true);
		} else if (currentPasswordStr.length() < 8 || newPasswordStr.length() < 8
				|| confirmPasswordStr.length() < 8) {
			MyToast.showInfo(R.string.password_is_too_short, true);
		} else if (!TextUtils.equals(confirmPasswordStr, newPasswordStr)) {
			MyToast.showInfo(R.string.password_is_not_consistent, true);
		} else if (!TextUtils.equals(currentPasswordStr, apPasswd)) {
			MyToast.showInfo(R.string.current_password_is_wrong, true);
		} else if (TextUtils.equals(currentPasswordStr, newPasswordStr)
				&& TextUtils.equals(newSsidStr, apSsid)) {
			MyToast.showInfo(R.string.current_configuration_of_unmodified, true);
		} else {
			if (properties != null) {// 修改本地信息，
				properties.setProperty(AP_SSID, newSsidStr);
				properties.setProperty(AP_PASSWD, newPasswordStr);
				// The in-memory properties and the config at WIFI_CONF_PATH are both updated
				// before the send, so the sent file carries the new values.
				PropertiesConfig.setProfileString(Constants.WIFI_CONF_PATH, AP_SSID, newSsidStr);
				PropertiesConfig.setProfileString(Constants.WIFI_CONF_PATH, AP_PASSWD, newPasswordStr);
				// send file
				showMyProgress();
				ControlCMD.getInstance().cmdsendFile(new ControlCMD.SocketInfoReTurnInfo() {

					@Override
					public void returnInfo(Object info) {
						if ((boolean) info) {
							// restart wifi
							ControlCMD.getInstance().cmd(new ControlCMD.SocketInfoReTurnInfo() {

								@Override
								public void returnInfo(Object info) {
									MyToast.showInfo(R.string.wifi_restart, true);
									hideMyProgress();
									AeeApplication.getInstance().returnToMainActivity();
								}
							}, Constants.AMBA_WIFI_RESTART);
						} else {
							MyToast.showInfo(R.string.failed, true);
							hideMyProgress();
						}
					}
				}, Constants.WIFI_CONF_PATH);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:
			finish();
			break;
		case R.id.save:
			saveWifiConfig();
			break;
		}
		// super.onClick runs after the local handling for every click, including cancel.
		super.onClick(v);
	}

}
