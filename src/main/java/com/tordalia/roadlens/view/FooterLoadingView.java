/*
 * A centered text view for a list footer. It shows loading, and after toFailure it shows a retry
 * text that runs the given retry on a tap.
 */
package com.tordalia.roadlens.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.tordalia.roadlens.R;

/** The list footer shown while more pages remain; after a failed page it retries on a tap. */
public class FooterLoadingView {
	private final TextView view;
	private boolean failure;

	public FooterLoadingView(Context context) {
		view = new TextView(context);
		view.setGravity(Gravity.CENTER);
		view.setText(R.string.loading);
	}

	public View getView() {
		return view;
	}

	public boolean isFailure() {
		return failure;
	}

	public void toFailure(final Runnable retry) {
		failure = true;
		view.setText(R.string.failure_retry);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Goes back to loading and drops the listener before retry runs, so a second tap
				// cannot start another retry.
				failure = false;
				view.setText(R.string.loading);
				view.setOnClickListener(null);
				retry.run();
			}
		});
	}
}
