/*
 * Plain stand-in for the AMap SDK's marker move animation
 * (com.amap.api.maps.model.animation.TranslateAnimation): moves a marker to the target point.
 */
package com.amap.api.maps.model.animation;

import com.amap.api.maps.model.LatLng;

public class TranslateAnimation extends Animation {

    private final LatLng mTarget;

    public TranslateAnimation(LatLng target) {
        mTarget = target;
    }

    public LatLng getTarget() {
        return mTarget;
    }
}
