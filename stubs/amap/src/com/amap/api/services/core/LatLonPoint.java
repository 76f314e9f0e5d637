/*
 * Plain stand-in for the AMap SDK's search point (com.amap.api.services.core.LatLonPoint): a
 * latitude and a longitude in degrees.
 */
package com.amap.api.services.core;

public class LatLonPoint {

    /**
     * Final here; the real LatLonPoint has setLatitude and setLongitude.
     */
    private final double mLatitude;
    private final double mLongitude;

    public LatLonPoint(double latitude, double longitude) {
        mLatitude = latitude;
        mLongitude = longitude;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    @Override
    public String toString() {
        return mLatitude + "," + mLongitude;
    }
}
