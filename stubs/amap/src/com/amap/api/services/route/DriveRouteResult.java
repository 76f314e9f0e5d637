/*
 * Plain stand-in for the AMap SDK's drive route result (com.amap.api.services.route.DriveRouteResult):
 * the query, its start and target points and the paths found.
 */
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class DriveRouteResult {

    private final RouteSearch.DriveRouteQuery mQuery;
    private final List<DrivePath> mPaths;

    DriveRouteResult(RouteSearch.DriveRouteQuery query, List<DrivePath> paths) {
        mQuery = query;
        mPaths = paths;
    }

    public RouteSearch.DriveRouteQuery getDriveQuery() {
        return mQuery;
    }

    public LatLonPoint getStartPos() {
        return mQuery.getFromAndTo().getFrom();
    }

    public LatLonPoint getTargetPos() {
        return mQuery.getFromAndTo().getTo();
    }

    public List<DrivePath> getPaths() {
        return mPaths;
    }
}
