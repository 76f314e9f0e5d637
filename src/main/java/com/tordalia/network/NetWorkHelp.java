package com.tordalia.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Posts a request on a worker thread and hands its reply to the callback on the main thread:
 * result 0 to uiSuccess, another result to uiError, no reply to uiFailure, then always uiFinish.
 * A request cancelled under its name before the reply comes is dropped, and so is every reply
 * after close.
 */
public class NetWorkHelp {
    private static final ExecutorService WORKERS = Executors.newFixedThreadPool(4);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final NetWorkHelpInterf callback;
    private final Set<String> cancelled = new HashSet<String>();
    private volatile boolean closed;

    public NetWorkHelp(Context context, NetWorkHelpInterf callback) {
        this.callback = callback;
    }

    public void netPost(String tag, String threadName, String url, String params,
            Class<? extends OFBaseBean> beanClass) {
        netPost(threadName, url, params, beanClass, null);
    }

    public void netPost(final String threadName, final String url, final String params,
            final Class<? extends OFBaseBean> beanClass, final Object extra) {
        synchronized (cancelled) {
            cancelled.remove(threadName);
        }
        WORKERS.execute(new Runnable() {
            @Override
            public void run() {
                final OFNetMessage msg = new OFNetMessage();
                msg.threadName = threadName;
                msg.object = extra;
                String[] reply = OFHttpWork.postResponse(url, params);
                if ("0".equals(reply[0])) {
                    try {
                        msg.responsebean = new Gson().fromJson(reply[1],
                                beanClass == null ? OFBaseBean.class : beanClass);
                    } catch (RuntimeException e) {
                        msg.errors = "bad reply: " + e.getMessage();
                    }
                } else {
                    msg.errors = reply[1];
                }
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(msg);
                    }
                });
            }
        });
    }

    void deliver(OFNetMessage msg) {
        if (closed) {
            return;
        }
        synchronized (cancelled) {
            if (cancelled.remove(msg.threadName)) {
                return;
            }
        }
        if (msg.responsebean == null) {
            callback.uiFailure(msg);
        } else if (msg.responsebean.result == 0) {
            callback.uiSuccess(msg);
        } else {
            callback.uiError(msg);
        }
        callback.uiFinish(msg);
    }

    /** Drops the replies still to come: their screen is gone. */
    public void close() {
        closed = true;
    }

    /** Drops the reply of the request posted under this name, if it has not come yet. */
    public void cancel(String threadName) {
        synchronized (cancelled) {
            cancelled.add(threadName);
        }
        callback.InterruptNet(threadName);
    }
}
