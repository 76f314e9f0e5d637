/*
 * Small working replacement of the xcoding commons library's ToastManager: shows a short or long
 * Toast with the given text or string resource and returns it.
 */
package xcoding.commons.ui;

import android.content.Context;
import android.widget.Toast;

public final class ToastManager {

    private ToastManager() {
    }

    public static Toast showShort(Context context, int resId) {
        return show(Toast.makeText(context, resId, Toast.LENGTH_SHORT));
    }

    public static Toast showShort(Context context, String text) {
        return show(Toast.makeText(context, text, Toast.LENGTH_SHORT));
    }

    public static Toast showLong(Context context, int resId) {
        return show(Toast.makeText(context, resId, Toast.LENGTH_LONG));
    }

    public static Toast showLong(Context context, String text) {
        return show(Toast.makeText(context, text, Toast.LENGTH_LONG));
    }

    private static Toast show(Toast toast) {
        toast.show();
        return toast;
    }
}
