/*
 * Lays out a small spinner and a TextView centred in a row. showGetingProgress shows the spinner
 * with the loading string, and showGetOverText hides the spinner and shows the given text.
 */
package com.tordalia.app.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tordalia.zhihuichelian.R;

/** A list's footer: a spinner while a page loads, then a line of text. */
public class MyFootView extends LinearLayout {
    private final ProgressBar progress;
    private final TextView text;

    public MyFootView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setPadding(0, 24, 0, 24);
        progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        text = new TextView(context);
        addView(progress);
        addView(text);
    }

    public void showGetingProgress() {
        progress.setVisibility(View.VISIBLE);
        text.setText(R.string.loading);
    }

    public void showGetOverText(String over) {
        // GONE rather than INVISIBLE, so the text is centred alone without the spinner's space.
        progress.setVisibility(View.GONE);
        text.setText(over);
    }
}
