/*
 * Keeps one shared stack of the screens handed to addActivity, so that finishAllActivity, and
 * AppExit through it, can close all of them together. After finishing them it empties the record,
 * so a later call finds nothing left to close.
 */
package com.tordalia.app;

import android.app.Activity;

import java.util.Stack;

/** The app's open screens, so that all of them can be closed at once. */
public class ActivityStack {
    private static final ActivityStack INSTANCE = new ActivityStack();
    private final Stack<Activity> activities = new Stack<Activity>();

    public static ActivityStack getActivityManager() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void finishAllActivity() {
        // The loop walks a copy, so removeActivity calls made while screens finish cannot change
        // the list it is iterating.
        for (Activity activity : new Stack<Activity>() {{ addAll(activities); }}) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }

    /** Closes every screen and leaves the app. */
    public void AppExit() {
        finishAllActivity();
    }
}
