/*
 * Opening only makes every child visible; nothing here hides the children again or animates them.
 */
package com.tordalia.oxygen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/** A drawer of buttons over the map; its children show once it is opened. */
public class OutSlidingDrawer extends LinearLayout {
    public OutSlidingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Loops over the children present at call time; children added later keep their own
     * visibility.
     */
    public void open() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(View.VISIBLE);
        }
    }
}
