/*
 * Plain stand-in for the AMap SDK's camera update (com.amap.api.maps.CameraUpdate): a change made
 * by CameraUpdateFactory, applied to the map's kept camera by AMap.moveCamera / animateCamera.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public abstract class CameraUpdate {

    static final float MIN_ZOOM = 3f;
    static final float MAX_ZOOM = 20f;

    CameraUpdate() {
    }

    /** The camera after this update, for a view of the given size. */
    abstract CameraPosition apply(CameraPosition current, int width, int height);

    static float clampZoom(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }
}
