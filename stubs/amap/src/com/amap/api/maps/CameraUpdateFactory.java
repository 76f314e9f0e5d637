/*
 * Plain stand-in for the AMap SDK's camera update factory (com.amap.api.maps.CameraUpdateFactory):
 * each update computes the new camera from the current one. newLatLngBounds centres on the bounds
 * (in Web-Mercator) and takes the largest zoom at which they fit in the view less the padding.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(final CameraPosition position) {
        return new CameraUpdate() {

            @Override
            CameraPosition apply(CameraPosition current, int width, int height) {
                return new CameraPosition(position.target, clampZoom(position.zoom), position.tilt, position.bearing);
            }
        };
    }

    public static CameraUpdate newLatLng(final LatLng target) {
        return new CameraUpdate() {

            @Override
            CameraPosition apply(CameraPosition current, int width, int height) {
                return new CameraPosition(target, current.zoom, current.tilt, current.bearing);
            }
        };
    }

    public static CameraUpdate changeLatLng(LatLng target) {
        return newLatLng(target);
    }

    public static CameraUpdate newLatLngZoom(final LatLng target, final float zoom) {
        return new CameraUpdate() {

            @Override
            CameraPosition apply(CameraPosition current, int width, int height) {
                return new CameraPosition(target, clampZoom(zoom), current.tilt, current.bearing);
            }
        };
    }

    public static CameraUpdate zoomTo(final float zoom) {
        return new CameraUpdate() {

            @Override
            CameraPosition apply(CameraPosition current, int width, int height) {
                return new CameraPosition(current.target, clampZoom(zoom), current.tilt, current.bearing);
            }
        };
    }

    public static CameraUpdate zoomIn() {
        return zoomBy(1);
    }

    public static CameraUpdate zoomOut() {
        return zoomBy(-1);
    }

    public static CameraUpdate zoomBy(final float amount) {
        return new CameraUpdate() {

            @Override
            CameraPosition apply(CameraPosition current, int width, int height) {
                return new CameraPosition(current.target, clampZoom(current.zoom + amount), current.tilt, current.bearing);
            }
        };
    }

    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate() {

            @Override
            CameraPosition apply(CameraPosition current, int width, int height) {
                double base = Projection.scale(0);
                double west = Projection.worldX(bounds.southwest.longitude, base);
                double east = Projection.worldX(bounds.northeast.longitude, base);
                double north = Projection.worldY(bounds.northeast.latitude, base);
                double south = Projection.worldY(bounds.southwest.latitude, base);
                LatLng centre = new LatLng(Projection.latOf((north + south) / 2, base), Projection.lngOf((west + east) / 2, base));
                double availW = Math.max(1, width - 2 * padding);
                double availH = Math.max(1, height - 2 * padding);
                double zoomW = east > west ? log2(availW / (east - west)) : MAX_ZOOM;
                double zoomH = south > north ? log2(availH / (south - north)) : MAX_ZOOM;
                return new CameraPosition(centre, clampZoom((float) Math.min(zoomW, zoomH)), current.tilt, current.bearing);
            }
        };
    }

    private static double log2(double v) {
        return Math.log(v) / Math.log(2);
    }
}
