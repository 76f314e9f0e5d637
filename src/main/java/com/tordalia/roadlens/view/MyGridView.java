/*
 * Measures its full height so it can sit inside a scrolling list row.
 */
package com.tordalia.roadlens.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/** A grid inside a list row: as tall as all its cells, it does not scroll itself. */
public class MyGridView extends GridView {
	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with the largest size a measure spec can hold lets the grid take the height of
		// all its rows.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
