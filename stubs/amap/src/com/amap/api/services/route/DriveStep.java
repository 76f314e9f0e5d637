/*
 * Plain stand-in for the AMap SDK's drive route step (com.amap.api.services.route.DriveStep): its
 * line and its length in metres.
 */
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class DriveStep {

    private final List<LatLonPoint> mPolyline;
    private final float mDistance;

    DriveStep(List<LatLonPoint> polyline, float distance) {
        mPolyline = polyline;
        mDistance = distance;
    }

    public List<LatLonPoint> getPolyline() {
        return mPolyline;
    }

    public float getDistance() {
        return mDistance;
    }
}
