/*
 * Plain stand-in for the AMap SDK's projection (com.amap.api.maps.Projection): Web-Mercator
 * conversion between points and view pixels for the camera and view size it was made with
 * (256 px world at zoom 0, doubling per level; bearing and tilt are not applied).
 */
package com.amap.api.maps;

import android.graphics.Point;
import android.graphics.PointF;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.VisibleRegion;

public class Projection {

    private static final double MAX_LAT = 85.0511287798;

    private final double mScale;
    private final double mCenterX;
    private final double mCenterY;
    private final int mWidth;
    private final int mHeight;

    Projection(CameraPosition camera, int width, int height) {
        mScale = scale(camera.zoom);
        mCenterX = worldX(camera.target.longitude, mScale);
        mCenterY = worldY(camera.target.latitude, mScale);
        mWidth = width;
        mHeight = height;
    }

    public Point toScreenLocation(LatLng point) {
        PointF p = toScreen(point);
        return new Point(Math.round(p.x), Math.round(p.y));
    }

    public LatLng fromScreenLocation(Point point) {
        return fromScreen(point.x, point.y);
    }

    public VisibleRegion getVisibleRegion() {
        LatLng farLeft = fromScreen(0, 0);
        LatLng farRight = fromScreen(mWidth, 0);
        LatLng nearLeft = fromScreen(0, mHeight);
        LatLng nearRight = fromScreen(mWidth, mHeight);
        LatLngBounds bounds = new LatLngBounds(new LatLng(nearLeft.latitude, nearLeft.longitude),
                new LatLng(farRight.latitude, farRight.longitude));
        return new VisibleRegion(nearLeft, nearRight, farLeft, farRight, bounds);
    }

    PointF toScreen(LatLng point) {
        return new PointF((float) (worldX(point.longitude, mScale) - mCenterX + mWidth / 2.0),
                (float) (worldY(point.latitude, mScale) - mCenterY + mHeight / 2.0));
    }

    LatLng fromScreen(double x, double y) {
        return new LatLng(latOf(mCenterY + y - mHeight / 2.0, mScale), lngOf(mCenterX + x - mWidth / 2.0, mScale));
    }

    static double scale(float zoom) {
        return 256 * Math.pow(2, zoom);
    }

    static double worldX(double lng, double scale) {
        return (lng + 180) / 360 * scale;
    }

    static double worldY(double lat, double scale) {
        double sin = Math.sin(Math.toRadians(Math.max(-MAX_LAT, Math.min(MAX_LAT, lat))));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * scale;
    }

    static double lngOf(double x, double scale) {
        return x / scale * 360 - 180;
    }

    static double latOf(double y, double scale) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / scale))));
    }
}
