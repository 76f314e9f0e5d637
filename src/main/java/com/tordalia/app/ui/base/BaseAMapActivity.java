/*
 * Base for the activities that show an AMap. A subclass calls initMap after setContentView.
 * initMap finds R.id.map, makes this activity the map's info-window adapter and marker-click
 * listener, and registers with LocManager before starting location. Both a position fix and a
 * failure go to locationSuccess, which subclasses override; a failure arrives as null. onDestroy
 * unregisters and destroys the map view.
 */
package com.tordalia.app.ui.base;

import android.view.View;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.tordalia.app.MyApplication;
import com.tordalia.app.manager.LocManager;
import com.tordalia.zhihuichelian.R;

/** Base of the map screens: the layout's map view (R.id.map), its marker callbacks and the user's position. */
public class BaseAMapActivity extends BaseActivtiy implements AMap.InfoWindowAdapter, AMap.OnMarkerClickListener,
        LocManager.LocationListener {
    /**
     * Null until initMap runs.
     */
    protected AMap aMap;
    private MapView mapView;

    /** Call after setContentView. */
    public void initMap() {
        mapView = (MapView) findViewById(R.id.map);
        aMap = mapView.getMap();
        aMap.setInfoWindowAdapter(this);
        aMap.setOnMarkerClickListener(this);
        // No saved state is handed to the map view.
        mapView.onCreate(null);
        // The listener is registered before location starts, so the first fix is not missed.
        LocManager.getInstance().addLocationListener(this);
        LocManager.getInstance().startLocation();
    }

    public AMap getAMap() {
        return aMap;
    }

    @Override
    public void onLocation(AMapLocation location) {
        locationSuccess(location);
    }

    @Override
    public void onFail() {
        // A failure reaches subclasses as a null location.
        locationSuccess(null);
    }

    /** A fix of the user's position (null when locating failed). */
    public void locationSuccess(AMapLocation aLoc) {
    }

    public void changeCameraToMyPosition() {
        LocManager loc = LocManager.getInstance();
        // 0,0 from LocManager is read as "no fix yet". A null aMap means initMap never ran, and in
        // either case the camera stays where it is.
        if (aMap != null && (loc.getMyLatitude() != 0 || loc.getMyLongitude() != 0)) {
            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(loc.getMyLatitude(), loc.getMyLongitude()), MyApplication.MAPZOOM));
        }
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Returning null from both adapter methods leaves the info window to the map's default;
        // subclasses override these to supply their own views.
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // false does not consume the click, so the map's own marker handling still runs.
        return false;
    }

    @Override
    protected void onDestroy() {
        LocManager.getInstance().removeLocationListener(this);
        // The map view is null when initMap was never called.
        if (mapView != null) {
            mapView.onDestroy();
        }
        super.onDestroy();
    }
}
