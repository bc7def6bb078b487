/*
 * Shows one settings row holding a spinner whose selected position is saved as an int preference
 * under the altitude-restrictions key. init builds the row through createList, commits the table,
 * then attaches a row click listener. createList adds the row to the table, looks up the spinner
 * inside that row, attaches the spinner listener and then restores the saved position. Each new
 * spinner selection is written straight back to preferences, so no save step is needed.
 */
package com.dradato.app.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.dina.ui.model.ViewItem;
import br.com.dina.ui.widget.UITableView;

import com.dradato.app.BaseActivity;
import com.dradato.app.R;
import com.dradato.app.utils.Constants;
import com.dradato.app.utils.MySharedPreferences;

public class AltitudeRestrictionsActivity extends BaseActivity {

	private UITableView tableView;
	private ViewItem view;
	private Spinner spinner;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_param);
		init();
	}
	
	private void init(){
		setTitleText(R.string.altitude_restrictions);
		tableView = (UITableView) findViewById(R.id.tableView);
		createList();
		// commit is called only after createList has added the row, so the committed table already
		// contains it.
		tableView.commit();
		tableView.setClickListener(new CommonClickListener());
	}
	
	private void createList(){
		view = getView(getResources().getString(R.string.altitude));
		tableView.addViewItem(view);
		// The spinner is looked up in the row's own inflated view rather than in the activity
		// layout, because it lives in list_item_setheight.
		spinner = (Spinner) view.getView().findViewById(R.id.spinner1);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The stored value is the raw spinner position, so it only stays meaningful while
				// the spinner's entry order stays the same.
				MySharedPreferences.putInt(Constants.KEY_ALTITUDE_RESTRICTIONS, position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		// The listener is attached before the saved position is restored, so restoring can fire
		// onItemSelected and write the same value back.
		spinner.setSelection(MySharedPreferences.getInt(Constants.KEY_ALTITUDE_RESTRICTIONS));
	}
	
	private ViewItem getView(String title){
		// The row is inflated with no parent, and the title is set only when both the title view
		// and the string exist.
		LayoutInflater mInflater = (LayoutInflater) getSystemService(this.LAYOUT_INFLATER_SERVICE);
		View view = mInflater.inflate(R.layout.list_item_setheight, null);
		TextView titleview = (TextView) view.findViewById(R.id.title);
		if(titleview!=null && title!=null)
			titleview.setText(title);
		ViewItem viewItem = new ViewItem(view);
		return viewItem;
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
	}
	
	// Tapping the row opens the spinner's drop-down
	private class CommonClickListener implements UITableView.ClickListener {
		@Override
		public void onClick(int index) {
			spinner.performClick();
		}
	}
	
}
