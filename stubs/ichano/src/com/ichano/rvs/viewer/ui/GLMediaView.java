/*
 * Stand-in for the ichano rvs viewer SDK's stream view. It is a plain View with no media: once
 * attached to a window with a bound cid, it reports startToLink, then (posted on the main looper)
 * linkSucces if the Viewer holds an open session to that streamer, else linkFailed.
 */
package com.ichano.rvs.viewer.ui;

import android.content.Context;

import com.ichano.rvs.viewer.Viewer;

public class GLMediaView extends AbstractMediaView {

    public interface LinkCameraStatusListener {
        void startToLink();

        void linkSucces();

        void linkFailed(LinkCameraError error);
    }

    private LinkCameraStatusListener mListener;
    private long mCid;
    private int mCameraIndex;
    private boolean mSmoothMode;
    private boolean mZOrderOnTop;
    private boolean mSoundOn;

    public GLMediaView(Context context) {
        super(context);
    }

    public void setSmoothMode(boolean smooth) {
        mSmoothMode = smooth;
    }

    public void setZOrderOnTop(boolean onTop) {
        mZOrderOnTop = onTop;
    }

    public void bindCid(long cid, int cameraIndex) {
        mCid = cid;
        mCameraIndex = cameraIndex;
    }

    public void soundOn() {
        mSoundOn = true;
    }

    public void soundOff() {
        mSoundOn = false;
    }

    public void setOnLinkCameraStatusListener(LinkCameraStatusListener listener) {
        mListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mCid <= 0 || mListener == null) {
            return;
        }
        mListener.startToLink();
        final long cid = mCid;
        post(new Runnable() {
            @Override
            public void run() {
                LinkCameraStatusListener listener = mListener;
                if (listener == null || cid != mCid) {
                    return;
                }
                if (Viewer.getViewer().isStreamerConnected(cid)) {
                    listener.linkSucces();
                } else {
                    listener.linkFailed(LinkCameraError.STREAMER_NOT_CONNECTED);
                }
            }
        });
    }
}
