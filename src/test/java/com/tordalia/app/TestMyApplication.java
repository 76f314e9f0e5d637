/*
 * Records every activity between its creation and destruction through lifecycle callbacks
 * registered in onCreate. In afterTest it closes those still open, drops EventBus's default
 * instance and clears the default car and message counts, so state from one test does not reach
 * the next.
 */
package com.tordalia.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import org.robolectric.Shadows;
import org.robolectric.TestLifecycleApplication;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * The app as the tests run it (Robolectric takes it by its name): after each test the screens it
 * left open are closed, and the event bus and the default car start empty, as on a new start.
 */
public class TestMyApplication extends MyApplication implements TestLifecycleApplication {
    /**
     * Activities created and not yet destroyed; filled and emptied only by the callbacks below.
     */
    private final List<Activity> open = new ArrayList<Activity>();

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle b) {
                open.add(a);
            }

            public void onActivityDestroyed(Activity a) {
                open.remove(a);
            }

            public void onActivityStarted(Activity a) {
            }

            public void onActivityResumed(Activity a) {
            }

            public void onActivityPaused(Activity a) {
            }

            public void onActivityStopped(Activity a) {
            }

            public void onActivitySaveInstanceState(Activity a, Bundle b) {
            }
        });
    }

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        // Iterates over a copy because closing an activity destroys it, and its callback removes
        // it from open during the loop.
        for (Activity a : new ArrayList<Activity>(open)) {
            try {
                // the controller that built the screen: ActivityController.of would attach it again
                ActivityController<?> c = ReflectionHelpers.getField(Shadows.shadowOf(a), "controller");
                c.close();
            } catch (RuntimeException e) {
                // a screen that cannot close cleanly no longer matters here
            }
        }
        try {
            // Setting the static defaultInstance field to null makes the next EventBus.getDefault
            // build a fresh bus, with no subscribers left over from the previous test.
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            // A reflection failure ends the run loudly instead of letting subscribers carry into
            // later tests.
            throw new IllegalStateException(e);
        }
        setDefaultCar(null);
        // Starts the next test with no map; MessageServiceTest sets its own before the service
        // runs.
        messageCounts = null;
    }
}
