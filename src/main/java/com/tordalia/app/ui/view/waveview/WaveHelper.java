/*
 * Drives WaveView through ObjectAnimator, which calls setWaveShiftRatio and setWaterLevelRatio by
 * property name, so those names must keep matching the methods.
 */
package com.tordalia.app.ui.view.waveview;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

/** Animates a WaveView: the water rises to score percent and the wave keeps moving. */
public class WaveHelper {
    private final WaveView view;
    private final int score;
    private ObjectAnimator shift, level;

    public WaveHelper(WaveView view, int score) {
        this.view = view;
        this.score = score;
    }

    public void start() {
        cancel();
        shift = ObjectAnimator.ofFloat(view, "waveShiftRatio", 0f, 1f);
        // The shift repeats from 0 to 1 every 1.5 s. One unit is a full wave period in WaveView,
        // so the loop has no visible jump.
        shift.setRepeatCount(ValueAnimator.INFINITE);
        shift.setDuration(1500);
        shift.setInterpolator(new LinearInterpolator());
        // score is kept within 0..100 before scaling, so 75 rises to 0.75 and 130 stops at 1.
        level = ObjectAnimator.ofFloat(view, "waterLevelRatio", 0f, Math.max(0, Math.min(100, score)) / 100f);
        level.setDuration(1000);
        level.setInterpolator(new DecelerateInterpolator());
        shift.start();
        level.start();
    }

    public void cancel() {
        if (shift != null) {
            shift.cancel();
            level.cancel();
        }
    }
}
