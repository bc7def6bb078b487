/*
 * Shows the camera's remote files as a grid of square thumbnails, fetching each file from
 * Constants.AMBA_URL plus its name. Image files are loaded through the application's shared
 * BitmapUtils and faded in by CustomBitmapLoadCallBack. Video files are left blank. The
 * constructor changes the default loading image, failure image and bitmap config of that shared
 * BitmapUtils. Those defaults then apply to every later display call that passes no config of its
 * own, including this adapter's.
 */
package com.dradato.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;
import com.dradato.app.AeeApplication;
import com.dradato.app.R;
import com.dradato.app.bean.FileAttr;
import com.dradato.app.utils.Constants;
import com.dradato.app.utils.PublicUtils;

import java.util.List;

public class RemoteFileAdapter extends BaseAdapter {
	
	public List<FileAttr> files;
	private Context mContext;
	private final static ColorDrawable TRANSPARENT_DRAWABLE = new ColorDrawable(
			Color.TRANSPARENT);

	public RemoteFileAdapter(Context context, List<FileAttr> list) {
		mContext = context;
		files = list;
		// These defaults are set on the shared instance, not on this adapter; ImageAdapter avoids
		// them by passing its own BitmapDisplayConfig.
		AeeApplication.getInstance().getBitmapUtils().configDefaultLoadingImage(R.drawable.icon_aee);
		AeeApplication.getInstance().getBitmapUtils().configDefaultLoadFailedImage(R.drawable.icon_aee);
		AeeApplication.getInstance().getBitmapUtils().configDefaultBitmapConfig(Bitmap.Config.RGB_565);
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
	public View getView(final int position, View contentView, ViewGroup parent) {
		final ImageItemHolder holder;
		if (contentView == null) {
			holder = new ImageItemHolder();
			contentView = FrameLayout.inflate(mContext, R.layout.activity_file_item, null);
			holder.icon = (ImageView) contentView.findViewById(R.id.arc_hf_file_icon);
			holder.checked = (ImageView) contentView.findViewById(R.id.checked);
			holder.isVideo = (ImageView) contentView.findViewById(R.id.isVideo);
		    contentView.setTag(holder);
		} else {
			holder = (ImageItemHolder) contentView.getTag();
		}
		// The icon is squared on each bind, because recycled rows keep whatever layout parameters
		// were set last.
		FrameLayout.LayoutParams linearParams = (FrameLayout.LayoutParams) holder.icon.getLayoutParams();
		int widthPixels = PublicUtils.getImgWidth(mContext);
		linearParams.height = widthPixels;
		linearParams.width = widthPixels;
		holder.icon.setLayoutParams(linearParams);
		
		String fileName = files.get(position).getName();
		// The URL is built from the name alone, not from the entry's uri.
		String uri = Constants.AMBA_URL + fileName;

		String type = PublicUtils.thisFileType(fileName);

		// A recycled row may still show another file's image; only image rows load a new one.
		holder.icon.setImageDrawable(null);
		if (type.equals("video/*")) {
			// video files get no preview
		} else if (type.equals("image/*")) {
			// No config is passed here, so the defaults set in the constructor apply.
			AeeApplication.getInstance().getBitmapUtils().display(holder.icon, uri, new CustomBitmapLoadCallBack(holder));
		} 
		return contentView;
	}
	/**
	 * Sets the finished bitmap with a fade; the empty onLoading override means nothing reacts to
	 * progress updates.
	 */
	public class CustomBitmapLoadCallBack extends DefaultBitmapLoadCallBack<ImageView> {
		private final ImageItemHolder holder;

		public CustomBitmapLoadCallBack(ImageItemHolder holder){
			this.holder = holder;
		}

		@Override
		public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap,
				BitmapDisplayConfig config, BitmapLoadFrom from) {
			fadeInDisplay(container, bitmap);
		}

		@Override
		public void onLoading(ImageView container, String uri,
				BitmapDisplayConfig config, long total, long current) {

		}
	}

	/**
	 * Cross-fades from transparent to the bitmap over 500 ms.
	 */
	private void fadeInDisplay(ImageView imageView, Bitmap bitmap) {
		final TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[] { 
				TRANSPARENT_DRAWABLE,
				new BitmapDrawable(imageView.getResources(), bitmap) });
		imageView.setImageDrawable(transitionDrawable);
		transitionDrawable.startTransition(500);
	}
	class ImageItemHolder {
		ImageView icon;
		ImageView checked;
		ImageView isVideo;
	}
}
