/*
 * Tests the command test screen, where each list row sends one camera command, and the camera file
 * browser it opens. tap fakes a real list click, and names reads the FileAttr names from an
 * adapter so tests can poll for a listing. One test sends the photo command and checks the card
 * and the timestamped log. The other moves through folders, checks that a reused row drops its
 * thumbnail, and deletes a file with a long press.
 */
package com.dradato.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dradato.app.bean.FileAttr;
import com.dradato.app.playback.RemoteFileManagerTestActivity;
import com.dradato.app.setting.CMDTestActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The command test screen and the camera file browser it opens. */
@RunWith(RobolectricTestRunner.class)
public class CmdTestTest {
	@Rule
	public CameraRule cam = new CameraRule();

	/**
	 * Matches the timestamp and space that start each log line, such as "2016-03-01 10:15:00 ".
	 */
	private static final String TIME = "\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d ";

	/**
	 * Builds the row view from the adapter and passes it, with the position also as id, so the
	 * item click listener runs as for a real tap.
	 */
	private static void tap(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/**
	 * Folder names in the listing end in '/', as in "DCIM/".
	 */
	private static List<String> names(ListView list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(((FileAttr) list.getAdapter().getItem(i)).getName());
		}
		return names;
	}

	@Test
	public void commandRowSendsAndLogsBothLines() throws Exception {
		CMDTestActivity activity = Robolectric.buildActivity(CMDTestActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.listView1);
		final TextView log = (TextView) activity.findViewById(R.id.showInfo);
		// The screen has 41 rows: row 4 takes a photo, and row 6 opens the card browser.
		assertEquals(41, list.getAdapter().getCount());
		final File media = new File(cam.card, "DCIM/100MEDIA");
		final int before = media.list().length;

		tap(list, 4); // 拍照
		// Waits for one more file in 100MEDIA and a received line with msg_id 5. The sent line,
		// whose msg_id has no space after the colon, must already be logged by then.
		CameraRule.waitFor(() -> media.list().length == before + 1
				&& log.getText().toString().matches("(?s).*" + TIME + "接收：[^\n]*\"msg_id\": ?5\\b.*"));
		assertTrue(log.getText().toString().matches("(?s).*" + TIME + "发送：\\{[^\n]*\"msg_id\":5\\b.*"));
	}

	@Test
	public void browserListsEntersGoesBackAndDeletes() throws Exception {
		CMDTestActivity cmd = Robolectric.buildActivity(CMDTestActivity.class).setup().get();
		tap((ListView) cmd.findViewById(R.id.listView1), 6); // 查看SD卡文件
		Intent intent = shadowOf(cmd).getNextStartedActivity();
		assertEquals(RemoteFileManagerTestActivity.class.getName(), intent.getComponent().getClassName());

		final RemoteFileManagerTestActivity activity = Robolectric
				.buildActivity(RemoteFileManagerTestActivity.class, intent).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.listView1);
		CameraRule.waitFor(() -> names(list).contains("DCIM/"));

		activity.findViewById(R.id.enterDir).performClick();
		final String[] card = new File(cam.card, "DCIM/100MEDIA").list();
		// card[0] is the first name in the card's own folder listing, and the browser must show it
		// after enterDir.
		CameraRule.waitFor(() -> names(list).contains(card[0]));
		// a row that showed a photo, taken again for the video, shows no photo
		final View photoRow = list.getAdapter().getView(names(list).indexOf("2016_0301_101500_001.JPG"), null, list);
		final ImageView icon = (ImageView) photoRow.findViewById(R.id.arc_hf_file_icon);
		// A TransitionDrawable in the icon means the photo's thumbnail has been set; only then
		// does reusing the row as convertView for the MP4 prove the old thumbnail is cleared.
		CameraRule.waitFor(() -> icon.getDrawable() instanceof TransitionDrawable);
		list.getAdapter().getView(names(list).indexOf("2016_0301_102000_003.MP4"), photoRow, list);
		assertNull(icon.getDrawable());
		// rebackPre goes up one level and rebackRoot goes to the top; tapping a folder row enters
		// that folder.
		activity.findViewById(R.id.rebackPre).performClick();
		CameraRule.waitFor(() -> names(list).contains("100MEDIA/"));
		activity.findViewById(R.id.rebackRoot).performClick();
		CameraRule.waitFor(() -> names(list).contains("DCIM/"));
		tap(list, names(list).indexOf("DCIM/"));
		CameraRule.waitFor(() -> names(list).contains("100MEDIA/"));
		tap(list, names(list).indexOf("100MEDIA/"));
		CameraRule.waitFor(() -> names(list).contains(card[0]));

		int row = names(list).indexOf(card[0]);
		// The long press opens a dialog whose negative button confirms the delete; the file must
		// then leave both the list and the card.
		list.getOnItemLongClickListener().onItemLongClick(list, null, row, row);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		CameraRule.waitFor(() -> !names(list).contains(card[0]));
		assertFalse(new File(cam.card, "DCIM/100MEDIA/" + card[0]).exists());
	}
}
