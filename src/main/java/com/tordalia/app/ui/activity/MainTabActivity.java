/*
 * Runs the app's five-tab main screen: a CustomViewPager fed by TabAdapter, whose fragments are
 * cached in datas, with a TabFixedPageIndicator driving page changes. On creation it resets a
 * download flag, requests the voice-push setting, starts or stops the XMPP service based on the
 * configured user name, registers a broadcast receiver and EventBus, and requests the car list and
 * unread-message counts. Replies return through uiSuccess and uiError, routed by the thread name
 * given to netPost. The car-list reply picks and persists the default car, then requests the
 * department note and posts car-change events, which this activity also receives. Refresh
 * broadcasts and NoticeRefreshDataEvent loop back into getMyCar.
 */
package com.tordalia.app.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tordalia.app.ActivityStack;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.AvailableObjListBean;
import com.tordalia.app.bean.GetNewMsgCountBean;
import com.tordalia.app.bean.GetSelectMobilePhoneBean;
import com.tordalia.app.bean.ScanQRCodeBean;
import com.tordalia.app.bean.UserVoicePushSettingBean;
import com.tordalia.app.bean.VehicleBean;
import com.tordalia.app.bean.VehiclePropertyBean;
import com.tordalia.app.bean.getzhDeptNoteBean;
import com.tordalia.app.event.NoticeRefreshDataEvent;
import com.tordalia.app.event.UpdateTrackEvent;
import com.tordalia.app.manager.LocManager;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.pref.UserPrefenrence;
import com.tordalia.app.service.MessageService;
import com.tordalia.app.ui.activity.message.DNAMessageType;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.fragment.CarComputerFragment;
import com.tordalia.app.ui.fragment.CarDataFragment;
import com.tordalia.app.ui.fragment.ExclusiveFourFragment;
import com.tordalia.app.ui.fragment.MyCarMapFragment;
import com.tordalia.app.ui.fragment.NewsFragment;
import com.tordalia.app.ui.widget.CustomViewPager;
import com.tordalia.app.utils.AndroidUtils;
import com.tordalia.app.utils.TimeUtil;
import com.tordalia.app.utils.Utils;
import com.tordalia.client.data.ChatConfiguration;
import com.tordalia.client.data.MyCardManager;
import com.tordalia.network.OFBaseBean;
import com.tordalia.network.OFNetMessage;
import com.tordalia.oxygen.bean.CarInfo;
import com.tordalia.oxygen.event.UpdateCarChangeEvent;
import com.tordalia.oxygen.event.UpdateCarInfoFirstEvent;
import com.tordalia.oxygen.util.Logs;
import com.tordalia.oxygen.util.OFJsonUtil;
import com.tordalia.oxygen.widget.OFAlertDialog;
import com.tordalia.oxygen.xthird.viewpage.IconPagerAdapter;
import com.tordalia.oxygen.xthird.viewpage.TabFixedPageIndicator;
import com.tordalia.zhihuichelian.R;
import com.iapppay.sdk.main.IAppPay;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class MainTabActivity extends BaseActivtiy {
	/**
	 * One fragment per tab, filled by the TabAdapter constructor in tab order; slot 0 is cast to
	 * CarComputerFragment on every page selection, so it must hold that type and be filled before
	 * the page listener fires.
	 */
	private Fragment[] datas = new Fragment[5];
	TabFixedPageIndicator mIndicator = null;
	CustomViewPager mPager = null;
	ChatConfiguration mConfig;
	RereshMyCarsReciver rereshCarReciver;
	int connectRoadlensNum = 0;
	/**
	 * Cached by showSerContactOutofdateDialog so it is built only once; showSkipDialog and
	 * showHabitDialog declare their own local dialog and leave this field untouched.
	 */
	OFAlertDialog dialog;
	FragmentPagerAdapter adapter;
	private LinearLayout ll_main;
	private static final String ACTION_CONNECTIVITY_CHANG = "android.net.conn.CONNECTIVITY_CHANGE";

	/**
	 * Changes visibility at once, unlike setTabVisible/setTabInVisible, which post the change;
	 * GONE removes the indicator from layout rather than just hiding it.
	 */
	public void setmIndicatorShow(boolean show) {
		if (show) {
			mIndicator.setVisibility(View.VISIBLE);
		} else {
			mIndicator.setVisibility(View.GONE);
		}
	}

	/**
	 * Compares the JVM default language with the resource configuration's language and forces
	 * simplified Chinese on any mismatch, whichever side differs: default "en" with config "zh"
	 * gives zh_CN, and so does default "zh" with config "en". Only Locale.getDefault changes; the
	 * resource configuration is left alone.
	 */
	private void resetLocal() {
		Locale currentLocal = Locale.getDefault();

		if (!currentLocal.getLanguage().equals(getResources().getConfiguration().locale.getLanguage())) {
			Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Clears the is_down flag in the download_service preferences on every creation; commit
		// writes synchronously before the screen is built.
		SharedPreferences sharedPreferences = getSharedPreferences("download_service", MODE_PRIVATE);
		Editor downLoadEditor = sharedPreferences.edit();
		downLoadEditor.putInt("is_down", 0);
		downLoadEditor.commit();
		// Runs before setContentView and shows a progress HUD keyed by the thread name; uiSuccess
		// has no branch for this reply, so it only reaches super.uiSuccess.
		queryUserVoicePushSetting(MyApplication.getPref().userId);
		resetLocal();
		setContentView(R.layout.main_tabs);
		IAppPay.init(MainTabActivity.this, 1, "YOUR_IAPPPAY_APP_ID");
		ll_main = (LinearLayout) findViewById(R.id.ll_main);
		// Creating the adapter fills datas, which the page listener set below depends on.
		adapter = new TabAdapter(getSupportFragmentManager());
		mPager = (CustomViewPager) findViewById(R.id.pager);
		mIndicator = (TabFixedPageIndicator) findViewById(R.id.indicator);
		mPager.setAdapter(adapter);
		// A limit of 6 exceeds the 5 tabs, so every page is kept alive once the pager has created
		// it.
		mPager.setOffscreenPageLimit(6);
		mIndicator.setViewPager(mPager);
		mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				((CarComputerFragment) datas[0]).setClose();
				if (position == 0) {
					((CarComputerFragment) datas[0]).setClose();
					// A coordinate of exactly 0.0 on either axis is treated as having no fix, so
					// location is reconfigured and restarted.
					if (LocManager.getInstance().getMyLatitude() == 0.0 || LocManager.getInstance().getMyLongitude() == 0.0) {
						LocManager.getInstance().intLocationOption();
						LocManager.getInstance().startLocation();
					}

					// Asks subscribers to refresh the track each time the first tab is selected.
					EventBus.getDefault().post(new UpdateTrackEvent());

					addaddFunctionClicks("1", "", getString(R.string.menu_firstpage));
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

		});

		mConfig = new ChatConfiguration(PreferenceManager.getDefaultSharedPreferences(this));
		MyApplication app = (MyApplication) getApplication();
		// The user name is compared case-insensitively with a fixed value; for that value the XMPP
		// service is stopped, otherwise it is started. onNewIntent repeats the same check.
		if (!"12300000000".equalsIgnoreCase(mConfig.userName)) {
			app.startXmppService();
		} else {
			app.stopXmppService();
		}

		// The card flag is set from the user name before getCard loads the card.
		MyCardManager.setMyCardFlag(mConfig.userName);
		MyCardManager.getInstance().getCard(this);
		registerReciver();
		getScreenInfo(MainTabActivity.this);
		// Enables the onEventMainThread handlers for NoticeRefreshDataEvent and
		// UpdateCarChangeEvent; onDestroy unregisters them.
		EventBus.getDefault().register(this);

		// The extra is read but its value is discarded.
		getIntent().getBooleanExtra("fromRegister", false);
		// true shows a progress HUD during the first car-list load; later reloads pass false and
		// run silently.
		getMyCar(true);

		// 获取未读信息数
		getMessageCount();
		startService(new Intent(this, MessageService.class));
	}

	/**
	 * Logs display metrics; dp values are pixels divided by density, so 1080 px at density 3.0
	 * gives 360 dp. screenSize keeps only the SCREENLAYOUT_SIZE_MASK bits of screenLayout.
	 */
	public static void getScreenInfo(Activity context) {
		DisplayMetrics metrics = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		float density = metrics.density;
		float widthPixels = metrics.widthPixels;
		float heightPixels = metrics.heightPixels;
		float dpHeight = metrics.heightPixels / density;
		float dpWidth = metrics.widthPixels / density;
		Log.e("test", "Density:" + density);
		Log.e("test", "heightPixels:" + heightPixels);
		Log.e("test", "widthPixels:" + widthPixels);
		Log.e("test", "dpHeight:" + dpHeight);
		Log.e("test", "dpWidth:" + dpWidth);

		context.getWindowManager().getDefaultDisplay();
		int screenSize = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		Log.e("test", "screenSize:" + screenSize);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs a pending APK update on resume: only when is_show_up is "1" and the stored path is
		// non-empty does it call AndroidUtils.update, then it clears both keys so it runs once.
		// With an empty path the flag stays "1".
		SharedPreferences sharedPreferences = getSharedPreferences("download_new_apk", MODE_PRIVATE);
		String is_show_up = sharedPreferences.getString("is_show_up", "0");
		if (is_show_up.equals("1")) {
			String is_show_up_path = sharedPreferences.getString("is_show_up_path", "");
			if (!TextUtils.isEmpty(is_show_up_path)) {
				AndroidUtils.update(getApplicationContext(), sharedPreferences.getString("is_show_up_path", ""));
				Editor editor = sharedPreferences.edit();
				editor.putString("is_show_up", "0");
				editor.putString("is_show_up_path", "");
				editor.commit();
			}
		}

	}

	public int getCurTabSelectIndex() {
		// Returns tab 0 until onCreate has created the pager.
		return mPager == null ? 0 : mPager.getCurrentItem();
	}

	public boolean isSelectMyCar() {
		// Index 1 is the MyCarMapFragment tab in TabAdapter's order.
		return getCurTabSelectIndex() == 1 ? true : false;
	}

	public boolean isSelectMain() {
		return getCurTabSelectIndex() == 0 ? true : false;
	}

	/**
	 * Called from onCreate while the field is still null, so a new receiver is created and
	 * registered for the car-refresh action; onDestroy unregisters it.
	 */
	private void registerReciver() {
		if (rereshCarReciver == null) {
			rereshCarReciver = new RereshMyCarsReciver();
		} else {
			unregisterReceiver(rereshCarReciver);
			rereshCarReciver = null;
		}
		registerReceiver(rereshCarReciver, new IntentFilter("com.tordalia.cars.receiver"));
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	/**
	 * Non-static inner class because it reads the activity's resources and fills its datas array.
	 * The page count comes from the tab_name string array, so that array must not have more than 5
	 * entries, or ICONS and datas are indexed past their end.
	 */
	class TabAdapter extends FragmentPagerAdapter implements IconPagerAdapter {
		private String[] CONTENT = getResources().getStringArray(R.array.tab_name);
		private final int[] ICONS = new int[] { R.drawable.tab_indicator_carcomputer, R.drawable.tab_indicator_control,
				R.drawable.tab_indicator_data, R.drawable.tab_indicator_new, R.drawable.tab_indicator_mall };

		public TabAdapter(FragmentManager fm) {
			super(fm);
			// Fragments are created eagerly here, and getItem returns these same instances instead
			// of building new ones.
			datas[0] = new CarComputerFragment();
			datas[1] = new MyCarMapFragment();
			datas[2] = new CarDataFragment();
			datas[3] = new NewsFragment();
			datas[4] = new ExclusiveFourFragment();
		}

		@Override
		public int getIconResId(int index) {
			return ICONS[index];
		}

		@Override
		public String getPageTitle(int position) {
			return CONTENT[position];
		}

		@Override
		public Fragment getItem(int position) {
			return datas[position];
		}

		@Override
		public int getCount() {
			return CONTENT.length;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager treat every page as changed whenever
			// notifyDataSetChanged is called, so all pages are rebuilt.
			return POSITION_NONE;
		}
	}

	/**
	 * Reloads the car list silently on the com.tordalia.cars.receiver broadcast.
	 */
	private class RereshMyCarsReciver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Logs.d(TAG, "onReceive RereshMyCarsReciver----");
			// false reloads the car list without a progress HUD.
			getMyCar(false);
		}
	}

	public void onEventMainThread(NoticeRefreshDataEvent event) {
		getMyCar(false);
	}

	/**
	 * The thread name "availableObjList" routes the reply to the matching branch in uiSuccess or
	 * uiError; isHint controls both the HUD and the flag passed to netPost.
	 */
	private void getMyCar(boolean isHint) {
		if (isHint)
			showProgressHUD("", "availableObjList");
		String params = PackagePostData.availableObjList();
		netPost("availableObjList", params, AvailableObjListBean.class, isHint);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops location updates, then unregisters EventBus and the receiver; the field is nulled
		// after unregistering.
		LocManager.getInstance().destroyLocation();

		EventBus.getDefault().unregister(this);

		if (rereshCarReciver != null) {
			unregisterReceiver(rereshCarReciver);
			rereshCarReciver = null;
		}
	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		if ("availableObjList".equals(msg.threadName)) {
			AvailableObjListBean bean = (AvailableObjListBean) msg.responsebean;
			// Only cars whose lpno is not the empty string are kept; a null lpno still passes. For
			// plates "A1", "" and null, the first and third cars are kept.
			ArrayList<CarInfo> list = bean.detail.privateList;
			ArrayList<CarInfo> newCarList = new ArrayList<CarInfo>();
			SharedPreferences sharepre = UserPrefenrence.getSharedPreferences(this);
			Editor editor = sharepre.edit();

			if (list != null && list.size() > 0) {
				newCarList.clear();
				for (int i = 0; i < list.size(); i++) {
					if (!"".equals(list.get(i).lpno)) {
						newCarList.add(list.get(i));
					}

				}
			}
			if (newCarList != null && newCarList.size() > 0) {
				// 默认第一个
				MyCardManager.getInstance().putCarInfo(this, newCarList);
				editor.putString("mycars", OFJsonUtil.getJsonFromObject(newCarList));
				editor.commit();
				int carIndex = 0;
				CarInfo carInfo = null;
				// With no stored default id the first car is used. Otherwise the whole list is
				// scanned and the last car with a matching objId wins: for stored id "b" and cars
				// a, b, c, the index is 1.
				if (TextUtils.isEmpty(MyApplication.getPref().defaultPrivObjId)) {
					carInfo = newCarList.get(0);
					carIndex = 0;
				} else {
					for (int i = 0; i < newCarList.size(); i++) {
						CarInfo info = newCarList.get(i);
						if (!MyApplication.getPref().defaultPrivObjId.equals(info.objId)) {
							continue;
						} else {
							carInfo = info;
							carIndex = i;
						}
					}
				}
				// the stored default car is no longer in the list
				if (carInfo == null) {
					carInfo = newCarList.get(0);
					carIndex = 0;
				}

				// The chosen car becomes the application-wide default, and its index and id are
				// persisted; a null objId is stored as "".
				MyApplication.setDefaultCar(carInfo);
				editor.putInt("defaultPrivIndex", carIndex);
				editor.putString("defaultPrivObjId", carInfo.objId == null ? "" : carInfo.objId);
				editor.commit();

			} else {
				// With no usable cars, the card manager gets null, "mycars" is cleared and the
				// default car becomes null.
				MyCardManager.getInstance().putCarInfo(this, null);
				editor.putString("mycars", null);
				editor.commit();
				MyApplication.setDefaultCar(null);
			}
			// The note is requested for the new default car (or with an empty id), then
			// subscribers are told the car info changed; this activity also receives
			// UpdateCarChangeEvent and requests the note again when a default car exists.
			getDeptNote();

			EventBus.getDefault().post(new UpdateCarInfoFirstEvent(false));

			EventBus.getDefault().post(new UpdateCarChangeEvent());
		} else if ("getNewMsgCount".equals(msg.threadName)) {
			Integer[] mType = DNAMessageType.getTypes();
			GetNewMsgCountBean bean = (GetNewMsgCountBean) msg.responsebean;
			// msgTypes and count are parallel lists read by the same index, so count must be at
			// least as long as msgTypes and hold decimal integers for Integer.valueOf.
			List<String> msgtypes = bean.detail.msgTypes;
			List<String> count = bean.detail.count;
			// The map is created lazily and kept across replies; each returned type overwrites its
			// entry, and types missing from a reply keep their old count.
			if (MyApplication.messageCounts == null) {
				MyApplication.messageCounts = new HashMap<String, Integer>();// 获取已读未读消息数
			}

			for (int i = 0; i < msgtypes.size(); i++) {
				MyApplication.messageCounts.put(msgtypes.get(i), Integer.valueOf(count.get(i)));
			}

			int numcount = 0;
			// Only types returned by DNAMessageType.getTypes() are summed. For example, counts
			// {"1":3,"7":5} with types {1,2} give 3. Any total above zero sends the
			// com.tordalia.msg.receiver broadcast.
			for (int i = 0; i < mType.length; i++) {
				String index = String.valueOf(mType[i]);
				if (MyApplication.messageCounts.get(index) == null) {
					continue;
				}
				int num = MyApplication.messageCounts.get(index);
				numcount += num;
			}

			if (numcount > 0) {
				Intent intent = new Intent("com.tordalia.msg.receiver");
				sendBroadcast(intent);
			}
		} else if ("zhDeptNote".equals(msg.threadName)) {
			getzhDeptNoteBean bean = (getzhDeptNoteBean) msg.responsebean;
			// Only a non-empty note is saved under "dept" in the depts preferences; an empty reply
			// keeps the previous value.
			String dept = bean.detail.deptNote;

			if (!TextUtils.isEmpty(dept)) {
				SharedPreferences sp = getSharedPreferences("depts", MODE_PRIVATE);
				Editor editor = sp.edit();
				editor.putString("dept", dept);
				editor.commit();
			}
		} else if ("getSelectMobilePhone".equals(msg.threadName)) {
			GetSelectMobilePhoneBean bean = (GetSelectMobilePhoneBean) msg.responsebean;
			// The authorised phone is preferred, with the account's mobile phone as fallback; the
			// number is kept in mobilePhone.
			mobilePhone = bean.detail.authPhone;
			if (TextUtils.isEmpty(mobilePhone)) {
				mobilePhone = bean.detail.mobilePhone;
			}
			// ACTION_DIAL only opens the dialer with the number filled in; resolveActivity checks
			// that some app can handle it, and a toast is shown when none can.
			Intent intentcall = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobilePhone));
			if (intentcall.resolveActivity(this.getPackageManager()) != null) {
				startActivity(intentcall);
			} else {
				Toast.makeText(this, R.string.error_phone, Toast.LENGTH_SHORT).show();
			}
		}
		// Every reply reaches the base handler after its branch, including thread names with no
		// branch here.
		super.uiSuccess(msg);
	}

	@Override
	public void uiError(OFNetMessage msg) {
		// A failed car-list load is handled like an empty reply: the card manager gets an empty
		// list, the stored cars and default car are cleared, and the same events and note request
		// follow.
		if ("availableObjList".equals(msg.threadName)) {
			MyCardManager.getInstance().putCarInfo(this, new ArrayList<CarInfo>());
			SharedPreferences sharepre = UserPrefenrence.getSharedPreferences(this);
			Editor editor = sharepre.edit();
			editor.putString("mycars", null);
			editor.commit();
			MyApplication.setDefaultCar(null);
			EventBus.getDefault().post(new UpdateCarInfoFirstEvent(false));
			EventBus.getDefault().post(new UpdateCarChangeEvent());
			getDeptNote();
		} else if ("getSelectMobilePhone".equals(msg.threadName)) {
			super.uiError(msg);
		}
	}

	public void setTabText(String text) {
		// Changes the text of the indicator's second child, which is cast to TextView, so that
		// child must be a TextView.
		View child = mIndicator.getIcs().getChildAt(1);
		TextView textView = (TextView) child;
		textView.setText(text);
	}

	public void onClick4S(View view) {
		// These click handlers each open a screen with a plain intent and no extras.
		Intent intent = new Intent(this, ServiceFor4SActivity.class);
		this.startActivity(intent);
	}

	public void onClickBox(View view) {
		Intent intent = new Intent(this, ServiceForFriendActivity.class);
		this.startActivity(intent);
	}

	public void onClickMsg(View view) {
		Intent intent = new Intent(this, NewMessageTypeActivity.class);
		this.startActivity(intent);
	}

	public void onClickRescue(View view) {
		// The rescue report is sent only when a default car with a non-empty objId exists, but the
		// phone lookup always runs; its reply opens the dialer in uiSuccess.
		reportRescue();
		getSelectMobilePhone();
	}

	// 发送报修
	private void reportRescue() {
		if (MyApplication.getDefaultCar() != null && !TextUtils.isEmpty(MyApplication.getDefaultCar().objId)) {
			String params = PackagePostData.reportRescue(MyApplication.getDefaultCar().objId);
			netPost("reportRescue", params, OFBaseBean.class);
		}
	}


	private int getScreenOri() {
		// Returns one of the Configuration.ORIENTATION_* values.
		int orientation = getResources().getConfiguration().orientation;
		return orientation;
	}

	/**
	 * Set by the first back press and cleared 2000 ms later by a delayed runnable.
	 */
	private boolean doubleBackToExit = false;

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// First back press shows a toast and arms the flag; a second press within 2000 ms exits
		// the app through ActivityStack. A press at 0 ms and again at 1500 ms exits; a second
		// press at 2500 ms only shows the toast again. Returning false instead of calling super
		// keeps the default back handling from finishing this activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (doubleBackToExit) {
				ActivityStack.getActivityManager().AppExit();
				return true;
			} else {
				doubleBackToExit = true;
				Toast.makeText(this, getString(R.string.double_back_exit), Toast.LENGTH_SHORT).show();
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						doubleBackToExit = false;
					}
				}, 2000);
				return false;
			}
		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Builds a new dialog on each call. Without vehicleEdit, notice_no_vehicle opens the add-car
	 * screen; any other message opens the bind screen for the default car, or the add-car screen
	 * when there is none. With vehicleEdit, object must be a VehiclePropertyBean.BasicProperty; it
	 * is sent as JSON to the edit screen, and a null object does nothing.
	 */
	public void showSkipDialog(final int messageId, final boolean vehicleEdit, final Object object) {
		final OFAlertDialog dialog = new OFAlertDialog(this);
		dialog.setTitles(R.string.notice);
		dialog.setMessage(messageId);
		dialog.setPositiveButton(R.string.go_to, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!vehicleEdit) {
					if (messageId == R.string.notice_no_vehicle) {
						startActivity(new Intent(MainTabActivity.this, AddCarNewActivity.class));
					} else {
						Intent intent = new Intent(MainTabActivity.this, BindVehicleActivity.class);
						VehicleBean.Vehicle vehicle = new VehicleBean.Vehicle();
						if (MyApplication.getDefaultCar() == null) {
							startActivity(new Intent(MainTabActivity.this, AddCarNewActivity.class));
						} else {
							CarInfo carinfo = MyApplication.getDefaultCar();
							vehicle.objId = carinfo.objId;
							vehicle.isbind = String.valueOf(carinfo.isBind);
							vehicle.lpno = carinfo.lpno;
							vehicle.idName = carinfo.idName;
							// The vehicle goes through the application's transfer store under
							// "carInfo", while objId also travels as an intent extra.
							MyApplication.putToTransfer("carInfo", vehicle);
							intent.putExtra("objId", carinfo.objId);
							startActivity(intent);
						}
					}

				} else {
					if (object != null) {
						VehiclePropertyBean.BasicProperty basic = (VehiclePropertyBean.BasicProperty) object;
						String json = OFJsonUtil.getJsonFromObject(basic);
						Intent intent = new Intent(MainTabActivity.this, MyVehcileBasicEdit.class);
						intent.putExtra("json", json);
						startActivity(intent);
					}
				}

			}
		});
		dialog.setNegativeButton(com.tordalia.oxygen.R.string.cancel, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}

			}
		});
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	/**
	 * Like showSkipDialog but takes a message string: addcar false opens the add-car screen, and
	 * true starts the bind flow for the default car, falling back to add-car when there is no
	 * default car.
	 */
	public void showHabitDialog(String message, final boolean addcar) {
		final OFAlertDialog dialog = new OFAlertDialog(this);
		dialog.setTitles(R.string.notice);
		dialog.setMessage(message);
		dialog.setPositiveButton(R.string.go_to, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!addcar) {
					startActivity(new Intent(MainTabActivity.this, AddCarNewActivity.class));
				} else {
					Intent intent = new Intent(MainTabActivity.this, BindVehicleActivity.class);
					VehicleBean.Vehicle vehicle = new VehicleBean.Vehicle();
					if (MyApplication.getDefaultCar() == null) {
						startActivity(new Intent(MainTabActivity.this, AddCarNewActivity.class));
					} else {
						CarInfo carinfo = MyApplication.getDefaultCar();
						vehicle.objId = carinfo.objId;
						vehicle.isbind = String.valueOf(carinfo.isBind);
						vehicle.lpno = carinfo.lpno;
						vehicle.idName = carinfo.idName;
						MyApplication.putToTransfer("carInfo", vehicle);
						intent.putExtra("objId", carinfo.objId);
						startActivity(intent);
					}
				}
			}
		});
		dialog.setNegativeButton(com.tordalia.oxygen.R.string.cancel, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}

			}
		});
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	/**
	 * The dialog is built once and kept in the field, so later calls re-show the same instance.
	 * The positive button reads the default car at click time, and only closes the dialog when a
	 * refresh has left none.
	 */
	@SuppressLint("InflateParams")
	public void showSerContactOutofdateDialog() {
		if (dialog == null) {
			dialog = new OFAlertDialog(this);
			dialog.setTitles(R.string.notice);
			dialog.setMessage(R.string.issercontactoutofdate);

			// Button texts are set here and the positive listener is attached separately below.
			dialog.setPositiveButton(getString(R.string.outofdate_msg1));
			dialog.setNegativeButton(getString(R.string.outofdate_msg2));
			dialog.setPositiveButtonListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (MyApplication.getDefaultCar() == null) {
						dialog.dismiss();
						return;
					}
					Intent intent = new Intent(MainTabActivity.this, PaymentPackageListActivity.class);
					// The payment screen receives the default car's objId and plate number.
					intent.putExtra("vehicleId", MyApplication.getDefaultCar().objId);
					intent.putExtra("lpno", MyApplication.getDefaultCar().lpno);
					startActivity(intent);
				}
			});
		}

		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	@SuppressLint("InflateParams") @Override
	public void uiFinish(OFNetMessage msg) {
		super.uiFinish(msg);
	}

	private boolean isFirst = true;

	/**
	 * The one-time work runs on the first gain of focus only, guarded by isFirst.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus && isFirst) {
			Log.d("launch app time", "launch app time " + Utils.getNowTime());
			isFirst = false;
			Intent intent = getIntent();
			// An "index" extra selects that tab through the indicator; -1 means none was given.
			int index = intent.getIntExtra("index", -1);
			if (index != -1) {
				mIndicator.setCurrentItem(index);
				intent.getIntExtra("Data", -1);
			} else {
				// When the attendance flag is not "true", a per-day marker is written, keyed by
				// user id plus today's midnight in milliseconds. Formatting now as yyyy-MM-dd and
				// parsing it back drops the time of day; for user "u1" and a midnight of 1000 ms
				// the key and value are both "u11000". If parsing fails, time stays 0.
				if ("true".equals(MyApplication.getPref().hasDailyAttendence)) {

				} else {
					SharedPreferences sharep = UserPrefenrence.getSharedPreferences(this);
					SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd");
					long time = 0;
					try {
						time = formater.parse(TimeUtil.getNowTime("yyyy-MM-dd")).getTime();
					} catch (ParseException e) {
						e.printStackTrace();
					}
					String t = sharep.getString(MyApplication.getPref().userId + String.valueOf(time), "0");
					if ("0".equals(t)) {// 没有今天的签到记录
					}

					Editor editor = sharep.edit();
					editor.putString(MyApplication.getPref().userId + String.valueOf(time), MyApplication.getPref().userId + String.valueOf(time));
					editor.commit();
				}
			}
		}

	}

	@Override

	protected void onNewIntent(Intent intent) {

		super.onNewIntent(intent);

		MyApplication app = (MyApplication) getApplication();
		// Repeats onCreate's XMPP start/stop check when an existing instance receives a new
		// intent; mConfig was set in onCreate.
		if (!"12300000000".equalsIgnoreCase(mConfig.userName)) {
			app.startXmppService();
		} else {
			app.stopXmppService();
		}

	}


	public void getMessageCount() {
		UserPrefenrence up = MyApplication.getPref();
		String params = PackagePostData.getNewMsgCount(up.userId);
		// The reply is summed in uiSuccess's getNewMsgCount branch.
		netPost("getNewMsgCount", params, GetNewMsgCountBean.class);
	}

	public void setTabInVisible() {
		if (mIndicator != null) {

			// The Handler binds to the calling thread's looper, so the change runs after the
			// current message instead of immediately; the same holds in setTabVisible.
			new Handler().post(new Runnable() {

				@Override
				public void run() {
					mIndicator.setVisibility(View.GONE);
				}
			});
		}

	}

	public void setTabVisible() {
		if (mIndicator != null) {

			new Handler().post(new Runnable() {

				@Override
				public void run() {
					mIndicator.setVisibility(View.VISIBLE);
				}
			});
		}
	}

	public void startCaptureActivity() {
		Intent intent = new Intent(this, ScanActivity.class);
		// Request code 1000 is what onActivityResult checks for.
		startActivityForResult(intent, 1000);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 获得ScanActivity页面传来的数据
		if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
			String scan = data.getStringExtra("SCAN_RESULT");
			Intent intent = new Intent(this, LoginLuYanActivity.class);
			intent.putExtra("scan", scan);
			this.startActivity(intent);
		}
	}

	public void handlerScanCode(String data) {

		// Text that is not a URL is posted to the server as a scan code, with no uiSuccess branch
		// for the reply; a URL goes straight to the login screen.
		if (!AndroidUtils.isUrl(data)) {
			String params = PackagePostData.scanQRCode(data);
			netPost("scanQRCode", params, ScanQRCodeBean.class);
		} else {
			Intent intent = new Intent(MainTabActivity.this, LoginLuYanActivity.class);
			intent.putExtra("scan", data);
			MainTabActivity.this.startActivity(intent);
		}
	}

	private boolean isFirstApp() {
		int flag = MyApplication.getInitPref().firstapp;
		// Only a stored value of 1 counts as the first run.
		if (flag == 1) {
			return true;
		} else {
			return false;
		}
	}


	public void getDeptNote() {
		UserPrefenrence up = MyApplication.getPref();
		// With no default car the note is requested with an empty objId.
		String objId = "";
		CarInfo curCarInfo = MyApplication.getDefaultCar();
		if (curCarInfo != null) {
			objId = curCarInfo.objId;
		}
		String params = PackagePostData.zhDeptNote(up.userId, objId);
		netPost("zhDeptNote", params, getzhDeptNoteBean.class);
	}

	public void onEventMainThread(UpdateCarChangeEvent event) {
		CarInfo curCarInfo = MyApplication.getDefaultCar();
		// The note is re-requested only when a default car exists.
		if (curCarInfo != null) { // 有默认车牌了
			getDeptNote();
		}
	}

	private void getSelectMobilePhone() {
		// The HUD is keyed by the same thread name as the request.
		showProgressHUD("", "getSelectMobilePhone");
		String params = PackagePostData.getSelectMobilePhone();
		netPost("getSelectMobilePhone", params, GetSelectMobilePhoneBean.class);
	}

	private void queryUserVoicePushSetting(String userId) {
		showProgressHUD("", "queryUserVoicePushSetting");
		String params = PackagePostData.queryUserVoicePushSetting(userId);
		netPost("queryUserVoicePushSetting", params, UserVoicePushSettingBean.class);
	}

	/**
	 * Holds the number last returned by the phone lookup and dialled by uiSuccess.
	 */
	private String mobilePhone;
}
