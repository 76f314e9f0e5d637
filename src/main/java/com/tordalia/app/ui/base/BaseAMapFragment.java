/*
 * Base for the map fragments. mapView() creates the MapView on first use, from initMap, getAMap,
 * onViewCreated or onResume. The same call registers the load listener and the LocManager listener
 * and starts location. onViewCreated places that one MapView into the layout's R.id.map container.
 * Three flags steer the camera: animated chooses animate or jump, initMyPos decides whether the
 * first fix moves the camera, and located makes onMyFirstLocation run once. onResume, onPause and
 * onDestroy are forwarded to the map.
 */
package com.tordalia.app.ui.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.tordalia.app.MyApplication;
import com.tordalia.app.manager.LocManager;
import com.tordalia.app.map.amap.Mark;
import com.tordalia.app.map.amap.MarkLayer;
import com.tordalia.zhihuichelian.R;

/**
 * Base of the map fragments: the map view (put into the layout's R.id.map), the camera, the mark
 * layers, and the user's position from LocManager.
 */
public class BaseAMapFragment extends BaseFragment implements AMap.OnMapLoadedListener, LocManager.LocationListener {
    /**
     * Created once per fragment instance and kept across view recreation, which is why
     * onViewCreated checks whether it is already attached.
     */
    private MapView mapView;
    /**
     * False by default, so camera changes jump rather than animate.
     */
    private boolean animated;
    private boolean initMyPos;
    /**
     * Set by the first fix and never cleared here, so onMyFirstLocation runs at most once per
     * fragment.
     */
    private boolean located;

    /**
     * Needs getActivity() to be non-null, so it must first run while the fragment is attached.
     */
    private MapView mapView() {
        if (mapView == null) {
            mapView = new MapView(getActivity());
            mapView.getMap().setOnMapLoadedListener(this);
            mapView.onCreate(null);
            // Registered before startLocation so that the first fix reaches onLocation.
            LocManager.getInstance().addLocationListener(this);
            LocManager.getInstance().startLocation();
        }
        return mapView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Adding a view that already has a parent would throw, so the map is added only while
        // unattached. Index 0 puts it under the container's other children.
        if (mapView().getParent() == null) {
            ((ViewGroup) view.findViewById(R.id.map)).addView(mapView, 0);
        }
    }

    /** Sets up the map; the subclass registers its listeners after this. */
    public void initMap() {
        mapView();
    }

    public AMap getAMap() {
        return mapView().getMap();
    }

    @Override
    public void onMapLoaded() {
    }

    /** The first fix of the user's position. */
    public void onMyFirstLocation(LatLng myPos) {
    }

    @Override
    public void onLocation(AMapLocation location) {
        // Later fixes are ignored here; only the first one triggers the callback and the optional
        // camera move.
        if (!located) {
            located = true;
            onMyFirstLocation(new LatLng(location.getLatitude(), location.getLongitude()));
            // initMyPos may have been set by setInitMyPos or by an earlier
            // changeCameraToMyPosition that had no fix yet.
            if (initMyPos) {
                changeCameraToMyPosition();
            }
        }
    }

    @Override
    public void onFail() {
    }

    public void setAnimated(boolean animated) {
        this.animated = animated;
    }

    /** Whether the camera goes to the user's position when it is first known. */
    public void setInitMyPos(boolean initMyPos) {
        this.initMyPos = initMyPos;
    }

    public void changeCameraToMyPosition() {
        LocManager loc = LocManager.getInstance();
        // As in the activity base, 0,0 stands for "no fix".
        if (loc.getMyLatitude() != 0 || loc.getMyLongitude() != 0) {
            changeCamera(loc.getMyLatitude(), loc.getMyLongitude());
        } else {
            initMyPos = true; // no fix yet: the first one moves the camera
        }
    }

    public void changeCamera(double lat, double lng) {
        // Keeps the map's current zoom and moves only the centre.
        changeCamera(lat, lng, getAMap().getCameraPosition().zoom);
    }

    public void changeCamera(double lat, double lng, float zoom) {
        CameraUpdate update = CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), zoom);
        // animated is read on every move, so setAnimated affects later calls only.
        if (animated) {
            getAMap().animateCamera(update);
        } else {
            getAMap().moveCamera(update);
        }
    }

    public void clear(MarkLayer layer) {
        // The layer does its own clearing and needs no map here.
        layer.clear();
    }

    public void printMarkLayer(MarkLayer layer) {
        // A null anchor is passed on to MarkLayer.print unchanged.
        printMarkLayer(layer, null);
    }

    public void printMarkLayer(MarkLayer layer, String anchor) {
        layer.print(getAMap(), anchor);
    }

    public Mark getPOIFromLayer(MarkLayer layer, Marker marker) {
        // Maps a tapped Marker back to the Mark that the layer drew for it, as MarkLayer.find
        // decides.
        return layer.find(marker);
    }

    public void setLeftBtn(int resId, View.OnClickListener l) {
        // mActionBar stays null when the layout has no OFActionBar, and then the call does
        // nothing.
        if (mActionBar != null) {
            mActionBar.setLeftBtn(resId, l);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Goes through mapView(), so resuming creates the map even if initMap was never called.
        mapView().onResume();
    }

    @Override
    public void onPause() {
        // The map is paused before the fragment's own pause.
        mapView().onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        LocManager.getInstance().removeLocationListener(this);
        // Uses the field rather than mapView(), so a fragment that never made a map does not
        // create one only to destroy it.
        if (mapView != null) {
            mapView.onDestroy();
        }
        super.onDestroy();
    }
}
