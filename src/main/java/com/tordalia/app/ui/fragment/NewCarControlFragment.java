/*
 * Shows the default car's security status, driving status and latest exam score, and sends light,
 * horn, lock and unlock commands for it. Each request is posted through netPost under a thread
 * name, and uiSuccess, uiFailure and uiError use that name to route the reply. A security status
 * reply fills the tire texts, door images and lock icon. A driving status reply sets status, an
 * exam reply fills vDegree, and a control reply either fades a light or horn image or re-queries
 * status after 3000 ms. The request and reply sides share curCar, status, curControlType and
 * carScore, and queries go out at view creation, on swipe refresh, in onResume and when an
 * UpdateCarChangeEvent arrives through the EventBus.
 */
package com.tordalia.app.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.GetLastVehicleExamV1Bean;
import com.tordalia.app.bean.SecurityStatusBean;
import com.tordalia.app.bean.ZhVehicleStatusBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.activity.AddCarNewActivity;
import com.tordalia.app.ui.activity.DetectionActivity;
import com.tordalia.app.ui.activity.MyActivity;
import com.tordalia.app.ui.base.BaseFragment;
import com.tordalia.app.ui.widget.OFActionBar;
import com.tordalia.network.OFBaseBean;
import com.tordalia.network.OFNetMessage;
import com.tordalia.oxygen.bean.CarInfo;
import com.tordalia.oxygen.event.UpdateCarChangeEvent;
import com.tordalia.oxygen.event.UpdateCarInfoFirstEvent;
import com.tordalia.oxygen.interf.IActionBarCarItem;
import com.tordalia.oxygen.interf.IActionCarBtn;
import com.tordalia.oxygen.util.Logs;
import com.tordalia.oxygen.widget.OFAlertDialog;
import com.tordalia.zhihuichelian.R;

import de.greenrobot.event.EventBus;

import xcoding.commons.ui.ToastManager;

/**
 * Acts as its own click listener for the four control buttons and the score text, and as the
 * action bar's car callback.
 */
public class NewCarControlFragment extends BaseFragment implements View.OnClickListener, IActionBarCarItem, IActionCarBtn {
	private CarInfo curCar;
	private View vControlLight;
	private View vControlMidi;
	private View vControlLock;
	private View vControlUnlock;
	private View vCarLight;
	private View vCarLaba;
	private TextView vDegree;
	private TextView vLeftTopText;
	private TextView vLeftBottomText;
	private TextView vRightTopText;
	private TextView vRightBottomText;
	private ImageView vLeftTopDoor;
	private ImageView vLeftBottomDoor;
	private ImageView vRightTopDoor;
	private ImageView vRightBottomDoor;
	private ImageView vDoorNotClose;
	private SwipeRefreshLayout vRefreshLayout;
	/**
	 * These codes are sent as the control type of controlVehicle, and light and horn also pick
	 * which image doControlAni fades.
	 */
	private static final String CONTROL_LIGHT = "2";// 寻车灯光
	private static final String CONTROL_MIDING = "3";// 喇叭鸣叫
	private static final String CONTROL_CLOSE = "4";// 关锁
	private static final String CONTROL_OPEN = "5";// 开锁
	private static final String CONTROL_SEARCH = "1";// 寻车
	/**
	 * Set just before a controlVehicle post and read when its success arrives, so a later tap
	 * overwrites it.
	 */
	String curControlType = null;
	/**
	 * Driving status from zhVehicleStatus, -1 until a reply arrives; only the value 1 makes
	 * controlCar refuse commands.
	 */
	private int status = -1;

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Inflated with attachToRoot false, since the fragment framework adds the returned view to
		// the container itself.
		return inflater.inflate(R.layout.fragment_new_control_car, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView(view);
	}

	private void initView(View view) {
		// curCar is read once here from the application's default car, and afterwards only
		// actionCarItem replaces it; each request method reads the field at call time.
		curCar = MyApplication.getDefaultCar();
		vControlLight = view.findViewById(R.id.control_light);
		vControlMidi = view.findViewById(R.id.control_trumpet);
		vControlLock = view.findViewById(R.id.control_lock);
		vControlUnlock = view.findViewById(R.id.control_unlock);
		vCarLight = view.findViewById(R.id.car_light);
		vCarLaba = view.findViewById(R.id.car_laba);
		vDegree = (TextView) view.findViewById(R.id.degree);
		vLeftTopText = (TextView) view.findViewById(R.id.left_top_text);
		vLeftBottomText = (TextView) view.findViewById(R.id.left_bottom_text);
		vRightTopText = (TextView) view.findViewById(R.id.right_top_text);
		vRightBottomText = (TextView) view.findViewById(R.id.right_bottom_text);
		vLeftTopDoor = (ImageView) view.findViewById(R.id.left_top_door);
		vLeftBottomDoor = (ImageView) view.findViewById(R.id.left_bottom_door);
		vRightTopDoor = (ImageView) view.findViewById(R.id.right_top_door);
		vRightBottomDoor = (ImageView) view.findViewById(R.id.right_bottom_door);
		vDoorNotClose = (ImageView) view.findViewById(R.id.door_not_close);
		vRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refreshLayout);
		vRefreshLayout.setColorSchemeResources(com.tordalia.network.R.color.vpi__bright_foreground_disabled_holo_dark);
		vRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Without a car no request is sent, so nothing would reach uiFinish, and the
				// spinner started by the gesture is stopped at once.
				if (curCar != null) {
					vRefreshLayout.setRefreshing(true);
					selectCarStatus();
					getLastVehicleExam();
				} else {
					vRefreshLayout.setRefreshing(false);
				}
			}
		});
		// Starts the spinner and the first security status query; uiFinish stops the spinner once
		// the reply is done.
		getCarStatus();
		vControlLight.setOnClickListener(this);
		vControlLock.setOnClickListener(this);
		vControlMidi.setOnClickListener(this);
		vControlUnlock.setOnClickListener(this);
		vDegree.setOnClickListener(this);
	}

	private void initActionBar() {
		mActionBar.getLeftBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});

		mActionBar.showCar(this);
		mActionBar.setBackgroundColor(getResources().getColor(zxc.com.gkdvr.R.color.white));
		mActionBar.addFolderView();
		// The folder view starts hidden, and the car button listener below toggles it between GONE
		// and VISIBLE.
		mActionBar.getFolderView().setVisibility(View.GONE);
		mActionBar.setOnCarClickListener(new OFActionBar.OnCarClickListener() {
			@Override
			public void onClick() {
				if (mActionBar.getFolderView().getVisibility() == View.VISIBLE) {
					mActionBar.getFolderView().setVisibility(View.GONE);
				} else {
					mActionBar.getFolderView().setVisibility(View.VISIBLE);
				}
			}
		});
		mActionBar.setmCarBtnBackground();
		mActionBar.setRightImageBackground();
		setRightImageBtn(com.tordalia.oxygen.R.drawable.common_nav_setting_selector, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), MyActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		// A refresh still waiting after a lock or unlock is dropped with the screen.
		mHandler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// This runs again when the view is made again, so it registers only the first time.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		setTitles(getResources().getString(R.string.control));
		initActionBar();
		// Resets the tire texts, door images, lock icon and score to their empty look; initView
		// has already posted the first status query, whose reply fills them in again.
		defaultData();
	}

	/**
	 * Rebinds the action bar's car button and icon to this fragment; unlike a car change, it
	 * requests no data.
	 */
	public void onEventMainThread(UpdateCarInfoFirstEvent event) {

		mActionBar.showCar(this);
		mActionBar.setCarBtnIcon();
		mActionBar.setBarCar(this);
	}

	/**
	 * A car change refreshes security status, driving status and exam score, as onResume does; the
	 * previous car's driving status no longer counts.
	 */
	public void onEventMainThread(UpdateCarChangeEvent event) {
		Logs.d(TAG, "UpdateCarChangeEvent");
		status = -1;
		getCarStatus();
		checkCarStatus();
		getLastVehicleExam();
	}

	private void getCarStatus() {
		if (curCar != null) {
			vRefreshLayout.setRefreshing(true);
			selectCarStatus();
		}
	}

	/**
	 * Needs a non-null curCar, since its ids are read without a check. The reply lands in the
	 * getSecurityStatus branch of uiSuccess, or resets the view in uiFailure and uiError.
	 */
	private void selectCarStatus() {
		String params = PackagePostData.getSecurityStatus(curCar.deviceId, curCar.objId);
		netPost("getSecurityStatus", params, SecurityStatusBean.class);
	}

	/**
	 * Sends nothing when there is no car or its objId is empty, so the score keeps its last text.
	 */
	private void getLastVehicleExam() {
		String objId = "";
		if (curCar == null) {
			objId = "";
		} else {
			objId = curCar.objId;
		}
		if (!TextUtils.isEmpty(objId)) {
			String params = PackagePostData.getLastVehicleExamV1(objId);
			netPost("getLastVehicleExamV1", params, GetLastVehicleExamV1Bean.class);
		}
	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		super.uiSuccess(msg);
		// Replies are told apart only by the thread name their request was posted under.
		if ("getSecurityStatus".equals(msg.threadName)) {
			final SecurityStatusBean bean = (SecurityStatusBean) msg.responsebean;
			updateData(bean);
		} else if ("zhVehicleStatus".equals(msg.threadName)) {
			final ZhVehicleStatusBean bean = (ZhVehicleStatusBean) msg.responsebean;
			// A value of 1 here later makes controlCar refuse commands with a toast.
			status = bean.detail.status;
		} else if ("controlVehicle".equals(msg.threadName)) {
			Logs.d(TAG, "control success");
			ToastManager.showShort(getContext(), getString(R.string.order_success));
			// Light and horn play a local animation, while lock and unlock re-query status after a
			// delay.
			if (CONTROL_LIGHT.equalsIgnoreCase(curControlType) || CONTROL_MIDING.equalsIgnoreCase(curControlType)) {
				doControlAni(curControlType);
			} else {
				delayRefresh();
			}
		} else if ("getLastVehicleExamV1".equals(msg.threadName)) {
			GetLastVehicleExamV1Bean bean = (GetLastVehicleExamV1Bean) msg.responsebean;
			// Only an examResultType of "1" gives a usable score. Any other value, e.g. "0",
			// leaves carScore at "--", which also makes a tap on the score show a no-data toast.
			String examResultType = bean.detail.examResultType;
			carScore = "--";
			if ("1".equals(examResultType)) {
				carScore = bean.detail.examScore;
			} else {
				carScore = "--";
			}
			vDegree.setText(carScore);
		}
	}

	private void delayRefresh() {
		// Re-reads security status and exam score 3000 ms after a lock or unlock reply, and
		// onDestroy removes the runnable if it is still pending.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				selectCarStatus();
				getLastVehicleExam();
			}
		}, 3000);
	}

	/**
	 * Made on the thread that creates the fragment, and used only for the delayed refresh.
	 */
	Handler mHandler = new Handler();
	/**
	 * Kept across calls so that a new light or horn animation first cancels one still running.
	 */
	ObjectAnimator animator = null;
	boolean test = false;

	/**
	 * Fades the light or horn image in and out once over 2000 ms. Only CONTROL_LIGHT and
	 * CONTROL_MIDING do anything.
	 */
	private void doControlAni(String curControlType) {
		if (CONTROL_LIGHT.equalsIgnoreCase(curControlType) || CONTROL_MIDING.equalsIgnoreCase(curControlType)) {
			if (animator != null && animator.isRunning()) {
				animator.cancel();
			}

			// The keyframes give alpha over the 2000 ms run: 0 at start, 1 at 1000 ms, 0.5 at 1600
			// ms and 0 again at 2000 ms.
			Keyframe kf0 = Keyframe.ofFloat(0f, 0f);
			Keyframe kf1 = Keyframe.ofFloat(.5f, 1f);
			Keyframe kf2 = Keyframe.ofFloat(.8f, .5f);
			Keyframe kf3 = Keyframe.ofFloat(1f, 0f);
			PropertyValuesHolder pvhRotation = PropertyValuesHolder.ofKeyframe("alpha", kf0, kf1, kf2, kf3);
			// holderView ends up non-null, because the outer check admits only these two types.
			View holderView = null;
			if (CONTROL_LIGHT.equalsIgnoreCase(curControlType)) {
				holderView = vCarLight;
			} else if (CONTROL_MIDING.equalsIgnoreCase(curControlType)) {
				holderView = vCarLaba;
			}
			animator = ObjectAnimator.ofPropertyValuesHolder(holderView, pvhRotation);
			final View finalHolderView = holderView;
			animator.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					finalHolderView.setVisibility(View.GONE);
				}

				@Override
				public void onAnimationStart(Animator animation) {
					finalHolderView.setVisibility(View.VISIBLE);
				}
			});
			animator.setDuration(2000L);
			animator.start();
		}
	}

	/**
	 * Tire texts and door images go GONE, the lock icon goes INVISIBLE and the score shows "--";
	 * the carScore field itself is left as it was.
	 */
	private void defaultData() {
		vLeftTopText.setVisibility(View.GONE);
		vLeftBottomText.setVisibility(View.GONE);
		vRightBottomText.setVisibility(View.GONE);
		vRightTopText.setVisibility(View.GONE);

		vDegree.setText("--");
		vDoorNotClose.setVisibility(View.INVISIBLE);
		vRightTopDoor.setVisibility(View.GONE);
		vRightBottomDoor.setVisibility(View.GONE);
		vLeftBottomDoor.setVisibility(View.GONE);
		vLeftTopDoor.setVisibility(View.GONE);
	}

	/**
	 * True when any one of the four pressures is non-empty; then all four texts are shown, with
	 * "--" for wheels that lack a value.
	 */
	private boolean isSupportTire(final SecurityStatusBean bean) {
		return !TextUtils.isEmpty(bean.detail.tirePressureLeftFront)
				|| !TextUtils.isEmpty(bean.detail.tirePressureLeftRear)
				|| !TextUtils.isEmpty(bean.detail.tirePressureRightFront)
				|| !TextUtils.isEmpty(bean.detail.tirePressureRightRear);
	}

	/**
	 * Works like isSupportTire but for temperatures, and it is consulted only once pressure
	 * support is known.
	 */
	private boolean isSupportTemp(final SecurityStatusBean bean) {
		return !TextUtils.isEmpty(bean.detail.tireTemperatureLeftFront)
				|| !TextUtils.isEmpty(bean.detail.tireTemperatureLeftRear)
				|| !TextUtils.isEmpty(bean.detail.tireTemperatureRightFront)
				|| !TextUtils.isEmpty(bean.detail.tireTemperatureRightRear);
	}

	/**
	 * For example, "2.4" gives "2.4 Bar", and an empty or null value gives "-- Bar".
	 */
	private void setTireText(TextView textView,String tire) {
		if (TextUtils.isEmpty(tire)){
			tire = "--";
		}
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append(tire).append(" Bar");
		textView.setText(stringBuilder.toString());
	}

	/**
	 * Front wheels show pressure on the first line and temperature below, e.g. "2.4" and "" give
	 * "2.4 Bar\n-- ℃".
	 */
	private void setTopTireTempText(TextView textView,String tire,String temp) {
		if (TextUtils.isEmpty(temp)){
			temp = "--";
		}
		if (TextUtils.isEmpty(tire)){
			tire = "--";
		}
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append(tire).append(" Bar\n").append(temp).append(" ℃");
		textView.setText(stringBuilder.toString());
	}


	/**
	 * Rear wheels reverse the order with temperature first, e.g. "2.4" and "30" give "30 ℃\n2.4
	 * Bar".
	 */
	private void setBottomTireTempText(TextView textView,String tire,String temp) {
		if (TextUtils.isEmpty(temp)){
			temp = "--";
		}
		if (TextUtils.isEmpty(tire)){
			tire = "--";
		}
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append(temp).append(" ℃\n").append(tire).append(" Bar");
		textView.setText(stringBuilder.toString());
	}

	private void updateData(final SecurityStatusBean bean) {
		if (isSupportTire(bean)) {
			vLeftTopText.setVisibility(View.VISIBLE);
			vLeftBottomText.setVisibility(View.VISIBLE);
			vRightBottomText.setVisibility(View.VISIBLE);
			vRightTopText.setVisibility(View.VISIBLE);
			if (isSupportTemp(bean)) {
				setTopTireTempText(vLeftTopText,
						bean.detail.tirePressureLeftFront,
						bean.detail.tireTemperatureLeftFront);
				setTopTireTempText(vRightTopText,
						bean.detail.tirePressureRightFront,
						bean.detail.tireTemperatureRightFront);
				setBottomTireTempText(vLeftBottomText,
						bean.detail.tirePressureLeftRear,
						bean.detail.tireTemperatureLeftRear);
				setBottomTireTempText(vRightBottomText,
						bean.detail.tirePressureRightRear,
						bean.detail.tireTemperatureRightRear);
			} else {
				setTireText(vLeftTopText,bean.detail.tirePressureLeftFront );
				setTireText(vLeftBottomText,bean.detail.tirePressureLeftRear );
				setTireText(vRightTopText,  bean.detail.tirePressureRightFront);
				setTireText(vRightBottomText,bean.detail.tirePressureRightRear);
			}

		} else {
			vLeftTopText.setVisibility(View.GONE);
			vLeftBottomText.setVisibility(View.GONE);
			vRightBottomText.setVisibility(View.GONE);
			vRightTopText.setVisibility(View.GONE);
		}

		String doorStatus = bean.detail.doorStatus;
		// Only a door string of exactly four characters is applied; any other length leaves the
		// door images as they were.
		if (!TextUtils.isEmpty(doorStatus) && doorStatus.length() == 4) {
			Logs.d(TAG, "door status:" + doorStatus);
			char[] array = doorStatus.toCharArray();
			// The characters map in order to the right-top, right-bottom, left-bottom and left-top
			// images, so "0100" shows only the right-bottom door.
			updateDoorStatus(array[0], vRightTopDoor);
			updateDoorStatus(array[1], vRightBottomDoor);
			updateDoorStatus(array[2], vLeftBottomDoor);
			updateDoorStatus(array[3], vLeftTopDoor);
		}
		// A tire status that is empty or "0" unselects its text, and any other value selects it.
		updateTireStatus(bean.detail.tireStatusLeftFront, vLeftTopText);
		updateTireStatus(bean.detail.tireStatusLeftRear, vLeftBottomText);
		updateTireStatus(bean.detail.tireStatusRightFront, vRightTopText);
		updateTireStatus(bean.detail.tireStatusRightRear, vRightBottomText);
		// The lock icon is shown on every reply. Any door string other than "0000", including an
		// empty one, gives the unlock image; with all doors shut, doorLockStatus "1" picks the
		// lock image.
		vDoorNotClose.setVisibility(View.VISIBLE);
		if (!"0000".equals(doorStatus)) {
			vDoorNotClose.setImageResource(R.drawable.main_unlock);
		} else {
			if ("1".equals(bean.detail.doorLockStatus)) {// 锁
				vDoorNotClose.setImageResource(R.drawable.main_new_lock);
			} else {
				vDoorNotClose.setImageResource(R.drawable.main_unlock);
			}
		}
	}

	private void updateTireStatus(String status, View view) {
		if (TextUtils.isEmpty(status) || "0".equals(status)) {
			view.setSelected(false);
		} else {
			view.setSelected(true);
		}
	}

	/**
	 * Any character other than '0' shows the door image, not only '1'.
	 */
	private void updateDoorStatus(char doorStatus, View doorImg) {
		// 0：表示车门没有打开状态 1：表示车门打开状态
		if (doorStatus == '0') {
			doorImg.setVisibility(View.GONE);
		} else {
			doorImg.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void uiFailure(OFNetMessage msg) {
		// A failed status query resets the view instead of going to the base handler, while other
		// failures go to super.
		if ("getSecurityStatus".equals(msg.threadName)) {
			defaultData();
		} else {
			super.uiFailure(msg);
		}

	}

	@Override
	public void uiError(OFNetMessage msg) {
		// Errors are split the same way as in uiFailure.
		if ("getSecurityStatus".equals(msg.threadName)) {
			defaultData();
		} else {
			super.uiError(msg);
		}

	}

	@Override
	public void uiFinish(OFNetMessage msg) {
		super.uiFinish(msg);
		// Hides the spinner 500 ms after any request finishes, whatever its thread name.
		vRefreshLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				vRefreshLayout.setRefreshing(false);
			}
		}, 500);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.control_light:
				controlCar(CONTROL_LIGHT);
				break;
			case R.id.control_lock:
				controlCar(CONTROL_CLOSE);
				break;
			case R.id.control_trumpet:
				controlCar(CONTROL_MIDING);
				break;
			case R.id.control_unlock:
				controlCar(CONTROL_OPEN);
				break;

			case R.id.degree:
				// "--" means no score has been received, so a toast shows instead of
				// DetectionActivity, which otherwise gets the score as "scoreValue".
				if (!"--".equalsIgnoreCase(carScore)) {
					Intent intent = new Intent(getActivity(), DetectionActivity.class);
					intent.putExtra("scoreValue", carScore);
					startActivity(intent);
				} else {
					Toast.makeText(getActivity(), getString(R.string.no_vehicle_data), Toast.LENGTH_SHORT).show();
				}
				break;

			default:
				break;
		}
	}

	/**
	 * The checks run in order: no car opens a dialog leading to AddCarNewActivity, and a car
	 * without deviceId gets a toast. A driving status of 1 also gets a toast, and only after all
	 * three is the command posted.
	 */
	private void controlCar(String controlType) {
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
			if (TextUtils.isEmpty(curCar.deviceId)) {
				ToastManager.showShort(getContext(), R.string.no_device_can_not_control);
			} else {
				// status is -1 until zhVehicleStatus answers, so commands are allowed before the
				// driving status is known.
				if (status == 1) {
					ToastManager.showShort(getContext(), R.string.not_support_in_driving);
				} else {
					// Stored before posting so that uiSuccess can tell which command the reply
					// belongs to.
					curControlType = controlType;
					showProgressHUD("controlVehicle");
					String params = PackagePostData.controlVehicle(curCar.deviceId, controlType);
					netPost("controlVehicle", params, OFBaseBean.class);
				}
			}
		}
	}

	@Override
	public void onClick() {

	}

	@Override
	public void actionCarItem(CarInfo car) {
		// Only swaps the car used by later requests. Nothing is queried here, so the shown data
		// stays until the next refresh.
		curCar = car;
	}

	String carScore = "--";

	@Override
	public void onResume() {
		super.onResume();
		// Only the security query needs this check, because checkCarStatus and getLastVehicleExam
		// check curCar themselves.
		if (curCar != null) {
			selectCarStatus();
		}
		checkCarStatus();
		getLastVehicleExam();
	}

	private void checkCarStatus() {
		if (curCar != null) {
			String params = PackagePostData.zhVehicleStatus(curCar.objId);
			netPost("zhVehicleStatus", params, ZhVehicleStatusBean.class);
		}
	}
}
