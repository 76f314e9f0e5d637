/*
 * Central HTTP helper for two JSON back ends. doPost wraps a command name and its parameters in
 * one envelope and posts it to the platform root. doCareyesPost posts the bare parameters to a
 * path on the camera host. Both require init to have stored an application context, decode the
 * reply into the caller's class with one shared Gson, and turn any status other than "0" into a
 * CodeException. The paging overloads only add page keys before calling doPost, and requestUpdate
 * fetches a URL as a stream with an optional single retry.
 */
package com.tordalia.roadlens.manager;

import android.content.Context;
import android.text.TextUtils;

import com.tordalia.roadlens.Constants;
import com.tordalia.roadlens.entity.CareyesSuperInfo;
import com.tordalia.roadlens.entity.SuperInfo;
import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import xcoding.commons.net.http.HttpConnectionManager;
import xcoding.commons.net.http.HttpResponseResultStream;
import xcoding.commons.util.CodeException;
import xcoding.commons.util.LogManager;

public class NetManager {

	public static final String CODE_IOEXCEPTION = "-100";//网络异常
	/**
	 * Not assigned in this class. Whatever it holds when a download fails becomes the message of
	 * the CodeException thrown by requestUpdate.
	 */
	public static String CODE_DESC_IOEXCEPTION;//网络异常描述
	private static final int REQUEST_TIMEOUT = 10 * 1000;
	
	public static final String CMD_CHECK_TASK = "roadlenDeviceResourceRequestTaskStatus";// 检查命令是否已经完成
	public static final String CMD_CAMERA = "roadlenDeviceResourceRequest";// 摄像头操作
	/**
	 * Read once at class load. With camera.host unset, ":7777" is appended after CAREYES_IP on
	 * every camera URL, even if the public CAREYES_IP is reassigned later.
	 */
	private static final String CAREYES_PORT = System.getProperty("camera.host") == null ? ":7777" : "";// camera.host carries its port
	public static final String CMD_SET_ROADLENS_SHARE = "roadlenUpdateDeviceShare";// 设置共享
	public static final String CMD_SWITCH_CAMERA = "optSwitchCamera";// 打开或关闭摄像头
	public static final String CMD_DEV_ONLINESTATUS = "roadlenGetVehicleDeviceOnlineStatus";
	public static final String CMD_CHECK_CAMERA_NUM = "queryCameraNum";
	private static final String PLANT_CAREYES_ROOT = "http://";
	public static final String CMD_GET_FILE_LIST = "roadlenDeviceResourceList";
	public static final String CMD_GET_LAST = "roadlenLocationLastResource";// 最后文件视频查看
	public static final String CMD_DrviceResourceExists = "roadlenDrviceResourceExists";
	public static final String CMD_DEL_FILES = "roadlenDelDeviceResources";
	public static final String CMD_SHARE = "roadlenGetVideoResourceShareURL";
	public static final String CMD_USER_AD = "roadlenAppUserAdvertList";// 查看广告
	public static final String CMD_USER_RESOURCE = "roadlenUserResource";
	public static final String CMD_GLANCE_COUNT_NOTITY = "roadlenUserTakealookConsume";// 视频查看记录
	public static final String CMD_GET_DEVICE_CID = "getDeviceCid";
	public static final String CMD_SHARE_LOCATION = "roadlenResourceShareLocationRankList";
	public static final String CMD_CAR_INFO = "roadlenDeviceVehicleOtherInfo";// 车辆资料
	public static final String CMD_CAR_COLLISION = "roadlenDeviceHitEventResourceList";// 碰撞事件
	public static final String CMD_GET_PLAYURL = "roadlenGetResourceURL";// 获取播放URL
	public static final String CMD_MAPICON ="roadlenAppMapIconList";//所有车辆地图图标列表
	public static final String CMD_UPDATE_ROADLENEXCHANGETACHOGRAPH="roadlenExchangeTachograph";
	public static final String CMD_FLUX_DAY_RECORD="roadlenAppVehicleDailyFluxRecordList";//流量情况
	public static final String CMD_FLUX_MONTH_RECORD="roadlenAppVehicleMonthFluxRecordList";//历史流量查询情况
	public static final String CMD_FLUX_SERVICE="roadlenObjFluxServiceContract";//流量包
	public static final String CMD_FLUX_PKG_LIST="roadlenAppGetVehicleAdditionFluxPackageList";//流量包列表
	public static final String CMD_PAY="roadlenStartAddFluxOrderPayment";//开始购买流量包
	public static final String CMD_USER_FLOW_BUY="roadlenVehicleUseAdditionFluxPackageLogList";//流量包使用情况记录查看
	public static final String CMD_GLANCE_BUG_PKG_RECORD="roadlenUserTakealookConsumeLogList";//查看次数包购买查看列表
	public static final String CMD_GLANCE_PKG="roadlenAppGetTakealookPackageList";//获取看看次数包
	public static final String CMD_GLANCE_BUG_PKG="roadlenStartAddTakealookCountOrderPayment";//购买看看次数包
	public static final String CMD_NOTIFY_SAAS_PAYMENT="appUpdateOrderPayment";//通知SAAS平台移动终端更新支付信息
	
	public static final String PLANT_ROOT = Constants.APP_ROADLENS_ENVIRONMENT.getPlantRoot();
	public static String CAREYES_IP=System.getProperty("camera.host", "");
	
	public static final String SERVICE_UP_LOAD = "https://files.example/fileserver/roadlens/upload";

	private NetManager() {
	}

	private static final Gson GSON = new Gson();
	/**
	 * Set only by init. Both post methods treat null here as init not having run.
	 */
	private static Context APP_CONTEXT = null;
	// Request and response bodies are logged only off the release environment.
	private static boolean isDebug=Constants.APP_ROADLENS_ENVIRONMENT != Constants.AppEnvironment.RELEASE;
	/**
	 * Must run before doPost or doCareyesPost. requestUpdate and getCareyesUrl do not check it.
	 * Also tells HttpConnectionManager not to accept cookies.
	 */
	public static void init(Context context) {
		HttpConnectionManager.bindApplicationContext(context);
		HttpConnectionManager.setAcceptCookie(false);
		APP_CONTEXT = context.getApplicationContext();
	}

	/**
	 * Sends {"cmd": cmd, "params": param as JSON}, and an empty cmd or a null param just leaves
	 * that key out. For example, queryCameraNum with {deviceId: d} posts
	 * {"cmd":"queryCameraNum","params":{"deviceId":"d"}}.
	 */
	public static <T extends SuperInfo> T doPost(String cmd, Object param, Class<T> rstClz) throws IOException,
			CodeException {
		if (APP_CONTEXT == null) {
			throw new IllegalStateException("call init(context) first.");
		}
		JSONObject json = new JSONObject();
		try {
			if (!TextUtils.isEmpty(cmd)) {
				json.put("cmd", cmd);
			}
			if (param != null) {
				// param goes through Gson first, so any object that Gson serializes to a JSON
				// object works here. If that fails, the JSONException is printed and the body is
				// sent without params.
				json.put("params", new JSONObject(GSON.toJson(param)));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if(isDebug){
			LogManager.logE(NetManager.class, "dopost request ="+json.toString());
		}
		HttpResponseResultStream rin = HttpConnectionManager.doPost(PLANT_ROOT, true, REQUEST_TIMEOUT, null,
				new ByteArrayInputStream(json.toString().getBytes("UTF-8")), true);
		String result = rin.getDataString("UTF-8");
		if(isDebug){
			LogManager.logE(NetManager.class, "dopost result ="+result);
		}
		// The caller's SuperInfo subclass supplies the result and resultNote fields that decide
		// success.
		T rst = GSON.fromJson(result, rstClz);
		String code = rst.result;
		// Only the exact string "0" counts as success. A missing result becomes code "UNKNOWN",
		// and a missing resultNote falls back to the generic retry-later message.
		if (!"0".equals(code)) {
			if (code == null) {
				code = "UNKNOWN";
			}
			String msg = rst.resultNote;
			if (msg == null) {
				msg = "发生错误，请稍后再试";
			}
			throw new CodeException(code, msg);
		}
		return rst;
	}
/**
 * 调用记忆卡平台接口
 * @param postUrl
 * @param param
 * @param rstClz
 */
	public static <T extends CareyesSuperInfo> T doCareyesPost(String postUrl, Object param,Class<T> rstClz) throws IOException,
			CodeException {
		if (APP_CONTEXT == null) {
			throw new IllegalStateException("call init(context) first.");
		}
		JSONObject json = new JSONObject();
		try {
			// Unlike doPost, the parameters form the entire body with no cmd wrapper. If
			// serialization fails, the body stays an empty JSON object.
			json=new JSONObject(GSON.toJson(param));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if(isDebug){
			LogManager.logE(NetManager.class, "dopost careyes request ="+json.toString());
			LogManager.logE(NetManager.class, "dopost careyes url ="+PLANT_CAREYES_ROOT+CAREYES_IP+CAREYES_PORT+postUrl);
		}
		HttpResponseResultStream rin = HttpConnectionManager.doPost(PLANT_CAREYES_ROOT+CAREYES_IP+CAREYES_PORT+postUrl, true, REQUEST_TIMEOUT, null,
				new ByteArrayInputStream(json.toString().getBytes("UTF-8")), true);
		String result = rin.getDataString("UTF-8");
		if(isDebug){
			LogManager.logE(NetManager.class, "dopost careyes result ="+result);
		}
		T rst = GSON.fromJson(result, rstClz);
		// Camera replies carry their status in code and their text in desc, with the same "0"
		// success rule and fallbacks as doPost.
		String code = rst.code;
		if (!"0".equals(code)) {
			if (code == null) {
				code = "UNKNOWN";
			}
			String msg = rst.desc;
			if (msg == null) {
				msg = "发生错误，请稍后再试";
			}
			// The parsed reply is passed into the exception as well as the code and message.
			throw new CodeException(code, msg,rst);
		}
		return rst;
	}
	/**
	 * 含有分页的请求
	 * @param cmd
	 * @param params
	 * @param page pageNo
	 * @param row onePageNum
	 * @param rstClz
	 */
	public static <T extends SuperInfo> T doPost(String cmd, Map<String,String> params, String page, String row, Class<T> rstClz) throws IOException, CodeException {
		// Copies params so the caller's map is never modified, and pageNo and onePageNum overwrite
		// any keys of the same name. With page "2" and row "20", the params object gains
		// "pageNo":"2" and "onePageNum":"20".
		Map<String,String> m;
		if (params == null) {
			m = new HashMap<String, String>();
		} else {
			m = new HashMap<String, String>(params);
		}
		m.put("pageNo",page);
		m.put("onePageNum",row);
		return NetManager.doPost(cmd, m, rstClz);
	}
	/**
	 * 含有分页的请求
	 * @param cmd
	 * @param params
	 * @param page pageNo
	 * @param rstClz
	 */
	public static <T extends SuperInfo> T doPost(String cmd, Map<String,String> params, String page,Class<T> rstClz) throws IOException, CodeException {
		// Makes the same copy as the overload above but sets only pageNo, so any onePageNum
		// already in params is left as it was.
		Map<String,String> m;
		if (params == null) {
			m = new HashMap<String, String>();
		} else {
			m = new HashMap<String, String>(params);
		}
		m.put("pageNo",page);
		return NetManager.doPost(cmd, m, rstClz);
	}
	/**
	 * Fetches url with GET as a stream. With retry true, a first IOException is logged and the
	 * request is made once more. A final failure becomes a CodeException with code "-100".
	 */
	public static HttpResponseResultStream requestUpdate(String url, boolean retry) throws CodeException {
		url = url.trim();
		HttpResponseResultStream back = null;
		try {
			back = HttpConnectionManager.doGetForStream(url, true, REQUEST_TIMEOUT, null);
		} catch (IOException e) {
			if (retry) {
				LogManager.logE(NetManager.class, "download  IOException occurred,would try again...", e);
				try {
					back = HttpConnectionManager.doGetForStream(url, true, REQUEST_TIMEOUT, null);
				} catch (IOException e2) {
					// Only the second IOException is kept as the cause, and the first one appears
					// only in the log.
					throw new CodeException(CODE_IOEXCEPTION, CODE_DESC_IOEXCEPTION, e2);
				}
			} else {
				throw new CodeException(CODE_IOEXCEPTION, CODE_DESC_IOEXCEPTION, e);
			}

		}
		return back;
	}
	/**
	 * Builds the same camera URL that doCareyesPost posts to, from the current CAREYES_IP and the
	 * fixed port suffix, without needing init.
	 */
	public static String getCareyesUrl(String postStr){
		return PLANT_CAREYES_ROOT+CAREYES_IP+CAREYES_PORT+postStr;
	}
	/*记忆卡 支持服务*/
	public static final String SERVICE_CAREYES_AUTH = "/careyes/auth";
	public static final String SERVICE_CAREYES_SWITCH_LIVE = "/careyes/live";
	public static final String SERVICE_CAREYES_VIDEO_LIST = "/careyes/video_list";
	public static final String SERVICE_CAREYES_MED_COUNT = "/careyes/media_count";
	public static final String SERVICE_CAREYES_DEL_VIDEO = "/careyes/delete_video";
	public static final String SERVICE_CAREYES_QUERY_TASK = "/careyes/query_task";
	public static final String SERVICE_CAREYES_GET_ADDRESS = "/careyes/gps_message";
	public static final String SERVICE_CAREYES_GET_SPEED = "/careyes/get_speed";
	public static final String SERVICE_CAREYES_TAKE_MEDIA = "/careyes/take_media";
	public static final String SERVICE_CAREYES_SET_VOLUME = "/careyes/set_volume";
	public static final String SERVICE_CAREYES_GET_VOLUME = "/careyes/get_volume";
	public static final String SERVICE_CAREYES_GET_WIFI_AP_INFO = "/careyes/get_wifi_ap_info";
	public static final String SERVICE_CAREYES_SET_WIFI_AP_PWD = "/careyes/set_wifi_ap_pwd";
	public static final String SERVICE_CAREYES_QUERY_PARAM = "/careyes/query_param";
	public static final String SERVICE_CAREYES_SET_PARAM = "/careyes/set_param";
}
