/*
 * Drives the car dashboard screen. It shows the default car's name, exam score, battery voltage,
 * fuel, remaining mileage, fault count and person-to-car distance, along with weather, a news
 * popup and an SOS sliding panel. Data arrives in two ways: named network requests whose answers
 * come back to uiSuccess, uiError or uiFailure and are dispatched on msg.threadName, and EventBus
 * events that refresh the car. All these paths share curCarInfo, carScore and the bound views.
 * Setup runs in a fixed order: onCreate registers for events, onCreateView binds views,
 * onActivityCreated builds the action bar, receivers and the Timer, and onResume reloads the car
 * and starts polling, which onPause stops.
 */
package com.tordalia.app.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.CanStatusBean;
import com.tordalia.app.bean.CmsLatestInfoBean;
import com.tordalia.app.bean.GetLastVehicleExamV1Bean;
import com.tordalia.app.bean.GetVehicleRestBean;
import com.tordalia.app.bean.GetWeatherAndWashIndexBean;
import com.tordalia.app.bean.ServiceObjsRealTrackBean;
import com.tordalia.app.bean.TrackUpdateBean;
import com.tordalia.app.bean.VehicleExamBean;
import com.tordalia.app.bean.ZhSubdeviceListBean;
import com.tordalia.app.event.UpdateTrackEvent;
import com.tordalia.app.manager.LocManager;
import com.tordalia.app.map.amap.MarkLayer;
import com.tordalia.app.net.NetNameID;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.activity.AddCarNewActivity;
import com.tordalia.app.ui.activity.CarControlActivity;
import com.tordalia.app.ui.activity.DetectionActivity;
import com.tordalia.app.ui.activity.HomePageActivity;
import com.tordalia.app.ui.activity.MainTabActivity;
import com.tordalia.app.ui.activity.MyActivity;
import com.tordalia.app.ui.activity.MyCarMapActivity;
import com.tordalia.app.ui.activity.NewMessageTypeActivity;
import com.tordalia.app.ui.base.BaseFragment;
import com.tordalia.app.ui.view.waveview.WaveHelper;
import com.tordalia.app.ui.view.waveview.WaveView;
import com.tordalia.app.ui.widget.OFActionBar;
import com.tordalia.app.utils.AndroidUtils;
import com.tordalia.app.utils.Utils;
import com.tordalia.client.data.ChatConfiguration;
import com.tordalia.client.data.ChatProvider;
import com.tordalia.client.ui.widget.NewsPopWindow;
import com.tordalia.network.OFBaseBean;
import com.tordalia.network.OFNetMessage;
import com.tordalia.oxygen.bean.CarInfo;
import com.tordalia.oxygen.event.UpdateCarChangeEvent;
import com.tordalia.oxygen.event.UpdateCarInfoFirstEvent;
import com.tordalia.oxygen.event.UpdateVche;
import com.tordalia.oxygen.interf.IActionBarCarItem;
import com.tordalia.oxygen.interf.IActionCarBtn;
import com.tordalia.oxygen.util.Logs;
import com.tordalia.oxygen.widget.OFAlertDialog;
import com.tordalia.oxygen.xthird.slidingpanel.BounceInterpolator;
import com.tordalia.oxygen.xthird.slidingpanel.EasingType;
import com.tordalia.oxygen.xthird.slidingpanel.SlidingPanel;
import com.tordalia.roadlens.AlbumActivity;
import com.tordalia.roadlens.RoadLensActivity;
import com.tordalia.roadlens.Utilities;
import com.tordalia.roadlens.entity.CarUnit;
import com.tordalia.zhihuichelian.R;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import xcoding.commons.ui.ToastManager;

import zxc.com.gkdvr.activitys.MainActivity;

/**
 * Serves as the action bar's car item and car button callback (actionCarItem, onClick) and as the
 * AMap map click listener.
 */
public class CarComputerFragment extends BaseFragment implements IActionBarCarItem,IActionCarBtn,AMap.OnMapClickListener {

	/**
	 * Polling period in milliseconds for the vehicle dynamic info task: 30000 means one request
	 * every 30 seconds after an immediate first run.
	 */
	public static final int Task_Period_Time = 30000;

	@BindView(R.id.actionbar) OFActionBar mActionbar;

	/**
	 * Holds either the exam score text from getLastVehicleExamV1 or HomePageActivity.NODATA; the
	 * detect layout click reads it to decide whether detection may open.
	 */
	private String carScore;
	/**
	 * The car the screen shows. updateCar reloads it from MyApplication.getDefaultCar,
	 * actionCarItem replaces it, and the network code reads it, including from the Timer thread.
	 */
	private CarInfo curCarInfo;
	private BroadcastReceiver mBroadcastReceiver;
	private ChatConfiguration mConfig;
	/**
	 * Child fragment found in onCreateView; controlCar asks it whether the car is moving before
	 * sending a control request.
	 */
	private Car360picFragment mFragment;
	MyMsgReciver mMsgReciver;
	MarkLayer markLayer;
	// 消息改变的监听
	private ContentObserver mChatObserver = new ChatObserver();
	/**
	 * Found in initAttribute. onResume and setClose close it, so onResume depends on
	 * onActivityCreated having run first.
	 */
	SlidingPanel mSlidingPanel = null;
	/**
	 * Overlay that is shown while the SOS panel is open; touching it closes the panel.
	 */
	View hideView = null;
	private TextView tvTitle;
	TextView txt_today_weather = null;
	ImageView imagetoday = null;
	TextView tvSosTitle = null;
	private float mAlpha = 0;
	@BindView(R.id.car_score)
	TextView car_score;

	@BindView(R.id.circle_progressview)
	WaveView circle_progressview;

	private WaveHelper circle_progressviewHelper;

	@BindView(R.id.tv_car_name)
	TextView mTvCarName;

	@BindView(R.id.tv_car_distance)
	TextView mTvCarDistance;

	@BindView(R.id.tv_car_pressure)
	TextView mTvCarPressure;

	@BindView(R.id.tv_left_oil)
	TextView mTvLeftOil;

	@BindView(R.id.tv_mileage)
	TextView mTvMileage;

	@BindView(R.id.tv_trouble_count)
	TextView mTvTrouble;

	@BindView(R.id.tv_device_data)
	TextView mImgDevice;

	@BindView(R.id.tv_history_data)
	TextView mTvHistoryData;

	/**
	 * Daemon Timer created in onActivityCreated and cancelled in onDestroy. mTask is the single
	 * polling task scheduled on it, and each startTask call replaces it because a cancelled
	 * TimerTask cannot be scheduled again.
	 */
	Timer mTimer;
	TimerTask mTask;

	Unbinder unbinder;
	private final String ACTION_CONNECTIVITY_CHANG = "android.net.conn.CONNECTIVITY_CHANGE";
	/**
	 * Sizes in dip (the second argument is true), used by initAttribute: 16 for the first 24
	 * characters of the rescue text and 14 for the rest.
	 */
	private AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(14,true);
	private AbsoluteSizeSpan normalSizeSpan = new AbsoluteSizeSpan(16,true);

	/**
	 * Unbinding clears the ButterKnife fields, which is why several handlers test text views for
	 * null before writing to them.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		unbinder.unbind();
	}

	/**
	 * Asks the server for the car's sub-device list. The reply is handled in uiSuccess under
	 * zhSubdeviceList and passed to gotoDeviceActivity. Nothing happens when no car is loaded.
	 */
	@OnClick(R.id.tv_device_data)
	public void onDeviceClick(View v){
		if(curCarInfo!=null){
			showProgressHUD("zhSubdeviceList");
			String params = PackagePostData.zhSubdeviceList(curCarInfo.deviceId);
			netPost("zhSubdeviceList", params, ZhSubdeviceListBean.class);
		}
	}


	/**
	 * The detect layout opens DetectionActivity with the score only when carScore is not NODATA
	 * (compared ignoring case); otherwise a toast says there is no vehicle data. tv_history_data
	 * sends control code 1 through controlCar.
	 */
	@OnClick({R.id.detect_layout, R.id.tv_history_data,R.id.tv_control})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.tv_control:
				Intent intent = new Intent(getActivity(),CarControlActivity.class);
				startActivity(intent);
				break;
			case R.id.detect_layout:
				if (!HomePageActivity.NODATA.equalsIgnoreCase(carScore)) {
					Intent detectionIntent = new Intent(getActivity(), DetectionActivity.class);
					detectionIntent.putExtra("scoreValue", carScore);
					startActivity(detectionIntent);
				} else {
					Toast.makeText(getActivity(), getString(R.string.no_vehicle_data), Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.tv_history_data:
                controlCar("1");
				break;
		}
	}

	/**
	 * Runs its checks in order before posting controlVehicle. With no default car, a dialog offers
	 * to open AddCarNewActivity. A car with an empty deviceId gets a toast, and a car the child
	 * fragment reports as moving gets a different toast. Only when every check passes is the
	 * request sent with the given code, and the car comes from MyApplication.getDefaultCar rather
	 * than curCarInfo.
	 */
	private void controlCar(String control) {
		CarInfo curCar = MyApplication.getDefaultCar();
		if (curCar == null) {
			OFAlertDialog tipDialog = new OFAlertDialog(getActivity());
			tipDialog.setTitles(R.string.remind);
			tipDialog.setMessage(R.string.frist_add_car);
			tipDialog.setPositiveButton(R.string.go_to, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), AddCarNewActivity.class);
					startActivity(intent);
				}
			});
			tipDialog.setNegativeButton(getString(R.string.button_cancel));
			tipDialog.show();
		} else {
			if(TextUtils.isEmpty(curCar.deviceId)){
				ToastManager.showShort(getContext(),R.string.no_device_can_not_control);
			}else if(mFragment!=null&&mFragment.isCarMove()){
				ToastManager.showShort(getContext(),R.string.not_support_in_driving);
			} else{
				showProgressHUD("controlVehicle");
				String params = PackagePostData.controlVehicle(curCar.deviceId, control);
				netPost("controlVehicle", params, OFBaseBean.class);

			}
		}
	}

	/**
	 * Registration here pairs with the unregister call in onDestroy. mConfig supplies the user
	 * name for the unread chat query in isShowIMcount.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		mConfig = new ChatConfiguration(PreferenceManager.getDefaultSharedPreferences(getActivity()));
	}

	/**
	 * Refreshes the message badge and watches the chat provider and its descendants until onPause.
	 * It then closes the SOS panel, reloads the car (which restarts polling for a bound car) and
	 * asks for the car's track when the car is bound.
	 */
	@Override
	public void onResume() {
		super.onResume();
		isShowMessageCount();
		getActivity().getContentResolver().registerContentObserver(ChatProvider.CONTENT_URI, true, mChatObserver);
		mSlidingPanel.setOpen(false, false);
		updateCar();
		if (curCarInfo != null && curCarInfo.isBinded()) {
			getCarTrack();
		}

	}

	/**
	 * Stops the polling task and cancels any pending track request. The Timer itself stays alive
	 * so startTask can schedule a fresh task on the next resume.
	 */
	@Override
	public void onPause() {
		super.onPause();
		getActivity().getContentResolver().unregisterContentObserver(mChatObserver);
		if (mTimer != null) {
			if(mTask!=null){
				mTask.cancel();
				cancelNet("mainServiceObjsRealTrack");
			}
		}
	}

	/**
	 * Releases what onCreate and onActivityCreated set up. Cancelling the Timer ends its thread,
	 * and nothing can be scheduled on it afterwards.
	 */
	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		if (mMsgReciver != null) {
			getActivity().unregisterReceiver(mMsgReciver);
			mMsgReciver = null;
		}
		if(mBroadcastReceiver!=null){
			getActivity().unregisterReceiver(mBroadcastReceiver);
		}
		if (mTimer != null) {
			mTimer.cancel();
		}
		super.onDestroy();
	}

	/**
	 * Unregisters any earlier receiver first, so at most one MyMsgReciver listens for the
	 * com.tordalia.msg.receiver broadcast; each broadcast refreshes the message badge.
	 */
	private void registerReciver() {
		if (mMsgReciver != null) {
			getActivity().unregisterReceiver(mMsgReciver);
			mMsgReciver = null;
		}
		mMsgReciver = new MyMsgReciver();
		getActivity().registerReceiver(mMsgReciver, new IntentFilter("com.tordalia.msg.receiver"));
	}

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_car_computer, container, false);
		unbinder = ButterKnife.bind(this, view);

		// Has to run after inflation because the child fragment is declared in the layout.
		// controlCar tolerates a null result.
		mFragment = (Car360picFragment) getChildFragmentManager().findFragmentById(R.id.include2);
		return view;
	}

	/**
	 * Passes code 1, an empty id and the switching-vehicle label to addaddFunctionClicks whenever
	 * a vehicle switch is announced.
	 */
	public void onEventMainThread(UpdateVche event) {
		addaddFunctionClicks("1", "", getString(R.string.switching_vehicle));
	}

	/**
	 * Performs the same car reload and track request as onResume, without the badge and panel
	 * steps.
	 */
	public void onEventMainThread(UpdateCarChangeEvent event) {
		updateCar();
		if (curCarInfo != null && curCarInfo.isBinded()) {
			getCarTrack();
		}
	}

	public void onEventMainThread(UpdateTrackEvent event) {
		updateCar();
	}

	/**
	 * Carries the outcome of a track request. On success the distance is drawn from its track
	 * bean; on failure the distance placeholder is shown.
	 */
	public void onEventMainThread(TrackUpdateBean event){
		if(event.isSuccess){
			dealPersonCarDistance(event.trackBean);
		}else{
			setDefaultDistance();
		}
	}

	/**
	 * Shows idName, or lpno when idName is empty. For any car it always requests the fault events
	 * and the last exam. A bound car then starts polling, while an unbound car, or no car at all,
	 * gets placeholders and a NODATA score that feeds 0 to a new WaveHelper.
	 */
	private void updateCar() {
		curCarInfo = MyApplication.getDefaultCar();
		if (curCarInfo != null) {
			if(mTvCarName!=null){
				mTvCarName.setText(TextUtils.isEmpty(curCarInfo.idName) ? curCarInfo.lpno : curCarInfo.idName);
			}
			getVehicleExamEvent();
			getLastVehicleExam();
			if (curCarInfo.isBinded()) {
				startTask();
			} else {
				setDefaultDistance();
				mTvCarPressure.setText("--\n电瓶电压");
				mTvLeftOil.setText(getString(R.string.left_oil, "--"));
				mTvMileage.setText(getString(R.string.total_milleage, "--"));
				mTvTrouble.setText(getString(R.string.trouble_count, "--"));
				carScore = HomePageActivity.NODATA;
				car_score.setText(carScore);
				// The identity test against the NODATA constant selects 0 for the wave level; any
				// other score must parse as an integer.
				circle_progressviewHelper = new WaveHelper(circle_progressview, Integer.valueOf(carScore == HomePageActivity.NODATA ? "0" : carScore));
				circle_progressviewHelper.start();
			}
		} else {
			mTvCarName.setText("--");
			setDefaultDistance();
			mTvCarPressure.setText("--\n电瓶电压");
			mTvLeftOil.setText(getString(R.string.left_oil, "--"));
			mTvMileage.setText(getString(R.string.total_milleage, "--"));
			mTvTrouble.setText(getString(R.string.trouble_count, "--"));
			carScore = HomePageActivity.NODATA;
			car_score.setText(carScore);
			circle_progressviewHelper = new WaveHelper(circle_progressview, Integer.valueOf(carScore == HomePageActivity.NODATA ? "0" : carScore));
			circle_progressviewHelper.start();
		}
	}

	/**
	 * An empty objId, including the case of no car, shows NODATA without sending a request;
	 * otherwise the answer arrives in uiSuccess under getLastVehicleExamV1.
	 */
	private void getLastVehicleExam() {
		CarInfo curCarInfo = MyApplication.getDefaultCar();
		String objId = curCarInfo == null ? "" : curCarInfo.objId;
		if (TextUtils.isEmpty(objId)) {
			carScore = HomePageActivity.NODATA;
			car_score.setText(carScore);
			circle_progressviewHelper = new WaveHelper(circle_progressview, Integer.valueOf(carScore == HomePageActivity.NODATA ? "0" : carScore));
			circle_progressviewHelper.start();
		} else {
			String params = PackagePostData.getLastVehicleExamV1(objId);
			netPost("getLastVehicleExamV1", params, GetLastVehicleExamV1Bean.class);
		}
	}

	/**
	 * With no objId the fault count shows --; otherwise uiSuccess later sums the four fault lists
	 * into the count.
	 */
	private void getVehicleExamEvent() {
		CarInfo curCarInfo = MyApplication.getDefaultCar();
		String objId = curCarInfo == null ? "" : curCarInfo.objId;
		if (TextUtils.isEmpty(objId)) {
			mTvTrouble.setText(getString(R.string.trouble_count, "--"));
		} else {
			String params = PackagePostData.getVehicleExamEvent(objId);
			netPost("getVehicleExamEvent", params, VehicleExamBean.class);
		}
	}

	/**
	 * Precondition: mTimer must exist, so this can only run after onActivityCreated. The previous
	 * task is cancelled before a new one is scheduled with no delay and a 30000 ms period, so
	 * repeated calls never leave two pollers running.
	 */
	public void startTask() {
		if (mTimer != null) {
			if(mTask!=null){
				mTask.cancel();
			}
		}
		mTask = new TimerTask() {
			@Override
			public void run() {
				getZhVehicleDynamicInfo();
			}
		};
		if(mTask!=null){
			mTimer.schedule(mTask, 0, Task_Period_Time);
		}
	}

	/**
	 * Only sends the request when the host is MainTabActivity and its main tab is selected. Any
	 * pending request with the same name is cancelled first, so at most one track request is
	 * outstanding.
	 */
	private void getCarTrack() {
		if(curCarInfo!=null && getActivity() instanceof MainTabActivity){
			MainTabActivity activity = (MainTabActivity) getActivity();
			if(activity.isSelectMain()){
				Logs.d(TAG,"调用接口");
				cancelNet("mainServiceObjsRealTrack");
				String params = PackagePostData.serviceObjsRealTrack(curCarInfo.objId);
				netPostAlone("mainServiceObjsRealTrack",params,ServiceObjsRealTrackBean.class);
			}
		}
	}
	private void getZhVehicleDynamicInfo() {
		// Runs on the Timer thread; the request is sent with netPostAlone, and its answer comes
		// back through uiSuccess. The main thread may set curCarInfo to null meanwhile, so it is
		// read once.
		CarInfo curCarInfo = this.curCarInfo;
		if (curCarInfo == null) {
			return;
		}
		String params = PackagePostData.zhVehicleDynamicInfo(curCarInfo.deviceId, curCarInfo.objId);
		netPostAlone(NetNameID.zhVehicleDynamicInfo, params, CanStatusBean.class);
	}

	/**
	 * Any tap on the map opens MyCarMapActivity with request code 200.
	 */
	@Override
	public void onMapClick(LatLng latLng) {
		Intent intent = new Intent(getActivity(), MyCarMapActivity.class);
		startActivityForResult(intent, 200);
	}

	/**
	 * Refreshes the action bar's car display and reloads curCarInfo. When the event marks a
	 * change, the default object id from preferences is posted, and a present car is checked for
	 * an overdue contract.
	 */
	public void onEventMainThread(UpdateCarInfoFirstEvent event) {
		mActionBar.showCar(this);
		mActionBar.setCarBtnIcon();
		mActionBar.setBarCar(this);
		curCarInfo = MyApplication.getDefaultCar();
		if (event.isCarHasChange){
			// 当当前有变更 都需要将默认车辆 更新到服务器
			netPost("setDefaultServiceObj", PackagePostData.setDefaultServiceObj(MyApplication.getPref().defaultPrivObjId), OFBaseBean.class);
			if (curCarInfo != null) {
				checkService();
			}

		}
	}

	@Override
	public void onClick() {

	}

	/**
	 * Precondition: curCarInfo is non-null and the host is MainTabActivity, because the cast is
	 * unchecked. The dialog appears only for a bound car whose contractOverdue is 1.
	 */
	private void checkService() {
		if (curCarInfo.isBinded()) {
			if ("1".equals(curCarInfo.contractOverdue)) {
				((MainTabActivity) getActivity()).showSerContactOutofdateDialog();
			}
		}
	}

	private class MyMsgReciver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Logs.d(TAG, "onReceive isShowMessageCount----");
			isShowMessageCount();
		}
	}

	/**
	 * Order matters here. The title bar and views are prepared before the receivers, and mTimer
	 * must exist before onResume reaches updateCar and startTask. The weather, vehicle rest and
	 * news requests are sent once here, not on every resume.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initPrepareParam();
		initAttribute();

		registerReciver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ACTION_CONNECTIVITY_CHANG);
		getActivity().registerReceiver(mBroadcastReceiver, intentFilter);
		mActionBar.addFolderView();

		mActionBar.getFolderView().setVisibility(View.GONE);
		// Tapping the action bar's car toggles the folder view between visible and gone; the
		// folder view starts out gone.
		mActionBar.setOnCarClickListener(new OFActionBar.OnCarClickListener() {

			@Override
			public void onClick() {
				if(mActionBar.getFolderView().getVisibility()==View.VISIBLE){
					mActionBar.getFolderView().setVisibility(View.GONE);
				}else{
					mActionBar.getFolderView().setVisibility(View.VISIBLE);
				}
			}
		});
		mActionBar.setmCarBtnBackground();
		mTimer = new Timer(true);
		getWeatherAndWashIndex();
		getVehicleRest();
		netlatesdInfo();
	}

	private void netlatesdInfo() {
		netPost("cmsSuspensionLatestInfo", PackagePostData.cmsSuspensionLatestInfo(), CmsLatestInfoBean.class);
	}

	/**
	 * Needs getView, so it runs after onCreateView. The rescue text gets 16 dip on its first 24
	 * characters and 14 dip on the rest, which requires the string to be at least 24 characters
	 * long, or setSpan throws.
	 */
	private void initAttribute() {
		txt_today_weather = (TextView) getView().findViewById(R.id.main_weather_text);
		imagetoday = (ImageView) getView().findViewById(R.id.main_weather_icon);

		hideView = getView().findViewById(R.id.hideview);
		tvSosTitle = (TextView) getView().findViewById(R.id.tv_sos_content);
		// Consumes every touch on the overlay and closes the panel, so taps never reach the views
		// beneath it while the panel is open.
		hideView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mSlidingPanel.setOpen(false, false);
				return true;
			}
		});
		mSlidingPanel = (SlidingPanel) getView().findViewById(R.id.slidingPanel);
		SpannableStringBuilder scoreSpannableString = new SpannableStringBuilder(getString(R.string.rescue));
		scoreSpannableString.setSpan(normalSizeSpan,0,24, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		scoreSpannableString.setSpan(absoluteSizeSpan,24,scoreSpannableString.length(),Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		tvSosTitle.setText(scoreSpannableString);
		mSlidingPanel.setInterpolator(new BounceInterpolator(EasingType.Type.OUT));
		// Keeps the overlay visible exactly while the panel is open and records an sos analytics
		// event each time the panel opens.
		mSlidingPanel.setOnPanelListener(new SlidingPanel.OnPanelListener() {
			@Override
			public void onPanelClosed(SlidingPanel panel) {
				hideView.setVisibility(View.GONE);
			}

			@Override
			public void onPanelOpened(SlidingPanel panel) {
				hideView.setVisibility(View.VISIBLE);
				MobclickAgent.onEvent(getActivity(), "eventid_sos");
			}
		});

	}

	/**
	 * Sets the title and hides the left button. It wires the message button to record a click and
	 * open NewMessageTypeActivity, and the settings button to open MyActivity. It also stores the
	 * screen size in MyApplication's static fields.
	 */
	private void initPrepareParam() {
		setTitles(getString(R.string.car_computer));
		mActionBar.getLeftBtn().setVisibility(View.INVISIBLE);
		mActionBar.setRefreshBackground();
		mActionBar.setRefreshBtn(R.drawable.home_nav_btn_message, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addaddFunctionClicks("1", "XXTX", getString(R.string.messagealert));
				Intent intent = new Intent(getActivity(), NewMessageTypeActivity.class);
				startActivity(intent);
				MobclickAgent.onEvent(getActivity(), "eventid_news");
			}
		});

		setRightImageBtn(com.tordalia.oxygen.R.drawable.common_nav_setting_selector, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), MyActivity.class);
				startActivity(intent);
			}
		});

		mActionBar.showCar(this);
		DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		MyApplication.screenHeight = metrics.heightPixels;
		MyApplication.screenWidth = metrics.widthPixels;
	}

	/**
	 * A positive total is shown as a badge; a count of zero or below hides the badge.
	 */
	private void isShowMessageCount() {
		int count = MyApplication.getMessageAllCount();
		if (count > 0) {
			mActionBar.setMessageCount(count);
		} else {
			mActionBar.setMessageGone();
		}
	}

	/**
	 * Counts this user's unread incoming chat rows with a count(pid) query and reads the single
	 * result column.
	 */
	private void isShowIMcount() {
		String selection = "user = ? AND from_me = 0 AND read = 0";
		Cursor msgcursor = getActivity().getContentResolver().query(ChatProvider.CONTENT_URI, new String[] { "count(pid)" }, selection, new String[] { String.valueOf(mConfig.userName) }, null);
		msgcursor.moveToFirst();
		int unread = msgcursor.getInt(0);
		msgcursor.close();

		if (unread > 0 && unread < 100) {
			String strCount = "" + unread;
		}
	}

	/**
	 * new Handler() binds to the Looper of the thread that builds the fragment, so onChange is
	 * delivered on that thread.
	 */
	private class ChatObserver extends ContentObserver {

		public ChatObserver() {
			super(new Handler());
		}

		@Override
		public void onChange(boolean selfChange) {
			isShowIMcount();
		}
	}

	/**
	 * Both this request and getVehicleRest send an empty city id and the city name from
	 * LocManager; their answers are handled in uiSuccess.
	 */
	private void getWeatherAndWashIndex() {
		String mCityName = LocManager.getInstance().getCityName();
		String params = PackagePostData.getWeatherAndWashIndex("", mCityName);
		netPost("getWeatherAndWashIndex", params, GetWeatherAndWashIndexBean.class);
	}

	private void getVehicleRest() {
		String cityId = "";
		String params = PackagePostData.getVehicleRest(cityId, LocManager.getInstance().getCityName());
		netPost("getVehicleRest", params, GetVehicleRestBean.class);

	}

	/**
	 * Reads only the first track in objList, so the list must hold at least one entry. The
	 * distance is shown only when the phone's own longitude and latitude are both non-zero. One
	 * decimal is kept by rounding dist/100 and dividing by 10, so 12345 becomes 12.3.
	 */
	private void dealPersonCarDistance(ServiceObjsRealTrackBean bean) {
		ServiceObjsRealTrackBean.Track track = bean.detail.objList.get(0);
		CharSequence speed;
		if (TextUtils.isEmpty(track.posSpeed)) {
			speed = getString(R.string.speed_unknow);
		} else {
			speed = track.posSpeed+"KM/H";
		}
		if(mTvCarDistance!=null){
			if (LocManager.getInstance().getMyLongitude()!=0&&LocManager.getInstance().getMyLatitude()!=0) {

				Double dist =  AndroidUtils.getDistance(track.longitude, track.latitude, LocManager.getInstance().getMyLongitude(), LocManager.getInstance().getMyLatitude());
				mTvCarDistance.setText("人车距离  " + Math.round(dist/100)/10.0 + "KM");
				Logs.d(TAG,"定位成功");
			} else {
				setDefaultDistance();
				Logs.d(TAG,"定位失败");
			}
		}

		// Copies the last position, online status and direction into curCarInfo only when both
		// last coordinates are non-zero. Otherwise the distance label is reset to the placeholder,
		// even if it was filled just above.
		if(curCarInfo!=null && track.lastLatitude != 0 && track.lastLongitude != 0){
			curCarInfo.latitude = track.lastLatitude;
			curCarInfo.longitude = track.lastLongitude;
			curCarInfo.onlineStatus = track.onlineStatus;
			curCarInfo.direction = track.getposDirection();
		}else{
			setDefaultDistance();
		}
	}

	private void setDefaultDistance(){
		mTvCarDistance.setText("人车距离  --");
	}

	/**
	 * Dispatches on the request name in msg.threadName. Each branch casts responsebean to the bean
	 * class that was passed when that request was posted.
	 */
	@Override
	public void uiSuccess(OFNetMessage msg) {
		super.uiSuccess(msg);
		if(msg.threadName.equals("mainServiceObjsRealTrack")){
			ServiceObjsRealTrackBean bean = (ServiceObjsRealTrackBean) msg.responsebean;
			dealPersonCarDistance(bean);
		}else if (msg.threadName.equals(NetNameID.zhVehicleDynamicInfo)) {
			// Polling answers can arrive after the fragment has left its activity, and they are
			// dropped in that case.
			if (getActivity() == null || !isAdded()) {
				return;
			}
			String powerVoltage;
			String coolLiquidTemp;
			String remainOilPercent;
			String remainOil;
			String remainMileage;
			CanStatusBean bean = (CanStatusBean) msg.responsebean;
			if (bean != null && bean.detail != null ) {
				try {
					Integer.parseInt(bean.detail.speed);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				// An empty battery voltage falls back to --, and the value is later shown with a
				// volts label.
				powerVoltage = TextUtils.isEmpty(bean.detail.powerVoltage) ? "--" : bean.detail.powerVoltage;
				coolLiquidTemp = TextUtils.isEmpty(bean.detail.coolLiquidTemp) ? "" : bean.detail.coolLiquidTemp;
				String totalMileageDisplay = "--";
				if (!TextUtils.isEmpty(bean.detail.totalMileage) && !bean.detail.totalMileage.equals("--")) {
					int intTotalMileage = Integer.parseInt(bean.detail.totalMileage);
					totalMileageDisplay = String.valueOf(Math.round(intTotalMileage/100.0)/10.0);
				}
				//油量
				if (!TextUtils.isEmpty(bean.detail.remainOil) && !bean.detail.remainOil.equals("--")) {
					try {
						remainOilPercent = bean.detail.remainOilPercent;
						if (!TextUtils.isEmpty(remainOilPercent) && !remainOilPercent.equals("--")) {
							String percent = "";
							if(remainOilPercent.contains("%")){
								percent = remainOilPercent.replace("%", "");
							}

							Math.round(Float.parseFloat(percent));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// When remainOil has a value, the value shown is remainOil floored to an
					// integer, so 35.7 gives 35; a non-numeric remainOil gives --.
					try {
						remainOil = bean.detail.remainOil;
						float floatRemainOilPercent = Float.valueOf(remainOil);
						remainOilPercent = (int)Math.floor(floatRemainOilPercent) + "";
					} catch (NumberFormatException e) {
						e.printStackTrace();
						remainOilPercent = "--";
					}
				}else{

					// Without remainOil, remainOilPercent is kept as sent only when it contains %
					// and the remaining text parses as a number, so 42% stays 42%. Text without %
					// leaves an empty string whose parse throws, which gives --.
					try {
						remainOilPercent = bean.detail.remainOilPercent;
						if (!TextUtils.isEmpty(remainOilPercent) && !remainOilPercent.equals("--")) {

							String percent = "";
							if(remainOilPercent.contains("%")){
								percent = remainOilPercent.replace("%", "");
							}

							Math.round(Float.parseFloat(percent));
						} else {
							remainOilPercent = "--";
						}
					} catch (Exception e) {
						e.printStackTrace();
						remainOilPercent = "--";
					}
				}
				//里程
				if (TextUtils.isEmpty(bean.detail.remainMileage)) {
					remainMileage = "--";
				} else if (bean.detail.remainMileage.equals("--")) {
					remainMileage = "--";
				} else {
					try {
						int intRemainMileage = Integer.parseInt(bean.detail.remainMileage);
						remainMileage = "≤"+String.valueOf(Math.round(intRemainMileage/1000.0));
					} catch (NumberFormatException e) {
						e.printStackTrace();
						remainMileage = "--";
					}
				}
			} else {
				// Without a detail object, every value shows --.
				coolLiquidTemp = "--";
				powerVoltage = coolLiquidTemp;
				remainMileage = "--";
				remainOilPercent = "--";
			}
			if(mTvCarPressure!=null){
				mTvCarPressure.setText(powerVoltage+"\n电瓶电压(V)");
			}
			// A value that still holds % uses the percent format; a floored number or -- uses the
			// plain format.
			if (remainOilPercent.contains("%")) {
				mTvLeftOil.setText(getString(R.string.left_oil_percent, remainOilPercent));
			} else {
				mTvLeftOil.setText(getString(R.string.left_oil, remainOilPercent));
			}
			mTvMileage.setText(getString(R.string.total_milleage, remainMileage));

		}else if (msg.threadName.equals("zhSubdeviceList")) {
			// The sub-device type list decides which device screen opens; see gotoDeviceActivity.
			ZhSubdeviceListBean bean = (ZhSubdeviceListBean) msg.responsebean;
			gotoDeviceActivity(bean.detail.typeList,false);
		} else if ("getWeatherAndWashIndex".equals(msg.threadName)) {
			GetWeatherAndWashIndexBean bean = (GetWeatherAndWashIndexBean) msg.responsebean;
			// The icon comes from mapping today's img code through Utils; the temperature text is
			// shown as received.
			imagetoday.setImageResource(Utils.getWeatherImageNameHL(bean.detail.today.img));
			txt_today_weather.setText(bean.detail.today.temp);
		} else if ("getVehicleRest".equals(msg.threadName)) {
			GetVehicleRestBean responsebean = (GetVehicleRestBean) msg.responsebean;
		} else if ("cmsSuspensionLatestInfo".equals(msg.threadName)) {
			CmsLatestInfoBean data = (CmsLatestInfoBean) msg.responsebean;
			showNewswindow(data.detail);

		}else if ("getLastVehicleExamV1".equals(msg.threadName)) {
			GetLastVehicleExamV1Bean bean = (GetLastVehicleExamV1Bean) msg.responsebean;
			// Only examResultType 1 counts as a valid score; anything else shows NODATA and a wave
			// at 0.
			if ("1".equals(bean.detail.examResultType)) {
				carScore = bean.detail.examScore;
			} else {
				carScore = HomePageActivity.NODATA;
			}
			car_score.setText(carScore);
			circle_progressviewHelper = new WaveHelper(circle_progressview, Integer.valueOf(carScore == HomePageActivity.NODATA ? "0" : carScore));
			circle_progressviewHelper.start();
		} else if ("getVehicleExamEvent".equals(msg.threadName)) {
			VehicleExamBean vehicleExamBean = (VehicleExamBean) msg.responsebean;
			// The fault count is the total size of the power, chassis, body and generic network
			// lists, so lists of 2, 0, 1 and 0 give 3. Each list must be non-null for addAll.
			ArrayList<VehicleExamBean.VehicleExam> mVehicleExams = new ArrayList<VehicleExamBean.VehicleExam>();
			ArrayList<VehicleExamBean.VehicleExam> power = vehicleExamBean.detail.power;
			ArrayList<VehicleExamBean.VehicleExam> chassis = vehicleExamBean.detail.chassis;
			ArrayList<VehicleExamBean.VehicleExam> body = vehicleExamBean.detail.body;
			ArrayList<VehicleExamBean.VehicleExam> generic_network = vehicleExamBean.detail.genericNetwork;
			mVehicleExams.addAll(power);
			mVehicleExams.addAll(chassis);
			mVehicleExams.addAll(body);
			mVehicleExams.addAll(generic_network);
			if (mVehicleExams != null) {
				mTvTrouble.setText(getString(R.string.trouble_count, ""+mVehicleExams.size()));
			}
		}
	}

	/**
	 * Each failed request resets its own fields to placeholders. Errors for
	 * cmsSuspensionLatestInfo are dropped silently, and any other request name goes to the base
	 * handler.
	 */
	@Override
	public void uiError(OFNetMessage msg) {
		if (msg.threadName.equals(NetNameID.zhVehicleDynamicInfo)) {
			mTvCarPressure.setText("--\n电瓶电压(V)");
			mTvLeftOil.setText(getString(R.string.left_oil, "--"));
			mTvMileage.setText(getString(R.string.total_milleage, "--"));

		}else if(msg.threadName.equals("mainServiceObjsRealTrack")){
			setDefaultDistance();
			Logs.d(TAG, "调用接口失败error");
		} else if ("getVehicleExamEvent".equals(msg.threadName)) {
			mTvTrouble.setText(getString(R.string.trouble_count, "--"));
		} else if ("getLastVehicleExamV1".equals(msg.threadName)) {
			carScore = HomePageActivity.NODATA;
			car_score.setText(carScore);
			circle_progressviewHelper = new WaveHelper(circle_progressview, Integer.valueOf(carScore == HomePageActivity.NODATA ? "0" : carScore));
			circle_progressviewHelper.start();
		} else if (!"cmsSuspensionLatestInfo".equals(msg.threadName)) {
			super.uiError(msg);
		}
	}

	/**
	 * Handles failures the same way uiError handles errors, with the same placeholders and the
	 * same silent drop for the news request.
	 */
	@Override
	public void uiFailure(OFNetMessage msg) {
		if (msg.threadName.equals(NetNameID.zhVehicleDynamicInfo)) {
			mTvCarPressure.setText("--\n电瓶电压(V)");
			mTvLeftOil.setText(getString(R.string.left_oil, "--"));
			mTvMileage.setText(getString(R.string.total_milleage, "--"));
		}else if(msg.threadName.equals("mainServiceObjsRealTrack")){
			setDefaultDistance();
			Logs.d(TAG, "调用接口failure");
		} else if ("getVehicleExamEvent".equals(msg.threadName)) {
			mTvTrouble.setText(getString(R.string.trouble_count, "--"));
		} else if ("getLastVehicleExamV1".equals(msg.threadName)) {
			carScore = HomePageActivity.NODATA;
			car_score.setText(carScore);
			circle_progressviewHelper = new WaveHelper(circle_progressview, Integer.valueOf(carScore == HomePageActivity.NODATA ? "0" : carScore));
			circle_progressviewHelper.start();
		} else if (!"cmsSuspensionLatestInfo".equals(msg.threadName)) {
			super.uiFailure(msg);
		}
	}

	@Override
	public void uiFinish(OFNetMessage msg) {
		super.uiFinish(msg);
	}

	/**
	 * Only swaps curCarInfo; nothing on screen is refreshed here.
	 */
	@Override
	public void actionCarItem(CarInfo car) {
		curCarInfo = car;
	}

	public float getmAlpha() {
		return mAlpha;
	}

	/**
	 * Shows the latest news popup anchored at the bound action bar view.
	 */
	private void showNewswindow(CmsLatestInfoBean.Detail detail) {
		NewsPopWindow window = new NewsPopWindow(getActivity());
		window.setData(detail);
		window.showLocation(mActionbar);
	}



	/**
	 * A forced call opens MainActivity directly. Otherwise a null list shows a toast saying no
	 * device is installed. A list holding RDLN, compared ignoring case, opens the road lens flow
	 * for curCarInfo, and any other list, including an empty one, opens MainActivity.
	 */
	private void gotoDeviceActivity(List<String> deviceData,boolean fourceIntoDvr) {
		if(fourceIntoDvr){
			startActivity(new Intent(getContext(), MainActivity.class));
		}else{
			if(deviceData!=null){
				boolean hasRoladlens = false;
				for(String f:deviceData){
					if("RDLN".equalsIgnoreCase(f)){
						hasRoladlens = true;
						break;
					}
				}
				if(hasRoladlens){
					if(curCarInfo!=null){
						CarUnit carunit = new CarUnit();
						carunit.objId = curCarInfo.objId;
						carunit.deviceId = curCarInfo.tachographDeviceId;
						carunit.userId = MyApplication.getPref().userId;
						carunit.isBind = curCarInfo.isBindedRoadlens();
						// When Utilities.isRoadWifi reports true, RoadLensActivity opens;
						// otherwise the album opens on tab 2.
						if(Utilities.isRoadWifi(getActivity())){
							RoadLensActivity.gotoRoadlensActivity(getContext(),carunit);
						}else{
							carunit.tab = 2;
							AlbumActivity.gotoAlbumAty(getActivity(), carunit);
						}
					}else {
						ToastManager.showShort(getContext(),"车辆信息为空");
					}
				}else{
					startActivity(new Intent(getContext(), MainActivity.class));
				}
			}else{
				ToastManager.showShort(getContext(), R.string.no_install_device);
			}

		}
	}

	/**
	 * Does nothing when the panel has not been found yet or is already closed.
	 */
	public void setClose() {
		if(mSlidingPanel!=null && mSlidingPanel.isOpen()){
			mSlidingPanel.setOpen(false, false);
		}
	}
}
