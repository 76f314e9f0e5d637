/*
 * Plain stand-in for the AMap SDK's location client (com.amap.api.location.AMapLocationClient).
 * There is no positioning device here: the position comes from the system properties
 * amap.location.lat and amap.location.lng (degrees; amap.location.city gives the city name). When
 * they are missing or not numbers, the fix carries ERROR_CODE_FAILURE_LOCATION. startLocation
 * delivers a fix to the listener, posted on the main looper, then again every interval until
 * stopped unless the option asks for one fix.
 */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

    public static final String PROP_LAT = "amap.location.lat";
    public static final String PROP_LNG = "amap.location.lng";
    public static final String PROP_CITY = "amap.location.city";

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption mOption = new AMapLocationClientOption();
    private AMapLocationListener mListener;
    private AMapLocation mLastKnown;
    private boolean mStarted;

    private final Runnable mLocate = new Runnable() {

        @Override
        public void run() {
            if (!mStarted) {
                return;
            }
            AMapLocation location = readLocation();
            if (location.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                mLastKnown = location;
            }
            if (mOption.isOnceLocation()) {
                mStarted = false;
            } else {
                mHandler.postDelayed(this, mOption.getInterval());
            }
            if (mListener != null) {
                mListener.onLocationChanged(location);
            }
        }
    };

    /**
     * The context is ignored here. The SDK's client uses it to reach the device's location
     * services.
     */
    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
        mOption = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        mListener = listener;
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        if (mListener == listener) {
            mListener = null;
        }
    }

    public void startLocation() {
        mHandler.removeCallbacks(mLocate);
        mStarted = true;
        mHandler.post(mLocate);
    }

    public void stopLocation() {
        mStarted = false;
        mHandler.removeCallbacks(mLocate);
    }

    public boolean isStarted() {
        return mStarted;
    }

    /** The last successful fix, or null. */
    public AMapLocation getLastKnownLocation() {
        return mLastKnown;
    }

    public void onDestroy() {
        stopLocation();
        mListener = null;
    }

    private static AMapLocation readLocation() {
        AMapLocation location = new AMapLocation("lbs");
        location.setTime(System.currentTimeMillis());
        try {
            location.setLatitude(Double.parseDouble(System.getProperty(PROP_LAT)));
            location.setLongitude(Double.parseDouble(System.getProperty(PROP_LNG)));
            location.setCity(System.getProperty(PROP_CITY, ""));
        } catch (RuntimeException e) {
            location.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION);
            location.setErrorInfo("no position: set " + PROP_LAT + " and " + PROP_LNG);
        }
        return location;
    }
}
