/*
 * Each getInstance call makes a new helper holding the application context, so the helper does not
 * keep an activity alive.
 */
package com.tordalia.app.utils;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

/** Builds the pressed-state backgrounds of the home screens' menu buttons. */
public class DrawableHelp {
    private final Context context;

    private DrawableHelp(Context context) {
        this.context = context;
    }

    public static DrawableHelp getInstance(Context context) {
        return new DrawableHelp(context.getApplicationContext());
    }

    public void setHomeMenuBackground(View view, int normalRes, int pressedRes) {
        StateListDrawable d = new StateListDrawable();
        d.addState(new int[] {android.R.attr.state_pressed}, context.getResources().getDrawable(pressedRes));
        // The empty state set matches every state, and a StateListDrawable uses the first entry
        // that matches, so this entry must come after the pressed one.
        d.addState(new int[0], context.getResources().getDrawable(normalRes));
        view.setBackgroundDrawable(d);
    }
}
