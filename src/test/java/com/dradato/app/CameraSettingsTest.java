/*
 * Drives the camera settings screen, its option picker and the Wi-Fi name screen against the
 * camera that CameraRule runs, and checks the results in the card's files, in toasts and in the
 * commands the camera received. Each settings test first has the camera report its current
 * settings and waits for the parsed config. It then builds a screen, finds rows by their text
 * through SettingsTest.row and taps them. Replies come back asynchronously, so changes are
 * confirmed by polling pref/config, MISC/wifi.conf or cam.camera.received with waitFor. Some tests
 * edit pref/config before reading it, to shape what the camera reports.
 */
package com.dradato.app;

import static com.dradato.app.SettingsTest.row;
import static com.dradato.app.SettingsTest.titleColor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dradato.app.bean.SendMsg;
import com.dradato.app.capturesetting.SSIDSettingActivity;
import com.dradato.app.capturesetting.SelectNormalActivity;
import com.dradato.app.parseconfig.ParseConfig;
import com.dradato.app.service.ControlCMD;
import com.dradato.app.setting.CameraSettingActivity;
import com.dradato.app.utils.Constants;
import com.dradato.app.utils.MySharedPreferences;
import com.dradato.app.widget.SlipButtonItem;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The camera's settings, its option picker and its Wi-Fi name and password. */
@RunWith(RobolectricTestRunner.class)
public class CameraSettingsTest {
	/**
	 * cam.card is the folder the tests read and edit as the camera's card, and cam.camera.received
	 * holds the command numbers the camera got.
	 */
	@Rule
	public CameraRule cam = new CameraRule();

	/** What the live view fetches before its settings button opens the camera settings. */
	private void readCameraState() throws Exception {
		ControlCMD.getInstance().getAllCurrentSettings();
		ParseConfig.getInstance().startConfigThread();
		// Parsing runs on the thread started above, so this polls until fw_version is in
		// ConfigHash; a screen built before that would read a partly filled table.
		CameraRule.waitFor(() -> ParseConfig.ConfigHash.get("fw_version") != null);
	}

	/**
	 * Returns a card file as UTF-8 text; tests poll it because the camera writes a change only
	 * after it handles the command.
	 */
	private String card(String path) throws Exception {
		return new String(Files.readAllBytes(new File(cam.card, path).toPath()), StandardCharsets.UTF_8);
	}

	/**
	 * Resolves a string resource the way the app does, so expected toast texts are the app's own.
	 */
	private static String toast(int resId) {
		return AeeApplication.getStr(resId);
	}

	@Test
	public void cameraSettingsShowTheConfigAndChangeTheCamera() throws Exception {
		readCameraState();
		CameraSettingActivity screen = Robolectric.buildActivity(CameraSettingActivity.class).setup().get();
		View record = screen.findViewById(R.id.tableView_record_settings);
		View capture = screen.findViewById(R.id.tableView_capture_setting);
		View param = screen.findViewById(R.id.tableView_param_setting);
		// These lookups check that the values parsed from the card's config show up as row texts,
		// from resolution and field of view to the PID and firmware version.
		row(record, "1920x1080 30fps");
		row(record, "Wide");
		row(capture, "12M (4000x3000 4:3)");
		row(capture, "3");
		row(param, "Medium");
		row(param, "PAL");
		row(param, "English");
		row(param, "PID:0071");
		row(param, "Version:V1.0.3");

		// The High bit rate switch starts checked, and one click must reach the camera:
		// pref/config must then hold video_quality_fin, not just a flipped switch.
		SlipButtonItem bitRate = (SlipButtonItem) row(record, "High bit rate").findViewById(R.id.id_switch);
		assertTrue(bitRate.isChecked());
		bitRate.performClick();
		CameraRule.waitFor(() -> card("pref/config").contains("#video_quality=video_quality_fin\n"));
		// Loop recording starts off, and one click must write setup_loop_back_on_ to the card.
		SlipButtonItem loopBack = (SlipButtonItem) row(param, "Loop recording").findViewById(R.id.id_switch);
		assertFalse(loopBack.isChecked());
		loopBack.performClick();
		CameraRule.waitFor(() -> card("pref/config").contains("#setup_loop_back=setup_loop_back_on_\n"));

		// The camera is in video mode: photo rows say so, video rows open the picker.
		row(capture, "Size").performClick();
		// Runs posted main-thread work so the toast exists before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(toast(R.string.chang_photo), ShadowToast.getTextOfLatestToast());
		// In video mode the photo Size row only toasts and starts no activity.
		assertNull(shadowOf(screen).getNextStartedActivity());
		row(record, "Size").performClick();
		Intent picker = shadowOf(screen).getNextStartedActivity();
		assertEquals(SelectNormalActivity.class.getName(), picker.getComponent().getClassName());
		// The picker learns which option list to show from fromFlag: 0x8006 comes from the record
		// Size row here, and 0x8008 from the capture Size row below.
		assertEquals(0x8006, picker.getIntExtra("fromFlag", 0));

		// After 19 is sent and the settings are read again, a rebuilt screen swaps the roles: the
		// record Size row now toasts chang_video, and the capture Size row opens the picker.
		ControlCMD.getInstance().cmd(new SendMsg(19, null, null));
		ControlCMD.getInstance().getAllCurrentSettings();
		screen = Robolectric.buildActivity(CameraSettingActivity.class).setup().get();
		row(screen.findViewById(R.id.tableView_record_settings), "Size").performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(toast(R.string.chang_video), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(screen).getNextStartedActivity());
		row(screen.findViewById(R.id.tableView_capture_setting), "Size").performClick();
		assertEquals(0x8008, shadowOf(screen).getNextStartedActivity().getIntExtra("fromFlag", 0));

		// Format: the dialog's OK sends 11 and the card's files go.
		row(screen.findViewById(R.id.tableView_param_setting), "Format the card").performClick();
		// Format first shows a dialog; after OK the test waits until the camera has received 11
		// and DCIM/100MEDIA is empty.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.dialog_button_ok).performClick();
		CameraRule.waitFor(() -> cam.camera.received.contains(11)
				&& new File(cam.card, "DCIM/100MEDIA").list().length == 0);
	}

	/** A camera config without a shot mode still opens the camera settings. */
	@Test
	public void cameraSettingsOpenWithoutAShotMode() throws Exception {
		// Cuts the photo_shot_mode entry, from its '#' key line up to the next '#', out of
		// pref/config before it is read, so the parsed config lacks that key.
		String text = card("pref/config").replaceAll("#photo_shot_mode=[^#]*", "");
		Files.write(new File(cam.card, "pref/config").toPath(), text.getBytes(StandardCharsets.UTF_8));
		readCameraState();
		CameraSettingActivity screen = Robolectric.buildActivity(CameraSettingActivity.class).setup().get();
		row(screen.findViewById(R.id.tableView_capture_setting), "12M (4000x3000 4:3)");
	}

	/** Opens the picker the way the camera settings' field of view row does. */
	private SelectNormalActivity openFovPicker() throws Exception {
		// Follows the real path: the intent the Field of view row starts builds the picker, and
		// the wait covers the option rows, which appear only after setup.
		readCameraState();
		CameraSettingActivity screen = Robolectric.buildActivity(CameraSettingActivity.class).setup().get();
		row(screen.findViewById(R.id.tableView_record_settings), "Field of view").performClick();
		Intent intent = shadowOf(screen).getNextStartedActivity();
		final SelectNormalActivity picker = Robolectric.buildActivity(SelectNormalActivity.class, intent).setup().get();
		CameraRule.waitFor(() -> ((ViewGroup) picker.findViewById(R.id.tableView)).getChildCount() > 0);
		return picker;
	}

	@Test
	public void pickerMarksTheCurrentValueAndSetsTheTappedOne() throws Exception {
		SelectNormalActivity picker = openFovPicker();
		View table = picker.findViewById(R.id.tableView);
		// The current value is marked by a blue title: Wide, the camera's field of view, is blue
		// and Zoom is not.
		int blue = picker.getResources().getColor(R.color.blue);
		assertEquals(blue, titleColor(row(table, "Wide")));
		assertTrue(blue != titleColor(row(table, "Zoom")));

		// A tap on Narrow must write video_fov_nar to the card and show the success toast, and the
		// blue mark then moves to Narrow.
		row(table, "Narrow").performClick();
		CameraRule.waitFor(() -> card("pref/config").contains("#video_fov=video_fov_nar\n")
				&& toast(R.string.success).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(blue, titleColor(row(table, "Narrow")));
	}

	@Test
	public void pickerRefusesASettingTheCameraDoesNotLetChange() throws Exception {
		File config = new File(cam.card, "pref/config");
		// Marks the field-of-view entry readonly by matching the permission line right after its
		// zoom option; this works only while the config keeps that exact layout.
		String text = card("pref/config").replace("video_fov_zom\npermission=settable", "video_fov_zom\npermission=readonly");
		Files.write(config.toPath(), text.getBytes(StandardCharsets.UTF_8));
		SelectNormalActivity picker = openFovPicker();
		// Counts the commands so far, so any command sent by the tap would show as growth.
		int sent = cam.camera.received.size();

		row(picker.findViewById(R.id.tableView), "Narrow").performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(toast(R.string.settable), ShadowToast.getTextOfLatestToast());
		// Nothing being sent gives no event to wait for, so a fixed 300 ms pause comes before
		// checking that the count did not change.
		Thread.sleep(300);
		assertEquals(sent, cam.camera.received.size());
	}

	/** An app-side picker (preview picture) keeps the choice on the phone and sends the camera nothing. */
	@Test
	public void appSidePickerKeepsTheChoiceAndSendsNothing() throws Exception {
		// SELECT_PREVIEW_PICTURE opens the picker for a phone-side choice, with no camera setting
		// behind it.
		Intent intent = new Intent().putExtra("fromFlag", Constants.SELECT_PREVIEW_PICTURE);
		final SelectNormalActivity picker = Robolectric.buildActivity(SelectNormalActivity.class, intent).setup().get();
		CameraRule.waitFor(() -> ((ViewGroup) picker.findViewById(R.id.tableView)).getChildCount() > 0);
		int sent = cam.camera.received.size();

		row(picker.findViewById(R.id.tableView), "High definition").performClick();
		Thread.sleep(300);
		assertEquals(sent, cam.camera.received.size());
		// The High definition row is stored in the preferences as preview_picture 1.
		assertEquals(1, MySharedPreferences.getInt("preview_picture"));
	}

	private void save(SSIDSettingActivity screen, String ssid, String current, String password, String again) {
		((EditText) screen.findViewById(R.id.new_ssid)).setText(ssid);
		((EditText) screen.findViewById(R.id.current_password)).setText(current);
		((EditText) screen.findViewById(R.id.new_password_a)).setText(password);
		((EditText) screen.findViewById(R.id.confirm_password)).setText(again);
		// Fills the four fields, taps Save and idles the main looper so the resulting toast can be
		// read at once.
		screen.findViewById(R.id.save).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void wifiNameAndPasswordAreCheckedAndWrittenToTheCamera() throws Exception {
		final SSIDSettingActivity screen = Robolectric.buildActivity(SSIDSettingActivity.class).setup().get();
		final TextView ssid = (TextView) screen.findViewById(R.id.current_ssid);
		// The camera's current SSID must load before any save, because saving that same name with
		// the same password is refused as unmodified.
		CameraRule.waitFor(() -> "AEE_S71_8A3F".equals(ssid.getText().toString()));

		// The refusals, in order: empty name, too short a password ("short" has five characters,
		// "abcdefgh1" has nine and passes), mismatched confirmation, wrong current password, and
		// unchanged configuration.
		save(screen, "", "", "", "");
		assertEquals(toast(R.string.new_ssid_is_empty), ShadowToast.getTextOfLatestToast());
		save(screen, "Drone", "1234567890", "short", "short");
		assertEquals(toast(R.string.password_is_too_short), ShadowToast.getTextOfLatestToast());
		save(screen, "Drone", "1234567890", "abcdefgh1", "abcdefgh2");
		assertEquals(toast(R.string.password_is_not_consistent), ShadowToast.getTextOfLatestToast());
		save(screen, "Drone", "wrongpass1", "abcdefgh1", "abcdefgh1");
		assertEquals(toast(R.string.current_password_is_wrong), ShadowToast.getTextOfLatestToast());
		save(screen, "AEE_S71_8A3F", "1234567890", "1234567890", "1234567890");
		assertEquals(toast(R.string.current_configuration_of_unmodified), ShadowToast.getTextOfLatestToast());
		// None of the refused saves may reach the camera as 0x506.
		assertFalse(cam.camera.received.contains(0x506));

		// A valid save must close the screen and reach the camera as 0x601, and wifi.conf must
		// then hold the new name and password while keeping channel 6.
		save(screen, "Drone", "1234567890", "abcdefgh1", "abcdefgh1");
		CameraRule.waitFor(() -> screen.isFinishing() && cam.camera.received.contains(0x601));
		String wifi = card("MISC/wifi.conf");
		assertTrue(wifi.contains("\nAP_SSID=Drone\n"));
		assertTrue(wifi.contains("\nAP_PASSWD=abcdefgh1\n"));
		assertTrue(wifi.contains("\nAP_CHANNEL=6\n"));
		assertEquals(toast(R.string.wifi_restart), ShadowToast.getTextOfLatestToast());
	}

	/** A wifi.conf the camera cannot send is reported as failed, not shown as an empty name. */
	@Test
	public void wifiScreenClosesWhenTheCameraCannotSendItsConfig() throws Exception {
		// With wifi.conf gone, the camera has nothing to send, and the screen must finish with the
		// failed toast.
		new File(cam.card, "MISC/wifi.conf").delete();
		final SSIDSettingActivity screen = Robolectric.buildActivity(SSIDSettingActivity.class).setup().get();
		CameraRule.waitFor(() -> screen.isFinishing());
		assertEquals(toast(R.string.failed), ShadowToast.getTextOfLatestToast());
	}
}
