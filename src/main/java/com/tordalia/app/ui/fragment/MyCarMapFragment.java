/*
 * Shows the user's default car on an AMap map and keeps it current by polling its real-time track
 * every 15 seconds from a daemon Timer. Responses come back through uiSuccess, uiError and
 * uiFailure, matched by request name. They update curCarInfo, the cached curlat/curlng, the status
 * labels and the car marker, which glides by animation for short moves and is redrawn for long
 * ones. onCreateView prepares the map and marker layer, onActivityCreated builds the views and the
 * Timer, and onMapLoaded calls intCar, which relies on those views. The file also drives a
 * collapsible road-lens panel, a swipe-dismissable popup that hides or shows the car's location,
 * and buttons that open navigation, car search, history and dashboard screens.
 */
package com.tordalia.app.ui.fragment;

import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.TranslateAnimation;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.DrivingRecordSwitchBean;
import com.tordalia.app.bean.ServiceObjsRealTrackBean;
import com.tordalia.app.bean.TrackUpdateBean;
import com.tordalia.app.bean.VehicleServiceTypeListBean;
import com.tordalia.app.manager.LocManager;
import com.tordalia.app.map.amap.Mark;
import com.tordalia.app.map.amap.MarkLayer;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.pref.NavigatePrefenrence;
import com.tordalia.app.ui.activity.CarForPublicAMapActivity;
import com.tordalia.app.ui.activity.CarHistoryListActivity;
import com.tordalia.app.ui.activity.InstrumentPanelActivity;
import com.tordalia.app.ui.activity.SearchCarActivity;
import com.tordalia.app.ui.activity.SendMyPosition;
import com.tordalia.app.ui.activity.navigation.NavigatioActivity;
import com.tordalia.app.ui.base.BaseAMapFragment;
import com.tordalia.app.ui.widget.MyEditText;
import com.tordalia.app.ui.widget.OFActionBar;
import com.tordalia.app.utils.DrawableHelp;
import com.tordalia.app.utils.Utils;
import com.tordalia.network.OFNetMessage;
import com.tordalia.oxygen.bean.CarInfo;
import com.tordalia.oxygen.event.UpdateCarChangeEvent;
import com.tordalia.oxygen.interf.IActionBarCarItem;
import com.tordalia.oxygen.widget.OFAlertDialog;
import com.tordalia.oxygen.widget.OutSlidingDrawer;
import com.tordalia.zhihuichelian.R;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import xcoding.commons.ui.ToastManager;

public class MyCarMapFragment extends BaseAMapFragment implements IActionBarCarItem, View.OnClickListener, AMap.InfoWindowAdapter, AMap.OnMarkerClickListener,
        AMap.OnInfoWindowClickListener, AMap.OnMapClickListener {
    private static final String tag = "roadlensfragment";
    FragmentManager fragmentManager;
    // 侧拉按钮
    OutSlidingDrawer mSlidingDrawer = null;
    LinearLayout mapLinearLayout = null;
    // 导航按钮
    View btn_navigation = null;
    // 寻车按钮
    View btn_findcar = null;
    // 历史
    View btn_history = null;
    // 车牌
    TextView txt_carlpno = null;
    // 速度
    TextView txt_speed = null;

    TextView txt_time = null;
    // 车辆状态
    TextView txt_carstatus = null;
    // 车辆公开
    TextView txt_carpublicstatus = null;
    // 车辆隐藏
    TextView txt_carhidestatus = null;
    // 隐藏位置开关
    ToggleButton toogle_hidelocation = null;
    // 图标切换
    Button positionRoleBtn = null;
    // 车况
    Button btn_carcondition = null;
    // 公开车况
    MyEditText et_publicInfo = null;
    private ListView mListView = null;
    /**
     * Replaced by initData with the application's default car and by actionCarItem; null means the
     * user has no car, and most handlers then do nothing or show a toast.
     */
    CarInfo curCarInfo;// 当前选中的车辆
    /**
     * Only read in this file; while it is true, uiSuccess ignores every response, not just track
     * polls.
     */
    boolean animating;// 表示位置更新时是否有动画
    TimerTask mTask;
    OFAlertDialog dialog = null;
    /**
     * True while the camera follows the user instead of the car; polling is stopped in that mode
     * and restarted when the user switches back.
     */
    private boolean isCar = false; // 车图标的人图标的切换状态
    /**
     * Lets the result-493 toast in uiError appear once; actionCarItem sets it back to true so the
     * next selected car can show it again.
     */
    private boolean mTip = true;
    /**
     * Makes only the first centering in addMark use MyApplication.MAPZOOM; later centerings keep
     * whatever zoom the user has set.
     */
    private boolean isFirst = true;
    private PopupWindow mPopupWindow;
    /**
     * Last car coordinates drawn on the map. uiSuccess compares each poll against them, uses them
     * as the start point of the marker animation, and navigation passes them on as the
     * destination; 0,0 stands for no known position.
     */
    double curlat;
    double curlng;
    MarkLayer markLayer;

    private View mPopView;
    private boolean isRoadlen = false;

    LinearLayout mMapslideLayout;
    private FrameLayout roadlensFrameLayout;
    private ImageView cbUp;
    private boolean isUpFirst = true;
    private boolean isRoadlenChecked = false;
    private RelativeLayout rlMap;
    private int mapHeight;
    private int mapBottom;
    private View viewCb;
    ImageView btnSendPosition;
    private RelativeLayout rlSign;
    private TextView tvCancle;
    SharedPreferences preferences;
    /**
     * Lets an offline car with an unchanged position be redrawn from the poll only once; uiSuccess
     * sets it back to true whenever the position changes.
     */
    private  boolean isOffLine = true;
    /**
     * Minimum finger travel, in pixels, that the road-lens and popup touch handlers require before
     * a move counts as a vertical swipe.
     */
    private int moveLength = 10;
    /**
     * Set by checkService when the car's contract is overdue; addMark then centers on the user
     * instead of the car, and the button handlers show the expiry toast.
     */
    private boolean isOut = false;

    @Override
    public void actionCarItem(CarInfo car) {
        // Reset so a result-493 error for the newly chosen car shows its toast again.
        mTip = true;
        curCarInfo = car;
        curlat = curCarInfo.latitude;
        curlng = curCarInfo.longitude;
    }

    /**
     * Runs on the main thread, because EventBus delivers onEventMainThread methods there, whenever
     * another screen changes the selected car.
     */
    public void onEventMainThread(UpdateCarChangeEvent event) {

        if (mActionBar != null && this instanceof IActionBarCarItem) {
            mActionBar.setCarBtnIcon();
        }
        // Must run before initData swaps curCarInfo; otherwise a late reply to the old request
        // could move the new car's marker to the old car's position.
        cancelNet("serviceObjsRealTrack"); // the pending poll was for the previous car
        initData();
        intCar();
    }
    /**
     * Redraws the screen for curCarInfo and starts polling. It dereferences btnSendPosition,
     * rlSign, preferences and mTimer, so initView and onActivityCreated must have run before it is
     * called.
     */
    private void intCar(){
        if (curCarInfo!=null&&curCarInfo.deviceType!=null&&curCarInfo.deviceType.equals("backmirror")) {
            btnSendPosition.setVisibility(View.VISIBLE);
            // The "isDo" flag in the "isDoSign" preferences makes the rlSign hint show once per
            // installation for backmirror devices; it is written as soon as the hint is shown, so
            // later calls hide it.
            if (!preferences.getBoolean("isDo",false)) {
                rlSign.setVisibility(View.VISIBLE);
                SharedPreferences.Editor editor =preferences.edit();
                editor.putBoolean("isDo",true);
                editor.commit();
            }else {
                rlSign.setVisibility(View.GONE);
            }
        }else {
            btnSendPosition.setVisibility(View.GONE);
            rlSign.setVisibility(View.GONE);
        }
        if (curCarInfo != null) {
            if (curCarInfo.isBinded()) {

                // Only bound cars get a marker, but polling and the driving-record check below
                // still start for any selected car.
                addMark();

            }
            startTask();
            getDrivingRecordSwitch();

            mSlidingDrawer.setVisibility(View.VISIBLE);
            mapLinearLayout.setVisibility(View.VISIBLE);
        } else {

            mSlidingDrawer.setVisibility(View.GONE);
            mapLinearLayout.setVisibility(View.GONE);

        }
        if (txt_carlpno != null) {
            txt_carlpno.setText(curCarInfo == null ? getString(R.string.no_vehicles) : curCarInfo.getLpnoName());
        }
        // Sets the title back to the plain car title, which matches the road-lens panel state
        // after a car switch.
        changeRoadText(false);
        mActionBar.setmRoadLenGone();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mycarmap, null);
        // Fetched once per view; uiSuccess stores the result in vehicleServiceTypeListBean.
        getVehicleServiceTypeList();
        // Created before setUpMap registers the marker listeners, since onMarkerClick, addMark and
        // uiError all use markLayer.
        markLayer = new MarkLayer();
        setUpMap();
        setAnimated(true);

        return view;
    }

    @Override
    public void onMapLoaded() {
        super.onMapLoaded();
        intCar();
    }

    private void setUpMap() {
        initMap();
        // Because getInfoWindow and getInfoContents both return null, the adapter adds no custom
        // info window; onMarkerClick shows a popup instead.
        getAMap().setInfoWindowAdapter(this);// 实现标志物点击后显示infowindow adapter
        getAMap().setOnMarkerClickListener(this);
        getAMap().setOnMapClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must be read before initView and intCar run, since intCar reads the one-time hint flag
        // from these preferences.
        preferences=getActivity().getSharedPreferences("isDoSign", getActivity().MODE_PRIVATE);
        initView();
        initData();
        // Paired with unregister in onDestroy; registration lets onEventMainThread receive
        // car-change events.
        EventBus.getDefault().register(this);
    }

    private void initData() {
        setTitles(getString(R.string.my_car));
        mActionBar.getLeftBtn().setVisibility(View.GONE);
        // Reloaded on every call, so after a car change this picks up the new default car, and the
        // cached curlat/curlng follow it.
        curCarInfo = MyApplication.getDefaultCar();
        if (curCarInfo == null) {
            // With no car, or with an unbound car, the map starts on the user's own location
            // instead of a car marker.
            setInitMyPos(true);
            changeCameraToMyPosition();
        } else {
            curlat = curCarInfo.latitude;
            curlng = curCarInfo.longitude;
            if (curCarInfo.isBinded()) {
                setInitMyPos(false);
                checkService();
            } else {
                setInitMyPos(true);
                changeCameraToMyPosition();
            }
        }
        if (mActionBar != null && this instanceof IActionBarCarItem) {
            mActionBar.setCarBtnIcon();
        }
    }

    private void checkService() {
        // contractOverdue "1" marks an expired service; addMark then draws the car but centers the
        // camera on the user.
        if ("1".equals(curCarInfo.contractOverdue)) {
            isOut = true;
            addMark();
        } else {
            isOut = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the periodic poll and drops any request already in flight, so no track response
        // updates the map while the fragment is paused; onResume starts it again.
        if (mTimer != null && mTask != null) {
            mTask.cancel();
            cancelNet("serviceObjsRealTrack");

        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshed here because a car change made on another screen may have replaced curCarInfo
        // while this one was paused.
        txt_carlpno.setText(curCarInfo == null ? getString(R.string.no_vehicles) : curCarInfo.getLpnoName());
        mActionBar.getFolderView().setVisibility(View.GONE);
        if (curCarInfo != null) {
            if (curCarInfo.isBinded()) {

                addMark();

                // Polling restarts only for bound cars, while intCar also starts it for unbound
                // ones.
                startTask();

            }

        }

    }
    Timer mTimer;

    /**
     * Poll period in milliseconds: 15 * 1000 = 15000, so a new track request goes out every 15
     * seconds.
     */
    public static final int Task_Period_Time = 15 * 1000;

    /**
     * A cancelled TimerTask cannot be scheduled again, so each start cancels the old task and
     * builds a new one. The first run is immediate (delay 0) and later runs follow every 15
     * seconds. mTimer is created in initView and must already exist here.
     */
    public void startTask() {
        if (mTimer != null && mTask != null) {
            mTask.cancel();
        }
        mTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's background thread; getCarTrack only sends the request, and
                // the reply is handled in uiSuccess or uiError.
                getCarTrack();
            }

        };
        if (mTask != null)
            mTimer.schedule(mTask, 0, Task_Period_Time);
    }

    private void initView() {
        // Read straight from MyApplication, because initData, which sets curCarInfo, runs after
        // initView.
        CarInfo mCurCarInfo = MyApplication.getDefaultCar();
        mActionBar.showCar(this);
        mActionBar.addFolderView();

        setLeftBtn(com.tordalia.oxygen.R.drawable.common_nav_back_black_selector, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        mMapslideLayout = (LinearLayout) findView(R.id.mycarmapslide_layout);
        mMapIndicateLayout = (LinearLayout) findView(R.id.mapviewtoolbar_layout);
        mapLinearLayout = (LinearLayout) findView(R.id.maplinearbutton);

        mSlidingDrawer = (OutSlidingDrawer) findView(R.id.slidingdraw);
        // The sliding drawer starts open; intCar and the car check below only switch it between
        // visible and gone.
        mSlidingDrawer.open();

        btn_navigation = findView(R.id.btn_navigation);
        btn_navigation.setOnClickListener(this);

        btn_history = findView(R.id.btn_carhistory);
        btn_history.setOnClickListener(this);
        btn_findcar = findView(R.id.btn_findcar);
        btn_findcar.setOnClickListener(this);
        findView(R.id.btn_publiccar).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), CarForPublicAMapActivity.class));
            }
        });

        txt_carlpno = (TextView) findView(R.id.txt_carlpno);
        txt_speed = (TextView) findView(R.id.txt_speed);
        txt_time = (TextView) findView(com.tordalia.roadlens.R.id.txt_time);
        positionRoleBtn = (Button) findView(R.id.positionRoleBtn);
        positionRoleBtn.setOnClickListener(this);
        positionRoleBtn.setBackgroundResource(R.drawable.map_btn_location_car);
        txt_carstatus = (TextView) findView(R.id.carStatus);
        txt_carpublicstatus = (TextView) findView(R.id.carPublicStatus);
        txt_carhidestatus = (TextView) findView(R.id.carHideStatus);
        if (roadlensFrameLayout == null) {
            roadlensFrameLayout = (FrameLayout) findView(R.id.roadlensFragment);
        }
        cbUp = (ImageView) findView(R.id.cb_up_down);
        rlMap = (RelativeLayout) findView(R.id.rl_map);
        viewCb = findView(R.id.view_cb);
        // Catches a downward swipe on the strip shown while the road-lens panel is collapsed and
        // expands the panel, just as a tap on cbUp would. All events are consumed so the map under
        // the strip does not react.
        viewCb.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN:
                    interceptTouch_X = event.getX();
                    interceptTouch_Y = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    interceptMove_X = event.getX();
                    interceptMove_Y = event.getY();
                    interceptTouch_Move_X = Math.abs(interceptTouch_X - interceptMove_X);
                    interceptTouch_Move_Y = Math.abs(interceptTouch_Y - interceptMove_Y);

                    // Counts only when the finger moved down by more than moveLength pixels and
                    // more vertically than horizontally. Example: a move from y=100 to y=130 with
                    // 5 px of sideways travel passes. viewCb is only visible after a cbUp tap has
                    // collapsed the panel, so upLength is already measured.
                    if (interceptMove_Y > interceptTouch_Y && interceptTouch_Move_Y > moveLength
                            && interceptTouch_Move_Y > interceptTouch_Move_X && viewCb.getVisibility() == View.VISIBLE && isRoadlenChecked) {
                        // Cleared at once, so the later ACTION_MOVE events of the same gesture do
                        // not start a second animation.
                        isRoadlenChecked = false;
                        cbUp.setImageResource(R.drawable.btn_lu_yan_up);
                        viewCb.setVisibility(View.GONE);
                        // Grows the road-lens frame from 0 to its measured height over 500 ms;
                        // when it reaches full height the map gets its original height back, and
                        // the zoom steps back out by 2 to undo the +2 used on collapse.
                        ValueAnimator va = ValueAnimator.ofInt(0, upLength);
                        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                                int h = (Integer) valueAnimator.getAnimatedValue();

                                roadlensFrameLayout.getLayoutParams().height = h;
                                roadlensFrameLayout.requestLayout();

                                if (h == upLength) {
                                    rlMap.getLayoutParams().height = mapHeight;
                                    rlMap.requestLayout();

                                    changeRoadText(true);

                                    if (curlat != 0 && curlng != 0) {
                                        if (!isCar) {
                                            changeCamera(curlat, curlng, getAMap().getCameraPosition().zoom - 2);
                                        } else {
                                            changeCameraToMyPosition();
                                        }

                                    }
                                }

                            }
                        });
                        va.setDuration(500);
                        va.start();

                    }

                    if (interceptTouch_Y > interceptMove_Y && interceptTouch_Move_Y > moveLength && interceptTouch_Move_Y > interceptTouch_Move_X) {

                    }

                    break;
                case MotionEvent.ACTION_UP:

                    break;
                default:
                    break;

                }

                return true;
            }
        });
        // Each tap toggles the road-lens panel. isRoadlenChecked true means the panel is collapsed
        // and the map is enlarged.
        cbUp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sizes are measured once, on the first tap, while the layout is still in its
                // first state; the animations change these heights, so measuring again later would
                // give wrong values.
                if (isUpFirst) {
                    mapHeight = rlMap.getHeight();
                    mapBottom = rlMap.getBottom();
                    mapTop = rlMap.getTop();
                    // The road-lens frame's bottom edge serves as its full height, which assumes
                    // the frame starts at the top of its parent.
                    upLength = roadlensFrameLayout.getBottom();
                    isUpFirst = false;
                }
                if (isRoadlenChecked) {
                    isRoadlenChecked = false;
                    cbUp.setImageResource(R.drawable.btn_lu_yan_up);
                    viewCb.setVisibility(View.GONE);
                    ValueAnimator va = ValueAnimator.ofInt(0, upLength);
                    va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator valueAnimator) {
                            int h = (Integer) valueAnimator.getAnimatedValue();

                            roadlensFrameLayout.getLayoutParams().height = h;
                            roadlensFrameLayout.requestLayout();

                            if (h == upLength) {
                                rlMap.getHeight();
                                rlMap.getLayoutParams().height = mapHeight;
                                rlMap.requestLayout();

                                changeRoadText(true);

                                if (curlat != 0 && curlng != 0) {
                                    if (!isCar) {
                                        changeCamera(curlat, curlng, getAMap().getCameraPosition().zoom - 2);
                                    } else {
                                        changeCameraToMyPosition();
                                    }

                                }
                            }

                        }
                    });
                    va.setDuration(500);
                    va.start();
                } else {
                    isRoadlenChecked = true;
                    cbUp.setImageResource(R.drawable.btn_lu_yan_down);
                    // Collapses the road-lens frame from upLength to 0 over 500 ms. During the
                    // animation the map height is set to mapBottom, which is mapTop + mapHeight;
                    // for example, top 300 and height 900 give 1200. At 0 the swipe strip appears,
                    // the title changes, and the camera zooms in by 2.
                    ValueAnimator va = ValueAnimator.ofInt(upLength, 0);
                    va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator valueAnimator) {
                            int h = (Integer) valueAnimator.getAnimatedValue();

                            roadlensFrameLayout.getLayoutParams().height = h;
                            roadlensFrameLayout.requestLayout();

                            if (h == 0) {
                                viewCb.setVisibility(View.VISIBLE);
                            }

                            if (h > 0 && h < upLength) {
                                rlMap.getLayoutParams().height = mapBottom;
                                rlMap.requestLayout();
                            } else if (h == 0) {
                                rlMap.getLayoutParams().height = mapBottom;
                                rlMap.requestLayout();

                                changeRoadText(false);

                                if (curlat != 0 && curlng != 0) {
                                    if (!isCar) {
                                        // Zooming in by 2 here and out by 2 on expand leaves the
                                        // zoom unchanged after a full collapse and expand cycle.
                                        changeCamera(curlat, curlng, getAMap().getCameraPosition().zoom + 2);
                                    } else {
                                        changeCameraToMyPosition();
                                    }

                                }
                            }

                        }
                    });
                    va.setDuration(500);
                    va.start();
                }

                MobclickAgent.onEvent(getActivity(), "eventid_mycar");
            }

        });

        ensureMapRightBtn();

        // A daemon Timer, so its thread does not keep the process alive; startTask schedules the
        // track poll on it.
        mTimer = new Timer(true);

        mActionBar.setOnCarClickListener(new OFActionBar.OnCarClickListener() {

            @Override
            public void onClick() {
                // Tapping the car button in the action bar shows or hides the folder view.
                if (mActionBar.getFolderView().getVisibility() == View.VISIBLE) {
                    mActionBar.getFolderView().setVisibility(View.GONE);
                } else {
                    mActionBar.getFolderView().setVisibility(View.VISIBLE);
                }
            }
        });
        // While the folder view is open, a touch on the content area closes it and swallows that
        // whole gesture.
        findView(R.id.contentLayout).setOnTouchListener(new View.OnTouchListener() {
            // Holds across events: after the ACTION_DOWN that closed the folder, every later event
            // returns true until UP or CANCEL ends the gesture, so nothing below receives half a
            // gesture.
            boolean stop = false;// 有些按钮点击是不会消耗事件的，比如checkbox，这种点击消耗后要把这个onTouch事件也消耗掉

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean result = false;
                if (mActionBar.getFolderView().getVisibility() == View.VISIBLE) {
                    mActionBar.getFolderView().setVisibility(View.GONE);
                    stop = true;
                }
                if (stop) {
                    result = true;
                    if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
                        stop = false;
                    }
                }
                return result;
            }
        });
        // This only shows or hides the panels for the car that exists at startup; intCar repeats
        // the same logic for the current car.
        if (mCurCarInfo != null) {

            getDrivingRecordSwitch();

            mSlidingDrawer.setVisibility(View.VISIBLE);
            mapLinearLayout.setVisibility(View.VISIBLE);
        } else {

            mSlidingDrawer.setVisibility(View.GONE);
            mapLinearLayout.setVisibility(View.GONE);

        }
        changeRoadText(false);
        mActionBar.setmRoadLenGone();

        findView(R.id.device_img).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                ToastManager.showShort(getContext(),getString(R.string.please_connect_4s));

            }

        });

    }

    private void changeRoadText(boolean isRoadlen) {
        setTitles(isRoadlen ? getString(R.string.roadlens_main_position) : getString(R.string.my_car));
    }

    // 车辆服务类型列表
    private void getVehicleServiceTypeList() {
        String params = PackagePostData.vehicleServiceTypeList();
        netPost("vehicleServiceTypeList", params, VehicleServiceTypeListBean.class);
    }

    // 行车记录开关
    private void getDrivingRecordSwitch() {
        if (curCarInfo != null) {
            cancelNet("getDrivingRecordSwitch");
            // curCarInfo only gates the call; the request itself uses the default car's objId from
            // MyApplication.
            String params = PackagePostData.getDrivingRecordSwitch(MyApplication.getDefaultCar().objId);
            // Any earlier request of the same name is cancelled first; uiSuccess then reads
            // switchVal from the reply to show or hide the history button.
            netPostAlone("getDrivingRecordSwitch", params, DrivingRecordSwitchBean.class);
        }
    }

    private void ensureMapRightBtn() {

        btn_carcondition = (Button) findView(R.id.carcondition);
        btn_carcondition.setOnClickListener(this);
       btnSendPosition=(ImageView) findView(R.id.btn_send_position);
       btnSendPosition.setOnClickListener(this);
        tvCancle=(TextView) findView(R.id.tv_cancle);
        rlSign=(RelativeLayout) findView(R.id.rl_sign);
        rlSign.setVisibility(View.GONE);
        // The empty listener makes the hint overlay take taps so they do not reach the views below
        // it; only tvCancle closes it.
        rlSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {    }
        });
        tvCancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                rlSign.setVisibility(View.GONE);
                
            }
        });

        DrawableHelp.getInstance(getActivity()).setHomeMenuBackground(btn_carcondition, R.drawable.cxz_mycar_menu_real_time_condition,
                R.drawable.cxz_mycar_menu_hl);
    }

    boolean isPublicError;

    @Override
    public void uiSuccess(OFNetMessage msg) {
        super.uiSuccess(msg);
        // A response that arrives during a car animation is dropped, not queued; the next
        // 15-second poll brings fresh data.
        if (animating) {// 车动画执行时，不做其它任何操作
            return;
        }
        if (msg.threadName.equals("serviceObjsRealTrack")) {
            if (curCarInfo == null) {
                return;
            }
            ServiceObjsRealTrackBean bean = (ServiceObjsRealTrackBean) msg.responsebean;
            // Only the first entry of the track list is used, since one poll requests one car.
            ServiceObjsRealTrackBean.Track track = bean.detail.objList.get(0);
            String speed = null;
            if (TextUtils.isEmpty(track.posSpeed)) {
                speed = getString(R.string.speed_unknow);
            } else {
                speed = track.posSpeed + "km/h";
            }
            txt_speed.setText(speed);
            txt_time.setText(track.posTime);

            // onlineStatus is mapped to display text by Utils; an offline car (0) also gets the
            // grey marker icon in addMark and startAnim.
            String status = Utils.getOnlineState(track.onlineStatus);
            txt_carstatus.setText(status);

            if (track.ispublic == 1) {
                txt_carpublicstatus.setVisibility(View.VISIBLE);
            } else {
                txt_carpublicstatus.setVisibility(View.GONE);

            }

            if (track.invisibleGps == 1) {
                txt_carhidestatus.setVisibility(View.VISIBLE);
            } else {
                txt_carhidestatus.setVisibility(View.GONE);

            }

            // Same last-reported coordinates as the last poll. (0,0) means the car has never
            // reported a position, so only a toast is shown. Otherwise an offline car (onlineStatus 0) is
            // refreshed from the last* fields once, and isOffLine then stays false until the
            // position changes again.
            if (curlat==track.lastLatitude&&curlng==track.lastLongitude) {
                if (curlat==0&&curlng==0) {
                    Toast.makeText(getActivity(), R.string.car_no_position, Toast.LENGTH_LONG).show();
                }else  if(isOffLine&&track.onlineStatus==0){
                    curCarInfo.latitude = track.lastLatitude;
                    curCarInfo.longitude= track.lastLongitude;
                    curCarInfo.onlineStatus = track.onlineStatus;
                    curCarInfo.direction = track.getposDirection();
                    if (AMapUtils.calculateLineDistance(new LatLng(track.lastLatitude, track.lastLongitude),
                            new LatLng(curlat, curlng)) < 500) {
                        startAnim(curlat, curlng, track.lastLatitude, track.lastLongitude);
                    } else {
                        addMark();
                    }
                    positionRoleBtn.setBackgroundResource(R.drawable.map_btn_location_car);
                    isOffLine =false;
                }
            }else {
                // The position changed, so the one-time offline refresh is allowed again for when
                // the car next stops.
                isOffLine =true;
                curCarInfo.latitude = track.lastLatitude;
                curCarInfo.longitude= track.lastLongitude;
                curCarInfo.onlineStatus = track.onlineStatus;
                curCarInfo.direction = track.getposDirection();
                // calculateLineDistance returns meters. A move of under 500 m, such as 120 m, is
                // animated from the old point; a longer one, such as 2 km, redraws the marker
                // through addMark, which also recenters the camera.
                if (AMapUtils.calculateLineDistance(new LatLng(track.lastLatitude, track.lastLongitude),
                        new LatLng(curlat, curlng)) < 500) {
                    // curlat and curlng still hold the previous poll's position at this point, so
                    // they serve as the animation start; they are only updated below.
                    startAnim(curlat, curlng, track.lastLatitude, track.lastLongitude);
                } else {
                    addMark();
                }
                curlat = curCarInfo.latitude;
                curlng = curCarInfo.longitude;
                lastDirection = curCarInfo.direction;
                positionRoleBtn.setBackgroundResource(R.drawable.map_btn_location_car);
            }

            curlat = curCarInfo.latitude;
            curlng = curCarInfo.longitude;
            lastDirection = curCarInfo.direction;
            curCarInfo.ispublic = track.ispublic;
            curCarInfo.invisibleStatus = track.invisibleGps;
            //定时刷新如果车子有位置，且后台没有修改,车绑定存在合同
            curCarInfo.existsContract = "1";
            // Tells any subscribers the poll succeeded and passes on the raw track bean.
            postUpdateTrack(true, bean);
        } else if ("transformVehicleInvisibleState".equals(msg.threadName)) {
            // msg.object carries the invisible flag that setCarInvisible passed to netPost, so the
            // cached status follows what was requested.
            boolean invisible = (Boolean) msg.object;
            curCarInfo.invisibleStatus = invisible ? 1 : 0;
            // The toggle is checked when the location is shown (invisibleStatus 0) and unchecked
            // when it is hidden.
            toogle_hidelocation.setChecked(curCarInfo.invisibleStatus == 0);
            // 隐藏位置
            // 0 关闭
            // 1 打开

            if (curCarInfo.invisibleStatus == 1) {
                txt_carhidestatus.setVisibility(View.VISIBLE);
            } else {
                txt_carhidestatus.setVisibility(View.GONE);
            }
            // The new status is written into both the default car and the matching objId entry in
            // the private-car list, so other screens reading either source see the same value.
            MyApplication.setDefaultCar(curCarInfo);
            ArrayList<CarInfo> privateCars = MyApplication.getPref().privateCars;
            for (int i = 0; i < privateCars.size(); i++) {
                CarInfo car = privateCars.get(i);
                if (car.objId.equals(curCarInfo.objId)) {
                    car.invisibleStatus = curCarInfo.invisibleStatus;
                }
            }
            // The Handler takes the current thread's looper, so the broadcast is sent after this
            // callback returns.
            Handler handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent("com.tordalia.cars.receiver");
                    getActivity().sendBroadcast(intent);
                }
            });

        } else if (msg.threadName.equals("getDrivingRecordSwitch")) {
            DrivingRecordSwitchBean drivingRecordSwitchBean = (DrivingRecordSwitchBean) msg.responsebean;
            switchVal = drivingRecordSwitchBean.detail.switchVal;
            if ("0".equals(switchVal)) {
                btn_history.setVisibility(View.GONE);
            } else {
                btn_history.setVisibility(View.VISIBLE);
            }
        } else if ("vehicleServiceTypeList".equals(msg.threadName)) {
            vehicleServiceTypeListBean = (VehicleServiceTypeListBean) msg.responsebean;
        }else if ("closeNavigateTask".equals(msg.threadName)) {
        	// 清除缓存的导航任务
        	SharedPreferences sharepre = NavigatePrefenrence.getSharedPreferences(getActivity());
        	SharedPreferences.Editor editor = sharepre.edit();
        	// Every key of the cached navigation task is set to null, so no stale task is read
        	// back.
        	editor.putString("taskId", null);
        	editor.putString("startTime", null);
        	editor.putString("splatitude", null);
        	editor.putString("splongitude", null);
        	editor.putString("eplatitude", null);
        	editor.putString("eplongitude", null);
        	editor.putString("currentStateWord", null);
        	editor.commit();
        	
        }
    }

    @Override
    public void uiError(OFNetMessage msg) {
        // Errors from the track poll skip the base class's handling and are dealt with below, so a
        // failing 15-second poll does not trigger the base error display each time.
        if (!"serviceObjsRealTrack".equals(msg.threadName)) {
            super.uiError(msg);
        }
        if ("serviceObjsRealTrack".equals(msg.threadName)) {
            // For result code 493 the marker is removed, the toast appears only while mTip is
            // true, and the labels fall back to the cached values in curCarInfo. Setting
            // existsContract to "0" makes later addMark calls center on the user without drawing
            // the car.
            if (msg.responsebean.result == 493) {
                if (mTip) {
                    if (markLayer != null) {
                        clear(markLayer);
                    }
                    Toast.makeText(getActivity(), msg.responsebean.resultNote, Toast.LENGTH_SHORT).show();
                }
                mTip = false;
                txt_speed.setText("0.0km/h");
                String status = Utils.getOnlineState(curCarInfo.onlineStatus);
                txt_carstatus.setText(status);
                // 公开位置
                // 1 公开

                if (curCarInfo.ispublic == 1) {
                    txt_carpublicstatus.setVisibility(View.VISIBLE);
                } else {
                    txt_carpublicstatus.setVisibility(View.GONE);
                }

                // 隐藏位置
                // 0 关闭
                // 1 打开
                if (curCarInfo.invisibleStatus == 1) {
                    txt_carhidestatus.setVisibility(View.VISIBLE);
                } else {
                    txt_carhidestatus.setVisibility(View.GONE);
                }

                if (!"0".equals(curCarInfo.existsContract)) {

                    curCarInfo.existsContract = "0";
                }
            }

            // Subscribers hear of every failed poll, whatever the result code, with a null bean.
            postUpdateTrack(false, null);
        }
        if ("transformVehicleInvisibleState".equals(msg.threadName)) {
            if (curCarInfo != null) {
                // The request failed, so the toggle is set back to match the unchanged cached
                // status.
                toogle_hidelocation.setChecked(curCarInfo.invisibleStatus == 0);
            }

        }
    }

    @Override
    public void uiFailure(OFNetMessage msg) {
        if (!"serviceObjsRealTrack".equals(msg.threadName)) {

        }
        // Only the hide-location request is handled on failure: its toggle is reset to the cached
        // status, as in uiError.
        if ("transformVehicleInvisibleState".equals(msg.threadName)) {
            if (curCarInfo != null) {
                toogle_hidelocation.setChecked(curCarInfo.invisibleStatus == 0);
            }
        }
    }

    /**
     * 刷新缓存过的车辆信息
     */
    private void postUpdateTrack(boolean issuccess, ServiceObjsRealTrackBean bean) {
        // Posted on the EventBus so that other subscribers can refresh their cached car data after
        // each poll.
        TrackUpdateBean trackUpdateBean = new TrackUpdateBean(issuccess, bean);
        EventBus.getDefault().post(trackUpdateBean);
    }

    private void getCarTrack() {
        if (curCarInfo != null) {
            // Any previous track request is cancelled first, so at most one poll is in flight when
            // polls overlap or the car changes.
            cancelNet("serviceObjsRealTrack");
            String params = PackagePostData.serviceObjsRealTrack(curCarInfo.objId);
            netPostAlone("serviceObjsRealTrack", params, ServiceObjsRealTrackBean.class);
        }
    }

    /**
     * Redraws the car marker from curCarInfo and positions the camera. With existsContract "0" no
     * marker is drawn and the camera goes to the user; with isOut the car is drawn but the camera
     * still centers on the user; otherwise the camera centers on the car if its coordinates are
     * not 0,0.
     */
    private void addMark() {

        if (curCarInfo != null) {
            if (markLayer != null) {
                // The old marker is cleared first, so each call leaves at most one car marker in
                // the layer.
                clear(markLayer);
            }
            if ("0".equals(curCarInfo.existsContract)) {
                changeCameraToMyPosition();
            } else {
                Bitmap bitmap;
                if (curCarInfo.onlineStatus == 0) {// 车辆不在线
                    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.cxz_common_map_car_disable);
                } else {
                    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.cxz_common_map_car);
                }

                Mark mark = Mark.create(bitmap, curCarInfo.latitude, curCarInfo.longitude);
                mark.setDirection(curCarInfo.direction);
                mark.setData(curCarInfo);
                // The marker is stored under the car's objId; startAnim looks it up with the same
                // key.
                markLayer.addPoi(curCarInfo.objId, mark);
                printMarkLayer(markLayer, "middle");
                if (isOut) {
                    changeCameraToMyPosition();
                } else {
                    // Double.compare is used so that exactly 0.0, which marks a missing position,
                    // skips the camera move, while any other value, even a tiny one, still counts.
                    if ((Double.compare(curCarInfo.latitude, 0.0) != 0 && Double.compare(curCarInfo.longitude, 0.0) != 0)) {
                        float zoom;
                        if (isFirst) {
                            zoom = MyApplication.MAPZOOM;
                            isFirst = false;
                        } else {
                            zoom = getAMap().getCameraPosition().zoom;
                        }
                        changeCamera(curCarInfo.latitude, curCarInfo.longitude, zoom);
                    }
                }
            }
        }
    }

    /**
     * Returns false and shows a toast when there is no default car; every button that needs a car
     * checks this first.
     */
    public boolean IsUserHasCar() {
        if (MyApplication.getDefaultCar() == null) {

            Toast.makeText(getActivity(), R.string.has_not_add_car, Toast.LENGTH_LONG).show();

            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v.equals(btn_navigation) || v.equals(btn_findcar)) {
            addaddFunctionClicks("2", "CWDH", getString(R.string.navigation));
            if (IsUserHasCar()) {

                if (!MyApplication.getDefaultCar().isBinded()) {
                    showToast(getString(R.string.showtoast_msg));
                    return;
                }

                // When the contract flag is "0", neither navigation nor car search opens; the
                // expiry toast appears only if isOut is also set.
                if (curCarInfo != null && "0".equals(curCarInfo.existsContract)) {
                    if (isOut) {
                        showExpirationOfContract();
                        return;
                    }
                } else if (v.equals(btn_findcar)) {
                    startActivity(new Intent(getActivity(), SearchCarActivity.class));
                } else {
                	
                	Intent intent = new Intent(getActivity(), NavigatioActivity.class);
                	// Navigation gets the user's own coordinates from LocManager as the origin and
                	// the last polled car coordinates as the destination.
                	intent.putExtra("mLat", LocManager.getInstance().getMyLatitude());
                	intent.putExtra("mLongitude", LocManager.getInstance().getMyLongitude());
                	intent.putExtra("latitude", curlat);
                	intent.putExtra("longitude", curlng);
                	startActivity(intent);
                	MobclickAgent.onEvent(getActivity(), "eventid_vehiclenavigation");
                }
            }

        } else if (v.equals(btn_history)) {
            addaddFunctionClicks("2", "XCJL", getString(R.string.carhistory));

            if (IsUserHasCar()) {
                if ("0".equals(switchVal)) {
                    Toast.makeText(getActivity(), getString(R.string.toast_switchval_msg), Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(getActivity(), CarHistoryListActivity.class);
                    startActivity(intent);
                    MobclickAgent.onEvent(getActivity(), "eventid_vehiclehistory");
                }
            }
        } else if (v.equals(positionRoleBtn)) {

            addaddFunctionClicks("2", "", getString(R.string.people_car_change_button));

            // Switching to the user's position stops the poll and cancels any request in flight.
            // Switching back recenters on the car and restarts polling only if the car has a
            // non-zero position.
            if (!isCar) {
                // 放地图中心点
                changeCameraToMyPosition();
                isCar = true;
                // The icon is swapped to the people icon, which matches the new mode.
                positionRoleBtn.setBackgroundResource(R.drawable.map_btn_location_people);
                if (mTimer != null && mTask != null) {
                    mTask.cancel();
                    cancelNet("serviceObjsRealTrack");

                }
            } else {
                positionRoleBtn.setBackgroundResource(R.drawable.map_btn_location_car);
                isCar = false;
                if (curCarInfo == null) {
                    showToast(getString(R.string.curcarinfo_null_msg));
                    return;
                } else {
                    if (Double.compare(curCarInfo.latitude, 0.0) != 0 && Double.compare(curCarInfo.longitude, 0.0) != 0) {
                        changeCamera(curCarInfo.latitude, curCarInfo.longitude);
                        startTask();
                    }
                }

            }
            MobclickAgent.onEvent(getActivity(), "eventid_place");

        } else if (v == btn_carcondition) {

            addaddFunctionClicks("2", "YBP", getString(R.string.dashboard_button));
            if (IsUserHasCar()) {

                if (!MyApplication.getDefaultCar().isBinded()) {

                    showToast(getString(R.string.showtoast_msg));
                } else if ("0".equals(curCarInfo.existsContract)) {
                    if (isOut) {
                        showExpirationOfContract();
                    }
                    return;
                } else {
                    Intent intent = new Intent(getActivity(), InstrumentPanelActivity.class);
                    startActivity(intent);
                    MobclickAgent.onEvent(getActivity(), "eventid_dashboard");
                }
            }
        }else if(v==btnSendPosition){
            startActivity(new Intent(getActivity(), SendMyPosition.class));
    }
    }

    private void showExpirationOfContract() {
        Toast.makeText(getActivity(), R.string.expiration_of_contract, Toast.LENGTH_SHORT).show();
    }

    /**
     * 设置车辆隐藏或非隐藏状态
     * @param invisible
     */
    private void setCarInvisible(final boolean invisible) {

        // 隐藏位置
        // 0 关闭
        // 1 打开
        String invisibleState;

        // The boolean becomes the "1" (hidden) or "0" (shown) string the server request expects;
        // the same boolean also goes to netPost as the extra object that uiSuccess reads back.
        if (invisible) {
            invisibleState = "1";

        } else {
            invisibleState = "0";

        }

        // Hiding needs confirmation in a dialog first; showing is sent at once together with an
        // informational toast.
        if (invisibleState.equals("1")) {
            final String invisibleValue = invisibleState;
            AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).setTitle("提示").setMessage("轨迹隐藏后不再记录行程，同时也将删除过往的轨迹")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            showProgressHUD("", "transformVehicleInvisibleState");
                            String params = PackagePostData.transformVehicleInvisibleState(curCarInfo.objId, invisibleValue);
                            netPost("transformVehicleInvisibleState", params, null, invisible);
                            dialog.dismiss();
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create();
            alertDialog.show();
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getActivity().getResources().getColor(zxc.com.gkdvr.R.color.black));
            alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getActivity().getResources().getColor(zxc.com.gkdvr.R.color.black));
        } else {
            Toast.makeText(getActivity(), "将在下次点火后开始记录行程轨迹", Toast.LENGTH_LONG).show();
            showProgressHUD("", "transformVehicleInvisibleState");
            String params = PackagePostData.transformVehicleInvisibleState(curCarInfo.objId, invisibleState);
            netPost("transformVehicleInvisibleState", params, null, invisible);
        }

    }

    /**
     * Turns the existing marker to face the direction of travel, then moves it to the new point
     * over 1500 ms at constant speed and recenters the camera there at the current zoom. firstLat
     * and firstLon are only used for the heading. Nothing happens if the car has no marker in the
     * layer or the marker has not yet been placed on the map.
     */
    public void startAnim(double firstLat, double firstLon, final double secLat, final double secLon) {
        if (curCarInfo != null) {
            Mark mark = markLayer.getMap().get(curCarInfo.objId);
            if (mark != null) {
                if (mark.getHolder() != null) {
                    final Marker marker = (Marker) mark.getHolder();
                    Bitmap bitmap;
                    if (curCarInfo.onlineStatus == 0) {// 车辆不在线
                        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.cxz_common_map_car_disable);
                    } else {
                        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.cxz_common_map_car);
                    }
                    float rotate = getRotate(new LatLng(firstLat, firstLon), new LatLng(secLat, secLon));
                    mark.getDirection();
                    // The camera bearing is added so the heading still matches the map when it is
                    // rotated. Example: moving due east gives rotate 90, and with bearing 0 the
                    // marker angle is 360 - 90 + 0 = 270.
                    float realRotate = 360 - rotate + getAMap().getCameraPosition().bearing;
                    Log.d("mycarmapfragment", "cmd (" + firstLat + "," + firstLon + ") " + "(" + secLat + "," + secLon + ")  " + rotate);
                    Log.d("mycarmapfragment", "cmd " + realRotate);
                    marker.setRotateAngle(realRotate);
                    // The icon is rebuilt from the online or offline bitmap, so a change in online
                    // status shows up even when the marker is animated rather than redrawn.
                    Bitmap icon = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight());
                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(icon));
                    final LatLng latLng = new LatLng(secLat, secLon);
                    TranslateAnimation animation = new TranslateAnimation(latLng);
                    animation.setInterpolator(new LinearInterpolator());
                    animation.setDuration(1500);
                    animation.setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart() {
                        }

                        @Override
                        public void onAnimationEnd() {
                            getAMap().animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(secLat, secLon), getAMap().getCameraPosition().zoom));
                        }
                    });
                    marker.setAnimation(animation);
                    marker.startAnimation();
                }
            }
        }
    }

    /**
     * 方向计算，返回从起点到终点的角度
     */
    private float getRotate(LatLng start, LatLng end) {
        double startLat = start.latitude;
        double endLat = end.latitude;
        double startLng = start.longitude;
        double endLng = end.longitude;

        // atan2 takes the longitude difference as x and the latitude difference as y, so 0 degrees
        // points north and 90 points east. Example: from (30, 120) to (30, 121) gives atan2(1, 0)
        // = 90. Degree differences are used as flat distances, with no correction for latitude.
        float rotate = (float) (Math.atan2(endLng - startLng, endLat - startLat) / Math.PI * 180);
        return rotate;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    /**
     * Called from onMarkerClick, which passes the layer's Mark; its data is the CarInfo that
     * addMark attached.
     */
    protected void onPrepareInfoWindow(Mark mark) {
        CarInfo carInfo = (CarInfo) mark.getData();
        fillPopView(carInfo);
    }

    private float touchX;// 手指触摸点位置
    private float touchY;
    private float touchMove_X;
    private float touchMove_Y;
    private float abs_X;
    private float abs_Y;
    private float interceptTouch_X;
    private float interceptTouch_Y;
    private float interceptMove_X;
    private float interceptMove_Y;
    private float interceptTouch_Move_X;
    private float interceptTouch_Move_Y;

    /**
     * Builds a full-width popup below the action bar for the tapped car. An upward swipe on the
     * popup dismisses it, and its row flips the location-hiding state.
     */
    private void fillPopView(CarInfo carInfo) {
        mPopView = LayoutInflater.from(getActivity()).inflate(R.layout.mycar_info_change, null);
        mPopView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN:
                    touchX = event.getX();
                    touchY = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    touchMove_X = event.getX();
                    touchMove_Y = event.getY();
                    abs_X = Math.abs(touchX - touchMove_X);
                    abs_Y = Math.abs(touchY - touchMove_Y);
                    // Only an upward swipe longer than moveLength pixels, and more vertical than
                    // horizontal, dismisses the popup; the handler consumes every touch on the
                    // popup view.
                    if (touchY > touchMove_Y && abs_Y > moveLength && abs_Y > abs_X) {
                        if (mPopupWindow != null && mPopupWindow.isShowing()) {
                            mPopupWindow.dismiss();
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    break;
                default:
                    break;

                }

                return true;
            }
        });

        // The popup is focusable, so it takes key and touch focus while it is shown.
        mPopupWindow = new PopupWindow(mPopView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setTouchable(true);
        // A background drawable is what lets an Android PopupWindow react to outside touches and
        // the back key.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.showAsDropDown(mActionBar);
        // 设置点击窗口外边窗口消失
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.update();

        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {

            }
        });

        // toogle_hidelocation points at the newest popup's toggle; uiSuccess, uiError and
        // uiFailure update whichever popup was opened last.
        toogle_hidelocation = (ToggleButton) mPopView.findViewById(R.id.toogle_hidelocation);
        LinearLayout llHiden = (LinearLayout) mPopView.findViewById(R.id.ll_hidelocation);

        llHiden.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // 模拟账号不允许操作
                if ("10000000000".equalsIgnoreCase(MyApplication.getPref().username)) {
                    Toast.makeText(getActivity(), getString(R.string.is_demo), Toast.LENGTH_LONG).show();
                    return;
                }
                if (curCarInfo != null) {
                    // Checked with status 0, or unchecked with status 1, both match the current
                    // state, so a tap on the row asks for the opposite one. Mixed pairs send
                    // nothing.
                    boolean isChecked = toogle_hidelocation.isChecked();
                    if (isChecked && curCarInfo.invisibleStatus == 0) {
                        setCarInvisible(true);
                    } else if (!isChecked && curCarInfo.invisibleStatus == 1) {
                        setCarInvisible(false);

                    }

                }

            }
        });

        if (carInfo.invisibleStatus == 0) {
            toogle_hidelocation.setChecked(true);
        } else {
            toogle_hidelocation.setChecked(false);
        }

    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        Mark mark = getPOIFromLayer(markLayer, marker);
        onPrepareInfoWindow(mark);
        mMarker = marker;
        // Returning true consumes the click, so the map does not run its default marker-click
        // behavior; mMarker is kept so onMapClick can hide its info window.
        return true;
    }

    private Marker mMarker;

    @Override
    public void onInfoWindowClick(Marker marker) {

    }

    @Override
    public void onMapClick(LatLng latlng) {

        // A tap anywhere on the map closes the info window of the last clicked marker, if it is
        // open.
        if (mMarker != null && mMarker.isInfoWindowShown()) {
            mMarker.hideInfoWindow();
        }

    }

    private VehicleServiceTypeListBean vehicleServiceTypeListBean;

    private VehicleServiceTypeListBean.ServiceType selectType;

    private int lastDirection;

    /**
     * Last driving-record switch value from the server; "0" hides the history button and blocks
     * opening the history screen.
     */
    public String switchVal;

    LinearLayout mMapIndicateLayout;

    private int mapTop;

    /**
     * Full height of the road-lens frame, measured on the first cbUp tap; the expand and collapse
     * animations run between 0 and this value.
     */
    private int upLength;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mSlidingDrawer = null;
        // A cancelled Timer accepts no new tasks, so polling can only restart after initView has
        // created a new one.
        if (mTimer != null)
            mTimer.cancel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the register call in onActivityCreated, so no more car-change events reach
        // this fragment once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

}
