/*
 * Plain stand-in for the AMap SDK's location callback (com.amap.api.location.AMapLocationListener).
 */
package com.amap.api.location;

public interface AMapLocationListener {

    void onLocationChanged(AMapLocation location);
}
