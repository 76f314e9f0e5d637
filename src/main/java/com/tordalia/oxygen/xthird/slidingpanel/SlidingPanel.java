/*
 * Builds a vertical panel of two children: a tap on the first child toggles the second's
 * visibility. Opening plays a slide-down animation, and each state change is reported to an
 * optional listener.
 */
package com.tordalia.oxygen.xthird.slidingpanel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

/**
 * A panel that slides open from its handle: the first child is the handle, a tap on it opens or
 * closes the second child, the content.
 */
public class SlidingPanel extends LinearLayout {
    public interface OnPanelListener {
        void onPanelClosed(SlidingPanel panel);

        void onPanelOpened(SlidingPanel panel);
    }

    private Interpolator interpolator;
    private OnPanelListener listener;
    private boolean open;

    public SlidingPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Needs at least two inflated children; the content starts hidden, matching open being
        // false.
        getChildAt(1).setVisibility(GONE);
        getChildAt(0).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setOpen(!open, true);
            }
        });
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void setOnPanelListener(OnPanelListener listener) {
        this.listener = listener;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open, boolean animate) {
        // Every call notifies the listener, even when the state does not change.
        this.open = open;
        View content = getChildAt(1);
        content.setVisibility(open ? VISIBLE : GONE);
        // Only opening animates; closing hides the content at once.
        if (open && animate) {
            // The content starts one content height above its place and slides down to 0 over 600
            // ms using the set interpolator.
            content.setTranslationY(-content.getHeight());
            content.animate().translationY(0).setDuration(600).setInterpolator(interpolator).start();
        }
        if (listener != null) {
            if (open) {
                listener.onPanelOpened(this);
            } else {
                listener.onPanelClosed(this);
            }
        }
    }
}
