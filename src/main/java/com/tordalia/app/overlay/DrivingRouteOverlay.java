/*
 * Draws one AMap drive path. addToMap collects the start point, every step's polyline points and
 * the end point, draws them as a single line, and adds the start and end markers; zoomToSpan then
 * frames those same points. Subclasses choose the icons, the colour and the start marker's object
 * through protected hooks, which by default give no icon, no object and blue.
 */
package com.tordalia.app.overlay;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;

import java.util.ArrayList;
import java.util.List;

/** Draws a drive path on the map: its line, a start marker ("起点") and an end marker ("终点"). */
public class DrivingRouteOverlay {
    private final AMap aMap;
    private final DrivePath drivePath;
    private final LatLng start;
    private final LatLng end;
    private final List<LatLng> points = new ArrayList<LatLng>();
    /**
     * Defaults to true, so step markers show unless they are turned off before addToMap.
     */
    private boolean nodeIconVisible = true;

    /**
     * start and end are converted once here, while the path is read only in addToMap.
     */
    public DrivingRouteOverlay(Context context, AMap amap, DrivePath path, LatLonPoint start, LatLonPoint end) {
        this.aMap = amap;
        this.drivePath = path;
        this.start = toLatLng(start);
        this.end = toLatLng(end);
    }

    private static LatLng toLatLng(LatLonPoint p) {
        return new LatLng(p.getLatitude(), p.getLongitude());
    }

    /** Whether the markers between the steps show. */
    public void setNodeIconVisibility(boolean visible) {
        nodeIconVisible = visible;
    }

    public void addToMap() {
        // start and end wrap the step points, so the line reaches the given points even where the
        // path's first step starts or its last step ends elsewhere.
        points.add(start);
        List<DriveStep> steps = drivePath.getSteps();
        for (int i = 0; i < steps.size(); i++) {
            List<LatLonPoint> line = steps.get(i).getPolyline();
            for (LatLonPoint p : line) {
                points.add(toLatLng(p));
            }
            // The first step and empty steps get no marker, so three non-empty steps give two step
            // markers.
            if (nodeIconVisible && i > 0 && !line.isEmpty()) {
                aMap.addMarker(new MarkerOptions().position(toLatLng(line.get(0))));
            }
        }
        points.add(end);
        // The line is 12 px wide, in the colour from getDriveColor.
        aMap.addPolyline(new PolylineOptions().addAll(points).color(getDriveColor()).width(12f));
        Marker startMarker = aMap.addMarker(icon(new MarkerOptions().position(start).title("起点"), getStartBitmapDescriptor()));
        startMarker.setObject(getStartMarkObject());
        aMap.addMarker(icon(new MarkerOptions().position(end).title("终点"), getEndBitmapDescriptor()));
    }

    private static MarkerOptions icon(MarkerOptions o, BitmapDescriptor d) {
        // A null descriptor leaves the library's default marker icon.
        return d == null ? o : o.icon(d);
    }

    /** Moves the camera so that the whole route shows. */
    public void zoomToSpan() {
        // Uses the points that addToMap gathered, so addToMap must run first or the bounds have no
        // points.
        LatLngBounds.Builder b = new LatLngBounds.Builder();
        for (LatLng p : points) {
            b.include(p);
        }
        // 50 is the padding, in pixels, kept around the bounds.
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(b.build(), 50));
    }

    protected BitmapDescriptor getStartBitmapDescriptor() {
        return null;
    }

    protected BitmapDescriptor getEndBitmapDescriptor() {
        return null;
    }

    protected Object getStartMarkObject() {
        return null;
    }

    protected int getDriveColor() {
        return Color.BLUE;
    }
}
