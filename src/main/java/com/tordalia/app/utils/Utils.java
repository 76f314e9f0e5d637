package com.tordalia.app.utils;

public class Utils {

    public static String getNowTime() {
        return TimeUtil.getNowTime("yyyy-MM-dd HH:mm:ss.SSS");
    }

    /** The words for a car's online status: 1 online, 0 offline. */
    public static String getOnlineState(int onlineStatus) {
        return onlineStatus == 1 ? "在线" : "离线";
    }
}
