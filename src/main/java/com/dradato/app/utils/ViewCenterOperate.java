/*
 * Builds the flight-control overlay of an activity and routes its clicks. The constructor looks up
 * each control by ID and sets its starting visibility. The same object then serves as click
 * listener, and onClick toggles nested groups: the fly button opens a menu, the PTZ entry opens
 * the direction pad and sliders, and the gesture entry opens the radar. The zoom buttons instead
 * pass a command constant and a result callback to the shared ControlCMD instance.
 */
package com.dradato.app.utils;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.dradato.app.R;
import com.dradato.app.service.ControlCMD;

/**
 * 检测界面点击事件处理的中心
 * 
 * 
 */
public class ViewCenterOperate implements View.OnClickListener {
	/**
	 * Host whose view hierarchy holds every control below; lookups run once, so the fields refer
	 * to views of the content view set at construction time.
	 */
	private Activity activity;
	private View btn_fly_;
	private View bg_fly_1;
	private View fly;
	private View ptz;
	private View gusture;
	private View ptzUp;
	private View ptzDown;
	private View ptzLeft;
	private View ptzRight;
	private View radar;
	private View layout_fly_show;
	private TextView space;
	private TextView hight;
	private TextView speed;

	private View ptzMagnify;
	private View ptzReduce;

	private View seekbarVertical;
	private View seekbarHorizontal;

	/**
	 * The activity's content view must already be set and contain all these IDs, or a lookup
	 * returns null and the first setVisibility call on it throws a NullPointerException.
	 */
	public ViewCenterOperate(Activity act) {
		this.activity = act;
		initView();
	}

	/**
	 * 初始化界面控件
	 */
	private void initView() {
		space = (TextView) activity.findViewById(R.id.space);
		hight = (TextView) activity.findViewById(R.id.hight);
		speed = (TextView) activity.findViewById(R.id.speed);

		btn_fly_ = activity.findViewById(R.id.btn_fly_);
		bg_fly_1 = activity.findViewById(R.id.bg_fly_1);
		layout_fly_show = activity.findViewById(R.id.layout_fly_show);
		fly = activity.findViewById(R.id.fly);
		ptz = activity.findViewById(R.id.ptz);
		gusture = activity.findViewById(R.id.gusture);
		ptzUp = activity.findViewById(R.id.ptz_up);
		ptzDown = activity.findViewById(R.id.ptz_down);
		ptzLeft = activity.findViewById(R.id.ptz_left);
		ptzRight = activity.findViewById(R.id.ptz_right);
		radar = activity.findViewById(R.id.radar);

		ptzMagnify = activity.findViewById(R.id.ptz_magnify);
		ptzReduce = activity.findViewById(R.id.ptz_reduce);

		seekbarVertical = activity.findViewById(R.id.seekbar_vertical);
		seekbarHorizontal = activity.findViewById(R.id.seekbar_horizontal);

		// The overlay starts fully hidden except the two zoom buttons, which stay visible
		// throughout because no branch of onClick changes them.
		layout_fly_show.setVisibility(View.INVISIBLE);
		btn_fly_.setVisibility(View.INVISIBLE);
		bg_fly_1.setVisibility(View.INVISIBLE);
		fly.setVisibility(View.INVISIBLE);
		ptz.setVisibility(View.INVISIBLE);
		gusture.setVisibility(View.INVISIBLE);
		ptzUp.setVisibility(View.INVISIBLE);
		ptzDown.setVisibility(View.INVISIBLE);
		ptzLeft.setVisibility(View.INVISIBLE);
		ptzRight.setVisibility(View.INVISIBLE);
		radar.setVisibility(View.INVISIBLE);

		ptzMagnify.setVisibility(View.VISIBLE);
		ptzReduce.setVisibility(View.VISIBLE);

		seekbarVertical.setVisibility(View.INVISIBLE);
		seekbarHorizontal.setVisibility(View.INVISIBLE);

		// 事件注册
		btn_fly_.setOnClickListener(this);
		fly.setOnClickListener(this);
		ptz.setOnClickListener(this);
		gusture.setOnClickListener(this);
		ptzUp.setOnClickListener(this);
		ptzDown.setOnClickListener(this);
		ptzLeft.setOnClickListener(this);
		ptzRight.setOnClickListener(this);
		// The sliders and the three text fields get no listener; radar does, but onClick has no
		// case for it, so its clicks reach default and do nothing.
		radar.setOnClickListener(this);

		ptzMagnify.setOnClickListener(this);
		ptzReduce.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_fly_:
			// The visibility of layout_fly_show stands for the whole menu state. Closing also
			// hides the PTZ pad, both sliders and the radar, so reopening shows only the three
			// entries with their sub-groups closed.
			if (layout_fly_show.getVisibility() == View.INVISIBLE) {
				layout_fly_show.setVisibility(View.VISIBLE);
				bg_fly_1.setVisibility(View.VISIBLE);
				fly.setVisibility(View.VISIBLE);
				ptz.setVisibility(View.VISIBLE);
				gusture.setVisibility(View.VISIBLE);
			} else {
				layout_fly_show.setVisibility(View.INVISIBLE);
				bg_fly_1.setVisibility(View.INVISIBLE);
				fly.setVisibility(View.INVISIBLE);
				ptz.setVisibility(View.INVISIBLE);
				gusture.setVisibility(View.INVISIBLE);
				ptzUp.setVisibility(View.INVISIBLE);
				ptzDown.setVisibility(View.INVISIBLE);
				ptzLeft.setVisibility(View.INVISIBLE);
				ptzRight.setVisibility(View.INVISIBLE);
				seekbarVertical.setVisibility(View.INVISIBLE);
				seekbarHorizontal.setVisibility(View.INVISIBLE);
				radar.setVisibility(View.INVISIBLE);
			}
			break;

		case R.id.ptz:
			// ptzUp decides for the group because these six views are always shown and hidden
			// together, both here and when the menu closes.
			if (ptzUp.getVisibility() == View.INVISIBLE) {
				ptzUp.setVisibility(View.VISIBLE);
				ptzDown.setVisibility(View.VISIBLE);
				ptzLeft.setVisibility(View.VISIBLE);
				ptzRight.setVisibility(View.VISIBLE);
				seekbarVertical.setVisibility(View.VISIBLE);
				seekbarHorizontal.setVisibility(View.VISIBLE);
			} else {
				ptzUp.setVisibility(View.INVISIBLE);
				ptzDown.setVisibility(View.INVISIBLE);
				ptzLeft.setVisibility(View.INVISIBLE);
				ptzRight.setVisibility(View.INVISIBLE);
				seekbarVertical.setVisibility(View.INVISIBLE);
				seekbarHorizontal.setVisibility(View.INVISIBLE);
			}
			break;

		case R.id.gusture:
			// Only the radar toggles here; closing the fly menu hides it as well.
			if (radar.getVisibility() == View.INVISIBLE) {
				radar.setVisibility(View.VISIBLE);
			} else {
				radar.setVisibility(View.INVISIBLE);
			}
			break;
		case R.id.ptz_magnify:// 放大
			// Magnify sends AEE_CONTROL_ZOOM_OUT and reduce sends AEE_CONTROL_ZOOM_IN. The
			// callback casts its result to Boolean, so a non-Boolean value throws
			// ClassCastException and null throws on unboxing.
			ControlCMD.getInstance().cmd(new ControlCMD.SocketInfoReTurnInfo() {

				@Override
				public void returnInfo(Object info) {
					Boolean flag = (Boolean) info;
					if (flag) {

					} else {

					}
				}
			}, Constants.AEE_CONTROL_ZOOM_OUT);
			break;
		case R.id.ptz_reduce:// 缩小
			ControlCMD.getInstance().cmd(new ControlCMD.SocketInfoReTurnInfo() {

				@Override
				public void returnInfo(Object info) {
					Boolean flag = (Boolean) info;
					if (flag) {

					} else {

					}
				}
			}, Constants.AEE_CONTROL_ZOOM_IN);
			break;
		default:
			break;
		}
	}
}
