/*
 * Loader that sends the optSwitchCamera command for one device and returns only the common
 * SuperInfo fields, because the reply is parsed into SuperInfo itself.
 */
package com.tordalia.roadlens.loader;

import android.content.Context;

import com.tordalia.roadlens.entity.SuperInfo;
import com.tordalia.roadlens.manager.NetManager;

import java.util.HashMap;
import java.util.Map;

import xcoding.commons.ui.BaseTaskLoader;

public class OptCameraLoader extends BaseTaskLoader<SuperInfo> {
	private Context mContext;
	private String mdeviceId;
	
	public OptCameraLoader(Context context ,String deviceId) {
		super(context);
		mContext = context;
		mdeviceId = deviceId;
	}

	@Override
	protected SuperInfo loadInBackgroundImpl(boolean flag) throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		params.put("deviceId", mdeviceId);
		// A normal return means the server answered with result "0". Any other code is thrown by
		// doPost instead.
		SuperInfo optCamera = NetManager.doPost(NetManager.CMD_SWITCH_CAMERA, params,
				SuperInfo.class);
		return optCamera;
	}

	@Override
	protected void onReleaseData(SuperInfo optCamera) {
	}

}
