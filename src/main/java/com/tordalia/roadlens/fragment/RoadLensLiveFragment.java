/*
 * Shows live video from a road camera device and sends photo and video capture commands to it. On
 * creation two logins run in parallel: the viewer SDK login started in initSdk, answered through
 * onLoginResult, and the device login through a loader in loginCareyes. The progress dialog closes
 * only when isAllLoginSuccess sees both flags set. The device login yields a cid, which
 * initNanJingVideo and initNanJingGLMediaView use to request the stream and bind a fresh
 * GLMediaView. SDK presence callbacks fill the shared canUseArray that decides whether playback
 * can start, and link events reach the UI through mNanJingHandler.
 */
package com.tordalia.roadlens.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.content.Loader;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordalia.roadlens.AlbumActivity;
import com.tordalia.roadlens.Constants;
import com.tordalia.roadlens.R;
import com.tordalia.roadlens.Utilities;
import com.tordalia.roadlens.entity.CarUnit;
import com.tordalia.roadlens.entity.CareyesCameraCmd;
import com.tordalia.roadlens.entity.CareyesUser;
import com.tordalia.roadlens.loader.CareyesLoginLoader;
import com.tordalia.roadlens.loader.CayeyesSendCameraLoader;
import com.tordalia.roadlens.manager.NetManager;
import com.tordalia.roadlens.manager.SPManager;
import com.tordalia.roadlens.manager.UserManager;
import com.ichano.rvs.viewer.Viewer;
import com.ichano.rvs.viewer.callback.StreamerStateListener;
import com.ichano.rvs.viewer.callback.ViewerCallback;
import com.ichano.rvs.viewer.constant.LoginError;
import com.ichano.rvs.viewer.constant.LoginState;
import com.ichano.rvs.viewer.constant.RvsSessionState;
import com.ichano.rvs.viewer.constant.StreamerConfigState;
import com.ichano.rvs.viewer.constant.StreamerPresenceState;
import com.ichano.rvs.viewer.ui.AbstractMediaView;
import com.ichano.rvs.viewer.ui.GLMediaView;

import java.io.File;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import xcoding.commons.ui.BaseLoaderCallbacks;
import xcoding.commons.ui.LoaderResult;
import xcoding.commons.ui.ToastManager;
import xcoding.commons.ui.dialog.DialogManager;
import xcoding.commons.util.CodeException;
import xcoding.commons.util.LogManager;
import xcoding.commons.util.OptionalExecutorTask;

/**
 * Acts as both the login callback and the streamer state listener of the viewer SDK; it is
 * registered in initSdk and unregistered in onDestroy.
 */
public class RoadLensLiveFragment extends BaseFragment implements ViewerCallback, StreamerStateListener {
	/**
	 * Display states for initPlayViewStatus: ready shows the play button, playing hides the whole
	 * overlay, and progress shows the spinner in place of the play button.
	 */
	private static final int STATUS_PLAY_READY = 0;
	private static final int STATUS_PLAY_ING = 1;
	private static final int STATUS_PLAY_PROGRESS = 2;
	
	private final String APP_ID = "YOUR_APP_ID";
	private final String COMPANY_ID = "YOUR_COMPANY_ID";
	private final long COMPANY_KEY = 0L;
	
	private final String mLoginUserName = "1";
	private final String mLoginUserPwd = "1";

	static{
		// Native libraries are loaded when the class is first used, the shared runtime first. A
		// failure is only logged, so any error surfaces later in the Viewer calls.
		try {  
			System.loadLibrary("gnustl_shared");  
			System.loadLibrary("rtmp");  
			System.loadLibrary("sdk30");  
			System.loadLibrary("viewer30");  
			System.loadLibrary("ichaudio"); 
		} catch (Exception | UnsatisfiedLinkError e) {
			LogManager.logE(RoadLensLiveFragment.class, "loaded lib failed!");
		}  
	}
	
	ChangeScreenCallBack changeScreenCallBack;
	CarUnit mCarUnit;
	View mTalkTo;
	TextView vLandAddressText;
	TextView vPortAddressText;
	View videoParentLayout;
	View vChangeportBtn;
	View vLandTakePic;
	View vLandTakeRecorder;
	View vPortTakePic;
	View vPortTakeRecorder;
	View vImgPlay;
	
	View vActionBar;
	View vBottomBar;
	
	private ProgressDialog mProgressDialog;
	View	vProgressLayout;
	View	vLandLayout;
	View	vPortLayout;
	View	vPortAlbum;
	private View  	vChangeLandBtn;
	Dialog permissionDialog;
	
	public void setCallBack(ChangeScreenCallBack callBack){
		this.changeScreenCallBack = callBack;
	}
	
	/**
	 * Maps a streamer cid to whether its last presence event was CANUSE. It is static, so the
	 * value outlives this fragment instance. A missing entry counts as not usable in both canPlay
	 * and initNanJingGLMediaView.
	 */
	public static HashMap<Long, Boolean> canUseArray = new HashMap<Long, Boolean>();
	/**
	 * Holds the cids for which connectCidStream has asked the SDK to connect. isStreamConnect only
	 * checks whether a key is present, so an entry marks an attempt, not a live connection.
	 */
	private LongSparseArray<Boolean> streamerConnectMap = new LongSparseArray<Boolean>();
	
	/**
	 * Command codes sent to the device: index 0 for a photo and index 1 for a video clip.
	 * photoAndVideoCmd compares against the same strings.
	 */
	private final String[] camercaTypes = {"0","1"};
	
	/**
	 * Polling tasks started after a photo or video command succeeds. While a task has not
	 * FINISHED, the matching button refuses a new command.
	 */
	private RoadLensHomeFragment.BackgroundThread mPicBackground = null;
	private RoadLensHomeFragment.BackgroundThread mVideoBackgound = null;
	
	private GLMediaView mGLMediaView = null;
	private boolean isLand = false;
	
	RelativeLayout rootView;
	/**
	 * Set once the device login produced a user, or a CodeException that still counts as a login.
	 * The play button uses it to choose between logging in again and starting video.
	 */
	boolean isloginDevice;

	/**
	 * Applies the layout for the new orientation. Portrait restores the bars and the fixed video
	 * height from resources; landscape hides them and lets the video fill the parent. The views
	 * must already be inflated, because videoParentLayout is read directly.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		ViewGroup.LayoutParams layoutParams = videoParentLayout.getLayoutParams();
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			isLand = false;
			vBottomBar.setVisibility(View.VISIBLE);
			vLandLayout.setVisibility(View.GONE);
			vPortLayout.setVisibility(View.VISIBLE);
			vActionBar.setVisibility(View.VISIBLE);
			// 恢复竖屏
			layoutParams.height = getResources().getDimensionPixelSize(R.dimen.roadlens_video_detail_height);
		} else {
			vBottomBar.setVisibility(View.GONE);
			vLandLayout.setVisibility(View.VISIBLE);
			vPortLayout.setVisibility(View.GONE);
			vActionBar.setVisibility(View.GONE);
			layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
			isLand = true;
		}
		videoParentLayout.setLayoutParams(layoutParams);
	}
	
	/**
	 * Unknown status values change nothing. The play button and the spinner share vProgressLayout,
	 * so ready and progress both show the layout and swap which child is visible.
	 */
	private void initPlayViewStatus(int status){
		if(status ==STATUS_PLAY_READY){
			vProgressLayout.setVisibility(View.VISIBLE);
			vImgPlay.setVisibility(View.VISIBLE);
			mllNanJingPb.setVisibility(View.GONE);
		}else if(status ==STATUS_PLAY_ING){
			vProgressLayout.setVisibility(View.GONE);
		}else if(status == STATUS_PLAY_PROGRESS){
			vProgressLayout.setVisibility(View.VISIBLE);
			vImgPlay.setVisibility(View.GONE);
			mllNanJingPb.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Uses the passed CarUnit, or an empty one when none is given, so later field reads never hit
	 * null; a non-empty device id is saved to preferences. After binding views and listeners it
	 * starts the SDK login. The device login starts only when Utilities.isRoadWifi holds;
	 * otherwise a dialog offers Wi-Fi settings and the view waits in the ready state.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		NetManager.init(getActivity());
		mCarUnit = (CarUnit) getSerializable();
		
		if(mCarUnit == null){
			mCarUnit = new CarUnit();
		}
		
		if (!TextUtils.isEmpty(mCarUnit.deviceId)) {
			SPManager.setDeviceId(getActivity(), mCarUnit.deviceId);
		}

		View view = inflater.inflate(R.layout.live_fragment, container, false);
		((TextView) view.findViewById(R.id.title_tv)).setText("路眼");
		
		mainFrame = (FrameLayout) view.findViewById(R.id.fl_main_video);
		videoParentLayout = view.findViewById(R.id.video_main);
		mllNanJingPb = view.findViewById(R.id.progress);
		rootView = (RelativeLayout) view.findViewById(R.id.root);
		vProgressLayout = view.findViewById(R.id.progress_layout);
		vImgPlay = view.findViewById(R.id.img_play);
		vChangeLandBtn = view.findViewById(R.id.btn_changeland);
		
		vActionBar = view.findViewById(R.id.title_layout);
		vBottomBar = view.findViewById(R.id.port_control_layout);
		vPortLayout = view.findViewById(R.id.ll_video_portrait);
		vLandLayout = view.findViewById(R.id.ll_video_landscape);
		
		initPortrartView(view);
		initLandSceenView(view);
		setListener(view);
		initSdk();
		if (!Utilities.isRoadWifi(getActivity())) {
			gotoWifiSet();
			initPlayViewStatus(STATUS_PLAY_READY);
		} else {
			loginCareyes(mCarUnit.deviceId, true, false);
		}

		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	private void setListener(View view){
		view.findViewById(R.id.album_btn).setOnClickListener(albumClick);
		view.findViewById(R.id.set_btn).setOnClickListener(settingClick);
		view.findViewById(R.id.title_wifi).setOnClickListener(settingClick);
		// Stops address polling, command polling and playback. Both logins and any stream request
		// already made are left in place.
		view.findViewById(R.id.disconnect_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				stopAddressTask();
				destoryQueryThread();
				stopNanJingVideo();
			}
		});

		vChangeLandBtn.setOnClickListener(changeLandportClick);
		vChangeportBtn.setOnClickListener(changeLandportClick);
		// Retries the device login if it has not succeeded yet. Otherwise it goes straight to
		// initNanJingVideo with the cid obtained from that login.
		vImgPlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!isloginDevice){
					loginCareyes(mCarUnit.deviceId, true, false);
				}else{
					initNanJingVideo(mCarUnit.cid);
				}
			}
		});
	}
	private View.OnClickListener picShotClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// A photo command is refused while the previous photo poll is still running. A null or
			// FINISHED task lets acceptBtnEvent send a new one.
			if (mPicBackground != null && mPicBackground.getStatus() != OptionalExecutorTask.Status.FINISHED) {
				ToastManager.showShort(getActivity(), R.string.camera_shot_tips);
			} else {
				acceptBtnEvent(Constants.BtnCategory.BTN_CAMERCA, mCarUnit);
			}
		}
	};

	private View.OnClickListener videoShotClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (mVideoBackgound != null && mVideoBackgound.getStatus() != OptionalExecutorTask.Status.FINISHED) {
				ToastManager.showShort(getActivity(), R.string.camera_shot_tips);
			} else {
				acceptBtnEvent(Constants.BtnCategory.BTN_SHOT, mCarUnit);
			}
		}
	};

	private void initPortrartView(View view) {
		vPortTakePic = view.findViewById(R.id.port_take_photo);
		vPortTakeRecorder = view.findViewById(R.id.port_recorder);
		vPortAlbum = view.findViewById(R.id.port_album);   
		vPortAddressText = (TextView) view.findViewById(R.id.port_address);
		vPortTakePic.setOnClickListener(picShotClick);
		vPortTakeRecorder.setOnClickListener(videoShotClick);
		vPortAlbum.setOnClickListener(albumClick);
		view.findViewById(R.id.title_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
	}
	
	/**
	 * Switches the overlay to progress and records the cid in streamerConnectMap before asking the
	 * SDK to connect. The outcome arrives later through onStreamerPresenceState and the media view
	 * link callbacks.
	 */
	private void connectCidStream(long cid){
		initPlayViewStatus(STATUS_PLAY_PROGRESS);
		LogManager.logE(getClass(), "start connect stream!");
		streamerConnectMap.put(cid, true);
		Viewer.getViewer().connectStreamer(cid, "1", "1");
	}
	
	/**
	 * Logs in to the device with loader id 0; restartLoader replaces any earlier login that is
	 * still pending. isShowVideo lets a CodeException carrying a user count as a login and start
	 * video, and isShowTip adds a failure toast.
	 */
	private void loginCareyes(final String deviceId, final boolean isShowVideo, final boolean isShowTip) {
		if(!Utilities.isRoadWifi(getActivity())){
			ToastManager.showShort(getContext(), R.string.dialog_content_name_connect_device);
		}else{
		LogManager.logE(getClass(), "登录记录仪");
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(getActivity());
		}
		mProgressDialog.setMessage(getResources().getString(R.string.connect_car_eyes_tips));
		mProgressDialog.show();
		mProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
			}
		});
		getLoaderManager().restartLoader(0, null, new BaseLoaderCallbacks<CareyesUser>() {
			@Override
			public Loader<LoaderResult<CareyesUser>> onCreateLoader(int id, Bundle args) {
				return new CareyesLoginLoader(getActivity(), deviceId);
			}

			@Override
			protected void onLoadSuccess(Loader<LoaderResult<CareyesUser>> loader, CareyesUser careyesUser, boolean fromCache) {
				UserManager.setUser(getActivity(), careyesUser);
				stopAddressTask();
				startAddressTask();
				isloginDevice = true;
				// The dialog stays up until the SDK login in onLoginResult has also succeeded, so
				// whichever login finishes second closes it.
				if(isAllLoginSuccess()){
					dismissDialog();
				}
				final String cid = careyesUser.cid;
				LogManager.logE(getClass(), "登录记录仪成功 获取cid" + cid);
				// The cid arrives as text. For example, "1024" becomes 1024 and starts video,
				// while a non-numeric value is only logged and playback does not start.
				if (!TextUtils.isEmpty(cid)) {
					try {
						mCarUnit.cid = Long.valueOf(cid);
						initNanJingVideo(mCarUnit.cid);
					} catch (Exception e) {
						LogManager.logE(getClass(), "cid is not long?" + e);
					}
				} else {
					ToastManager.showShort(getActivity(), "登录获取cid为空");
				}
			}

			@Override
			protected void onLoadFailure(Loader<LoaderResult<CareyesUser>> loader, final Exception exception, boolean fromCache) {
				LogManager.logE(getClass(), "登录记录仪失败" + Utilities.getExceptionMessage(exception));
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
				}
				if (isShowTip) {
					ToastManager.showShort(getActivity(), getActivity().getResources().getString(R.string.connect_car_eyes_login_failed) + "," + Utilities.getExceptionMessage(exception));
				}
				LogManager.logE(getClass(), "login=" + exception);
				// The stored user is dropped on any failure. acceptBtnEvent and sendCareyeCmd then
				// see no user and need a fresh login.
				UserManager.deleteUser(getActivity());
				// With isShowVideo, a CodeException is treated as a partial success: address
				// polling restarts and, when the exception carries a user with a cid, video starts
				// as in onLoadSuccess.
				if(exception instanceof CodeException && isShowVideo){
					stopAddressTask();
					startAddressTask();
					CodeException codeException = ((CodeException) exception);
					if(codeException.getData()!= null){
						CareyesUser data = (CareyesUser) ((CodeException) exception).getData();
						String cid = ((CareyesUser) ((CodeException) exception).getData()).cid;
						if(!TextUtils.isEmpty(cid)){
							try {
								// As on success, a non-numeric cid is only logged.
								mCarUnit.cid = Long.valueOf(cid);
								initNanJingVideo(mCarUnit.cid);
							} catch (NumberFormatException e) {
								LogManager.logE(getClass(), "cid is not long?" + e);
							}
						}
					}
					isloginDevice = true;
					if(isAllLoginSuccess()){
						dismissDialog();
					}
				}else{
					// A CodeException without isShowVideo leaves isloginDevice unchanged. Any
					// other exception clears the flag, so the play button will retry the login.
					if(!(exception instanceof CodeException)){
						dismissDialog();
						isloginDevice = false;
						ToastManager.showShort(getActivity(), "视屏验证异常");
					}
				}
			}
		});
		}
	}
	
	private boolean isAllLoginSuccess(){
		return isloginDevice && isViewLogin;
	}
	
	/**
	 * Checks the cid in mCarUnit, not a passed value, and is true once connectCidStream has run
	 * for it.
	 */
	private boolean isStreamConnect(){
		return streamerConnectMap.get(mCarUnit.cid) != null;
	}

	private void dismissDialog() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
	}
	
	/**
	 * Handles three cases. If the cid is already CANUSE, only the view is built. If no connect
	 * attempt has been made, the stream is requested when the SDK login is up and the view is
	 * built anyway. If an attempt was made and the streamer is still not usable, playback stops
	 * and the device is reported offline. A cid of zero or less only shows a toast.
	 */
	private void initNanJingVideo(long cid){
		if(cid <= 0){
			ToastManager.showShort(getContext(), "视屏cid为空，无法播放");
			return;
		}
		
		if(canPlay()){
			initNanJingGLMediaView(cid);
		}else if(!isStreamConnect()){
			if(isViewLogin){
				connectCidStream(cid);
			}
			initNanJingGLMediaView(cid);
		}else{
			stopNanJingVideo();
			ToastManager.showShort(getActivity(), getString(R.string.glance_device_offline));
		}
		
	}
	
	/**
	 * Cancels both polling tasks and clears their mFlat flag before dropping them, so the next
	 * command starts a new task.
	 */
	private void destoryQueryThread(){
		if (mPicBackground != null){
			mPicBackground.cancel(true);
			mPicBackground.mFlat = false;
			mPicBackground = null;
		}
		if(mVideoBackgound != null){
			mVideoBackgound.cancel(true);
			mVideoBackgound.mFlat = false;
			mVideoBackgound = null;
		}
	}
	
	private void initLandSceenView(View view) {
		vLandTakePic = view.findViewById(R.id.btn_landscape_camera);
		vLandTakeRecorder = view.findViewById(R.id.btn_landscape_shot);
		vLandAddressText = (TextView) view.findViewById(R.id.land_address);
		vChangeportBtn = view.findViewById(R.id.land_to_port);
		vLandTakeRecorder.setOnClickListener(videoShotClick);
		vLandTakePic.setOnClickListener(picShotClick);
	}

	
	/**
	 * Opens the album right away, then starts a background login through loginAlbum when no user
	 * is stored.
	 */
	private View.OnClickListener albumClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			AlbumActivity.gotoAlbumAty(getActivity(),mCarUnit);
			loginAlbum();
		}
	};

	private View.OnClickListener settingClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			acceptBtnEvent(Constants.BtnCategory.BTN_SETTING, mCarUnit);
		}
	};
	
	/**
	 * Requests the opposite of the current orientation. The layout switch itself happens in
	 * onConfigurationChanged when the change is delivered.
	 */
	private View.OnClickListener changeLandportClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
				if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ){
					getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);    
				}else{
					getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}
		}
	};
	
	
	/**
	 * Initializes the viewer SDK with the files directory for config and getCachePath for cache.
	 * It sets the credentials and registers this fragment before calling login, so onLoginResult
	 * has a receiver when the result comes.
	 */
	private void initSdk(){
		Viewer.getViewer().init(getActivity(), "1.0", getConfigPath(), getCachePath());
		Viewer.getViewer().setLoginInfo(COMPANY_ID,  COMPANY_KEY, APP_ID, "");
		Viewer.getViewer().setCallBack(this);
		Viewer.getViewer().setStreamerStateListener(this);
		Viewer.getViewer().login();
		Viewer.getViewer().setLanEnable(true);
		LogManager.logE(getClass(), "视频鉴权登录");
	}
	
	public String getConfigPath() {
        Context context = getActivity();
        File file = context.getFilesDir();
        return file.getAbsolutePath();
    }

    /**
     * When external storage is mounted, the result is the external cache dir plus "/Viewer_" and
     * the package name, for example .../cache/Viewer_com.example.app. Otherwise the files
     * directory from getConfigPath is reused.
     */
    public String getCachePath() {
        Context context = getActivity();
        String str = "";
        String pkgName = context.getPackageName();
        String dirStr = "/Viewer_" + pkgName;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File file = context.getExternalCacheDir();
            str = file.getAbsolutePath() + dirStr;
        } else {
            str = getConfigPath();
        }
        return str;
    }
    
    private Timer addressTimer;
    private TimerTask addressTimerTask;
    private Runnable addressPollRunnable;
    /**
     * Cancels only the task and leaves addressTimer itself alive, so startAddressTask can schedule
     * again. Callers run stop before start so that no second task is scheduled.
     */
    private void stopAddressTask(){
    	if(addressTimerTask != null){
			addressTimerTask.cancel();
			addressTimerTask = null;
		}
    }
    
    /**
     * Schedules only on the road Wi-Fi, when a poll runnable exists and no task is active. The
     * first run comes after 1000 ms and then repeats every speedCycleTime, which is 5000 ms.
     */
    private void startAddressTask(){
    	if(Utilities.isRoadWifi(getActivity()) && addressPollRunnable != null && addressTimerTask == null){
			addressTimerTask = new TimerTask() {
				@Override
				public void run() {
					addressPollRunnable.run();
				}
			};
			addressTimer.schedule(addressTimerTask, 1000, speedCycleTime);
		}
    }
    
    private final int speedCycleTime = 5000;
    
    /**
     * True only when the map holds true for the current cid. A missing entry gives false, and the
     * null check also keeps the Boolean unboxing from failing.
     */
    private boolean canPlay(){
    	return canUseArray.get(mCarUnit.cid) != null && canUseArray.get(mCarUnit.cid);
    }
    
    public static boolean open_sound = true;
    /**
     * Moves media view link events onto the thread that created this handler. Message 0 shows
     * progress, 1 hides the overlay once linked, and 2 stops playback and reports the failure.
     */
    @SuppressLint("HandlerLeak")
	private Handler mNanJingHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                	initPlayViewStatus(STATUS_PLAY_PROGRESS);
                    break;
                case 1:
                    initPlayViewStatus(STATUS_PLAY_ING);
                    break;
                case 2:
                    ShowProgress(false);
                    stopNanJingVideo();
                    ToastManager.showShort(getActivity(), "播放直连视频失败");
                    break;
                default:
                	break;
            }
        }
    };
	
	/**
	 * Static SDK login flag, set and cleared in onLoginResult. isAllLoginSuccess, initNanJingVideo
	 * and initNanJingGLMediaView read it before requesting a stream.
	 */
	public static boolean isViewLogin =false;
	
	/**
	 * On CONNECTED, marks the SDK login, closes the dialog if the device login is also done, and
	 * connects the known cid unless it is already usable. On DISCONNECT it clears the flag and
	 * retries the login after 5000 ms, once for each disconnect event.
	 */
	@Override
	public void onLoginResult(LoginState loginState, int arg1, LoginError loginError) {
		if(LoginState.CONNECTED.equals(loginState)){
			Viewer.getViewer().getCID();
			isViewLogin = true;
			if(isAllLoginSuccess()){
				dismissDialog();
			}
			if(mCarUnit.cid != 0 && !canPlay()){
				connectCidStream(mCarUnit.cid);
			}
			LogManager.logE(getClass(), "视屏登录成功cid" + mCarUnit.cid + loginState.toString());
		}else if(LoginState.DISCONNECT.equals(loginState)){
			isViewLogin = false;
			LogManager.logE(getClass(), "loginState" + loginState.toString());
			final Handler mHandler = new Handler();
			// 断开后5秒重新登录
			mHandler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					Viewer.getViewer().setLoginInfo(COMPANY_ID,  COMPANY_KEY, APP_ID, "");
					Viewer.getViewer().login();	
				}
			}, 5000L);
			
		}
	}
	
	@Override
	public void onUpdateCID(long arg0) {
	}

	/**
	 * Both branches show the same toast and differ only in the log line. The activity check skips
	 * the toast when a callback arrives while the fragment is detached.
	 */
	@Override
	public void onSessionStateChange(long cid, RvsSessionState sessionState) {
		if(sessionState == RvsSessionState.CONNECTED){
			if (getActivity() != null) {
				ToastManager.showShort(getActivity(), getString(R.string.linking));
			}
			LogManager.logE(getClass(), "观看端和采集端连通");
		}else if(sessionState == RvsSessionState.DISCONNECTED){
			if (getActivity() != null) {
				ToastManager.showShort(getActivity(), getString(R.string.linking));
			}
			LogManager.logE(getClass(), "观看端和采集端没有连通");
		}
	}
	
	/**
	 * Playback is torn down whenever the fragment stops, and onResume builds the media view again.
	 */
	@Override
	public void onStop() {
		super.onStop();
		stopNanJingVideo();
	}
	
	/**
	 * Tracks the resumed state so that onStreamerPresenceState builds a media view only while the
	 * fragment is in the foreground.
	 */
	boolean isOnResume = false;
	
	@Override
	public void onPause() {
		super.onPause();
		isOnResume = false;
	}
	
	/**
	 * Rebuilds the view for the current cid on every resume. Before the device login supplies a
	 * cid, the value is 0, so only the permission check runs.
	 */
	@Override
	public void onResume() {
		super.onResume();
		isOnResume = true;
		
		initNanJingGLMediaView(mCarUnit.cid);
	}
	
	private View	mllNanJingPb;
    private void ShowProgress(boolean display) {
        if (display) {
            mllNanJingPb.setVisibility(View.VISIBLE);
        } else {
            mllNanJingPb.setVisibility(View.GONE);
        }
    }
	
    FrameLayout mainFrame;
	/**
	 * Records false first and then true only for CANUSE, so ONLINE and OFFLINE events both leave
	 * the cid unusable. A CANUSE event starts the view only while resumed, and OFFLINE stops
	 * playback.
	 */
	@Override
	public void onStreamerPresenceState(long streamerCid, StreamerPresenceState state) {
		LogManager.logE(getClass(), "streamer cid" + streamerCid + "state:" + state +"---mcid:" + mCarUnit.cid);
		canUseArray.put(streamerCid, false);
		if(state == StreamerPresenceState.CANUSE){
			canUseArray.put(streamerCid, true);
			if(isOnResume){
				initNanJingGLMediaView(streamerCid);
			}
		}else if(StreamerPresenceState.ONLINE == state){
    	      LogManager.logE(getClass(), "采集端" + streamerCid + "在线");
        }else if(StreamerPresenceState.OFFLINE == state){
      	    LogManager.logE(getClass(), "采集端" + streamerCid + "不在线");
      	    ToastManager.showShort(getContext(), "设备不在线!");
      	    stopNanJingVideo();
        }
	}
	
	/**
	 * Shows at most one dialog at a time. Its positive button opens this app's page in the system
	 * settings so the permissions can be granted there.
	 */
	private void showNoPermission() {
		if(permissionDialog != null && permissionDialog.isShowing()){
			return;
		}
	    	permissionDialog =	DialogManager.showAlertDialog(getActivity(), R.string.alert_title, R.string.request_premission, new int[] { R.string.alert_ok, R.string.alert_cancel }, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(isAdded()){
					// 弹出权限管理
					if (DialogInterface.BUTTON_POSITIVE == which) {
					    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
					    intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
					    startActivity(intent); 
				    }
					permissionDialog.dismiss();
			   }
			}
		}, true, false);
	}
	
	/**
	 * Rebuilds playback from scratch. It checks permissions, requests the stream if the cid is not
	 * yet usable, and then replaces any earlier GLMediaView in mainFrame with a new one bound to
	 * the cid. Link events come back through the listener to mNanJingHandler.
	 */
	private void initNanJingGLMediaView(long cid){
		// 先检测权限
		if(!Utilities.hasPermissions(getContext(), RoadLensHomeFragment.mPermissions)){
			showNoPermission();
			initPlayViewStatus(STATUS_PLAY_READY);
			return;
		}
		
		if (cid == 0) {
			return;
		}
		// The view is still built while the stream is not usable; its link callbacks later report
		// progress or failure.
		if(canUseArray.get(cid) == null || !canUseArray.get(cid)){
			if(isViewLogin){
				connectCidStream(cid);
			}
			LogManager.logE(getClass(), "连接stream还没成功");
		}
		LogManager.logE(getClass(), "init准备播放");

		mainFrame.removeAllViews();
		// Detaching the listener from the old view keeps its late link events from changing the
		// overlay of the new one.
		if(mGLMediaView != null){
			mGLMediaView.setOnLinkCameraStatusListener(null);
			mGLMediaView = null;
		}
		mGLMediaView = new GLMediaView(getActivity());
		mGLMediaView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		 mGLMediaView.setSmoothMode(true);
	     mGLMediaView.setZOrderOnTop(false);
	     mGLMediaView.setVideoRenderType(AbstractMediaView.VideoRenderType.FIT_XY);
	     // A negative cid passes the zero check above, so it gets a view but no binding.
	     if(cid>0){
	      mGLMediaView.bindCid(cid, 0);
	     }
		// The sound setting is read from preferences each time a view is built, so a change
		// applies on the next rebuild.
		if(SPManager.getVideoSound(getActivity())){
			mGLMediaView.soundOn();
		}else{
			mGLMediaView.soundOff();
		}
    	mGLMediaView.setOnLinkCameraStatusListener(new GLMediaView.LinkCameraStatusListener() {
            @Override
            public void startToLink() {
            	LogManager.logE(getClass(), "startToLink");
            	mNanJingHandler.sendEmptyMessage(0);
            }
            @Override
            public void linkSucces() {
            	LogManager.logE(getClass(), "linkSucces");
            	mNanJingHandler.sendEmptyMessage(1);
                
            }
            @Override
            public void linkFailed(AbstractMediaView.LinkCameraError arg0) {
            	LogManager.logE(getClass(), "linkFailed" );
            	mNanJingHandler.sendEmptyMessage(2);
            }
        });
    	mainFrame.addView(mGLMediaView);
    	isPlay = true;
	}
	
	private PowerManager.WakeLock wakeLock = null;

	private void getWakeLock() {
		if (wakeLock == null) {
			// 获取唤醒锁,保持屏幕常开
			wakeLock = ((PowerManager) getActivity().getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "VideoCallActivity");
			wakeLock.acquire();
		}
	}
	private void releaseWakeLock() {
		if (wakeLock != null && wakeLock.isHeld()) {
			try {
				wakeLock.release();
				wakeLock = null;
			} catch (Exception e) {
				LogManager.logE(getClass(), "Live video stopped two!" + e);
			}
		}
	}
	
	boolean isPlay = false;
	
	/**
	 * Returns the overlay to ready, then removes the media view and drops it with its listener
	 * detached. The handler failure, OFFLINE presence and the offline branch of initNanJingVideo
	 * all end here.
	 */
	private void stopNanJingVideo() {
		initPlayViewStatus(STATUS_PLAY_READY);
		isPlay = false;
		if(mainFrame != null){
			mainFrame.removeAllViews();
		}
		if (mGLMediaView != null) {
			mGLMediaView.setOnLinkCameraStatusListener(null);
			mGLMediaView = null;
		}
		LogManager.logE(getClass(), "stopNanJingVideo()");
	}

	@Override
	public void onStreamerConfigState(long arg0, StreamerConfigState arg1) {
	}


	public interface ChangeScreenCallBack {
		void changeScreen(boolean isLand);
	}
	
	
	
	/**
	 * Clears the SDK callbacks on the instance returned by Viewer.getViewer, so it stops calling
	 * into this fragment after it is destroyed.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		Viewer.getViewer().setCallBack(null);
		Viewer.getViewer().setStreamerStateListener(null);
	}
	
	/**
	 * Requires the road Wi-Fi and a stored user with a non-empty token; without the token,
	 * goToLogin only shows a toast. The photo and video buttons send codes "0" and "1" from
	 * camercaTypes.
	 */
	private void acceptBtnEvent(Constants.BtnCategory type, CarUnit carUnit) {
		if(!Utilities.isRoadWifi(getActivity())){
			ToastManager.showShort(getActivity(), R.string.dialog_content_name_connect_device);
		}else{
			if (UserManager.getUser(getActivity()) != null && !TextUtils.isEmpty((UserManager.getUser(getActivity()).getToken()))) {
				switch (type) {
					case BTN_SETTING:
						startVerticalActivity(getActivity(), getString(R.string.roadlensset), Constants.TYPE_FRAGMENT_SETTING, carUnit);
						break;
					case BTN_PHOTO_MANAGER:
						AlbumActivity.gotoAlbumAty(getActivity(),carUnit);
						break;
					case BTN_CAMERCA:
						sendCareyeCmd(carUnit.deviceId, camercaTypes[0], getResources().getString(R.string.camera_send_tips));
						break;
					case BTN_SHOT:
						sendCareyeCmd(carUnit.deviceId, camercaTypes[1], getResources().getString(R.string.shot_send_tips));
						break;
					default:
						break;
				}
			} else {
				goToLogin(type,carUnit);
			}
		}
	}
	
	/**
	 * Sends the command with loader 1 behind a progress dialog. Dismissing the dialog destroys
	 * loader 1, so closing it early drops the result. On success, the returned task id and the
	 * stored token start a polling task for that command type, replacing any earlier task of the
	 * same type.
	 */
	private void photoAndVideoCmd(final String action, String tips) {
		final ProgressDialog progressDialog = new ProgressDialog(getActivity());
		progressDialog.setMessage(tips);
		progressDialog.show();
		progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				getLoaderManager().destroyLoader(1);
			}
		});
		getLoaderManager().restartLoader(1, null, new BaseLoaderCallbacks<CareyesCameraCmd>() {

			@Override
			public Loader<LoaderResult<CareyesCameraCmd>> onCreateLoader(int id, Bundle args) {
				return new CayeyesSendCameraLoader(getActivity(), action);
			}

			@Override
			protected void onLoadSuccess(Loader<LoaderResult<CareyesCameraCmd>> loader, CareyesCameraCmd result, boolean fromCache) {
				progressDialog.dismiss();
				String token = UserManager.getUser(getActivity()).getToken();
				String taskId = result.task_id;
				if ("0".equals(action)) {
					ToastManager.showShort(getActivity(), R.string.camera_tips);
					if (mPicBackground != null) {
						mPicBackground.cancel(true);
						mPicBackground.mFlat = false;
						mPicBackground = null;
					}
					mPicBackground = new RoadLensHomeFragment.BackgroundThread(getActivity());
					mPicBackground.mFlat = true;
					mPicBackground.execute(token, taskId, action);
				} else if ("1".equals(action)) {
					ToastManager.showShort(getActivity(), R.string.shot_tips);
					if (mVideoBackgound != null) {
						mVideoBackgound.cancel(true);
						mVideoBackgound.mFlat = false;
						mVideoBackgound = null;
					}
					mVideoBackgound = new RoadLensHomeFragment.BackgroundThread(getActivity());
					mVideoBackgound.mFlat = true;
					mVideoBackgound.execute(token, taskId, action);
				}
			}

			@Override
			protected void onLoadFailure(Loader<LoaderResult<CareyesCameraCmd>> loader, Exception exception, boolean fromCache) {
				progressDialog.dismiss();
				LogManager.logE(getClass(), "" + exception);
				ToastManager.showShort(getActivity(), Utilities.getExceptionMessage(exception));
			}
		});
	}

/**
 * Offers to open the system Wi-Fi settings. The dialog acts only while the fragment is still
 * added.
 */
private void gotoWifiSet() {
		DialogManager.showAlertDialog(getActivity(), R.string.alert_title, R.string.dialog_content_name_connect_device, new int[] { R.string.alert_ok, R.string.alert_cancel }, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (isAdded()) {
					if (DialogInterface.BUTTON_POSITIVE == which) {
						Intent wifiSettingsIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
						startActivity(wifiSettingsIntent);
					}
					dialog.dismiss();
				}

			}
		}, true, false);
		
	}
/**
 * Uses the stored user when there is one. Otherwise it logs in with loader 7 first and sends the
 * command only after that login succeeds; a failed login just shows a toast.
 */
private void sendCareyeCmd(final String deviceId, final String action, final String tips) {
	// 执行 登录 和 获取token 操作
	if (UserManager.getUser(getActivity()) != null) {
		photoAndVideoCmd(action, tips);
	} else {
		getLoaderManager().restartLoader(7, null, new BaseLoaderCallbacks<CareyesUser>() {
			@Override
			public Loader<LoaderResult<CareyesUser>> onCreateLoader(int id, Bundle args) {
				return new CareyesLoginLoader(getActivity(), mCarUnit.deviceId);
			}

			@Override
			protected void onLoadSuccess(Loader<LoaderResult<CareyesUser>> loader, CareyesUser careyesUser, boolean fromCache) {
				LogManager.logE(getClass(), " sendCareyeCmd login  success");
				UserManager.setUser(getActivity(), careyesUser);
				photoAndVideoCmd(action, tips);
			}

			@Override
			protected void onLoadFailure(Loader<LoaderResult<CareyesUser>> loader, Exception exception, boolean fromCache) {
				LogManager.logE(getClass(), "sendCareyeCmd login fail" + Utilities.getExceptionMessage(exception));
				ToastManager.showShort(getActivity(), getString(R.string.login_roadlens_fail));
			}
		});
	}
	}

/**
 * Shows a toast and nothing else: the settings button gets its own message, and every other type
 * gets a general connect prompt.
 */
private void goToLogin(Constants.BtnCategory type,CarUnit carunit){
	int strId;
	switch (type) {
		case BTN_SETTING:
			strId= R.string.can_not_setting;
			break;
		default:
			strId= R.string.connect_device_tips;
			break;
	}
	ToastManager.showShort(getActivity(), strId);
}

/**
 * Runs on the road Wi-Fi and only when no user is stored, using loader 6 so it does not replace
 * the main login on id 0. A success only stores the user, and a failure is only logged.
 */
private void loginAlbum() {
	if (Utilities.isRoadWifi(getActivity()) && UserManager.getUser(getActivity()) == null) {
		getLoaderManager().restartLoader(6, null, new BaseLoaderCallbacks<CareyesUser>() {
			@Override
			public Loader<LoaderResult<CareyesUser>> onCreateLoader(int id, Bundle args) {
				return new CareyesLoginLoader(getActivity(), mCarUnit.deviceId);
			}

			@Override
			protected void onLoadSuccess(Loader<LoaderResult<CareyesUser>> loader, CareyesUser careyesUser, boolean fromCache) {
				LogManager.logE(getClass(), "login album success");
				UserManager.setUser(getActivity(), careyesUser);
			}

			@Override
			protected void onLoadFailure(Loader<LoaderResult<CareyesUser>> loader, Exception exception, boolean fromCache) {
				LogManager.logE(getClass(), getString(R.string.login_roadlens_fail) + Utilities.getExceptionMessage(exception));
			}
		});
	}
}

}
