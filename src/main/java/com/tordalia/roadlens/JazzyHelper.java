/*
 * Takes a context and attributes but keeps nothing; the constructor is empty.
 */
package com.tordalia.roadlens;

import android.content.Context;
import android.util.AttributeSet;

/** List scroll effects; the album list makes one and sets none. */
public class JazzyHelper {
	public JazzyHelper(Context context, AttributeSet attrs) {
	}
}
