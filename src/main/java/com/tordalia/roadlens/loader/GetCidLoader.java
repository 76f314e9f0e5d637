/*
 * Loader that fetches a device's cid from the platform: the background load posts the stored
 * device id under the getDeviceCid command through NetManager.doPost and returns the parsed
 * CidEntity.
 */
package com.tordalia.roadlens.loader;

import android.content.Context;

import com.tordalia.roadlens.entity.CidEntity;
import com.tordalia.roadlens.manager.NetManager;

import java.util.HashMap;
import java.util.Map;

import xcoding.commons.ui.BaseTaskLoader;

public class GetCidLoader extends BaseTaskLoader<CidEntity> {
	private String mdeviceId; 
	private Context mContext;
	public GetCidLoader(Context context,String deviceId) {
		super(context);
		mContext = context;
        mdeviceId = deviceId; 
	}
	@Override
	protected CidEntity loadInBackgroundImpl(boolean flag) throws Exception {
		Map<String,String> params = new HashMap<String, String>();
		params.put("deviceId", mdeviceId);
		// Throws IllegalStateException if NetManager.init has not run, and CodeException when the
		// reply's result field is not "0".
		CidEntity response = NetManager.doPost(NetManager.CMD_GET_DEVICE_CID, params, CidEntity.class);
		return response;
				
	}

	@Override
	protected void onReleaseData(CidEntity mCidEntity) {

	}

}
