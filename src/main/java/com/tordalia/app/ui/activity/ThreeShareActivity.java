/*
 * shareImage builds a send intent with the text and tries to attach the image. It first copies the
 * file into the media store, so the share carries a content URI that other apps can open. If that
 * copy fails, the chooser still opens with the text alone. The method uses the context it is
 * given, not this activity.
 */
package com.tordalia.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.tordalia.app.ui.base.BaseActivtiy;

import java.io.File;
import java.io.FileNotFoundException;

/** A screen that shares a text with an image through the apps that can send them. */
public class ThreeShareActivity extends BaseActivtiy {
    public void shareImage(Context context, String text, File image) {
        // The intent starts out text-only, so every failure below still leaves something to share.
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        try {
            // insertImage copies the file into the shared image store and returns that entry's URI
            // as a string, or null when nothing was stored.
            String uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), image.getPath(), null, null);
            if (uri != null) {
                intent.setType("image/*").putExtra(Intent.EXTRA_STREAM, Uri.parse(uri));
            }
        } catch (FileNotFoundException e) {
            // the text alone
        }
        // A null chooser title lets the system pick its default heading.
        context.startActivity(Intent.createChooser(intent, null));
    }
}
