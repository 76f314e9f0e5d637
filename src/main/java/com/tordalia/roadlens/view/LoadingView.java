/*
 * Lays a state text over content inflated from the given layout, both in one FrameLayout, with
 * only one of them visible at a time. It starts in the loading state. toSuccess shows the content;
 * toEmpty and toFailure hide it and show a text whose tap runs the retry.
 */
package com.tordalia.roadlens.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tordalia.roadlens.R;

/**
 * A page in one of four states: loading, content (inflated at once from the given layout),
 * empty or failed; the empty and failed states retry on a tap.
 */
public class LoadingView extends FrameLayout {
	private final View content;
	private final TextView state;

	public LoadingView(Context context, int contentLayout, int mode) {
		super(context);
		// Inflated with this as parent but not attached, so the layout's own size params apply,
		// and then added.
		content = LayoutInflater.from(context).inflate(contentLayout, this, false);
		content.setVisibility(GONE);
		addView(content);
		state = new TextView(context);
		state.setGravity(Gravity.CENTER);
		state.setText(R.string.loading);
		addView(state, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void toSuccess() {
		content.setVisibility(VISIBLE);
		state.setVisibility(GONE);
	}

	public void toEmpty(Runnable retry) {
		show(R.string.empty_retry, retry);
	}

	public void toFailure(Runnable retry) {
		show(R.string.failure_retry, retry);
	}

	public boolean isContentShowing() {
		return content.getVisibility() == VISIBLE;
	}

	private void show(int text, final Runnable retry) {
		content.setVisibility(GONE);
		state.setVisibility(VISIBLE);
		state.setText(text);
		// Each call replaces the previous listener. A tap does not reset the text, so the retry
		// has to call a state method itself.
		state.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				retry.run();
			}
		});
	}
}
