/*
 * Shows a pop-up with a task's name and its points. The caller builds it, fills it with setValue
 * and shows it through getWindow; the constructor does not show it. The window closes from its
 * close button or a tap outside.
 */
package com.tordalia.app.ui.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tordalia.app.ui.widget.PointsLinearLayout;
import com.tordalia.zhihuichelian.R;

/** A pop-up telling which points task was completed and the points it earned. */
public class MoreTaskWindow {
    /**
     * Focusable (fourth argument true), so it takes touches and the back key while it is shown.
     */
    private final PopupWindow window;
    /**
     * Inflated with no parent, so the pop-up's WRAP_CONTENT sizes decide its dimensions.
     */
    private final View view;

    public MoreTaskWindow(Context context) {
        view = LayoutInflater.from(context).inflate(R.layout.more_task_window, null);
        window = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // With a background set and outside touch on, a tap outside the pop-up closes it.
        window.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.task_window_bg)));
        window.setOutsideTouchable(true);
        // The close button dismisses the same window object that was built above.
        view.findViewById(R.id.task_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
    }

    /** The window shows the task's name and points; key names the task on the server. */
    public void setValue(String name, String points, String key) {
        ((TextView) view.findViewById(R.id.task_name)).setText(name);
        ((PointsLinearLayout) view.findViewById(R.id.task_points)).setValue(points);
    }

    /**
     * Callers use this window to show the pop-up at a spot of their choosing.
     */
    public PopupWindow getWindow() {
        return window;
    }
}
