/*
 * Shows FileAttr entries as a grid of square thumbnails. Video thumbnails are loaded through
 * ImageLoader. Images go through the application's shared BitmapUtils, and a per-bind
 * CustomBitmapLoadCallBack drives the row's circular progress bar and a fade-in. A tap toggles the
 * entry's selection while changeToselect is on; otherwise it stores a photo or video list on
 * AeeApplication and starts the matching viewer with a start position. isLocal switches between a
 * loading placeholder for local files and the progress bar for network loads. Selection lives on
 * each FileAttr, so selectAll and clearAllSelected change the models and then ask the view to
 * rebind.
 */
package com.dradato.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;
import com.lidroid.xutils.bitmap.core.BitmapSize;
import com.dradato.app.AeeApplication;
import com.dradato.app.R;
import com.dradato.app.bean.FileAttr;
import com.dradato.app.playback.ImageShowActivity;
import com.dradato.app.playback.InternetVideoActivity;
import com.dradato.app.utils.ImageLoader;
import com.dradato.app.utils.PublicUtils;
import com.dradato.app.widget.CircleProgressBar;

import java.util.List;

/**
 * 图片适配器
 */
public class ImageAdapter extends BaseAdapter{

	/**
	 * Selection is kept on each FileAttr rather than in the row, so it survives row recycling and
	 * can be read by whoever holds this list.
	 */
	public List<FileAttr> files;
	private Context mContext;
	private boolean changeToselect;//是否选择
	ImageLoader imageLoad = new ImageLoader();
	private boolean isLocal;
	/**
	 * Read once here; it sets the ImageLoader target size and, halved, the largest size
	 * BitmapUtils decodes to.
	 */
	private int widthImgPixels;
	LayoutInflater inflater;
	private BitmapDisplayConfig displayConfig;
	private final static ColorDrawable TRANSPARENT_DRAWABLE = new ColorDrawable(
			Color.TRANSPARENT);

    public void setChangeToselect(boolean changeToselect){
    	this.changeToselect = changeToselect;
    }
    public ImageAdapter(Context context,List<FileAttr> list,boolean isLocal) {
		mContext = context;
		files = list;
		this.isLocal = isLocal;
		widthImgPixels = PublicUtils.getImgWidth(mContext);
		displayConfig = new BitmapDisplayConfig();
		// Bounds decoding to half the cell in both directions; with a 300 px cell, a bitmap is
		// decoded to at most 150 by 150.
		BitmapSize bitmapSize = new BitmapSize(widthImgPixels/2, widthImgPixels/2);
		displayConfig.setBitmapMaxSize(bitmapSize);
		displayConfig.setLoadFailedDrawable(mContext.getResources().getDrawable(R.drawable.icon_aee));
		// Only local loads get a placeholder; network rows show the progress bar instead.
		if (isLocal) {
			displayConfig.setLoadingDrawable(mContext.getResources().getDrawable(R.drawable.loading));
		}
		// RGB_565 uses two bytes per pixel instead of four and drops transparency.
		displayConfig.setBitmapConfig(Bitmap.Config.RGB_565);
	}

	@Override
	public int getCount() {
		return files.size();
	}

	@Override
	public Object getItem(int position) {
		return files.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
    
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ImageItemHolder holder;
		if (convertView == null) {
			holder = new ImageItemHolder();
			convertView = FrameLayout.inflate(mContext, R.layout.activity_file_item, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.arc_hf_file_icon);
			holder.checked = (ImageView) convertView.findViewById(R.id.checked);
			holder.isVideo = (ImageView) convertView.findViewById(R.id.isVideo);
			holder.progressBar = (CircleProgressBar) convertView.findViewById(R.id.circleProgressbar);
			convertView.setTag(holder);
		}else{
			holder = (ImageItemHolder) convertView.getTag();
		}
		// The icon is made square on every bind, because recycled rows keep whatever parameters
		// were set last.
		FrameLayout.LayoutParams linearParams = (FrameLayout.LayoutParams) holder.icon.getLayoutParams();
		int widthPixels = PublicUtils.getImgWidth(mContext);
		linearParams.height = widthPixels;
		linearParams.width = widthPixels;
		holder.icon.setLayoutParams(linearParams);

		String fileName = files.get(position).getName();
		String uri = files.get(position).getUri();
		String type = PublicUtils.thisFileType(fileName);
		// 对不同文件名 进行不同显示加载
		if (type.equals("video/*")) {
			// 判断是否为视频文件，显示特定界面
			holder.isVideo.setVisibility(View.VISIBLE);
			// The progress bar is only ever driven by the image callback, so video rows hide it.
			holder.progressBar.setVisibility(View.GONE);
			// The icon's tag holds the checked overlay, so the click listener can toggle it
			// through v.getTag().
			holder.icon.setTag(holder.checked);
			imageLoad.loadImage(uri, holder.icon, widthImgPixels);
			holder.icon.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (changeToselect) {
						files.get(position).setSelected(!files.get(position).isSelected());
						if (files.get(position).isSelected()) {
							((ImageView) v.getTag()).setVisibility(View.VISIBLE);
						}else{
							((ImageView) v.getTag()).setVisibility(View.GONE);
						}
					}else {
						FileAttr file = files.get(position);
						Intent videointent = new Intent(mContext, InternetVideoActivity.class);
						if (file.isLocalFile()) {
							// For local files the adapter position indexes the whole file list, so
							// the list is filtered first and the start position is looked up by
							// uri within the filtered list; for remote files the whole list is
							// reused and the adapter position is passed as is.
							AeeApplication.getInstance().videoFiles = FileAttr.getSpecifiedFileAttr(AeeApplication.getInstance().files, 1);
							videointent.putExtra("position", FileAttr.getPosition(file.getUri(), AeeApplication.getInstance().videoFiles));
						}else{
							AeeApplication.getInstance().videoFiles = AeeApplication.getInstance().files;
							videointent.putExtra("position", position);
						}
						mContext.startActivity(videointent);
					}
				}
			});
		}else if (type.equals("image/*")) {
			// 图片的话 再加载图片
			holder.isVideo.setVisibility(View.GONE);
			// 通过url 和 Bitmap 回调 可以设置加载中的图片.
			AeeApplication.getInstance().getBitmapUtils().display(holder.icon, uri, displayConfig, new CustomBitmapLoadCallBack(holder, isLocal));
			holder.icon.setTag(holder.checked);
			holder.icon.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (changeToselect) {
						files.get(position). setSelected(!files.get(position).isSelected());
						if (files.get(position).isSelected()) {
							((ImageView) v.getTag()).setVisibility(View.VISIBLE);
						}else{
							((ImageView) v.getTag()).setVisibility(View.GONE);
						}
					}else {
						Intent imageintent = new Intent(mContext, ImageShowActivity.class);
						FileAttr file = files.get(position);
						if (file.isLocalFile()) {
							// Same scheme as for videos, with 0 passed to the filter in place of
							// 1.
							AeeApplication.getInstance().photoFiles = FileAttr.getSpecifiedFileAttr(AeeApplication.getInstance().files, 0);
							imageintent.putExtra("position", FileAttr.getPosition(file.getUri(), AeeApplication.getInstance().photoFiles));
						} else {
							AeeApplication.getInstance().photoFiles = AeeApplication.getInstance().files;
							imageintent.putExtra("position", position);
						}	
						mContext.startActivity(imageintent);
					}
				}
			});
		}

		//此处设置长按 无效果
		holder.icon.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View arg0) {
				// Returning false leaves the long press unconsumed.
				return false;
			}
		});
		
		// The overlay is set from the model on every bind, so recycled rows show the right state.
		if (files.get(position).isSelected()) {
			holder.checked.setVisibility(View.VISIBLE);
		}else {
			holder.checked.setVisibility(View.GONE);
		}

		return convertView;
	}

	public class ImageItemHolder {
		public ImageView icon;
		public ImageView checked;
		public ImageView isVideo;					
		public CircleProgressBar progressBar;		
	}
	/**
	 * Changing the models and then notifying the adapter rebinds the visible rows, which redraw
	 * their overlays from the models.
	 */
	public void clearAllSelected(){
		for(FileAttr fa : files){
			fa.setSelected(false);
		}
		notifyDataSetChanged();
	}
	public void selectAll(){
		for(FileAttr fa : files){
			fa.setSelected(true);
		}
		notifyDataSetChanged();
	}
	/**
	 * Routes BitmapUtils load events to one row's progress bar; for local loads every progress
	 * update is skipped.
	 */
	public class CustomBitmapLoadCallBack extends DefaultBitmapLoadCallBack<ImageView> {

		private boolean isLocal;
		private ImageItemHolder holder;

		public CustomBitmapLoadCallBack(ImageItemHolder holder, boolean isLocal){
			this.holder = holder;
			this.isLocal = isLocal;
			if (isLocal) {//如果是本地图片 进度条显示为GONE
				this.holder.progressBar.setVisibility(View.GONE);
			}
		}

		@Override
		public void onPreLoad(ImageView container, String uri,
				BitmapDisplayConfig config) {
			// 如果从网络加载
			if(!isLocal){
				holder.progressBar.setVisibility(View.VISIBLE);
				holder.progressBar.setShowInfo("Waiting.");
			}
			super.onPreLoad(container, uri, config);
		}

		@Override
		public void onLoadStarted(ImageView container, String uri,
				BitmapDisplayConfig config) {
			// 加载开始，设置圆形进度 完成显示为0%
			if(!isLocal){
				holder.progressBar.setVisibility(View.VISIBLE);
				holder.progressBar.setProgressNotInUiThread(0);
			}
			super.onLoadStarted(container, uri, config);
		}
		
		@Override
		public void onLoadFailed(ImageView imageView, String uri, Drawable drawable) {
			// 加载失败 显示failed
			if (!isLocal) {
				holder.progressBar.setShowInfo("Failed.");
			}
			super.onLoadFailed(imageView, uri, drawable);
		}

		@Override
		public void onLoading(ImageView container, String uri,
				BitmapDisplayConfig config, long total, long current) {
			// 正在加载 
			if(!isLocal){
				// Integer percentage computed in long arithmetic, for example 3,000 of 12,000
				// bytes gives 25.
				holder.progressBar.setProgressNotInUiThread((int) (current*100/total));
			}
		}
		@Override
		public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap,
				BitmapDisplayConfig config, BitmapLoadFrom from) {
			// 加载完成  进度条隐藏,图片显示渐变
			if(!isLocal){
				holder.progressBar.setVisibility(View.GONE);
			}
			// The bitmap is set here by the fade rather than by the default callback.
			fadeInDisplay(container, bitmap);
		}
	}
	/**
	 * Cross-fades from transparent to the loaded bitmap over 500 ms, so the image appears
	 * gradually instead of popping in.
	 */
	private void fadeInDisplay(ImageView imageView, Bitmap bitmap) {
		final TransitionDrawable transitionDrawable = new TransitionDrawable(
				new Drawable[] {
						TRANSPARENT_DRAWABLE,
						new BitmapDrawable(imageView.getResources(), bitmap) });
		imageView.setImageDrawable(transitionDrawable);
		transitionDrawable.startTransition(500);
	}
}
