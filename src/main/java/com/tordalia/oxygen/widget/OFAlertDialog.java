/*
 * Inflates a fixed layout, looks up four views once, and exposes setters that fill text and attach
 * click handlers. Both buttons start with a handler that only dismisses, and passing null to a
 * listener setter restores that handler. A caller's listener must therefore dismiss the dialog
 * itself when the dialog should close.
 */
package com.tordalia.oxygen.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tordalia.zhihuichelian.R;

/**
 * The app's alert: a title, a message, a positive and an optional negative button. A button
 * without a listener closes the dialog; one with a listener leaves that to the listener.
 */
public class OFAlertDialog extends Dialog {
    private final TextView mTitle, mMessage;
    private final Button mPositive, mNegative;

    public OFAlertDialog(Context context) {
        super(context);
        setContentView(R.layout.of_alert_dialog);
        mTitle = (TextView) findViewById(R.id.dialog_title);
        mMessage = (TextView) findViewById(R.id.dialog_message);
        mPositive = (Button) findViewById(R.id.dialog_positive);
        mNegative = (Button) findViewById(R.id.dialog_negative);
        // Done in the constructor so that each button closes the dialog even if the caller never
        // sets a listener.
        setPositiveButtonListener(null);
        setNegativeButtonListener(null);
    }

    public void setTitles(int resId) {
        mTitle.setText(resId);
    }

    public void setMessage(int resId) {
        mMessage.setText(resId);
    }

    public void setMessage(String message) {
        mMessage.setText(message);
    }

    public void setPositiveButton(int resId, View.OnClickListener l) {
        setPositiveButton(getContext().getString(resId));
        setPositiveButtonListener(l);
    }

    public void setPositiveButton(String text) {
        mPositive.setText(text);
    }

    public void setPositiveButtonListener(View.OnClickListener l) {
        mPositive.setOnClickListener(l != null ? l : dismissOnClick());
    }

    public void setNegativeButton(int resId, View.OnClickListener l) {
        setNegativeButton(getContext().getString(resId));
        setNegativeButtonListener(l);
    }

    public void setNegativeButton(String text) {
        mNegative.setText(text);
        // Giving the negative button text is what makes it visible.
        mNegative.setVisibility(View.VISIBLE);
    }

    /**
     * Private, so a negative listener can only be set together with its text through
     * setNegativeButton(int, listener).
     */
    private void setNegativeButtonListener(View.OnClickListener l) {
        mNegative.setOnClickListener(l != null ? l : dismissOnClick());
    }

    /**
     * Makes a new listener on each call; it closes this dialog.
     */
    private View.OnClickListener dismissOnClick() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
    }
}
