package com.tordalia.app.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Patterns;

import java.io.File;

public class AndroidUtils {

    /** Opens the dialer with the number filled in. */
    public static void startDial(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static boolean isStringEmpty(String s) {
        return TextUtils.isEmpty(s);
    }

    /** Great-circle distance in metres between two points given in degrees. */
    public static double getDistance(double lon1, double lat1, double lon2, double lat2) {
        double a = Math.toRadians(lat1), b = Math.toRadians(lat2);
        double h = Math.pow(Math.sin((b - a) / 2), 2)
                + Math.cos(a) * Math.cos(b) * Math.pow(Math.sin(Math.toRadians(lon2 - lon1) / 2), 2);
        return 2 * 6378137 * Math.asin(Math.sqrt(h));
    }

    /** Opens the installer for the downloaded APK. */
    public static void update(Context context, String apkPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static boolean isUrl(String s) {
        return s != null && Patterns.WEB_URL.matcher(s).matches();
    }
}
