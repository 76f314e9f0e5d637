/*
 * Part of the plain stand-in for the AMap SDK's map: the link from a marker or polyline back to
 * the AMap that holds it (implemented inside AMap), so that changes, removal and info windows
 * reach the map view.
 */
package com.amap.api.maps.model;

public interface OverlayOwner {

    void onOverlayChanged();

    void onOverlayRemoved(Object overlay);

    void showInfoWindow(Marker marker);

    void hideInfoWindow(Marker marker);

    boolean isInfoWindowShown(Marker marker);
}
