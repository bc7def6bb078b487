package com.dradato.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dradato.app.setting.AltitudeRestrictionsActivity;
import com.dradato.app.setting.SetDisConnectActivity;
import com.dradato.app.setting.SettingActivity;
import com.dradato.app.utils.Constants;
import com.dradato.app.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app's own settings, which stay on the phone: cache size, altitude limit and disconnect. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/** The row of a settings table that shows the given text. */
	static View row(View table, String text) {
		ViewGroup rows = (ViewGroup) table;
		for (int i = 0; i < rows.getChildCount(); i++) {
			if (shows(rows.getChildAt(i), text)) {
				return rows.getChildAt(i);
			}
		}
		throw new AssertionError("no row shows " + text);
	}

	private static boolean shows(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return true;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (shows(((ViewGroup) v).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	static int titleColor(View row) {
		return ((TextView) row.findViewById(R.id.title)).getCurrentTextColor();
	}

	@Test
	public void appSettingsShowTheImageCacheAndClearIt() throws Exception {
		File cache = new File(Constants.DISKCACHEPATH);
		new File(cache, "sub").mkdirs();
		Files.write(new File(cache, "a").toPath(), new byte[1024 * 1024]);
		Files.write(new File(cache, "sub/b").toPath(), new byte[512 * 1024]);

		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		TextView info = (TextView) settings.findViewById(R.id.info);
		assertEquals("1.50 M", info.getText().toString());

		settings.findViewById(R.id.clear).performClick();
		File[] left = cache.listFiles();
		assertTrue(left == null || left.length == 0);
		assertEquals("0.00M", info.getText().toString());
	}

	@Test
	public void altitudeChoiceIsKeptAfterReopening() {
		Spinner spinner = (Spinner) Robolectric.buildActivity(AltitudeRestrictionsActivity.class).setup().get()
				.findViewById(R.id.spinner1);
		spinner.setSelection(3);
		shadowOf(Looper.getMainLooper()).idle();

		spinner = (Spinner) Robolectric.buildActivity(AltitudeRestrictionsActivity.class).setup().get()
				.findViewById(R.id.spinner1);
		assertEquals(3, spinner.getSelectedItemPosition());
		assertEquals("200 m", spinner.getSelectedItem());
	}

	@Test
	public void disconnectChoicesAreKeptAfterReopening() {
		SetDisConnectActivity screen = Robolectric.buildActivity(SetDisConnectActivity.class).setup().get();
		screen.findViewById(R.id.id_switch).performClick();
		row(screen.findViewById(R.id.tableView_status), "Land").performClick();

		screen = Robolectric.buildActivity(SetDisConnectActivity.class).setup().get();
		assertTrue(((ToggleButton) screen.findViewById(R.id.id_switch)).isChecked());
		View status = screen.findViewById(R.id.tableView_status);
		int blue = screen.getResources().getColor(R.color.blue);
		assertEquals(blue, titleColor(row(status, "Land")));
		assertTrue(blue != titleColor(row(status, "Hover")));
		assertNotNull(row(status, "Return home").findViewById(R.id.check));
	}

	/** The camera's md5sum has 32 digits; a file whose MD5 starts with zeros must match it. */
	@Test
	public void md5KeepsLeadingZeros() throws Exception {
		File file = File.createTempFile("wifi", ".conf");
		FileOutputStream out = new FileOutputStream(file);
		out.write("AP_SSID=cam21\n".getBytes("UTF-8"));
		out.close();
		assertEquals("00f5f03d9cdc313f38ae0fe85aecefc1", FileUtils.getFileMD5(file));
		file.delete();
	}
}
