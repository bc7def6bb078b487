/*
 * Shows the camera's file list, shared with AeeApplication as fileslist, with a check box per row.
 * A slide switch or two buttons swap that list for two thumbnail tiles that open the local
 * galleries. Which rows are ticked is kept in two places: the adapter's select list of booleans,
 * one per row, and the static checkDowns list of ticked positions. onItemClick, the select-all box
 * and delItem keep those two in step. The download button hands a copy of checkDowns to a worker
 * thread, which starts each download on the main thread and paces them with the application's
 * curdown and maxdown counters.
 */
package com.dradato.app.playback;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dradato.app.AeeApplication;
import com.dradato.app.BaseActivity;
import com.dradato.app.R;
import com.dradato.app.adapter.CustomAdapter;
import com.dradato.app.bean.FileAttr;
import com.dradato.app.bean.FileContent;
import com.dradato.app.bean.ReceiveMsg;
import com.dradato.app.bean.SendMsg;
import com.dradato.app.parseconfig.DownLoadFileThread;
import com.dradato.app.service.ControlCMD;
import com.dradato.app.utils.Constants;
import com.dradato.app.utils.FileUtils;
import com.dradato.app.utils.MyToast;
import com.dradato.app.utils.SortFiles;
import com.dradato.app.widget.MyRotationView;
import com.dradato.app.widget.SlipButtonItem;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class PlayBackActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	/**
	 * Static, so it outlives the activity; openFromCamera sets it to 0 just before starting this
	 * screen.
	 */
	public static int from = 1;//0远端，1本地
	
	//下载列表
	public static CustomAdapter cusAdapter;
	private ListView listView;
	/**
	 * Static and set in init to the application's fileslist object, so removals made by delItem
	 * change that shared list.
	 */
	private static List<FileContent> fileList;
	//批量下载
	private LinearLayout fileCheck;
	private CheckBox checkAll;
	private ImageView downFiles;
	//切换视图
	private MyRotationView photo,video;
	private ImageView btnRemotePush,btnLocalNormal;
	private boolean isLoading;
	private SlipButtonItem typeSwitch;
	/**
	 * Cleared and refilled in place by the getFiles reply, so the list object itself never
	 * changes.
	 */
	protected List<FileAttr> remoteFiles;
	/**
	 * Reassigned by the worker thread in init and in getFiles; the video tile hands it on through
	 * AeeApplication.files with type 3.
	 */
	public static List<FileAttr> localFiles;
	/**
	 * Read from AEE_GALLERY_PATH; the photo tile passes it on with type 2, and
	 * RemoteFileManagerActivity removes the files it deletes from it.
	 */
	public static List<FileAttr> localRemoteFiles;

	/**
	 * Row positions ticked for download, in the order they were ticked; the values must stay equal
	 * to the true indexes in the adapter's select list.
	 */
	public static LinkedList<Integer> checkDowns = new LinkedList<Integer>();
	/**
	 * Names of files whose download has been started; this class only appends to it.
	 */
	public static LinkedList<String> isDowns = new LinkedList<String>();

	/**
	 * Opens this list from the home screen or the live view: the camera's file list is read off
	 * the main thread, polling every 100 ms until DownLoadFileThread sets isReadFinish, and the list
	 * opens from the main thread. The button stays disabled meanwhile; on an exception, including
	 * interruption, it is enabled again and nothing opens.
	 */
	public static void openFromCamera(final BaseActivity activity, final View button) {
		button.setEnabled(false);
		activity.showMyProgress();
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					DownLoadFileThread dlft = new DownLoadFileThread();
					dlft.start();
					while (!AeeApplication.getInstance().isReadFinish) {
						Thread.sleep(100);
					}
				} catch (Exception e) {
					e.printStackTrace();
					activity.mHandler.post(new Runnable() {

						@Override
						public void run() {
							button.setEnabled(true);
						}
					});
					return;
				}
				activity.mHandler.post(new Runnable() {

					@Override
					public void run() {
						activity.hideMyProgress();
						Intent intent = new Intent(activity, PlayBackActivity.class);
						// Set on the main thread, right before startActivity, so the new screen
						// reads 0.
						from = 0;
						button.setEnabled(true);
						activity.startActivity(intent);
					}
				});
			}
		}).start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_back_play);
		init();
	}
	@Override
	protected void onDestroy() {
		AeeApplication.checkViews.clear();
		super.onDestroy();
	}
	private void init() {
		listView = (ListView) findViewById(R.id.listView);
		// From here on the adapter, onItemClick and delItem all index this one shared list by row.
		fileList = AeeApplication.getInstance().fileslist;
		cusAdapter = new CustomAdapter(PlayBackActivity.this, fileList);
		//实例化 checkbox 列表 是否已经选中
		for (int i = 0; i < fileList.size(); i++) {
			cusAdapter.getSelect().add(false);
		}
		fileCheck = (LinearLayout) findViewById(R.id.llSelectAll);
		checkAll = (CheckBox) findViewById(R.id.cbSelectAll);
		// These clicks go to onClick below, which passes each one on to BaseActivity.onClick at
		// the end.
		checkAll.setOnClickListener(this);
		downFiles = (ImageView) findViewById(R.id.btdownFile);
		downFiles.setOnClickListener(this);
		listView.setAdapter(cusAdapter);
		listView.setOnItemClickListener(this);
		photo = (MyRotationView)findViewById(R.id.photo);
		photo.setVisibility(View.GONE);
		video = (MyRotationView)findViewById(R.id.video);
		video.setVisibility(View.GONE);
		typeSwitch = (SlipButtonItem)findViewById(R.id.switch_select);
		btnRemotePush = (ImageView)findViewById(R.id.btn_remote_push);
		btnLocalNormal = (ImageView)findViewById(R.id.btn_local_normal);
		btnRemotePush.setOnClickListener(this);
		btnLocalNormal.setOnClickListener(this);
		remoteFiles = new ArrayList<FileAttr>();
		// The screen opens in list mode, with the tiles showing the placeholder logo.
		changeView(false);
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				localRemoteFiles = SortFiles.getLocalFiles(Constants.AEE_GALLERY_PATH);
				localFiles = SortFiles.getLocalFiles(Constants.GALLERY_PATH);
			}
		}).start();
		// Dragging the switch drives the same mode change as the two buttons.
		typeSwitch.SetOnChangedListener(new SlipButtonItem.OnChangedListener() {
			
			@Override
			public void OnChanged(boolean CheckState) {
				changeView(CheckState);
			}
		});
	
	}

	/**
	 * Scratch fields rewritten by the download loop; each URL is AMBA_URL with the file name
	 * appended.
	 */
	String fname = "", furl = Constants.AMBA_URL, fturl = "";
	int position = 0;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		cusAdapter.getSelect().set(position, !cusAdapter.getSelect().get(position)); // 这句话好像是实现状态的改变
		if (cusAdapter.getSelect().get(position) == true) {
			// Entries are only added when a row turns on and removed when it turns off, so one tap
			// cannot create a duplicate position.
			checkDowns.add(position);
		} else {
			// Boxing selects remove(Object): for position 3 this removes the value 3, not the
			// entry at index 3.
			checkDowns.remove(new Integer(position));
		}
		cusAdapter.notifyDataSetChanged();
	}
	
	/**
	 * True shows the two thumbnail tiles and hides the list and the select-all row; false does the
	 * reverse. The button images swap to mark the active mode.
	 */
	private void changeView(boolean type){
		if (type) {
			photo.setVisibility(View.VISIBLE);
			video.setVisibility(View.VISIBLE);
			fileCheck.setVisibility(View.GONE);
			listView.setVisibility(View.GONE);
			typeSwitch.setChecked(true);
			btnRemotePush.setImageResource(R.drawable.btn_remote_normal);
			btnLocalNormal.setImageResource(R.drawable.btn_local_push);
			//加载图片
			new Thread(new Runnable() {

				@Override
				public void run() {
					// Thumbnails are decoded on worker threads. The photo tile uses
					// AEE_GALLERY_PATH with type 2 and the video tile uses GALLERY_PATH with type
					// 3, the same pairs that onClick passes as the type extra.
					Bitmap[] bitmaps = FileUtils.getLastThirdBitmap(Constants.AEE_GALLERY_PATH);
					photo.setTypeAndImgs(2, bitmaps);
				}
			}).start();
			new Thread(new Runnable() {

				@Override
				public void run() {
					Bitmap[] bitmaps = FileUtils.getLastThirdBitmap(Constants.GALLERY_PATH);
					video.setTypeAndImgs(3, bitmaps);
				}
			}).start();
			
		}else{
			photo.setVisibility(View.GONE);
			video.setVisibility(View.GONE);
			fileCheck.setVisibility(View.VISIBLE);
			listView.setVisibility(View.VISIBLE);
			typeSwitch.setChecked(false);
			btnRemotePush.setImageResource(R.drawable.btn_remote_push);
			btnLocalNormal.setImageResource(R.drawable.btn_local_normal);
			new Thread(new Runnable() {

				@Override
				public void run() {
					// In list mode both tiles get three copies of the logo, with types 0 and 1.
					Bitmap [] bitmaps = new Bitmap[]{BitmapFactory.decodeResource(mContext.getResources(), R.drawable.logo_pic),
							BitmapFactory.decodeResource(mContext.getResources(), R.drawable.logo_pic),
							BitmapFactory.decodeResource(mContext.getResources(), R.drawable.logo_pic)};
					photo.setTypeAndImgs(0, bitmaps);
					video.setTypeAndImgs(1, bitmaps);
				}
			}).start();
		}
		
	}
	
	private void getFiles(){
		// Stays true until the ls reply arrives, whether or not that reply carries a listing.
		isLoading = true;
		SendMsg sendMsg = new SendMsg(Constants.AMBA_LS, "/tmp/fuse_d/DCIM/100MEDIA", null);
		ControlCMD.getInstance().cmd(new ControlCMD.SocketInfoReTurnInfo() {
			
			@Override
			public void returnInfo(Object object) {
				ReceiveMsg receiveMsg = (ReceiveMsg) object;
				if (receiveMsg != null) {
					Object listing = receiveMsg.getListing();
					if (listing != null) {
						List<FileAttr> listedFiles = FileAttr.getFileAttr(listing);
						remoteFiles.clear();
						remoteFiles.addAll(listedFiles);
					}
				}
				isLoading = false;
			}
		}, sendMsg);
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				localRemoteFiles = SortFiles.getLocalFiles(Constants.AEE_GALLERY_PATH);
				localFiles = SortFiles.getLocalFiles(Constants.GALLERY_PATH);
			}
		}).start();
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.cbSelectAll:
			// Clearing first means select-all never leaves a position in the list twice.
			checkDowns.clear();
			// The check box has already toggled by the time onClick runs, so this reads the new
			// state.
			if (checkAll.isChecked() == false) {
				for (int i = 0; i < cusAdapter.getSelect().size(); i++) {
					cusAdapter.getSelect().set(i, false);
				}
				checkAll.setChecked(false);
			} else {
				// With 4 rows, checkDowns becomes [0, 1, 2, 3].
				for (int i = 0; i < cusAdapter.getSelect().size(); i++) {
					cusAdapter.getSelect().set(i, true);
					checkDowns.add(i);
				}
				checkAll.setChecked(true);
			}
			cusAdapter.notifyDataSetChanged();
			break;
		case R.id.btdownFile:
			// Returning here also skips the super.onClick call at the end of the method.
			if (checkDowns.size() <= 0) {
				MyToast.showInfo(R.string.cbSelectInfo, true);
				return;
			}
			// The batch works on a copy, so ticks made while it runs stay for the next one.
			final List<Integer> downs = new ArrayList<Integer>(checkDowns);
			checkDowns.clear();
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Each position's download is started on the main thread. After each start the
					// loop sleeps 100 ms, adds one to curdown, then waits in 100 ms steps while
					// curdown is above maxdown. With maxdown 2, the third start makes curdown 3 and
					// waits. This loop only raises curdown.
					for (int i = 0; i < downs.size(); i++) {
						position = downs.get(i);
						// The position indexes the adapter's hash list, which is assumed to be in
						// the same row order as the select list.
						fname = cusAdapter.getHashlist().get(position).getName();
						fturl = furl + fname;
						// Copies into finals, because the loop rewrites the fields on its next
						// pass, possibly before the posted runnable runs.
						final String name = fname, url = fturl;
						final int pos = position;
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								isDowns.add(name);
								AeeApplication.downLoadFile(url, name, pos);
							}
						});
						try {
							Thread.sleep(100);
							AeeApplication.getInstance().curdown++;
							while (AeeApplication.getInstance().curdown > AeeApplication.getInstance().maxdown) {
								Thread.sleep(100);
							}
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}).start();
			break;
		case R.id.layout_photo:
			from = 1;
			if (from == 0) {
				if(!AeeApplication.getInstance().isConnect){
					MyToast.showInfo(R.string.device_is_not_connected, true);
					return;
				}
				if (isLoading) {
					MyToast.showInfo(R.string.is_loading, true);
					return;
				}
				intent.setClass(this, RemoteFileManagerActivity.class);
				AeeApplication.getInstance().files = FileAttr.getSpecifiedFileAttr(remoteFiles, 0);
				intent.putExtra("type", 0);
				startActivity(intent);
			}else{
				// Type 2 makes RemoteFileManagerActivity treat the grid as local, with the disk
				// cache turned off.
				intent.setClass(this, RemoteFileManagerActivity.class);
				AeeApplication.getInstance().files = localRemoteFiles;
				intent.putExtra("type", 2);
				startActivity(intent);
			}
			
			break;
		case R.id.layout_video:
			from = 1;
			if (from == 0) {
				if(!AeeApplication.getInstance().isConnect){
					MyToast.showInfo(R.string.device_is_not_connected, true);
					return;
				}
				if (isLoading) {
					MyToast.showInfo(R.string.is_loading, true);
					return;
				}
				intent.setClass(this, RemoteFileManagerActivity.class);
				AeeApplication.getInstance().files = FileAttr.getSpecifiedFileAttr(remoteFiles, 1);
				intent.putExtra("type", 1);
				startActivity(intent);
			}else{
				// Same hand-off as the photo tile, using the GALLERY_PATH list and type 3.
				intent.setClass(this, RemoteFileManagerActivity.class);
				AeeApplication.getInstance().files = localFiles;
				intent.putExtra("type", 3);
				startActivity(intent);
			}
			
			break;
		// The two buttons offer a second route to the same mode change as the switch, and they
		// keep the switch in step.
		case R.id.btn_remote_push:
			changeView(false);
			break;
		case R.id.btn_local_normal:
			changeView(true);
			break;

		default:
			break;
		}
		// Runs after every case except the early returns.
		super.onClick(v);
	}
	
	/**
	 * Removes only the first entry with that name, with its selection: its check box entry, and its
	 * place in checkDowns, where the positions after it move up one.
	 */
	public static void delItem(String name) {
		for (int i = 0; i < fileList.size(); i++) {
			if (fileList.get(i).getName().equals(name)) {
				fileList.remove(i);
				cusAdapter.getSelect().remove(i);
				checkDowns.remove(Integer.valueOf(i));
				for (int j = 0; j < checkDowns.size(); j++) {
					// Example: with checkDowns [1, 4, 6], deleting row 4 leaves [1, 6], and 6 then
					// becomes 5, giving [1, 5].
					if (checkDowns.get(j) > i) {
						checkDowns.set(j, checkDowns.get(j) - 1);
					}
				}
				cusAdapter.notifyDataSetChanged();
				break;
			}
		}
	}

}
