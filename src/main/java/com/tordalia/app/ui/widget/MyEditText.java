/*
 * An EditText with only the layout-inflation constructor, adding nothing else.
 */
package com.tordalia.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/** The app's text field. */
public class MyEditText extends EditText {
    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
