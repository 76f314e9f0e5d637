/*
 * Small working replacement of the xcoding commons library's LogManager: error logging to logcat,
 * tagged with the calling class.
 */
package xcoding.commons.util;

import android.util.Log;

public final class LogManager {

    private LogManager() {
    }

    public static void logE(Class<?> clz, String msg) {
        Log.e(tag(clz), String.valueOf(msg));
    }

    public static void logE(Class<?> clz, String msg, Throwable tr) {
        Log.e(tag(clz), String.valueOf(msg), tr);
    }

    private static String tag(Class<?> clz) {
        if (clz == null) {
            return "LogManager";
        }
        // Anonymous classes have an empty simple name, so they are tagged with the full name.
        String name = clz.getSimpleName();
        return name.length() > 0 ? name : clz.getName();
    }
}
