/*
 * Configures what happens when the connection drops. A switch row is saved as a boolean under
 * KEY_RECORD_STOP, and a single-choice list built from a string array saves the chosen index as an
 * int under KEY_DISCONNET_STATUS. init runs in onResume, clearing and rebuilding both tables, so
 * each return to the screen shows the stored values. Tapping a status row highlights it through
 * setSelect and saves its index, while taps on the switch table do nothing.
 */
package com.dradato.app.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import br.com.dina.ui.model.ViewItem;
import br.com.dina.ui.widget.UITableView;

import com.dradato.app.BaseActivity;
import com.dradato.app.R;
import com.dradato.app.utils.Constants;
import com.dradato.app.utils.MySharedPreferences;

public class SetDisConnectActivity extends BaseActivity {
	
	private ViewItem[] view;
	private UITableView tableViewStopRecord, tableViewStatus;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only the layout is set here. The rows are built in onResume so that they are rebuilt on
		// every resume.
		setContentView(R.layout.activity_when_the_connection_is_broken);
	}
	
	@Override
	protected void onResume() {
		init();
		super.onResume();
	}
	
	private void init(){
		setTitleText(R.string.when_the_connection_is_broken);
		tableViewStopRecord = (UITableView) findViewById(R.id.tableView_stop_record);
		tableViewStatus = (UITableView) findViewById(R.id.tableView_status);
		// Clearing first stops repeated resumes from stacking duplicate rows.
		tableViewStopRecord.clear();
		tableViewStatus.clear();
		createList();
		tableViewStopRecord.commit();
		tableViewStatus.commit();
		tableViewStopRecord.setClickListener(new CommonClickListener());
		tableViewStatus.setClickListener(new CameraClickListener());
	}
	
	private void createList(){
		ViewItem viewRecordStop = getView(0, getResources().getString(R.string.record_stop));
		tableViewStopRecord.addViewItem(viewRecordStop);
		ToggleButton button = (ToggleButton) viewRecordStop.getView().findViewById(R.id.id_switch);
		button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {				
				MySharedPreferences.putBoolean(Constants.KEY_RECORD_STOP, isChecked);
			}
		});
		// The listener is attached before the stored value is restored, so restoring can fire it
		// and write the same value back.
		button.setChecked(MySharedPreferences.getBoolean(Constants.KEY_RECORD_STOP, false));
		
		
		String[] system = getResources().getStringArray(R.array.disconnet_status);
		view = new ViewItem[system.length];
		// Each array entry becomes one row, and its array index is the value saved when that row
		// is chosen.
		for(int i=0; i<view.length; i++){
			view[i] = getView(system[i]);
			tableViewStatus.addViewItem(view[i]);
		}
		
		int type = MySharedPreferences.getInt(Constants.KEY_DISCONNET_STATUS);
		setSelect(type);
	}
	
	/**
	 * Only the row whose index equals type gets the check image and blue title, and every other
	 * row is reset. A type outside 0 to length-1 leaves all rows unmarked.
	 */
	private void setSelect(int type){
		for(int i=0; i<view.length; i++){
			if(type == i){
				view[i].getView().findViewById(R.id.check).setBackgroundResource(R.drawable.select_);
				((TextView)view[i].getView().findViewById(R.id.title)).setTextColor(getResources().getColor(R.color.blue));
			}
			else{
				view[i].getView().findViewById(R.id.check).setBackgroundResource(0);
				((TextView)view[i].getView().findViewById(R.id.title)).setTextColor(getResources().getColor(R.color.text_color_default));
			}
		}
	}
	
	private ViewItem getView(String title){
		LayoutInflater mInflater = (LayoutInflater) getSystemService(this.LAYOUT_INFLATER_SERVICE);
		View view = mInflater.inflate(R.layout.list_item_checkbox, null);
		TextView titleview = (TextView) view.findViewById(R.id.title);
		if(titleview!=null && title!=null)
			titleview.setText(title);
		ViewItem viewItem = new ViewItem(view);
		return viewItem;
	}
	
	/**
	 * Type 0 inflates the switch layout, and any other value inflates the button layout.
	 * createList calls it only with 0.
	 */
	private ViewItem getView(int type, String title){
		LayoutInflater mInflater = (LayoutInflater) getSystemService(this.LAYOUT_INFLATER_SERVICE);
		View view;
		if(type == 0)
		{
			view = mInflater.inflate(R.layout.list_item_switch, null);
			TextView titleview = (TextView) view.findViewById(R.id.title);
			if(titleview!=null && title!=null)
				titleview.setText(title);
		}else{
			view = mInflater.inflate(R.layout.list_item_button, null);
			TextView titleview = (TextView) view.findViewById(R.id.title);
			if(titleview!=null && title!=null)
				titleview.setText(title);
		}
		
		ViewItem viewItem = new ViewItem(view);
		return viewItem;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}
	
	private class CommonClickListener implements UITableView.ClickListener {
		@Override
		public void onClick(int index) {
			// The switch has no cases, so tapping the switch row does nothing beyond toggling the
			// control itself.
			switch (index) {
			
			}
		}
	}
	
	private class CameraClickListener implements UITableView.ClickListener {
		@Override
		public void onClick(int index) {
			// This table holds only the status rows, so the tapped index matches the string-array
			// index that setSelect and the preference expect.
			setSelect(index);
			MySharedPreferences.putInt(Constants.KEY_DISCONNET_STATUS, index);
		}
	}
}
