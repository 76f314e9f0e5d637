/*
 * Reads and writes settings in the private "roadlens" preferences file, which UserManager shares
 * under its own key.
 */
package com.tordalia.roadlens.manager;

import android.content.Context;
import android.content.SharedPreferences;

/** The road-lens settings: the current device and whether the live view plays sound. */
public class SPManager {
	private static SharedPreferences sp(Context ctx) {
		return ctx.getSharedPreferences("roadlens", Context.MODE_PRIVATE);
	}

	public static void setDeviceId(Context ctx, String deviceId) {
		sp(ctx).edit().putString("deviceId", deviceId).apply();
	}

	public static String getDeviceId(Context ctx) {
		// Empty string when no device has been chosen.
		return sp(ctx).getString("deviceId", "");
	}

	public static boolean getVideoSound(Context ctx) {
		// Sound is on until set otherwise.
		return sp(ctx).getBoolean("videoSound", true);
	}
}
