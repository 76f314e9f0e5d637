/*
 * Logs in to the camera with the device id and returns the CareyesUser parsed from the reply.
 * Before the first request it works out the camera's address from the Wi-Fi gateway. It stores
 * that address in the shared NetManager.CAREYES_IP, which later requests reuse.
 */
package com.tordalia.roadlens.loader;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.tordalia.roadlens.entity.CareyesUser;
import com.tordalia.roadlens.manager.NetManager;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import xcoding.commons.ui.BaseTaskLoader;

/** Logs in to the dash camera whose Wi-Fi the phone is on; it answers the cid and a token. */
public class CareyesLoginLoader extends BaseTaskLoader<CareyesUser> {
	private final String deviceId;

	public CareyesLoginLoader(Context context, String deviceId) {
		super(context);
		this.deviceId = deviceId;
	}

	@Override
	protected CareyesUser loadInBackgroundImpl(boolean flag) throws Exception {
		if (TextUtils.isEmpty(NetManager.CAREYES_IP)) {
			// The camera is the gateway of its own Wi-Fi.
			int ip = ((WifiManager) getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getDhcpInfo().gateway;
			NetManager.CAREYES_IP = String.format(Locale.US, "%d.%d.%d.%d", ip & 0xff, ip >> 8 & 0xff, ip >> 16 & 0xff, ip >> 24 & 0xff);
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("deviceId", deviceId);
		return NetManager.doCareyesPost(NetManager.SERVICE_CAREYES_AUTH, params, CareyesUser.class);
	}

	@Override
	protected void onReleaseData(CareyesUser data) {
	}
}
