/*
 * Shows a grid of the files handed over through AeeApplication.files: local gallery files for
 * types 2 and 3, or camera files for types 0 and 1, as given by the intent extra. A long press
 * enters selection mode, which shows the bottom bar and the select-all title button; back or the
 * toggle button leaves that mode and clears the selection. Tapping a folder sends a cd command to
 * the camera, then re-lists the directory and keeps only entries of this type. Deleting removes
 * local files from disk or sends a delete command per camera file, then updates the lists in
 * PlayBackActivity. Most UI refreshes go through the SWITCH_CHANGE_STATUS message, which hides
 * progress and refreshes the adapter.
 */
package com.dradato.app.playback;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.lidroid.xutils.bitmap.PauseOnScrollListener;
import com.dradato.app.AeeApplication;
import com.dradato.app.BaseActivity;
import com.dradato.app.R;
import com.dradato.app.adapter.ImageAdapter;
import com.dradato.app.bean.FileAttr;
import com.dradato.app.bean.FileContent;
import com.dradato.app.bean.ReceiveMsg;
import com.dradato.app.bean.SendMsg;
import com.dradato.app.service.ControlCMD;
import com.dradato.app.utils.Constants;
import com.dradato.app.utils.MyToast;
import com.dradato.app.utils.PublicUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RemoteFileManagerActivity extends BaseActivity{
	public GridView fileGrid;
	private ImageAdapter adapter;
	private static boolean isLand = false;
	private List<FileAttr> files;
	/**
	 * The app icon scaled to widthImgPixels, built in initView and shared statically.
	 */
	static Bitmap bmpTemp;
	public static int widthImgPixels;
	private View layout_play_bottom , layout_play_bottom1;
	private boolean isLocal;
	/**
	 * Intent type 0 to 3; it also filters the camera listing in getFiles.
	 */
	private int type;
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_local_gallery);
		initView();
		
	}
	private void initView(){
		// A missing extra counts as 0, a camera listing.
		type = getIntent().getIntExtra("type", 0);
		switch (type) {
		case 2:
		case 3:
			setTitleText(R.string.local_gallery);
			isLocal = true;
			// Local files skip the bitmap disk cache, while camera thumbnails use it.
			AeeApplication.getInstance().getBitmapUtils().configDiskCacheEnabled(false);
			break;
		case 0:
		case 1:
			setTitleText(R.string.remote_gallery);
			isLocal = false;
			AeeApplication.getInstance().getBitmapUtils().configDiskCacheEnabled(true);
			break;
		default:
			break;
		}
		
		layout_play_bottom = findViewById(R.id.layout_play_bottom);
		titleLeft.setOnClickListener(this);
		
		// Landscape and portrait each use their own column count.
		isLand = PublicUtils.isLand(this);
		widthImgPixels = PublicUtils.getImgWidth(mContext);
		bmpTemp = BitmapFactory.decodeResource(getResources(), R.drawable.icon_aee);
		bmpTemp = PublicUtils.small(bmpTemp, widthImgPixels);
		fileGrid = (GridView) findViewById(R.id.gridview);
		if(isLand){
			fileGrid.setNumColumns(Constants.LAND_DIVIDE);
		}
		else{
			fileGrid.setNumColumns(Constants.PORT_DIVIDE);
		}
		// This is the very list the caller stored, so getFiles and deletes change it in place.
		files = AeeApplication.getInstance().files;
		adapter = new ImageAdapter(this, files, isLocal);
		fileGrid.setAdapter(adapter);
		fileGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only folders respond to a tap; a tap on a plain file does nothing here.
				FileAttr fileAttr = files.get(position);
				if(fileAttr.isFolder()){
					cd(fileAttr.getName());
				}
			}
		});
		fileGrid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A long press only enters selection mode and pre-selects the pressed item; once
				// the mode is on, it does nothing.
				if(!changeToselect){
					changeView();
					FileAttr fileAttr = files.get(position);
					fileAttr.setSelected(true);
					mHandler.sendEmptyMessage(Constants.SWITCH_CHANGE_STATUS);
				}
				return false;
			}
		});
		// Image loading pauses during a fling but not during a plain scroll.
		fileGrid.setOnScrollListener(new PauseOnScrollListener(AeeApplication.getInstance().getBitmapUtils(),
				false, true));
	}
	@Override
	protected void onResume() {
		// Refreshes the grid on return, so changes made elsewhere to shared entries become
		// visible.
		if(adapter != null){
			adapter.notifyDataSetChanged();
		}
		super.onResume();
	}
	/**
	 * A non-null reply re-lists the new directory; a null reply only refreshes the grid.
	 */
	private void cd(String path){
		SendMsg sendMsg = new SendMsg(Constants.AMBA_CD, path, null);
		ControlCMD.getInstance().cmd(new ControlCMD.SocketInfoReTurnInfo() {
			
			@Override
			public void returnInfo(Object object) {
				ReceiveMsg receiveMsg = (ReceiveMsg) object;
				if(receiveMsg != null){
					getFiles();
				}
				else{
					mHandler.sendEmptyMessage(Constants.SWITCH_CHANGE_STATUS);
				}
			}
		}, sendMsg);
	}
	/**
	 * Deletes one camera file: rval 0 re-lists and shows success, another rval shows failure, and
	 * a null reply shows nothing.
	 */
	private void deleterFile(String fileName){
		SendMsg sendMsg = new SendMsg(Constants.AMBA_DEL_FILE, fileName, null);
		ControlCMD.getInstance().cmd(new ControlCMD.SocketInfoReTurnInfo() {
			
			@Override
			public void returnInfo(Object object) {
				ReceiveMsg receiveMsg = (ReceiveMsg) object;
				if(receiveMsg != null){
					if(receiveMsg.getRval() == 0){
						getFiles();
						MyToast.showInfo(R.string.success, true);
					}
					else{
						MyToast.showInfo(R.string.failed, true);
					}
				}
			}
		}, sendMsg);
	}
	/**
	 * Runs on a worker thread, collecting what it deleted; the lists shrink on the main thread.
	 * A local file is dropped only if it existed and was deleted; a missing one stays selected,
	 * with no message. A remote file is dropped only on rval 0. Progress is hidden and the grid
	 * refreshed once, after the whole pass.
	 */
	private void deleteSelectedFile(){
		showMyProgress();
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				final List<FileAttr> deleted = new ArrayList<FileAttr>();
				Iterator<FileAttr> iterator = files.iterator();
				while (iterator.hasNext()) {
					FileAttr fileAttr = iterator.next();
					boolean selected = fileAttr.isSelected();
					if(selected){
						String fileName = fileAttr.getName();
						if(fileAttr.isLocalFile()){
							File file = new File(fileAttr.getUri());
							if(file.exists()){
								if(file.delete()){
									deleted.add(fileAttr);
								}
								else{
									MyToast.showInfo("Delete " + fileName + " Failed", true);
								}
							}
						}
						else{
							SendMsg sendMsg = new SendMsg(Constants.AMBA_DEL_FILE, fileName, null);
							// The blocking form of cmd waits on this worker thread, one file at a
							// time.
							ReceiveMsg receiveMsg = ControlCMD.getInstance().cmd(sendMsg);
							if(receiveMsg != null && receiveMsg.getRval() == 0){
								deleted.add(fileAttr);
							}
							else{
								MyToast.showInfo("Delete " + fileName + " Failed", true);
							}
						}
					}
				}
				// This runs on the worker thread, so the list changes and the adapter refreshes are
				// posted to the handler.
				mHandler.post(new Runnable() {
					
					@Override
					public void run() {
						files.removeAll(deleted);
						for (FileAttr fileAttr : deleted) {
							if (fileAttr.isLocalFile()) {
								// 同步删除PlayBackActivity中的本地文件列表，并恢复下载列表中的状态
								PlayBackActivity.localRemoteFiles.remove(fileAttr);
								for (FileContent fc : AeeApplication.getInstance().fileslist) {
									// Only the first download row with a matching name gets its
									// download label back.
									if (fc.getName().equals(fileAttr.getName())) {
										fc.setDown(AeeApplication.getStr(R.string.downLoad));
										break;
									}
								}
							}
						}
						// Refreshes the download list in PlayBackActivity through its static
						// adapter.
						PlayBackActivity.cusAdapter.notifyDataSetChanged();
						hideMyProgress();
						mHandler.sendEmptyMessage(Constants.SWITCH_CHANGE_STATUS);
					}
				});
			}
		}).start();
	}
	
	private void getFiles(){
		// A null path lists the camera's current directory, which cd may have changed.
		SendMsg sendMsg = new SendMsg(Constants.AMBA_LS, null, null);
		ControlCMD.getInstance().cmd(new ControlCMD.SocketInfoReTurnInfo() {
			
			@Override
			public void returnInfo(Object object) {
				ReceiveMsg receiveMsg = (ReceiveMsg) object;
				if(receiveMsg != null){
					Object listing = receiveMsg.getListing();
					if(listing != null){
						List<FileAttr> listedFiles = FileAttr.getFileAttr(listing);
						files.clear();
						// Entries are filtered by this screen's type, and the same list object is
						// kept so the adapter still sees it.
						files.addAll(FileAttr.getSpecifiedFileAttr(listedFiles, type));
					}
				}
				// Sent in every case, so progress is hidden even when the listing fails.
				mHandler.sendEmptyMessage(Constants.SWITCH_CHANGE_STATUS);
			}
		}, sendMsg);
	}
	/**
	 * True while selection mode is on.
	 */
	private boolean changeToselect = false;
	/**
	 * Leaving selection mode hides the select-all title button and the bottom bar and clears every
	 * selection; entering shows them. The flag flips afterward and is then passed to the adapter.
	 */
	private void changeView(){
		if(changeToselect){
			titleLeft.setVisibility(View.GONE);
			layout_play_bottom.setVisibility(View.GONE);
			adapter.clearAllSelected();
		}
		else{
			titleLeft.setVisibility(View.VISIBLE);
			layout_play_bottom.setVisibility(View.VISIBLE);
		}
		changeToselect = !changeToselect;
		adapter.setChangeToselect(changeToselect);
	}
	@Override
	protected void onDestroy() {
		adapter.clearAllSelected();
		super.onDestroy();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.share:
			MyToast.showInfo("No", true);
			break;
		case R.id.delete:
			deleteSelectedFile();
			break;
		case R.id.change_selected:
			changeView();
			break;
		case R.id.download:
			MyToast.showInfo("No", true);
			break;
		case R.id.titleLeft:
			// The title button acts as select-all, and it is only visible in selection mode.
			adapter.selectAll();
			break;
		case R.id.back:
			onBackPressed();
			break;
		default:
			break;
		}
	}
	@Override
	public void onBackPressed() {
		// Back first leaves selection mode and closes the screen only on the next press.
		if(changeToselect){
			changeView();
		}
		else{
			super.onBackPressed();
		}
	}
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case Constants.SWITCH_CHANGE_STATUS:
			// 刷新列表
			hideMyProgress();
			adapter.notifyDataSetChanged();
			break;

		default:
			break;
		}
		// Every message is passed on to the base handler, including the one handled here.
		return super.handleMessage(msg);
	}

}
