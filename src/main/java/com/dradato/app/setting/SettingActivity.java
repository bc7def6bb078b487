/*
 * Builds a settings screen whose two tables are rebuilt on every resume. The common table holds a
 * cache row showing the image cache folder's size in megabytes, with a button that deletes that
 * folder. The other table holds a single share row. Folder size comes from a recursive walk, and
 * clearing is a recursive delete that removes children before their parent. Nested listeners map
 * row indexes to screens started by intents.
 */
package com.dradato.app.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import br.com.dina.ui.model.ViewItem;
import br.com.dina.ui.widget.UITableView;

import com.dradato.app.BaseActivity;
import com.dradato.app.R;
import com.dradato.app.capturesetting.SelectNormalActivity;
import com.dradato.app.softwareupdate.UpdateManager;
import com.dradato.app.utils.Constants;
import com.dradato.app.widget.MyProgressDialog;

import java.io.File;

public class SettingActivity extends BaseActivity {
	private UITableView tableViewCommon;
	private UITableView tableViewOther;
	private MyProgressDialog progressDialog;
	private TextView tv;
	protected UpdateManager manager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
	}

	@Override
	protected void onResume() {
		// init runs on each resume rather than once in onCreate, so the cache size is re-measured
		// whenever the screen returns to the front.
		init();
		super.onResume();
	}

	private void init() {
		progressDialog = new MyProgressDialog(SettingActivity.this);

		tableViewCommon = (UITableView) findViewById(R.id.tableView_common);
		tableViewOther = (UITableView) findViewById(R.id.tableView_other);

		// Clearing before createList keeps repeated resumes from stacking duplicate rows; rows are
		// added between clear and commit.
		tableViewCommon.clear();
		tableViewOther.clear();

		createList();

		tableViewCommon.commit();
		tableViewOther.commit();

		tableViewCommon.setClickListener(new CommonClickListener());
		tableViewOther.setClickListener(new OtherClickListener());
	}

	/**
	 * Removes the folder itself, not only its contents; a path that does not exist is a no-op.
	 */
	private static void clearFiles(String workspaceRootPath) {
		File mWorkingPath = new File(workspaceRootPath);
		if (mWorkingPath.exists()) {
			deleteFile(mWorkingPath);
		}
	}

	/**
	 * Depth-first: children go first because File.delete fails on a non-empty directory. Each
	 * delete's result is ignored, so anything that cannot be removed stays in place and the walk
	 * continues.
	 */
	private static void deleteFile(File file) {
		if (file.isDirectory()) {
			File files[] = file.listFiles();
			// listFiles gives null for a folder that cannot be read.
			for (int i = 0; files != null && i < files.length; i++) {
				deleteFile(files[i]);
			}
		}
		file.delete();
	}

	// 获取文件夹大小
	public static double getDirSize(File file) {
		// 判断文件是否存在
		double size = 0;
		if (file.exists()) {
			// 如果是目录则递归计算其内容的总大小
			if (file.isDirectory()) {
				File[] children = file.listFiles();
				// null for a folder that cannot be read; it counts as empty.
				if (children != null)
				for (File f : children)
					size += getDirSize(f);
			} else {// 如果是文件则直接返回其大小,以“M”为单位
				// Megabytes of 1024*1024 bytes, kept fractional: 3,670,016 bytes gives 3.5.
				size = (double) file.length() / 1024 / 1024;
			}
		}
		return size;
	}

	private void createList() {

		// Flag 1 picks the button row layout in getView, which supplies the clear and info views
		// looked up below.
		ViewItem mViewItem = getView(1, getResources().getString(
				R.string.clear_app_cache));

		tableViewCommon.addViewItem(mViewItem);

		Button btnClear = (Button) mViewItem.getView().findViewById(R.id.clear);

		tv = (TextView) mViewItem.getView().findViewById(R.id.info);

		double size = getDirSize(new File(Constants.DISKCACHEPATH));
		// String.format uses the default locale, so 1.234 shows as 1.23 or 1,23.
		String str = String.format("%.2f", size); // 保留两位小数，四舍五入。
		tv.setText(str + " M");

		btnClear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Deletes, then shows zero without measuring the folder again.
				clearFiles(Constants.DISKCACHEPATH);
				tv.setText("0.00M");
			}
		});

		tableViewOther.addBasicItem(getResources().getString(R.string.share));

	}

	@Override
	protected void onDestroy() {
		// Resets the update manager's isShow flag only when a manager has been set.
		if (manager != null)
			manager.isShow = false;
		super.onDestroy();
	}

	private ViewItem getView(int flag, String title) {
		View view;
		LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Flag 0 inflates the switch row and any other value inflates the button row. The title is
		// set only when both the title view and the title exist.
		if (flag == 0) {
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

	private class CommonClickListener implements UITableView.ClickListener {

		@Override
		public void onClick(int index) {
			switch (index) {
			case 1:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

	}

	private class OtherClickListener implements UITableView.ClickListener {
		@Override
		public void onClick(int index) {
			switch (index) {
			case 0:
				break;
			}
		}
	}

	/**
	 * Row 0 opens the selection screen with fromFlag SELECT_PARAMETER_UNIT (32768 + 3 = 32771),
	 * and row 3 opens the altitude screen.
	 */
	private class PTZClickListener implements UITableView.ClickListener {

		@Override
		public void onClick(int index) {
			switch (index) {
			case 0:
				Intent intentUnit = new Intent(SettingActivity.this,
						SelectNormalActivity.class);
				intentUnit.putExtra("fromFlag", Constants.SELECT_PARAMETER_UNIT);
				startActivity(intentUnit);
				break;
			case 3:
				Intent intent = new Intent(SettingActivity.this,
						AltitudeRestrictionsActivity.class);
				startActivity(intent);
				break;
			}
		}
	}

	/**
	 * Row 1 opens the disconnect screen; row 2 reuses the selection screen with fromFlag
	 * SELECT_PREVIEW_PICTURE (32772).
	 */
	private class CameraClickListener implements UITableView.ClickListener {
		@Override
		public void onClick(int index) {
			Intent intent = null;
			switch (index) {
			case 0:
				break;
			case 1:
				intent = new Intent(SettingActivity.this,
						SetDisConnectActivity.class);
				startActivity(intent);
				break;
			case 2:
				intent = new Intent(SettingActivity.this,
						SelectNormalActivity.class);
				intent.putExtra("fromFlag", Constants.SELECT_PREVIEW_PICTURE);
				startActivity(intent);
				break;
			}
		}
	}

	private class ShareClickListener implements UITableView.ClickListener {
		@Override
		public void onClick(int index) {
			switch (index) {
			case 0:
				break;
			case 1:
				break;
			case 2:
				break;
			}
		}
	}

}
