/*
 * Stand-in for the ichano rvs camera streaming SDK's viewer (com.ichano.rvs.viewer.Viewer). The
 * real SDK logs in to the vendor's relay and streams from a dash camera; neither can be had here,
 * so this keeps the state the calls set and answers through the registered listeners, posted on
 * the main looper: login() reports CONNECTED once init() and setLoginInfo() have been called, and
 * connectStreamer() reports the session and the streamer's presence. It carries no media.
 */
package com.ichano.rvs.viewer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ichano.rvs.viewer.callback.StreamerStateListener;
import com.ichano.rvs.viewer.callback.ViewerCallback;
import com.ichano.rvs.viewer.constant.LoginError;
import com.ichano.rvs.viewer.constant.LoginState;
import com.ichano.rvs.viewer.constant.RvsSessionState;
import com.ichano.rvs.viewer.constant.StreamerPresenceState;

import java.util.HashSet;
import java.util.Set;

public final class Viewer {

    private static Viewer sViewer;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Set<Long> mConnectedStreamers = new HashSet<Long>();
    private Context mContext;
    private String mCompanyId;
    private String mAppId;
    private ViewerCallback mCallback;
    private StreamerStateListener mStreamerListener;
    private boolean mLoggedIn;
    private boolean mLanEnable;
    private long mCid;
    private long mNextCid = 1;

    private Viewer() {
    }

    public static synchronized Viewer getViewer() {
        if (sViewer == null) {
            sViewer = new Viewer();
        }
        return sViewer;
    }

    public synchronized void init(Context context, String version, String configDir, String cacheDir) {
        mContext = context.getApplicationContext();
    }

    public synchronized void setLoginInfo(String companyId, long companyKey, String appId, String license) {
        mCompanyId = companyId;
        mAppId = appId;
    }

    public synchronized void setCallBack(ViewerCallback callback) {
        mCallback = callback;
    }

    public synchronized void setStreamerStateListener(StreamerStateListener listener) {
        mStreamerListener = listener;
    }

    public synchronized void setLanEnable(boolean enable) {
        mLanEnable = enable;
    }

    /** The cid given to this viewer by its last login, 0 before any. */
    public synchronized long getCID() {
        return mCid;
    }

    public synchronized void login() {
        final boolean ok = mContext != null && mCompanyId != null && mAppId != null;
        mLoggedIn = ok;
        if (ok && mCid == 0) {
            mCid = mNextCid++;
        }
        final long cid = mCid;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                ViewerCallback callback = currentCallback();
                if (callback == null) {
                    return;
                }
                if (ok) {
                    callback.onUpdateCID(cid);
                    callback.onLoginResult(LoginState.CONNECTED, 0, LoginError.NONE);
                } else {
                    callback.onLoginResult(LoginState.DISCONNECT, 0, LoginError.NOT_INITIALIZED);
                }
            }
        });
    }

    /**
     * Opens a session to the streamer. Logged in, the session is connected and the streamer
     * reported usable; otherwise the session fails and the streamer is reported offline.
     */
    public synchronized void connectStreamer(final long cid, String user, String password) {
        final boolean ok = mLoggedIn && cid > 0;
        if (ok) {
            mConnectedStreamers.add(cid);
        } else {
            mConnectedStreamers.remove(cid);
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                ViewerCallback callback = currentCallback();
                if (callback != null) {
                    callback.onSessionStateChange(cid, ok ? RvsSessionState.CONNECTED : RvsSessionState.DISCONNECTED);
                }
                StreamerStateListener listener = currentStreamerListener();
                if (listener != null) {
                    listener.onStreamerPresenceState(cid, ok ? StreamerPresenceState.CANUSE : StreamerPresenceState.OFFLINE);
                }
            }
        });
    }

    /** Whether a session to this streamer is open; the media view links only to such a one. */
    public synchronized boolean isStreamerConnected(long cid) {
        return mConnectedStreamers.contains(cid);
    }

    private synchronized ViewerCallback currentCallback() {
        return mCallback;
    }

    private synchronized StreamerStateListener currentStreamerListener() {
        return mStreamerListener;
    }
}
