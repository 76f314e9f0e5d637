/*
 * A map base for chat screens, set up from an overridden setContentView so the map exists as soon
 * as a subclass sets its layout. It registers with LocManager for position updates and moves the
 * camera once, to the first fix, when setInitMyPos(true) was called. markLayer holds the Marks
 * that link map markers back to their data. onDestroy unregisters the listener and destroys the
 * map.
 */
package com.tordalia.client.ui.activity;

import android.view.View;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.VehicleListBean;
import com.tordalia.app.manager.LocManager;
import com.tordalia.app.map.amap.Mark;
import com.tordalia.app.map.amap.MarkLayer;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.client.data.MyCardManager;
import com.tordalia.client.iqprovider.Card;
import com.tordalia.zhihuichelian.R;

/**
 * Base of the chat-side map screens: once the subclass sets its layout, the screen (initScreen),
 * the map (initMap, the layout's R.id.map) and its listeners (initMapStatus) are set up. Markers
 * show their info window on a tap; a tap on a vehicle's marker fetches its user's chat card.
 */
public class BaseChatPoiMapActivity extends BaseActivtiy implements LocManager.LocationListener {
    protected MarkLayer markLayer = new MarkLayer();
    private MapView mapView;
    private boolean initMyPos;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The hooks run only after the layout is inflated, and initMap comes before initMapStatus,
        // so overrides of initMapStatus can already use getAMap.
        initScreen();
        initMap();
        initMapStatus();
    }

    protected void initScreen() {
    }

    protected void initMap() {
        mapView = (MapView) findViewById(R.id.map);
        mapView.getMap().setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Finds the Mark behind the tapped marker. Only vehicle data starts a card fetch,
                // and MyCardManager skips the fetch when the card is already cached.
                Mark mark = getPOIFromLayer(markLayer, marker);
                if (mark != null && mark.getData() instanceof VehicleListBean.Vehicle) {
                    MyCardManager.getInstance().fetchCard(((VehicleListBean.Vehicle) mark.getData()).userName);
                }
                // Returning false leaves the tap to the map's default handling, which shows the
                // info window.
                return false;
            }
        });
        // No saved state is passed to the map view.
        mapView.onCreate(null);
        LocManager.getInstance().addLocationListener(this);
        // Location updates start once the map is set up and reach onLocation.
        LocManager.getInstance().startLocation();
    }

    protected void initMapStatus() {
    }

    public AMap getAMap() {
        return mapView.getMap();
    }

    /** Whether the camera goes to the user's position when it is known. */
    public void setInitMyPos(boolean initMyPos) {
        this.initMyPos = initMyPos;
    }

    @Override
    public void onLocation(AMapLocation location) {
        if (initMyPos) {
            // The flag is cleared before the camera moves, so only the first fix after
            // setInitMyPos(true) moves it and later fixes leave it alone.
            initMyPos = false;
            getAMap().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), MyApplication.MAPZOOM));
        }
    }

    @Override
    public void onFail() {
    }

    public void setLeftBack() {
        // Does nothing when mActionBar is null.
        if (mActionBar != null) {
            mActionBar.getLeftBtn().setVisibility(View.VISIBLE);
        }
    }

    /** The user's chat card as the app has cached it (MyCardManager), or null. */
    public Card getCacheCard(String userName) {
        return MyCardManager.getInstance().getCacheCard(userName);
    }

    public Mark getPOIFromLayer(MarkLayer layer, Marker marker) {
        return layer.find(marker);
    }

    public void clear(MarkLayer layer) {
        layer.clear();
    }

    public void printMarkLayer(MarkLayer layer) {
        layer.print(getAMap(), null);
    }

    @Override
    protected void onDestroy() {
        // The listener is removed first, so no further fixes are delivered to this screen.
        LocManager.getInstance().removeLocationListener(this);
        // mapView is null when initMap never ran.
        if (mapView != null) {
            mapView.onDestroy();
        }
        super.onDestroy();
    }
}
