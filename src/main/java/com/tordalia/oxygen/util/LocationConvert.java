/*
 * Applies the GCJ-02 offset in two steps. First a pair of polynomial-plus-sine corrections gives
 * the shift in metres, then the local radii of an ellipsoid turn that shift into degrees. Each
 * call returns a new point and leaves the input untouched.
 */
package com.tordalia.oxygen.util;

/** Converts GPS (WGS-84) coordinates to the offset ones (GCJ-02) that the map in China uses. */
public class LocationConvert {
    private static final double A = 6378245.0;
    private static final double EE = 0.00669342162296594323;

    public static class GeoPoint {
        public double lat;
        public double lng;

        public GeoPoint(double lat, double lng) {
            this.lat = lat;
            this.lng = lng;
        }
    }

    /** Points outside China are not offset. */
    public static GeoPoint wgs84ToGcj02(GeoPoint p) {
        // A rough rectangle of longitudes 72.004 to 137.8347 and latitudes 0.8293 to 55.8271; e.g.
        // longitude 150 comes back as an unchanged copy.
        if (p.lng < 72.004 || p.lng > 137.8347 || p.lat < 0.8293 || p.lat > 55.8271) {
            return new GeoPoint(p.lat, p.lng);
        }
        // Both corrections take the point's offsets from longitude 105 and latitude 35 as their x
        // and y.
        double dLat = transformLat(p.lng - 105.0, p.lat - 35.0);
        double dLng = transformLng(p.lng - 105.0, p.lat - 35.0);
        double radLat = p.lat / 180.0 * Math.PI;
        double magic = Math.sin(radLat);
        magic = 1 - EE * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        // Divides by the meridian radius A(1-EE)/(1-EE·sin²lat)^1.5 times π/180, which turns the
        // metre offset into degrees of latitude.
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
        // Longitude uses the parallel's radius A/√magic·cos(lat), so the same number of metres
        // gives more degrees nearer the poles.
        dLng = (dLng * 180.0) / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new GeoPoint(p.lat + dLat, p.lng + dLng);
    }

    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLng(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        return ret;
    }
}
