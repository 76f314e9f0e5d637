/*
 * Keeps at most one PopupWindow at a time, replacing it on each open and forgetting it on dismiss.
 */
package com.tordalia.oxygen.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/** Opens a folder view (the action bar's car list) below an anchor, over the window. */
public class OFOpenFolder {
    private final Context mContext;
    private PopupWindow mPopup;

    public OFOpenFolder(Context context) {
        mContext = context;
    }

    /**
     * @param anchor     the folder opens below it
     * @param background the window the folder covers
     * @param folder     the content
     * @param height     the content's height in px
     * @param animation  kept for callers; the folder opens without animation
     */
    public void openFolderView(View anchor, View background, View folder, int height, int animation) {
        dismiss();
        // A view can have only one parent, so the folder is detached from any earlier container
        // before the popup takes it.
        if (folder.getParent() instanceof ViewGroup) {
            ((ViewGroup) folder.getParent()).removeView(folder);
        }
        // Takes the background's width once that view is laid out, and otherwise fills the parent;
        // the popup is focusable, so it takes input first.
        mPopup = new PopupWindow(folder, background.getWidth() > 0 ? background.getWidth()
                : ViewGroup.LayoutParams.MATCH_PARENT, height, true);
        // The transparent background, together with outside touch, lets a tap outside close the
        // popup.
        mPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopup.setOutsideTouchable(true);
        mPopup.showAsDropDown(anchor);
    }

    public boolean isShowing() {
        return mPopup != null && mPopup.isShowing();
    }

    public void dismiss() {
        if (isShowing()) {
            mPopup.dismiss();
        }
        mPopup = null;
    }
}
