/*
 * Plain stand-in for the AMap SDK's map controller (com.amap.api.maps.AMap), owned by a MapView.
 * It keeps the camera, the markers and polylines (in lists), the listeners and the shown info
 * window. Camera updates are applied at once and fire OnCameraChangeListener.onCameraChange then
 * onCameraChangeFinish; taps on the view reach the marker under them (OnMarkerClickListener, then
 * its info window unless consumed) or OnMapClickListener; the map-loaded listener fires once,
 * posted on the main looper after the MapView is created or attached. No tiles are drawn.
 */
package com.amap.api.maps;

import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.OverlayOwner;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {

    public interface OnCameraChangeListener {

        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMarkerClickListener {

        /** Returning true consumes the click; false lets the marker show its info window. */
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {

        void onMapClick(LatLng latLng);
    }

    public interface OnInfoWindowClickListener {

        void onInfoWindowClick(Marker marker);
    }

    public interface InfoWindowAdapter {

        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnMapLoadedListener {

        void onMapLoaded();
    }

    /** Side in pixels of the hit and drawn area of a marker that has no icon. */
    static final int DEFAULT_MARKER_PX = 24;

    private final MapView mMapView;
    private final List<Marker> mMarkers = new ArrayList<Marker>();
    private final List<Polyline> mPolylines = new ArrayList<Polyline>();
    private final UiSettings mUiSettings = new UiSettings();
    private CameraPosition mCamera = new CameraPosition(new LatLng(0, 0), 10, 0, 0);
    private OnCameraChangeListener mCameraChangeListener;
    private OnMarkerClickListener mMarkerClickListener;
    private OnMapClickListener mMapClickListener;
    private OnInfoWindowClickListener mInfoWindowClickListener;
    private InfoWindowAdapter mInfoWindowAdapter;
    private OnMapLoadedListener mMapLoadedListener;
    private boolean mLoaded;
    private Marker mInfoMarker;
    private View mInfoWindow;

    private final OverlayOwner mOwner = new OverlayOwner() {

        @Override
        public void onOverlayChanged() {
            refresh();
        }

        @Override
        public void onOverlayRemoved(Object overlay) {
            if (overlay == mInfoMarker) {
                removeInfoWindow();
            }
            mMarkers.remove(overlay);
            mPolylines.remove(overlay);
            refresh();
        }

        @Override
        public void showInfoWindow(Marker marker) {
            AMap.this.showInfoWindow(marker);
        }

        @Override
        public void hideInfoWindow(Marker marker) {
            if (marker == mInfoMarker) {
                removeInfoWindow();
            }
        }

        @Override
        public boolean isInfoWindowShown(Marker marker) {
            return marker == mInfoMarker;
        }
    };

    AMap(MapView mapView) {
        mMapView = mapView;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, mOwner);
        mMarkers.add(marker);
        refresh();
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options, mOwner);
        mPolylines.add(polyline);
        refresh();
        return polyline;
    }

    /** Removes every marker, polyline and the info window. */
    public void clear() {
        removeInfoWindow();
        mMarkers.clear();
        mPolylines.clear();
        refresh();
    }

    /** The visible markers whose position lies in the visible region. */
    public List<Marker> getMapScreenMarkers() {
        LatLngBounds bounds = getProjection().getVisibleRegion().latLngBounds;
        List<Marker> result = new ArrayList<Marker>();
        for (Marker m : mMarkers) {
            if (m.isVisible() && m.getPosition() != null && bounds.contains(m.getPosition())) {
                result.add(m);
            }
        }
        return result;
    }

    public void moveCamera(CameraUpdate update) {
        setCamera(update.apply(mCamera, mMapView.mapWidth(), mMapView.mapHeight()), true);
    }

    /** Applied at once, like moveCamera. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public CameraPosition getCameraPosition() {
        return mCamera;
    }

    public Projection getProjection() {
        return new Projection(mCamera, mMapView.mapWidth(), mMapView.mapHeight());
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        mCameraChangeListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mMarkerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mMapClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        mInfoWindowClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        mInfoWindowAdapter = adapter;
    }

    /** The listener fires once, when the map has loaded; one set later than that is not called. */
    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        mMapLoadedListener = listener;
    }

    void notifyLoaded() {
        if (!mLoaded) {
            mLoaded = true;
            if (mMapLoadedListener != null) {
                mMapLoadedListener.onMapLoaded();
            }
        }
    }

    void restoreCamera(CameraPosition camera) {
        mCamera = camera;
        refresh();
    }

    /** Moves the view centre by the given pixels (a drag); the finish callback waits for finishPan. */
    void panBy(float dx, float dy) {
        LatLng target = getProjection().fromScreen(mMapView.mapWidth() / 2.0 + dx, mMapView.mapHeight() / 2.0 + dy);
        setCamera(new CameraPosition(target, mCamera.zoom, mCamera.tilt, mCamera.bearing), false);
    }

    void finishPan() {
        if (mCameraChangeListener != null) {
            mCameraChangeListener.onCameraChangeFinish(mCamera);
        }
    }

    /** A tap at view pixels (x, y): the topmost marker under it, else the map. */
    void tap(float x, float y) {
        Projection projection = getProjection();
        for (int i = mMarkers.size() - 1; i >= 0; i--) {
            Marker m = mMarkers.get(i);
            if (m.isVisible() && m.getPosition() != null && markerRect(m, projection).contains(x, y)) {
                boolean consumed = mMarkerClickListener != null && mMarkerClickListener.onMarkerClick(m);
                if (!consumed) {
                    m.showInfoWindow();
                }
                return;
            }
        }
        if (mMapClickListener != null) {
            mMapClickListener.onMapClick(projection.fromScreen(x, y));
        }
    }

    /** The view rectangle that a marker's icon covers, placed by its anchor. */
    RectF markerRect(Marker m, Projection projection) {
        PointF p = projection.toScreen(m.getPosition());
        List<BitmapDescriptor> icons = m.getIcons();
        float w = icons.isEmpty() ? DEFAULT_MARKER_PX : icons.get(0).getWidth();
        float h = icons.isEmpty() ? DEFAULT_MARKER_PX : icons.get(0).getHeight();
        float left = p.x - m.getAnchorU() * w;
        float top = p.y - m.getAnchorV() * h;
        return new RectF(left, top, left + w, top + h);
    }

    List<Marker> markers() {
        return mMarkers;
    }

    List<Polyline> polylines() {
        return mPolylines;
    }

    Marker infoMarker() {
        return mInfoMarker;
    }

    View infoWindow() {
        return mInfoWindow;
    }

    private void setCamera(CameraPosition camera, boolean finished) {
        mCamera = camera;
        refresh();
        if (mCameraChangeListener != null) {
            mCameraChangeListener.onCameraChange(camera);
            if (finished) {
                mCameraChangeListener.onCameraChangeFinish(camera);
            }
        }
    }

    private void showInfoWindow(final Marker marker) {
        if (!mMarkers.contains(marker) || !marker.isVisible()) {
            return;
        }
        View view = null;
        if (mInfoWindowAdapter != null) {
            view = mInfoWindowAdapter.getInfoWindow(marker);
            if (view == null) {
                // The view from getInfoContents is used as the whole info window, with no frame
                // around it, whereas the SDK puts those contents inside its default info-window
                // frame.
                view = mInfoWindowAdapter.getInfoContents(marker);
            }
        }
        if (view == null && marker.getTitle() != null) {
            // The default window is a plain TextView with black text on white, holding the title
            // and snippet, rather than the SDK's styled info-window bubble.
            TextView text = new TextView(mMapView.getContext());
            text.setText(marker.getSnippet() == null ? marker.getTitle() : marker.getTitle() + "\n" + marker.getSnippet());
            text.setTextColor(Color.BLACK);
            text.setBackgroundColor(Color.WHITE);
            text.setPadding(12, 8, 12, 8);
            view = text;
        }
        removeInfoWindow();
        if (view == null) {
            return;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mInfoWindowClickListener != null) {
                    mInfoWindowClickListener.onInfoWindowClick(marker);
                }
            }
        });
        mInfoMarker = marker;
        mInfoWindow = view;
        mMapView.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    private void removeInfoWindow() {
        if (mInfoWindow != null) {
            mMapView.removeView(mInfoWindow);
        }
        mInfoWindow = null;
        mInfoMarker = null;
    }

    private void refresh() {
        mMapView.requestLayout();
        mMapView.invalidate();
    }
}
