/*
 * Browses and deletes files on a remote device through ControlCMD command messages, and keeps a
 * timestamped log of socket traffic. Listing, changing directory and deleting each build a SendMsg
 * from a command constant and give ControlCMD a callback for the reply. A directory change, or a
 * delete with result code 0, ends by listing again, so the list shows the remote directory after
 * the command. The listing callback refills the shared files list and posts SWITCH_CHANGE_STATUS,
 * and handleMessage then redraws the adapter. Send and receive messages that reach the handler are
 * appended to a scrolling text log.
 */
package com.dradato.app.playback;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dradato.app.BaseActivity;
import com.dradato.app.R;
import com.dradato.app.adapter.RemoteFileAdapter;
import com.dradato.app.bean.FileAttr;
import com.dradato.app.bean.ReceiveMsg;
import com.dradato.app.bean.SendMsg;
import com.dradato.app.service.ControlCMD;
import com.dradato.app.utils.Constants;
import com.dradato.app.utils.MyToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RemoteFileManagerTestActivity extends BaseActivity {

	private RemoteFileAdapter adapter;
	private ListView list;
	private List<FileAttr> files;
	private TextView showInfo;

	private String currentPath = "/";
	/**
	 * Used only through getNowTime, which only handleMessage calls.
	 */
	SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.activity_remote_file);
		initView();
	}
	
	/**
	 * The adapter is bound to files before getFiles runs, so the first listing fills the list the
	 * view already shows.
	 */
	private void initView(){
		showInfo = (TextView) findViewById(R.id.showInfo);
		list = (ListView) findViewById(R.id.listView1);
		files = new ArrayList<FileAttr>();
		adapter = new RemoteFileAdapter(this, files);
		list.setAdapter(adapter);
		
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int index, long arg3) {
				// Positions index straight into files because the adapter was built on that list;
				// entries that are not folders do nothing on click.
				FileAttr fileAttr = files.get(index);
				// Only the entry name is sent, so it is taken relative to the remote side's
				// current directory.
				if (fileAttr.isFolder())
					cd(fileAttr.getName());
			}
		});
		
		list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				FileAttr fileAttr = files.get(position);
				final String name = fileAttr.getName();
				new AlertDialog.Builder(RemoteFileManagerTestActivity.this).setTitle("删除文件" + name +"?")
						.setNegativeButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								deleterFile(name);
							}
						}).setPositiveButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).create().show();
				// Returning false leaves the long press unconsumed, so the list may still deliver
				// a normal item click afterwards.
				return false;
			}
		});
		
		getFiles();
	}
	
	private String getNowTime(){	
		return df.format(new Date());
	}
	
	private void getFiles()
	{
		SendMsg sendMsg = new SendMsg(Constants.AMBA_LS, null, null);

		ControlCMD.getInstance().cmd(new ControlCMD.SocketInfoReTurnInfo() {
			
			@Override
			public void returnInfo(Object info) {
				ReceiveMsg receiveMsg = (ReceiveMsg) info;
				// A null reply or a null listing leaves files and the display as they were.
				if(receiveMsg != null){
					Object object = receiveMsg.getListing();
					if(object != null){
						List<FileAttr> listedFiles = FileAttr.getFileAttr(object);
						// The adapter holds this same list instance, so it is refilled in place
						// rather than replaced, then redrawn via message SWITCH_CHANGE_STATUS.
						files.clear();
						files.addAll(listedFiles);
						// refresh the file list
						mHandler.sendEmptyMessage(Constants.SWITCH_CHANGE_STATUS);
					}
				}
			}
		}, sendMsg);
	}
	
	private void deleterFile(final String name)
	{
		// Sends the bare entry name, not a full path, as the command argument.
		SendMsg sendMsg = new SendMsg(Constants.AMBA_DEL_FILE, name, null);

		ControlCMD.getInstance().cmd(new ControlCMD.SocketInfoReTurnInfo() {
			
			@Override
			public void returnInfo(Object info) {
				ReceiveMsg receiveMsg = (ReceiveMsg) info;
				
				if(receiveMsg != null){
					// Result code 0 counts as success: the list is fetched again and a success
					// toast shows. Any other code shows the failure toast, and a null reply shows
					// nothing.
					if(receiveMsg.getRval() == 0)
					{
						getFiles();
						MyToast.showInfo(R.string.success, true);
					}else {
						MyToast.showInfo(R.string.failed, true);
					}
						
				}
			}
		}, sendMsg);
	}
	
	
	private void cd(String path)
	{
		SendMsg sendMsg = new SendMsg(Constants.AMBA_CD, path, null);

		ControlCMD.getInstance().cmd(new ControlCMD.SocketInfoReTurnInfo() {
			
			@Override
			public void returnInfo(Object info) {
				ReceiveMsg receiveMsg = (ReceiveMsg) info;
				
				// The reply's result code is not checked, so any non-null reply leads to a
				// re-list.
				if(receiveMsg != null){
					getFiles();
				}
			}
		}, sendMsg);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rebackPre:
			// Relative move up one level from the remote current directory.
			cd("../");
			break;
		case R.id.rebackRoot:
			cd("/");
			break;
		case R.id.reFresh:
			getFiles();
			break;
		case R.id.enterDir:
			// Jumps straight to a fixed absolute media folder.
			cd("/tmp/fuse_d/DCIM/100MEDIA");
			break;
		}
		// Each click is passed on to BaseActivity after the cases above.
		super.onClick(v);
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		// sent message log entry
		case Constants.SWITCH_SOCKET_SEND_MSG:
			// For the sent and received messages msg.obj must be non-null, or toString throws.
			String sendMsg = getNowTime() + " 发送：" + msg.obj.toString();
			// The whole text is rebuilt from its old contents plus one new line, so the log grows
			// with each message.
			showInfo.setText(showInfo.getText().toString() + "\n" + sendMsg);
			// The scroll is posted so it runs after the new text is laid out; the text view's
			// parent must be a ScrollView or the cast fails.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					((ScrollView) showInfo.getParent()).fullScroll(View.FOCUS_DOWN);
				}
			});			
			break;
		// received message log entry
		case Constants.SWITCH_SOCKET_RECEIVE_MSG:
			String receiveMsg = getNowTime() + " 接收：" + msg.obj.toString();
			showInfo.setText(showInfo.getText().toString() + "\n" + receiveMsg);
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					((ScrollView) showInfo.getParent()).fullScroll(View.FOCUS_DOWN);
				}
			});			
			break;
		// file list refresh
		case Constants.SWITCH_CHANGE_STATUS:
			// The adapter is notified here, on the handler, instead of inside the ControlCMD
			// callback.
			adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
		
		// Every message, handled above or not, is also given to BaseActivity, and its result is
		// returned.
		return super.handleMessage(msg);
	}
	
}
