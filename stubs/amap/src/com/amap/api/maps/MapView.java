/*
 * Plain stand-in for the AMap SDK's map view (com.amap.api.maps.MapView): a FrameLayout that owns
 * an AMap, lays out as a plain view and draws no map, only the polylines and marker icons over its
 * background, with the shown info window placed above its marker. A tap goes to AMap (marker or
 * map click) and a drag pans the camera. The lifecycle calls keep the camera across
 * onSaveInstanceState / onCreate and post the map-loaded callback.
 */
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;

import java.util.List;

public class MapView extends FrameLayout {

    private static final String KEY_CAMERA = "com.amap.api.maps.MapView.camera";

    private final AMap mMap;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mTouchSlop;
    private boolean mLoadPosted;
    private boolean mDragging;
    private float mDownX;
    private float mDownY;
    private float mLastX;
    private float mLastY;

    private final Runnable mLoaded = new Runnable() {

        @Override
        public void run() {
            mMap.notifyLoaded();
        }
    };

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mMap = new AMap(this);
    }

    public AMap getMap() {
        return mMap;
    }

    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            double[] c = savedInstanceState.getDoubleArray(KEY_CAMERA);
            if (c != null) {
                mMap.restoreCamera(new CameraPosition(new LatLng(c[0], c[1]), (float) c[2], (float) c[3], (float) c[4]));
            }
        }
        postLoaded();
    }

    /**
     * onResume, onPause and onLowMemory have empty bodies in this stub, unlike the AMap SDK's
     * MapView, where these lifecycle calls resume and pause the map's rendering and release
     * memory.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onLowMemory() {
    }

    /**
     * Only the pending map-loaded callback is dropped in this stub, whereas the AMap SDK's
     * onDestroy also tears down the map and frees its resources.
     */
    public void onDestroy() {
        mHandler.removeCallbacks(mLoaded);
    }

    public void onSaveInstanceState(Bundle outState) {
        CameraPosition c = mMap.getCameraPosition();
        outState.putDoubleArray(KEY_CAMERA, new double[] {c.target.latitude, c.target.longitude, c.zoom, c.tilt, c.bearing});
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        postLoaded();
    }

    private void postLoaded() {
        if (!mLoadPosted) {
            mLoadPosted = true;
            mHandler.post(mLoaded);
        }
    }

    /** The view width, or the screen width before the view is laid out. */
    int mapWidth() {
        return getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
    }

    int mapHeight() {
        return getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View window = mMap.infoWindow();
        Marker marker = mMap.infoMarker();
        if (window != null && marker != null && marker.getPosition() != null) {
            RectF r = mMap.markerRect(marker, mMap.getProjection());
            int w = window.getMeasuredWidth();
            int h = window.getMeasuredHeight();
            int l = Math.round(r.centerX() - w / 2f);
            int t = Math.round(r.top - h);
            window.layout(l, t, l + w, t + h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Projection projection = mMap.getProjection();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        for (Polyline line : mMap.polylines()) {
            List<LatLng> points = line.getPoints();
            if (points.size() < 2) {
                continue;
            }
            Path path = new Path();
            for (int i = 0; i < points.size(); i++) {
                PointF p = projection.toScreen(points.get(i));
                if (i == 0) {
                    path.moveTo(p.x, p.y);
                } else {
                    path.lineTo(p.x, p.y);
                }
            }
            mPaint.setColor(line.getColor());
            mPaint.setStrokeWidth(line.getWidth());
            canvas.drawPath(path, mPaint);
        }
        mPaint.setStyle(Paint.Style.FILL);
        for (Marker m : mMap.markers()) {
            if (!m.isVisible() || m.getPosition() == null) {
                continue;
            }
            RectF r = mMap.markerRect(m, projection);
            PointF anchor = projection.toScreen(m.getPosition());
            canvas.save();
            canvas.rotate(-m.getRotateAngle(), anchor.x, anchor.y);
            if (m.getIcons().isEmpty()) {
                mPaint.setColor(0xFFE53935);
                canvas.drawOval(r, mPaint);
            } else {
                canvas.drawBitmap(m.getIcons().get(0).getBitmap(), null, r, mPaint);
            }
            canvas.restore();
        }
    }

    /**
     * Only single-pointer taps and drags are handled in this stub. The AMap SDK map also changes
     * the camera for pinch and double-tap zoom, rotate and tilt gestures.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            mDownX = x;
            mDownY = y;
            mLastX = x;
            mLastY = y;
            mDragging = false;
            return true;
        case MotionEvent.ACTION_MOVE:
            if (!mDragging && (Math.abs(x - mDownX) > mTouchSlop || Math.abs(y - mDownY) > mTouchSlop)) {
                mDragging = true;
            }
            if (mDragging) {
                mMap.panBy(mLastX - x, mLastY - y);
                mLastX = x;
                mLastY = y;
            }
            return true;
        case MotionEvent.ACTION_UP:
            if (mDragging) {
                mMap.finishPan();
            } else {
                mMap.tap(x, y);
                performClick();
            }
            mDragging = false;
            return true;
        case MotionEvent.ACTION_CANCEL:
            if (mDragging) {
                mMap.finishPan();
            }
            mDragging = false;
            return true;
        default:
            return super.onTouchEvent(event);
        }
    }
}
