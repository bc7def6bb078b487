/*
 * Feeds a ListView from a list of SendMsg: the count and the items come straight from the list,
 * and each row is the platform's one-line layout showing the command's name.
 */
package com.dradato.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dradato.app.bean.SendMsg;

import java.util.List;

/**
 * Rows of the command test screen: one line per command, showing its name.
 */
public class CMDAdapter extends BaseAdapter {

	private Context mContext;
	private List<SendMsg> msgList;

	public CMDAdapter(Context context, List<SendMsg> list) {
		mContext = context;
		msgList = list;
	}

	@Override
	public int getCount() {
		return msgList.size();
	}

	@Override
	public Object getItem(int position) {
		return msgList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position serves as the id, so ids shift if the list changes.
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		// A recycled row is reused and only its text is replaced.
		if (contentView == null) {
			contentView = View.inflate(mContext, android.R.layout.simple_list_item_1, null);
		}
		((TextView) contentView.findViewById(android.R.id.text1)).setText(msgList.get(position).getName());
		return contentView;
	}
}
