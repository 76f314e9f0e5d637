/*
 * Plain stand-in for the AMap SDK's map UI settings (com.amap.api.maps.UiSettings): it keeps the
 * flags it is given; the plain map view draws no controls.
 */
package com.amap.api.maps;

public final class UiSettings {

    private boolean mMyLocationButtonEnabled;
    private boolean mZoomControlsEnabled = true;

    UiSettings() {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        mMyLocationButtonEnabled = enabled;
    }

    public boolean isMyLocationButtonEnabled() {
        return mMyLocationButtonEnabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        mZoomControlsEnabled = enabled;
    }

    public boolean isZoomControlsEnabled() {
        return mZoomControlsEnabled;
    }
}
