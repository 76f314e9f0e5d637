/*
 * The constructor builds five star ImageViews, and each listener captures its own score from 1 to
 * 5. A tap lights the stars up to that one through setStar, then reports the score to the listener
 * together with bindObject. Calling setStar directly shows a stored score without reporting it.
 */
package com.tordalia.app.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tordalia.zhihuichelian.R;

/** Five stars; a tap on the n-th star gives score n, unless the bar is made not clickable. */
public class RatingBarView extends LinearLayout {
    public interface OnRatingListener {
        void onRating(Object bindObject, int RatingScore);
    }

    private OnRatingListener listener;
    private Object bindObject;

    public RatingBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set in the constructor, so a bar inflated from XML accepts taps until
        // setClickable(false) is called. The check runs at tap time, so a change takes effect at
        // once.
        setClickable(true);
        for (int i = 0; i < 5; i++) {
            final int score = i + 1;
            ImageView star = new ImageView(context);
            star.setImageResource(R.drawable.vhr_condition_star);
            star.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isClickable()) {
                        setStar(score, false);
                        if (listener != null) {
                            listener.onRating(bindObject, score);
                        }
                    }
                }
            });
            addView(star);
        }
    }

    public void setOnRatingListener(OnRatingListener listener) {
        this.listener = listener;
    }

    /** Lights the first score stars. */
    public void setStar(int score, boolean animate) {
        for (int i = 0; i < getChildCount(); i++) {
            ImageView star = (ImageView) getChildAt(i);
            // A score of 3 lights children 0 to 2. A score of 0 or less lights none, and anything
            // above 5 lights all of them.
            star.setImageResource(i < score ? R.drawable.vhr_condition_star_hl : R.drawable.vhr_condition_star);
            star.setSelected(i < score);
        }
    }
}
