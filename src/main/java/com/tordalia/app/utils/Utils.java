/*
 * Display helpers: the current time to the millisecond, the word for a car's online status, and
 * the drawable for a numeric weather code.
 */
package com.tordalia.app.utils;

import com.tordalia.zhihuichelian.R;

public class Utils {

    public static String getNowTime() {
        return TimeUtil.getNowTime("yyyy-MM-dd HH:mm:ss.SSS");
    }

    /** The words for a car's online status: 1 online, 0 offline. */
    public static String getOnlineState(int onlineStatus) {
        // Any value other than 1 counts as offline.
        return onlineStatus == 1 ? "在线" : "离线";
    }

    /** The icon of a weather code ("0" sunny, "1" cloudy, "2" overcast, "3".."12" rain, "13".."17" snow). */
    public static int getWeatherImageNameHL(String img) {
        int code;
        try {
            code = Integer.parseInt(img);
        } catch (NumberFormatException e) {
            return R.drawable.weather_unknown;
        }
        // Ranges are tested in rising order, so a negative code lands in the cloudy range (-1
        // gives cloudy), and anything above 17 gives the unknown icon.
        return code == 0 ? R.drawable.weather_sunny : code <= 2 ? R.drawable.weather_cloudy
                : code <= 12 ? R.drawable.weather_rain : code <= 17 ? R.drawable.weather_snow : R.drawable.weather_unknown;
    }
}
