/*
 * Static helpers for Robolectric tests of the road-lens screens. They fake the phone's current
 * Wi-Fi, build a bound CarUnit to hand to a screen, take the Intent the code under test just fired
 * and build that activity from it, click a view and drain the main looper, and wrap a toast check
 * as a Callable that a test can poll. Call started only after something has started an activity,
 * because it reads the next started Intent from the application's shadow.
 */
package com.tordalia.roadlens;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.tordalia.roadlens.entity.CarUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.concurrent.Callable;

/** Test helpers: the phone's Wi-Fi, the car unit the app hands over, started screens. */
public final class RoadLens {
    private RoadLens() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The screen that opens the road-lens screens (the car tabs of the app). */
    public static Activity caller() {
        return Robolectric.setupActivity(Activity.class);
    }

    /**
     * Sets the SSID that the shadowed WifiManager reports for the current connection, so code that
     * reads the connected network sees this name.
     */
    public static void onWifi(String ssid) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf((WifiManager) app().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }

    /**
     * The object and user ids are fixed and the unit is always marked bound; only the device id
     * and the tab differ between callers.
     */
    public static CarUnit unit(String deviceId, int tab) {
        CarUnit u = new CarUnit();
        u.objId = "V1001";
        u.deviceId = deviceId;
        u.userId = "U001";
        u.isBind = true;
        u.tab = tab;
        return u;
    }

    /** Builds the activity that the code under test just started. */
    public static <T extends Activity> T started(Class<T> type) {
        // getNextStartedActivity removes the Intent from the queue and returns null if nothing was
        // started, in which case the next line throws.
        Intent intent = shadowOf(app()).getNextStartedActivity();
        intent.setFlags(0);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling the main looper runs everything the click posted, so its effects are visible when
        // tap returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Callable<Boolean> toast(final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Returned as a Callable so a test can poll it until a toast with exactly this
                // text has been shown.
                return ShadowToast.showedToast(text);
            }
        };
    }
}
