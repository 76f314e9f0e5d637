/*
 * Reads three app-wide settings from the private "init" preferences file into public fields. The
 * fields hold only Java defaults until load is called.
 */
package com.tordalia.app.pref;

import android.content.Context;
import android.content.SharedPreferences;

/** App-wide settings: the health-check scan time, the first start, the car pictures' address. */
public class InitPrefenrence {
    public String examTime;
    public int firstapp;
    public String vehicle_picUrl;

    public static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences("init", Context.MODE_PRIVATE);
    }

    /**
     * Fills all three fields and returns this, so a call can be chained as new
     * InitPrefenrence().load(...). Keys never written give "15", 1 and the caller's defaultPicUrl.
     */
    public InitPrefenrence load(Context context, String defaultPicUrl) {
        SharedPreferences sp = getSharedPreferences(context);
        examTime = sp.getString("examTime", "15");
        firstapp = sp.getInt("firstapp", 1);
        vehicle_picUrl = sp.getString("vehicle_picUrl", defaultPicUrl);
        return this;
    }
}
