/*
 * Lays out children as a frame whose height is fixed at three quarters of its width while
 * isMeasure is true, and measures normally otherwise.
 */
package com.tordalia.roadlens.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MyFrameLayout extends FrameLayout {
	boolean isMeasure = true;

	public MyFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// 竖屏时高度固定为宽度的 3/4
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		if (isMeasure) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			// For example a width of 1080 gives exactly 810, and 1001 gives 750.75, which the int
			// cast cuts to 750.
			float height = (width * 3.0f / 4.0f);
			int heightspec = MeasureSpec.makeMeasureSpec((int) height, MeasureSpec.EXACTLY);
			super.onMeasure(widthMeasureSpec, heightspec);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}

	}

	public void setMeasure(Boolean isMeasure) {
		this.isMeasure = isMeasure;
	}

	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Only portrait turns the fixed ratio back on; any other orientation turns it off.
		if (newConfig.orientation == newConfig.ORIENTATION_PORTRAIT) {
			isMeasure = true;
		} else {
			isMeasure = false;
		}
	};
}
