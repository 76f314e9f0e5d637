/*
 * A plain ImageView whose two-argument constructor lets layouts inflate it.
 */
package com.tordalia.roadlens.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** The video thumbnail of a downloaded clip. */
public class RecyclingImageView extends ImageView {
	public RecyclingImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
