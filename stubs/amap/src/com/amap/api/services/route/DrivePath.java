/*
 * Plain stand-in for the AMap SDK's drive path (com.amap.api.services.route.DrivePath): its steps
 * and its total length in metres.
 */
package com.amap.api.services.route;

import java.util.List;

public class DrivePath {

    private final List<DriveStep> mSteps;
    private final float mDistance;

    DrivePath(List<DriveStep> steps) {
        mSteps = steps;
        float distance = 0;
        for (DriveStep step : steps) {
            distance += step.getDistance();
        }
        mDistance = distance;
    }

    public List<DriveStep> getSteps() {
        return mSteps;
    }

    public float getDistance() {
        return mDistance;
    }
}
