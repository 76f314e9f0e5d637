/*
 * Sends a message to the verbose Android log under one fixed tag, but only while isRun is true.
 */
package zxc.com.gkdvr.etc;

public class Log {
    private static String TAG = "SHOWSHOWWS";
    private static boolean isRun = true;

    public static void show(String msg) {
        if (isRun)
            android.util.Log.v(TAG, msg);
    }
}
