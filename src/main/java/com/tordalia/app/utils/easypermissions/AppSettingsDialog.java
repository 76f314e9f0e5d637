/*
 * Builds an alert dialog whose positive button opens this app's page in the system settings
 * through startActivityForResult, so the activity's onActivityResult later receives the chosen
 * request code. The Builder gathers the rationale, title, button texts and request code. build
 * reads the positive text and request code when it runs, so setPositiveButton and setRequestCode
 * must be called before it.
 */
package com.tordalia.app.utils.easypermissions;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

/** Tells why a permission is needed and opens the app's system settings for result. */
public class AppSettingsDialog {
    private final AlertDialog dialog;

    private AppSettingsDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public void show() {
        dialog.show();
    }

    public static class Builder {
        private final Activity activity;
        private final AlertDialog.Builder builder;
        private String positive;
        /**
         * Stays 0 when setRequestCode is never called.
         */
        private int requestCode;

        public Builder(Activity activity, String rationale) {
            this.activity = activity;
            builder = new AlertDialog.Builder(activity).setMessage(rationale);
        }

        public Builder setTitle(String title) {
            builder.setTitle(title);
            return this;
        }

        /**
         * Only stored here, because build attaches this text together with the listener that opens
         * the settings.
         */
        public Builder setPositiveButton(String text) {
            positive = text;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(text, listener);
            return this;
        }

        public Builder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public AppSettingsDialog build() {
            builder.setPositiveButton(positive, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // A package URI naming this app makes the details screen open on this app's
                    // own page.
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", activity.getPackageName(), null));
                    activity.startActivityForResult(intent, requestCode);
                }
            });
            return new AppSettingsDialog(builder.create());
        }
    }
}
