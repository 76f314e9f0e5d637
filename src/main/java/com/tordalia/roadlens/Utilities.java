/*
 * Static helpers for the road-lens screens: the camera Wi-Fi check, permission checks, failure
 * messages, image-loader options, and formatting of times, sizes and dates. A date that cannot be
 * parsed gives an empty or false answer rather than an exception.
 */
package com.tordalia.roadlens;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v4.content.ContextCompat;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import xcoding.commons.util.CodeException;

public class Utilities {
	/** The dash camera's own Wi-Fi network names start with this. */
	public static final String ROAD_WIFI_PREFIX = "RoadLens";

	/** Whether the phone is on the dash camera's Wi-Fi. */
	public static boolean isRoadWifi(Context ctx) {
		WifiManager wifi = (WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
		// Android may wrap the SSID in quotes, so they are removed. A missing manager, connection
		// info or SSID gives an empty name, and so false.
		String ssid = info == null || info.getSSID() == null ? "" : info.getSSID().replace("\"", "");
		return ssid.startsWith(ROAD_WIFI_PREFIX);
	}

	public static boolean hasPermissions(Context ctx, String[] permissions) {
		// An empty array yields true; the first denied permission ends the check.
		for (String p : permissions) {
			if (ContextCompat.checkSelfPermission(ctx, p) != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}

	/** The message to show for a failure: the server's or the camera's note, else a network error. */
	public static String getExceptionMessage(Exception e) {
		// Any other exception, or a CodeException with no message, gets the fixed network-error
		// text.
		if (e instanceof CodeException && e.getMessage() != null) {
			return e.getMessage();
		}
		return "网络异常，请稍后再试";
	}

	public static DisplayImageOptions createDisplayImageOptions(int drawable, boolean cache) {
		// One drawable stands in while loading, for an empty URI and on failure. The cache flag
		// turns memory and disk caching on or off together.
		return new DisplayImageOptions.Builder().showImageOnLoading(drawable).showImageForEmptyUri(drawable)
				.showImageOnFail(drawable).cacheInMemory(cache).cacheOnDisk(cache).build();
	}

	/** A clip's length in seconds, or a time of day, as "mm:ss" / "HH:mm". */
	public static String getTimeFormat(String time) {
		// A time of day drops its seconds: "08:15:30" gives "08:15". A value with no colon that is
		// not a number throws NumberFormatException.
		if (time.contains(":")) {
			return time.substring(0, time.lastIndexOf(":"));
		}
		long s = Long.parseLong(time);
		// "125" gives "02:05". Minutes may exceed two digits: "6000" gives "100:00".
		return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
	}

	public static String getFileSize(long bytes) {
		if (bytes < 1024) {
			return bytes + "B";
		} else if (bytes < 1024 * 1024) {
			// 1536 bytes gives "1.5KB". The US locale keeps a period as the decimal mark.
			return String.format(Locale.US, "%.1fKB", bytes / 1024f);
		}
		return String.format(Locale.US, "%.1fMB", bytes / 1024f / 1024f);
	}

	/** "2026-12-14" gives "星期一". */
	public static String getWeek(String date) {
		Calendar c = parse(date);
		// DAY_OF_WEEK runs from 1 for Sunday to 7, hence the minus one.
		return c == null ? "" : new String[] { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" }[c.get(Calendar.DAY_OF_WEEK) - 1];
	}

	public static boolean isNowDate(String date) {
		return daysAgo(date) == 0;
	}

	public static boolean isYesterday(String date) {
		return daysAgo(date) == 1;
	}

	private static int daysAgo(String date) {
		Calendar c = parse(date);
		if (c == null) {
			// Returning -1 makes both isNowDate and isYesterday false for an unparsable date.
			return -1;
		}
		Calendar today = parse(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
		// Both calendars sit at local midnight. Rounding absorbs a day of 23 or 25 hours at a
		// daylight-saving change. A future date gives a negative count.
		return (int) Math.round((today.getTimeInMillis() - c.getTimeInMillis()) / 86400000.0);
	}

	private static Calendar parse(String date) {
		try {
			Calendar c = Calendar.getInstance();
			c.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date));
			return c;
		} catch (ParseException e) {
			return null;
		}
	}
}
