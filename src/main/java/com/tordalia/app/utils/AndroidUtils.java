/*
 * Static helpers used across the app: intents for dialling and installing, text checks, conversion
 * of display units, a screen capture and a distance on the sphere.
 */
package com.tordalia.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class AndroidUtils {

    /** Opens the dialer with the number filled in. */
    public static void startDial(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        // NEW_TASK lets a context that is not an activity, such as the application, start the
        // dialer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static boolean isStringEmpty(String s) {
        return TextUtils.isEmpty(s);
    }

    /** A car type for display: missing ("null") parts and extra spaces dropped. */
    public static String filterCarType(String type) {
        // Only null as a whole word is removed: "A null B" becomes "A B" while "nullx" is kept,
        // and null input gives an empty string.
        return type == null ? "" : type.replaceAll("(^|\\s)null(?=\\s|$)", " ").trim().replaceAll("\\s+", " ");
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.5 is 4.5,
        // which gives 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The screen as it is drawn now, saved as a PNG in the cache folder (null when it can't be). */
    public static File DrawCacheView(Activity activity) {
        View view = activity.getWindow().getDecorView();
        // Before the first layout the decor view has no size, and Bitmap.createBitmap rejects a
        // zero size, so null is returned instead.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The file name never changes, so each capture overwrites the previous one.
        File file = new File(activity.getCacheDir(), "share.png");
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            return file;
        } catch (IOException e) {
            return null;
        }
    }

    /** Hands a downloaded APK to the system installer. */
    public static void update(Context context, String apkPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Great-circle distance in metres between two points given in degrees. */
    public static double getDistance(double lon1, double lat1, double lon2, double lat2) {
        double a = Math.toRadians(lat1), b = Math.toRadians(lat2);
        // Haversine formula: h is the squared half-chord between the points, and the result is 2 R
        // asin(sqrt(h)) with R = 6378137 m.
        double h = Math.pow(Math.sin((b - a) / 2), 2)
                + Math.cos(a) * Math.cos(b) * Math.pow(Math.sin(Math.toRadians(lon2 - lon1) / 2), 2);
        return 2 * 6378137 * Math.asin(Math.sqrt(h));
    }

    public static boolean isUrl(String s) {
        return s != null && Patterns.WEB_URL.matcher(s).matches();
    }

    /** True when the text holds an emoji (pictographs, dingbats, symbols, their joiners). */
    public static boolean isEmoji(String s) {
        // Steps by code point, so characters outside the BMP, which take two chars, are tested
        // whole. s must not be null.
        for (int i = 0; i < s.length(); ) {
            int cp = s.codePointAt(i);
            if ((cp >= 0x1F000 && cp <= 0x1FAFF) || (cp >= 0x2600 && cp <= 0x27BF) || cp == 0xFE0F || cp == 0x200D) {
                return true;
            }
            i += Character.charCount(cp);
        }
        return false;
    }
}
