/*
 * Loader that asks the platform how many cameras a device has: the background load posts the
 * stored device id under the queryCameraNum command through NetManager.doPost and returns the
 * parsed CameraNumEntity.
 */
package com.tordalia.roadlens.loader;

import android.content.Context;

import com.tordalia.roadlens.entity.CameraNumEntity;
import com.tordalia.roadlens.manager.NetManager;

import java.util.HashMap;
import java.util.Map;

import xcoding.commons.ui.BaseTaskLoader;

public class CheckCameraNumLoader extends BaseTaskLoader<CameraNumEntity> {
	private String mdeviceId; 
	private Context mContext;
	public CheckCameraNumLoader(Context context,String deviceId) {
		super(context);
		mContext = context;
        mdeviceId = deviceId; 
	}
	@Override
	protected CameraNumEntity loadInBackgroundImpl(boolean flag) throws Exception {
		// Becomes {"deviceId": id} inside the request's params object. A result code other than
		// "0" is thrown out of this method as a CodeException.
		Map<String,String> params = new HashMap<String, String>();
		params.put("deviceId", mdeviceId);
		CameraNumEntity response = NetManager.doPost(NetManager.CMD_CHECK_CAMERA_NUM, params , CameraNumEntity.class);
		return response;
				
	}

	@Override
	protected void onReleaseData(CameraNumEntity data) {

	}

}
