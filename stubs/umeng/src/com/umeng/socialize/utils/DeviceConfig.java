/*
 * Stand-in for the umeng social SDK's device configuration holder
 * (com.umeng.socialize.utils.DeviceConfig), which no served package provides. It only holds the
 * application Context that the SDK's set-up would store; the app sets it at start.
 */
package com.umeng.socialize.utils;

import android.content.Context;

public class DeviceConfig {

    public static Context context;
}
