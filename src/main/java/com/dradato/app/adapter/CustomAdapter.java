/*
 * Binds a list of FileContent entries to rows that each show a name, a size, a selection checkbox,
 * a download button and a preview button. Each row's download state is worked out on every bind
 * from two static lists in PlayBackActivity: localRemoteFiles holds the files already present, and
 * isDowns holds the names being downloaded. The stored down text of the entry also feeds into that
 * state. Ticking a box updates the shared selected list and PlayBackActivity.checkDowns. The
 * download button hands off to AeeApplication.downLoadFile. The caller must fill selected, through
 * getSelect, with one flag per entry before the list is drawn.
 */
package com.dradato.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradato.app.AeeApplication;
import com.dradato.app.R;
import com.dradato.app.bean.FileAttr;
import com.dradato.app.bean.FileContent;
import com.dradato.app.photoview.ImageViewActivity;
import com.dradato.app.photoview.VideoViewActivity;
import com.dradato.app.playback.PlayBackActivity;
import com.dradato.app.utils.Constants;

import java.util.LinkedList;
import java.util.List;

public class CustomAdapter extends BaseAdapter implements Handler.Callback {
	
	private Context context;
	private LayoutInflater inflater;
	private List<FileContent> hashlist;
	/**
	 * Holds one flag per position, parallel to hashlist; nothing here grows it, so a row whose
	 * position has no flag throws IndexOutOfBoundsException when it is bound.
	 */
	private final LinkedList<Boolean> selected= new LinkedList<Boolean>();
	private boolean isDownloaded = false;
	private boolean isDownloading = false;
	
	public CustomAdapter(Context c,List<FileContent> hashlist) {
		this.context = c;
		this.inflater = LayoutInflater.from(c.getApplicationContext());
		this.hashlist = hashlist;
	}
	public List<FileContent> getHashlist(){
		return hashlist;
	}
	/**
	 * Returns the live list itself, which is how callers fill it and read back the ticks.
	 */
	public LinkedList<Boolean> getSelect(){
		return selected;
	}

	@Override
	public int getCount() {
		return hashlist.size();
	}

	@Override
	public Object getItem(int position) {
		return hashlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Caches the row's child views in the row's tag, so recycled rows skip findViewById.
	 */
	public class ViewHolder{
		
		public CheckBox cbSelect;  
		public TextView tvContent;
		public TextView tvsize;
		public ImageView btClick;
		public ImageView btdis;
		public TextView progress;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		
		if(convertView == null){
			convertView = inflater.inflate(R.layout.listview_item, null);
			holder = new ViewHolder();
			holder.cbSelect = (CheckBox)convertView.findViewById(R.id.cbSelect);
			holder.tvContent = (TextView)convertView.findViewById(R.id.tvContent);
			holder.tvsize = (TextView)convertView.findViewById(R.id.tvsize);
			holder.btClick = (ImageView)convertView.findViewById(R.id.btClick);
			holder.btdis = (ImageView)convertView.findViewById(R.id.btdisplay);
			holder.progress = (TextView)convertView.findViewById(R.id.progress);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		isDownloaded = false;
		isDownloading = false;
		FileContent fc = hashlist.get(position);
		// Only the first button bound for each file name is stored; later binds of the same name
		// leave the stored view in place.
		if(!AeeApplication.checkViews.containsKey(fc.getName()))
			AeeApplication.checkViews.put(fc.getName(), holder.btClick);
		
		holder.tvsize.setText(fc.getSize());
		holder.tvContent.setText(fc.getName());
		
		// A row counts as downloaded only if its name is among the local files and not in isDowns;
		// a name in isDowns means a download is in progress. isDownloaded and isDownloading are
		// fields, so they are reset above on every bind.
		for(FileAttr fa : PlayBackActivity.localRemoteFiles){
			String filename = fa.getName();
			if(filename.equals(fc.getName())){
				for(String str : PlayBackActivity.isDowns){
					if(str.equals(filename)){
						isDownloading = true;
						break;
					}
				}
				if(!isDownloading){
					fc.setDown(AeeApplication.getStr(R.string.downLoaded));
					isDownloaded = true;
				}
				break;
			}
		}
		// When the file is neither local nor in isDowns, the down text decides: if it equals the
		// download label, the button is enabled with the plain icon; any other text, such as a
		// percentage written by the download, is shown as progress with the button disabled.
		if(!isDownloaded&&!isDownloading){
			if(fc.getDown().equals(AeeApplication.getStr(R.string.downLoad))){
				holder.btClick.setEnabled(true);
				holder.btClick.setImageResource(R.drawable.download_btn_n);
				holder.progress.setVisibility(View.INVISIBLE);
			}else{
				holder.btClick.setEnabled(false);
				holder.btClick.setImageResource(R.drawable.down_loading);
				holder.progress.setText(fc.getDown());
				holder.progress.setVisibility(View.VISIBLE);
			}
		}else if(!isDownloaded&&isDownloading){
			holder.btClick.setEnabled(false);
			holder.btClick.setImageResource(R.drawable.down_loading);
			holder.progress.setText(fc.getDown());
			holder.progress.setVisibility(View.VISIBLE);
		}else{
			holder.btClick.setEnabled(false);
			holder.btClick.setImageResource(R.drawable.down_finish);
			holder.progress.setText(AeeApplication.getStr(R.string.downLoad));
			holder.progress.setVisibility(View.INVISIBLE);
		}
		
		// The checkbox is set from selected on every bind, so a recycled row never keeps the
		// previous row's tick.
		holder.cbSelect.setChecked(selected.get(position));
		
		holder.cbSelect.setOnClickListener(new View.OnClickListener() {  
	        public void onClick(View v) {  
		    	// The listener is replaced on each bind, so the captured position always matches
		    	// the row currently shown.
		    	selected.set(position, !selected.get(position));  
		    	if(selected.get(position)){
		    		PlayBackActivity.checkDowns.add(position);
		    	}else{
		    		// Boxing forces List.remove(Object), removing the value equal to position;
		    		// remove(int) would drop the element at that index instead.
		    		PlayBackActivity.checkDowns.remove(new Integer(position));
		    	}
	        }
	        
		}); 
		holder.btClick.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String name = hashlist.get(position).getName();
				String url = Constants.AMBA_URL + name;
				// The name is recorded before the download starts, so the next bind of this row
				// takes the in-progress branch.
				PlayBackActivity.isDowns.add(name);
				
				AeeApplication.downLoadFile(url,name,position);
			}
		});
		holder.btdis.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String name = hashlist.get(position).getName();
				String url = Constants.AMBA_URL + name;
				Intent intent;
				
				// Names ending in JPG, in any case, open the image viewer; every other name is
				// treated as video.
				if(name.toUpperCase().endsWith("JPG")){
					intent = new Intent(context, ImageViewActivity.class);
				}else{
					intent = new Intent(context, VideoViewActivity.class);					
					List<FileContent> li = AeeApplication.getInstance().preFileslist;
					// play the matching preview file instead of the original when one exists
					for(FileContent fc : li){
						// The first preview whose part before the first dot contains this file's
						// part before the first dot, and whose part after it is equal, replaces
						// the URL; for example, A001_S.MP4 matches A001.MP4.
						if(fc.getName().split("\\.")[0].contains(name.split("\\.")[0])&&fc.getName().split("\\.")[1].equals(name.split("\\.")[1])){
							url = Constants.AMBA_URL + fc.getName();
							break;
						}
					}
				}
				
				intent.putExtra("fileURL", url);
				intent.putExtra("fileName", name);
				context.startActivity(intent);

			}
		});
		
		return convertView;
	}

	/**
	 * Returning false leaves each message to the Handler's own handleMessage.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}
	
	
}
