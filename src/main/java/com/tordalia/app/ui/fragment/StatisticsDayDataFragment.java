/*
 * Shows one day's driving statistics for the app's default car: mileage, fuel, cost, average
 * consumption and speed, duration, and counts of harsh acceleration, deceleration, braking and
 * turning. onActivityCreated picks the starting day, yesterday when
 * CarDataActivity.getYesterdayShow is true and otherwise today, and stores it in the static field
 * today. Every day change (previous, next, or picked from a date dialog) writes today, updates the
 * date text and posts two requests covering that day from 00:00:00 to 23:59:59. uiSuccess routes
 * each reply to its views by thread name, and uiError blanks the fuel figures with "--". The
 * fragment stays registered on EventBus from onCreate to onDestroy, and an UpdateDataPoints event
 * asks for the day's task, whose reply can show a points popup.
 */
package com.tordalia.app.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.CompleteTaskBean;
import com.tordalia.app.bean.VehicleBehaviorDetailBean;
import com.tordalia.app.bean.VehicleFuelAna4dayBean;
import com.tordalia.app.event.UpdateDataPoints;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.activity.CarDataActivity;
import com.tordalia.app.ui.base.BaseFragment;
import com.tordalia.app.ui.dialog.MoreTaskWindow;
import com.tordalia.app.ui.widget.ChartCircleProgress;
import com.tordalia.app.utils.CheckUtil;
import com.tordalia.app.utils.TimeUtil;
import com.tordalia.network.OFNetMessage;
import com.tordalia.oxygen.event.UpTaskpointsEvent;
import com.tordalia.oxygen.view.OFDatePicker;
import com.tordalia.zhihuichelian.R;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class StatisticsDayDataFragment extends BaseFragment {
	public StatisticsDayDataFragment() {
	}

	/**
	 * Suffix with a leading space, joined to a yyyy-MM-dd day to give the range start at midnight;
	 * TIME_END_MIN gives the last second of the same day.
	 */
	public static final String TIME_START_MIN =" 00:00:00";

	public static final String TIME_END_MIN =" 23:59:59";
	public static final String STARTTIME="00:00";
	public static final String ENDTIME="23:59";
	/**
	 * Parses and formats yyyy-MM-dd; it is created in onActivityCreated before the day-step
	 * listeners that use it are set.
	 */
	private SimpleDateFormat formater;
	/**
	 * Scratch calendar for day steps, reset from the date text on each click.
	 */
	private Calendar calendar;

	public static StatisticsDayDataFragment newInstance() {
		StatisticsDayDataFragment fragment = new StatisticsDayDataFragment();
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
	}

	private TextView tv_mileage;
	private TextView tv_reference;// 一日參考
	private LinearLayout preMonth;
	private LinearLayout nextMonth;
	private TextView date;
	private TextView tv_drlc;
	private TextView tv_yhl;
	private TextView tv_ckyf;
	private TextView tv_pjhyl;
	private TextView tv_pjcs;
	private TextView tv_xssj;
	private LinearLayout ll_ranking;
	private String carId;
	private TextView accelerationText;
	private TextView decelerationText;
	private TextView brakesText;
	private TextView turningText;
	private ChartCircleProgress circleProgress;
	/**
	 * Static, so the selected day is shared by every instance of this class; it holds a yyyy-MM-dd
	 * string.
	 */
	private static String today;
	private static String preToday;
	private OFDatePicker timePicker;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.statistics_data_info, container, false);
		tv_mileage = (TextView) root.findViewById(R.id.tv_mileage);
		tv_mileage.setText(R.string.today_mileage);

		circleProgress = (ChartCircleProgress) root.findViewById(R.id.circle_progressview);
		// The ring is set to 100 at creation; nothing else in this class changes it.
		circleProgress.setCurProgress(100);

		tv_reference = (TextView) root.findViewById(R.id.tv_reference);
		tv_reference.setText(R.string.today_reference);

		preMonth = (LinearLayout) root.findViewById(R.id.preMonth);
		date = (TextView) root.findViewById(R.id.date);
		nextMonth = (LinearLayout) root.findViewById(R.id.nextMonth);
		tv_drlc = (TextView) root.findViewById(R.id.tv_drlc);
		tv_yhl = (TextView) root.findViewById(R.id.tv_yhl);
		tv_ckyf = (TextView) root.findViewById(R.id.tv_ckyf);
		tv_pjhyl = (TextView) root.findViewById(R.id.tv_pjhyl);
		tv_pjcs = (TextView) root.findViewById(R.id.tv_pjcs);
		tv_xssj= (TextView)root.findViewById(R.id.tv_xssj);
		accelerationText = (TextView) root.findViewById(R.id.accelerationText);
		decelerationText = (TextView) root.findViewById(R.id.decelerationText);
		brakesText = (TextView) root.findViewById(R.id.brakesText);
		turningText = (TextView) root.findViewById(R.id.turningText);
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		formater = new SimpleDateFormat("yyyy-MM-dd");

		// The starting day is yesterday when the activity's flag says so and today otherwise,
		// formatted yyyy-MM-dd in both cases.
		if(CarDataActivity.getYesterdayShow(getActivity())) {
			Calendar c = Calendar.getInstance();
			 // Calendar.add normalises the other fields, so subtracting one day of the year also
			 // crosses month and year boundaries.
			 c.add(Calendar.DAY_OF_YEAR, -1);
			 Date d = c.getTime();

			 today = TimeUtil.formatTime(d,"yyyy-MM-dd");

		 }else {
			 today = TimeUtil.getNowTime("yyyy-MM-dd");
		}
		timePicker = new OFDatePicker(getActivity(), 0);
		calendar = Calendar.getInstance();
		Calendar c = Calendar.getInstance();

		preMonth.setOnClickListener(new OnClickListener() {
			// 时间减一天
			@Override
			public void onClick(View v) {
				try {
					// The step starts from the shown date text, not the field today, so that text
					// must be yyyy-MM-dd; a text that does not parse lands in the catch and no
					// request is sent.
					calendar.setTime(formater.parse(date.getText().toString()));
					// Stepping back has no lower limit.
					calendar.add(Calendar.DATE, -1);

					today = formater.format(calendar.getTime());
					date.setText(today);
					getStatisticChart(today + TIME_START_MIN, today + TIME_END_MIN);
					vehicleBehaviorDetail(today + TIME_START_MIN, today + TIME_END_MIN);
				} catch (ParseException e) {
					e.printStackTrace();
				}

			}
		});
		date.setOnClickListener(new DateClickListener());

		nextMonth.setOnClickListener(new OnClickListener() {
			// 时间加一天
			@Override
			public void onClick(View v) {
				try {
					calendar.setTime(formater.parse(date.getText().toString()));
					calendar.add(Calendar.DATE, 1);
					String nextDay = formater.format(calendar.getTime());
					// Compares midnight millis of both days, with TimeUtil.getToday() parsed by
					// the same yyyy-MM-dd format. A next day later than that is refused with a
					// toast, so starting from yesterday one step reaches today and a second step
					// is refused.
					if ((formater.parse(nextDay).getTime()) > formater.parse(TimeUtil.getToday()).getTime()) {
						Toast.makeText(getActivity(), R.string.oilconsumeactivity_click_daymsg, Toast.LENGTH_SHORT).show();
					} else {
						today = nextDay;
						date.setText(today);
						getStatisticChart(today + TIME_START_MIN, today + TIME_END_MIN);
						vehicleBehaviorDetail(today + TIME_START_MIN, today + TIME_END_MIN);
					}

				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		});
		initializeTime();
	}

	
	/**
	 * Because of the onEventMainThread name, EventBus runs this on the main thread for each
	 * UpdateDataPoints posted; it only sends the task request.
	 */
	public void onEventMainThread(UpdateDataPoints event){
		getVehicleInfo4Day();
	}

	/**
	 * Runs after the listeners are set; it shows the starting day and sends both requests for it.
	 */
	private void initializeTime() {
		date.setText(today);
		getStatisticChart(today + TIME_START_MIN, today + TIME_END_MIN);
		vehicleBehaviorDetail(today + TIME_START_MIN, today + TIME_END_MIN);
	}

	private void getVehicleInfo4Day(){
		String params = PackagePostData.vehicleInfo4Day(MyApplication.getPref().userId);
		netPost("vehicleInfo4Day", params, CompleteTaskBean.class);
	}

	// 統計曲线数据
	private void getStatisticChart(String beginTime, String endTime) {
		// carId is refreshed from the default car on each call and keeps its last value when there
		// is none; the request is skipped only while carId is still empty.
		if (MyApplication.getDefaultCar() != null) {
			carId = MyApplication.getDefaultCar().objId;
		}
		if (!TextUtils.isEmpty(carId)) {// carId不为空
			String params = PackagePostData.vehicleFuelAna4day(beginTime, endTime, carId);
			netPost("vehicleFuelAna4day", params, VehicleFuelAna4dayBean.class);
		}
	}
	public void vehicleBehaviorDetail(String beginTime, String endTime) {
		if (MyApplication.getDefaultCar() != null) {
			carId = MyApplication.getDefaultCar().objId;
		}
		// Also skips when either time bound is null or empty; every caller in this class passes a
		// day plus a suffix, so both bounds are non-empty there.
		if((!TextUtils.isEmpty(carId))&&(beginTime!=null&&!beginTime.equals("")&&endTime!=null&&!endTime.equals(""))){
			String param = PackagePostData.vehicleBehaviorDetail(carId, beginTime, endTime);
			netPost("vehicleBehaviorDetail", param, VehicleBehaviorDetailBean.class);
		}
	}
	@Override
	public void uiSuccess(OFNetMessage msg) {
		if ("vehicleFuelAna4day".equals(msg.threadName)) {
			VehicleFuelAna4dayBean bean = (VehicleFuelAna4dayBean) msg.responsebean;
			// Text size steps down as the mileage string grows: up to 2 chars uses the score size,
			// 3–4 size one, 5 size two, 6 or more size three with the text cut to its first 6
			// chars, so "1234.56" (7 chars) shows "1234.5".
			if (bean.detail.totalMileAge.length() <= 2) {
				// Pixels, matching getDimension, which returns pixels.
				tv_drlc.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.main_car_score_dimen));
				tv_drlc.setText(bean.detail.totalMileAge);
			} else if (bean.detail.totalMileAge.length() >= 3 && bean.detail.totalMileAge.length() <= 4) {
				tv_drlc.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.main_car_price_dimen_one));
				tv_drlc.setText(bean.detail.totalMileAge);
			} else if (bean.detail.totalMileAge.length() == 5) {
				tv_drlc.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.main_car_price_dimen_two));
				tv_drlc.setText(bean.detail.totalMileAge);
			} else if (bean.detail.totalMileAge.length() > 5) {
				tv_drlc.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.main_car_price_dimen_three));
				if (bean.detail.totalMileAge.length() == 6) {
					tv_drlc.setText(bean.detail.totalMileAge);
				} else if (bean.detail.totalMileAge.length() > 6) {
					tv_drlc.setText(bean.detail.totalMileAge.subSequence(0, 6));
				}
			}
			tv_yhl.setText(bean.detail.totalFuelAge);
			tv_ckyf.setText(bean.detail.fuelCost);
			tv_pjhyl.setText(bean.detail.averageFuel);
			tv_pjcs.setText(bean.detail.averageSpeed);
			tv_xssj.setText(bean.detail.duration);
			// Replaces the text set above: empty mileage shows "--", otherwise the string is
			// parsed to float and printed back, so "12" becomes "12.0"; only the text size chosen
			// above remains.
			String s = CheckUtil.isStringEmpty(bean.detail.totalMileAge) ? "--" : "" + Float.parseFloat(bean.detail.totalMileAge);
			tv_drlc.setText(s);
		}else if("vehicleBehaviorDetail".equals(msg.threadName)){
			VehicleBehaviorDetailBean bean = (VehicleBehaviorDetailBean) msg.responsebean;
			// The four counts from the behaviour reply go straight into their text views as
			// strings.
			accelerationText.setText(bean.detail.hAccelerateTimes);
			decelerationText.setText(bean.detail.hDecelerateTimes);
			brakesText.setText(bean.detail.hBrakeTimes);
			turningText.setText(bean.detail.hSwerveTimes);
		}else if("vehicleInfo4Day".equals(msg.threadName)){
			CompleteTaskBean bean = (CompleteTaskBean) msg.responsebean;
			// With no task in the reply, nothing happens. If the popup is already showing, it is
			// dismissed; otherwise it is shown and a points update event is posted.
			if (bean.pointsTask != null) {
				// Each reply with a task builds a new window, filled with the task's name, its
				// points as text, and its key.
				MoreTaskWindow moreTaskWindow = new MoreTaskWindow(getActivity());
				moreTaskWindow.setValue(bean.pointsTask.name, "" + bean.pointsTask.points, bean.pointsTask.key);
				PopupWindow moreTaskpopupWindow = moreTaskWindow.getWindow();
				if (moreTaskpopupWindow != null) {
					if (moreTaskpopupWindow.isShowing()) {
						moreTaskpopupWindow.dismiss();
					} else {
						moreTaskpopupWindow.showAtLocation(getView(), Gravity.CENTER, 0, 0);
						EventBus.getDefault().post(new UpTaskpointsEvent());
					}
				}
			}
		}
	}

	@Override
	public void uiError(OFNetMessage msg) {
		// Only a failed fuel request is handled; a failed behaviour or task request leaves the
		// views as they were.
		if ("vehicleFuelAna4day".equals(msg.threadName)) {
			tv_drlc.setText("--");
			tv_yhl.setText("--");
			tv_ckyf.setText("--");
			tv_pjhyl.setText("--");
			tv_pjcs.setText("--");
			tv_xssj.setText("--");
			tv_drlc.setText("--");
		}
	}

	@Override
	public void onDestroy() {
		// Pairs with the register call in onCreate so the bus stops delivering events to this
		// fragment.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * Opens the date dialog. A picked day is refused with a toast when
	 * TimeUtil.compareTime(picked, now, 1) returns true; otherwise it becomes today and both
	 * requests are sent.
	 */
	private class DateClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			timePicker.showDate(new OFDatePicker.DateCallBack() {

				@Override
				public void onDateSet(String dateTime) {
					String currentTime = TimeUtil.formatMonth(TimeUtil.getNowYear(), TimeUtil.getNowMonth(),
							TimeUtil.getNowDay());
					if (TimeUtil.compareTime(dateTime, currentTime, 1)) {
						Toast.makeText(getActivity(), R.string.oilconsumeactivity_click_msg, Toast.LENGTH_SHORT).show();
					} else {
						date.setText(dateTime);
						// today is read back from the text, so it holds exactly the picker's
						// string, which then forms both request ranges.
						today = date.getText().toString();
						getStatisticChart(today + TIME_START_MIN, today + TIME_END_MIN);
						vehicleBehaviorDetail(today + TIME_START_MIN, today + TIME_END_MIN);
					}

				}
			});
		}
	}
}
