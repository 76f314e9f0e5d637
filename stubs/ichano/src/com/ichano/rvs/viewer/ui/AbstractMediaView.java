/*
 * Stand-in for the ichano rvs viewer SDK's media view base. The real one renders the stream on a
 * GL surface; this is a plain View that keeps the settings made on it and draws nothing.
 */
package com.ichano.rvs.viewer.ui;

import android.content.Context;
import android.view.View;

public abstract class AbstractMediaView extends View {

    public enum VideoRenderType {
        FIT_XY
    }

    /** Why a link to the camera failed: no open session to the bound streamer. */
    public enum LinkCameraError {
        STREAMER_NOT_CONNECTED
    }

    protected VideoRenderType mRenderType = VideoRenderType.FIT_XY;

    public AbstractMediaView(Context context) {
        super(context);
    }

    public void setVideoRenderType(VideoRenderType type) {
        mRenderType = type;
    }
}
