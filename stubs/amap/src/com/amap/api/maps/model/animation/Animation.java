/*
 * Plain stand-in for the AMap SDK's marker animation base
 * (com.amap.api.maps.model.animation.Animation): duration, interpolator and listener, run by
 * Marker.startAnimation.
 */
package com.amap.api.maps.model.animation;

import android.view.animation.Interpolator;

public abstract class Animation {

    public interface AnimationListener {

        void onAnimationStart();

        void onAnimationEnd();
    }

    private long mDuration = 500;
    private Interpolator mInterpolator;
    private AnimationListener mListener;

    public void setDuration(long duration) {
        mDuration = duration;
    }

    public long getDuration() {
        return mDuration;
    }

    public void setInterpolator(Interpolator interpolator) {
        mInterpolator = interpolator;
    }

    public Interpolator getInterpolator() {
        return mInterpolator;
    }

    public void setAnimationListener(AnimationListener listener) {
        mListener = listener;
    }

    public AnimationListener getAnimationListener() {
        return mListener;
    }
}
