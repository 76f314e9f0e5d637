/*
 * Opens the private "navigate" preferences file. With no fields or loader, callers read and write
 * its keys directly through the returned object.
 */
package com.tordalia.app.pref;

import android.content.Context;
import android.content.SharedPreferences;

/** The navigation task in progress (task id, start time, start and end points, state). */
public class NavigatePrefenrence {
    public static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences("navigate", Context.MODE_PRIVATE);
    }
}
