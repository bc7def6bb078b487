/*
 * Shows a swipeable pager of pictures from the application's shared photo list, starting at the
 * index passed in the launching intent, and keeps an "n/total" title and the download button in
 * step with the current page. The share, delete and download buttons all act on the file at the
 * position field. Deleting removes a local file directly or sends a delete command through
 * ControlCMD; on success the entry leaves the lists and a SWITCH_CHANGE_STATUS message rebuilds
 * the pager. Downloading copies the cached bitmap file into the gallery folder, or fetches it over
 * HTTP when it is not cached, and galleryFile rejects names that resolve outside that folder.
 */
package com.dradato.app.playback;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.dradato.app.AeeApplication;
import com.dradato.app.BaseActivity;
import com.dradato.app.R;
import com.dradato.app.adapter.FilePagerAdapter;
import com.dradato.app.bean.FileAttr;
import com.dradato.app.bean.ReceiveMsg;
import com.dradato.app.bean.SendMsg;
import com.dradato.app.photoview.ImageViewActivity;
import com.dradato.app.service.ControlCMD;
import com.dradato.app.utils.Constants;
import com.dradato.app.utils.FileUtils;
import com.dradato.app.utils.MyToast;
import com.dradato.app.utils.PublicUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * 图片显示Activity
 * 
 * @description 图片显示Activity
 * 
 */
public class ImageShowActivity extends BaseActivity {
	private ViewPager viewPager;
	private FilePagerAdapter adapter;
	/**
	 * Same list object as the application's photoFiles, so removals made here are seen there too.
	 */
	private List<FileAttr> files;
	/**
	 * Index of the page on screen; set by the page listener and after a delete, and read by the
	 * title, the buttons and the delete dialog.
	 */
	private int position;
	private View downloadView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pager_image); // Contentview
		files = AeeApplication.getInstance().photoFiles;
		adapter = new FilePagerAdapter(files, this);
		// Defaults to the first picture when the intent carries no index.
		position = getIntent().getIntExtra("position", 0);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setAdapter(adapter); // Adapter
		viewPager.setCurrentItem(position); // CurrentItem
		downloadView = findViewById(R.id.download);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int page) { // current page
				position = page;
				reFreshTitleMsg();
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				// 页面滚动时
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
				// 页面滚动状态改变
			}

		});
		reFreshTitleMsg(); // 设置标题
	};

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * 更新Title中显示的数据
	 */
	private void reFreshTitleMsg() {
		if (files != null) {
			int totalSize = files.size();
			// For example, index 0 of 5 pictures shows "1/5".
			setTitleText((position + 1) + "/" + totalSize);
			// Hidden for a local file, shown again for a network one.
			if (files.get(position).isLocalFile()) { // 如果是本地文件，则将下载按钮隐藏
				downloadView.setVisibility(View.GONE);
			} else {
				downloadView.setVisibility(View.VISIBLE);
			}
		} else {
			downloadView.setVisibility(View.GONE);
		}
	}

	/**
	 * 授受网络文件
	 */
	public static void downLoadFile(String uri, String name) {
		// A name that escapes the gallery folder gets a failure toast and no request is made.
		File target = galleryFile(name);
		if (target == null) {
			MyToast.showInfo(R.string.download_failed, true);
			return;
		}
		HttpUtils http = new HttpUtils();

		http.download(uri, target.getPath(),
				true, false, new RequestCallBack<File>() {

					@Override
					public void onStart() {
						MyToast.showInfo("conn...", true);
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						// Shows a toast on every progress callback, bytes received over total
						// bytes.
						MyToast.showInfo(current + "/" + total, true);
					}

					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {
						MyToast.showInfo("download success ", true);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						MyToast.showInfo("download failed,msg:" + msg, true);
					}
				});
	}

	/**
	 * 获取图库目录下的文件，若名称指向目录之外则返回null
	 */
	private static File galleryFile(String name) {
		// Built by plain concatenation, so a name containing ".." can point elsewhere until
		// checked below.
		File target = new File(Constants.AEE_GALLERY_PATH + File.separator
				+ name);
		try {
			String basePath = new File(Constants.AEE_GALLERY_PATH)
					.getCanonicalPath();
			// The trailing separator stops a sibling folder passing the prefix test: with base
			// /sdcard/gallery, "../gallery2/x.jpg" resolves to /sdcard/gallery2/x.jpg, which
			// starts with "/sdcard/gallery" but not "/sdcard/gallery/".
			if (!basePath.endsWith(File.separator)) {
				basePath = basePath + File.separator;
			}
			if (target.getCanonicalPath().startsWith(basePath)) {
				return target;
			}
		} catch (IOException e) {
			// 路径无法解析
		}
		// Reached when the name resolves outside the folder or a path cannot be resolved.
		return null;
	}

	/**
	 * 删除文件
	 */
	private void deleterFile(String path, final int position) {
		// The path argument is used only for the remote delete; a local file is deleted by its
		// URI.
		FileAttr file = files.get(position);
		if (file.isLocalFile()) { // 如果是本地文件
			File fileLocal = new File(file.getUri());
			// A local file that no longer exists produces no toast and no list change.
			if (fileLocal.exists()) {
				if (fileLocal.delete()) {
					reFreshDeleted(true, position);
				} else {
					reFreshDeleted(false, position);
				}
			}
		} else { // 无线网络下删除
			SendMsg sendMsg = new SendMsg(Constants.AMBA_DEL_FILE, path, null);
			ControlCMD.getInstance().cmd(new ControlCMD.SocketInfoReTurnInfo() {
				@Override
				public void returnInfo(Object info) {
					final ReceiveMsg receiveMsg = (ReceiveMsg) info;
					// Handled on the main thread, where the pager and the grid read the lists.
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							// A null reply is ignored; an rval of 0 counts as success, any other
							// value as failure.
							if (receiveMsg != null) {
								if (receiveMsg.getRval() == 0) {
									reFreshDeleted(true, position);
								} else {
									reFreshDeleted(false, position);
								}
							}
						}
					});
				}

			}, sendMsg);
		}
	}

	/**
	 * 重新刷新删除后需要的一些数据
	 */
	private void reFreshDeleted(boolean isSuccess, int position) {
		if (isSuccess) { // 删除成功
			// Dropped from this list by index, then from the application-wide list by URI; for
			// camera pictures that is this same list, where the URI is then gone.
			FileAttr.removePositionFileAttr(files.remove(position).getUri(),
					AeeApplication.getInstance().files);
			// The next picture moves up to the deleted one's index. Worked example: deleting index 2
			// of 3 leaves 2 items, so 2 wraps to 0.
			int changePosition = position;
			// Deleting the last picture closes the screen without a toast.
			if (files.size() == 0) {
				finish();
			} else {
				if (changePosition >= files.size()) {
					changePosition = 0;
				}
				this.position = changePosition;
				// The pager is rebuilt through the handler's message rather than directly here.
				mHandler.sendEmptyMessage(Constants.SWITCH_CHANGE_STATUS);
				MyToast.showInfo(R.string.delete_success, true);
			}
		} else { // 删除失败
			MyToast.showInfo(R.string.delete_failed, true);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.share: // 分享
			FileAttr fileAttr = files.get(position);
			String activityTitle = getResources().getString(R.string.share);
			String msgTitle = activityTitle;
			String msgText;
			String imgPath;
			if (fileAttr.isLocalFile()) {
				msgText = fileAttr.getName();
				imgPath = fileAttr.getUri();
			} else { // 如果是网络文件,使用下载目录下的路径
				msgText = fileAttr.getName();
				// Points at where the download button saves the file, whether or not it has been
				// saved yet.
				imgPath = Constants.AEE_GALLERY_PATH + File.separator + msgText;
			}
			PublicUtils.shareMsg(mContext, activityTitle, msgTitle, msgText,
					imgPath); // 文字和图片分享
			break;
		case R.id.delete: // 删除
			showDeleteDialog();
			break;
		case R.id.download: // 下载
			String name = files.get(position).getName();
			String uri = files.get(position).getUri();
			// The bitmap utilities' disk cache is looked up by the file's URI.
			File file = AeeApplication.getInstance().getBitmapUtils()
					.getBitmapFileFromDiskCache(uri);
			if (file != null && file.exists()) { // 文件存在
				File target = galleryFile(name);
				// The copy is skipped when the name resolves outside the gallery folder, which
				// then counts as failure.
				boolean isSuccess = target != null
						&& FileUtils.fileChannelCopy(file, target);
				if (isSuccess) {
					MyToast.showInfo(R.string.download_success, true);
				} else {
					MyToast.showInfo(R.string.download_failed, true);
				}
			} else { // 缓存中无该文件 ,需要重新下载
				downLoadFile(uri, name);
			}
			break;
		}
		// Passed on to the base class after the switch, for ids handled there.
		super.onClick(v);
	}

	/**
	 * 显示删除对话框
	 */
	private void showDeleteDialog() {
		final FileAttr file = files.get(position);
		String name = file.getName();
		String tip = getResources().getString(R.string.delfile);
		// The negative button carries the confirm label and runs the delete; the positive button
		// carries the cancel label and only dismisses.
		new AlertDialog.Builder(this)
				.setTitle(tip + name + "?")
				.setNegativeButton(R.string.confire,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(
									DialogInterface dialog,
									int which) {
								// position is the field read at click time, not when the
								// dialog opened; a camera picture goes by its card path.
								deleterFile(ImageViewActivity.delPath + file.getName(), position);
							}
						})
				.setPositiveButton(R.string.cancel,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss(); // 关闭对话框
							}
						}).create().show();
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case Constants.SWITCH_CHANGE_STATUS: // 删除后刷新ViewPager
			// A fresh adapter over the shared list drops the removed page, and the adjusted
			// position is then restored.
			adapter = new FilePagerAdapter(files, this);
			viewPager.setAdapter(adapter); // Adapter
			viewPager.setCurrentItem(position); // CurrentItem
			reFreshTitleMsg();
			break;
		}
		// The base class still receives every message, including the one handled here.
		return super.handleMessage(msg);
	}
}
