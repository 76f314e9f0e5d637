/*
 * Plain stand-in for the AMap SDK's polyline (com.amap.api.maps.model.Polyline), made by
 * AMap.addPolyline: it holds its points, colour and width.
 */
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {

    private static int sNextId;

    private final OverlayOwner mOwner;
    private final String mId;
    /**
     * Fixed here; the real AMap Polyline can change points, colour and width through setters.
     */
    private final List<LatLng> mPoints;
    private final int mColor;
    private final float mWidth;

    public Polyline(PolylineOptions options, OverlayOwner owner) {
        mOwner = owner;
        mId = "Polyline" + (sNextId++);
        mPoints = new ArrayList<LatLng>(options.getPoints());
        mColor = options.getColor();
        mWidth = options.getWidth();
    }

    public String getId() {
        return mId;
    }

    public List<LatLng> getPoints() {
        return mPoints;
    }

    public int getColor() {
        return mColor;
    }

    public float getWidth() {
        return mWidth;
    }

    public void remove() {
        mOwner.onOverlayRemoved(this);
    }
}
