/*
 * Backs a ViewPager with one page per FileAttr: each page is inflated from item_pager_image when
 * the pager asks for it, its image is handed by uri to the application's bitmap loader, and the
 * page is removed again when the pager drops it.
 */
package com.dradato.app.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;
import com.dradato.app.AeeApplication;
import com.dradato.app.R;
import com.dradato.app.bean.FileAttr;

import java.util.List;

/**
 * One page per file: the image from its uri (local path or camera URL) in a PhotoView.
 */
public class FilePagerAdapter extends PagerAdapter {
	private List<FileAttr> files;
	private Context mContext;

	public FilePagerAdapter(List<FileAttr> files, Context context) {
		this.files = files;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return files.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as the key, so identity is the match.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = View.inflate(mContext, R.layout.item_pager_image, null);
		ImageView image = (ImageView) page.findViewById(R.id.photoView);
		AeeApplication.getInstance().getBitmapUtils().display(image,
				files.get(position).getUri(), new DefaultBitmapLoadCallBack<ImageView>());
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The object is the view that instantiateItem added.
		container.removeView((View) object);
	}
}
