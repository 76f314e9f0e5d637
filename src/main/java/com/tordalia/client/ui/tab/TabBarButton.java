/*
 * A radio button styled as a tab: no radio circle, centred text, and an icon above the text that
 * changes with the checked state.
 */
package com.tordalia.client.ui.tab;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.widget.RadioButton;

/** One tab of TabFragmentActivity's bar: a title under an icon that changes when checked. */
public class TabBarButton extends RadioButton {
    public TabBarButton(Context context) {
        super(context);
        setButtonDrawable(null);
        setGravity(Gravity.CENTER);
    }

    public void setImageDrawables(String title, int iconNormal, int iconPressed) {
        setText(title);
        StateListDrawable icon = new StateListDrawable();
        icon.addState(new int[] {android.R.attr.state_checked}, getResources().getDrawable(iconPressed));
        // The empty state set matches every state, so it must be added after the checked one, or
        // it would always win.
        icon.addState(new int[0], getResources().getDrawable(iconNormal));
        setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
    }
}
