/*
 * Sends a take-media command to the camera with the stored token and the action, and returns the
 * reply as a CareyesCameraCmd.
 */
package com.tordalia.roadlens.loader;

import android.content.Context;

import com.tordalia.roadlens.entity.CareyesCameraCmd;
import com.tordalia.roadlens.manager.NetManager;
import com.tordalia.roadlens.manager.UserManager;

import java.util.HashMap;
import java.util.Map;

import xcoding.commons.ui.BaseTaskLoader;

/** Asks the camera to take a photo (action "0") or a clip ("1"); it answers the task id. */
public class CayeyesSendCameraLoader extends BaseTaskLoader<CareyesCameraCmd> {
	private final String action;

	public CayeyesSendCameraLoader(Context context, String action) {
		super(context);
		this.action = action;
	}

	@Override
	protected CareyesCameraCmd loadInBackgroundImpl(boolean flag) throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		// A login must be stored before this loader runs, because the token is read straight from
		// it.
		params.put("token", UserManager.getUser(getContext()).getToken());
		params.put("action", action);
		return NetManager.doCareyesPost(NetManager.SERVICE_CAREYES_TAKE_MEDIA, params, CareyesCameraCmd.class);
	}

	@Override
	protected void onReleaseData(CareyesCameraCmd data) {
	}
}
