/*
 * Plain stand-in for the AMap SDK's marker (com.amap.api.maps.model.Marker), made by
 * AMap.addMarker: it holds its position, title, snippet, icon, anchor, rotation, visibility and
 * object; info window calls go to the map that holds it, and a TranslateAnimation moves it to its
 * target over the animation's duration.
 */
package com.amap.api.maps.model;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.TranslateAnimation;

import java.util.ArrayList;

public final class Marker {

    private static int sNextId;

    private final OverlayOwner mOwner;
    private final String mId;
    private LatLng mPosition;
    private String mTitle;
    private String mSnippet;
    private BitmapDescriptor mIcon;
    private final float mAnchorU;
    private final float mAnchorV;
    private boolean mVisible;
    private float mRotateAngle;
    private Object mObject;
    private Animation mAnimation;

    public Marker(MarkerOptions options, OverlayOwner owner) {
        mOwner = owner;
        mId = "Marker" + (sNextId++);
        mPosition = options.getPosition();
        mTitle = options.getTitle();
        mSnippet = options.getSnippet();
        mIcon = options.getIcon();
        mAnchorU = options.getAnchorU();
        mAnchorV = options.getAnchorV();
        mVisible = options.isVisible();
        mRotateAngle = options.getRotateAngle();
    }

    public String getId() {
        return mId;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public void setPosition(LatLng position) {
        mPosition = position;
        mOwner.onOverlayChanged();
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getSnippet() {
        return mSnippet;
    }

    public void setSnippet(String snippet) {
        mSnippet = snippet;
    }

    public void setIcon(BitmapDescriptor icon) {
        mIcon = icon;
        mOwner.onOverlayChanged();
    }

    /** The marker's icon as a one-element list (empty when it has none). */
    public ArrayList<BitmapDescriptor> getIcons() {
        ArrayList<BitmapDescriptor> icons = new ArrayList<BitmapDescriptor>();
        if (mIcon != null) {
            icons.add(mIcon);
        }
        return icons;
    }

    public float getAnchorU() {
        return mAnchorU;
    }

    public float getAnchorV() {
        return mAnchorV;
    }

    /** Angle in degrees, counter-clockwise. */
    public void setRotateAngle(float rotateAngle) {
        mRotateAngle = rotateAngle;
        mOwner.onOverlayChanged();
    }

    public float getRotateAngle() {
        return mRotateAngle;
    }

    public boolean isVisible() {
        return mVisible;
    }

    public void setVisible(boolean visible) {
        mVisible = visible;
        if (!visible) {
            hideInfoWindow();
        }
        mOwner.onOverlayChanged();
    }

    public Object getObject() {
        return mObject;
    }

    public void setObject(Object object) {
        mObject = object;
    }

    public void showInfoWindow() {
        mOwner.showInfoWindow(this);
    }

    public void hideInfoWindow() {
        mOwner.hideInfoWindow(this);
    }

    public boolean isInfoWindowShown() {
        return mOwner.isInfoWindowShown(this);
    }

    public void remove() {
        mOwner.onOverlayRemoved(this);
    }

    public void setAnimation(Animation animation) {
        mAnimation = animation;
    }

    /** Runs the animation set last; returns false when there is none to run. */
    public boolean startAnimation() {
        // Any animation other than a TranslateAnimation returns false here without running. In the
        // AMap SDK, the alpha, scale, rotate and set animations also play on a marker.
        if (!(mAnimation instanceof TranslateAnimation)) {
            return false;
        }
        final Animation animation = mAnimation;
        final LatLng from = mPosition;
        final LatLng to = ((TranslateAnimation) animation).getTarget();
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(animation.getDuration());
        if (animation.getInterpolator() != null) {
            animator.setInterpolator(animation.getInterpolator());
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator va) {
                float f = (Float) va.getAnimatedValue();
                setPosition(new LatLng(from.latitude + (to.latitude - from.latitude) * f,
                        from.longitude + (to.longitude - from.longitude) * f));
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator a) {
                if (animation.getAnimationListener() != null) {
                    animation.getAnimationListener().onAnimationStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator a) {
                setPosition(to);
                if (animation.getAnimationListener() != null) {
                    animation.getAnimationListener().onAnimationEnd();
                }
            }
        });
        animator.start();
        return true;
    }
}
