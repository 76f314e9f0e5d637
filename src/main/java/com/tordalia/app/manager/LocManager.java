/*
 * Wraps one AMap location client for the whole app. startLocation creates the client on first
 * need, and each fix arrives in onLocationChanged, which stores the last good position and city
 * and then tells every listener whether the fix succeeded or failed. destroyLocation drops the
 * client, and a later start builds a fresh one.
 */
package com.tordalia.app.manager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.tordalia.app.MyApplication;

import java.util.ArrayList;
import java.util.List;

/** The user's own position: one location client for the app, its last fix and its listeners. */
public class LocManager implements AMapLocationListener {
    private static LocManager instance;
    private AMapLocationClient client;
    private final List<LocationListener> listeners = new ArrayList<LocationListener>();
    private double myLatitude;
    private double myLongitude;
    private String cityName = "";

    public interface LocationListener {
        void onLocation(AMapLocation location);

        void onFail();
    }

    /**
     * synchronized, so two threads cannot each create an instance.
     */
    public static synchronized LocManager getInstance() {
        if (instance == null) {
            instance = new LocManager();
        }
        return instance;
    }

    public double getMyLatitude() {
        return myLatitude;
    }

    public double getMyLongitude() {
        return myLongitude;
    }

    public String getCityName() {
        return cityName;
    }

    /**
     * Creates and configures the client only when none exists, so repeated calls keep the current
     * client and its options.
     */
    public void intLocationOption() {
        if (client == null) {
            client = new AMapLocationClient(MyApplication.getInstance());
            client.setLocationListener(this);
            client.setLocationOption(getDefaultOption());
        }
    }

    public AMapLocationClientOption getDefaultOption() {
        // High accuracy, one fix every 60 000 ms, with address data requested so that getCity has
        // a value.
        return new AMapLocationClientOption().setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy)
                .setInterval(60 * 1000).setNeedAddress(true);
    }

    public void setLocationOption(AMapLocationClientOption option) {
        intLocationOption();
        client.setLocationOption(option);
    }

    public void addLocationListener(LocationListener l) {
        // A listener that is already registered is not added again, so it hears each fix only
        // once.
        if (!listeners.contains(l)) {
            listeners.add(l);
        }
    }

    public void removeLocationListener(LocationListener l) {
        listeners.remove(l);
    }

    public void startLocation() {
        intLocationOption();
        client.startLocation();
    }

    public void destroyLocation() {
        if (client != null) {
            client.onDestroy();
            client = null;
        }
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // A null location or any error code other than success counts as a failure, and the last
        // good position and city are then left as they were.
        boolean ok = location != null && location.getErrorCode() == AMapLocation.LOCATION_SUCCESS;
        if (ok) {
            myLatitude = location.getLatitude();
            myLongitude = location.getLongitude();
            cityName = location.getCity();
        }
        // Loops over a copy, so a listener may remove itself or others during the callback without
        // a ConcurrentModificationException.
        for (LocationListener l : new ArrayList<LocationListener>(listeners)) {
            if (ok) {
                l.onLocation(location);
            } else {
                l.onFail();
            }
        }
    }
}
