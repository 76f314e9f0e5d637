/*
 * Plain stand-in for the AMap SDK's route search (com.amap.api.services.route.RouteSearch). There
 * is no routing service here: a drive query is answered with one path of one straight step from
 * the start to the target, its length the great-circle distance, delivered to the listener posted
 * on the main looper with code 1000 (success), or 1901 and no result when a point is missing.
 */
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class RouteSearch {

    public static final int CODE_SUCCESS = 1000;
    public static final int CODE_INVALID_PARAMS = 1901;

    public interface OnRouteSearchListener {

        void onBusRouteSearched(BusRouteResult result, int rCode);

        void onDriveRouteSearched(DriveRouteResult result, int rCode);

        void onWalkRouteSearched(WalkRouteResult result, int rCode);

        void onRideRouteSearched(RideRouteResult result, int rCode);
    }

    public static class FromAndTo {

        private final LatLonPoint mFrom;
        private final LatLonPoint mTo;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            mFrom = from;
            mTo = to;
        }

        public LatLonPoint getFrom() {
            return mFrom;
        }

        public LatLonPoint getTo() {
            return mTo;
        }
    }

    public static class DriveRouteQuery {

        private final FromAndTo mFromAndTo;
        private final int mMode;
        private final List<LatLonPoint> mPassedByPoints;
        private final List<List<LatLonPoint>> mAvoidpolygons;
        private final String mAvoidRoad;

        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
                List<List<LatLonPoint>> avoidpolygons, String avoidRoad) {
            mFromAndTo = fromAndTo;
            mMode = mode;
            mPassedByPoints = passedByPoints;
            mAvoidpolygons = avoidpolygons;
            mAvoidRoad = avoidRoad;
        }

        public FromAndTo getFromAndTo() {
            return mFromAndTo;
        }

        public int getMode() {
            return mMode;
        }

        public List<LatLonPoint> getPassedByPoints() {
            return mPassedByPoints;
        }

        public List<List<LatLonPoint>> getAvoidpolygons() {
            return mAvoidpolygons;
        }

        public String getAvoidRoad() {
            return mAvoidRoad;
        }
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnRouteSearchListener mListener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        mListener = listener;
    }

    public void calculateDriveRouteAsyn(DriveRouteQuery query) {
        final DriveRouteResult result;
        final int code;
        if (query == null || query.getFromAndTo() == null || query.getFromAndTo().getFrom() == null
                || query.getFromAndTo().getTo() == null) {
            result = null;
            code = CODE_INVALID_PARAMS;
        } else {
            // Mode, waypoints, avoided areas and avoided road are never read. The real AMap search
            // routes through the waypoints and around the avoided areas. Here the answer is always
            // one straight step from start to target.
            LatLonPoint from = query.getFromAndTo().getFrom();
            LatLonPoint to = query.getFromAndTo().getTo();
            float distance = AMapUtils.calculateLineDistance(new LatLng(from.getLatitude(), from.getLongitude()),
                    new LatLng(to.getLatitude(), to.getLongitude()));
            List<LatLonPoint> line = new ArrayList<LatLonPoint>();
            line.add(from);
            line.add(to);
            List<DriveStep> steps = new ArrayList<DriveStep>();
            steps.add(new DriveStep(line, distance));
            List<DrivePath> paths = new ArrayList<DrivePath>();
            paths.add(new DrivePath(steps));
            result = new DriveRouteResult(query, paths);
            code = CODE_SUCCESS;
        }
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onDriveRouteSearched(result, code);
                }
            }
        });
    }
}
