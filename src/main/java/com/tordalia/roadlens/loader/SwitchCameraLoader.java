/*
 * Loader that switches the live camera through the camera host's own service rather than the
 * platform: it posts a camera index to the careyes live path through NetManager.doCareyesPost.
 */
package com.tordalia.roadlens.loader;

import android.content.Context;

import com.tordalia.roadlens.entity.CareyesSuperInfo;
import com.tordalia.roadlens.manager.NetManager;

import java.util.HashMap;
import java.util.Map;

import xcoding.commons.ui.BaseTaskLoader;

public class SwitchCameraLoader extends BaseTaskLoader<CareyesSuperInfo> {
	private Context mContext;
	private boolean isFront;

	public SwitchCameraLoader(Context context, boolean isFront) {
		super(context);
		mContext = context;
		this.isFront = isFront;
	}

	@Override
	protected CareyesSuperInfo loadInBackgroundImpl(boolean flag) throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		// Front maps to "1" and rear to "0". The map is the whole JSON body, for example
		// {"cameraId":"1"}, and success is judged by the reply's code field.
		int cameraId = isFront ? 1 : 0;
		params.put("cameraId", cameraId + "");
		CareyesSuperInfo entity = NetManager.doCareyesPost(NetManager.SERVICE_CAREYES_SWITCH_LIVE, params, CareyesSuperInfo.class);
		return entity;
	}

	@Override
	protected void onReleaseData(CareyesSuperInfo data) {
	}

}
