/*
 * Numbers the requests under each name. Each netPost takes the next number for its threadName, and
 * cancel records the highest number so far, so deliver drops replies numbered at or below it while
 * later posts still get through. Work runs on one shared four-thread pool, and results return
 * through a main-thread Handler, so the callbacks always run on the UI thread. The posted map's
 * lock guards both counters.
 */
package com.tordalia.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Posts a request on a worker thread and hands its reply to the callback on the main thread:
 * result 0 to uiSuccess, another result to uiError, no reply to uiFailure, then always uiFinish.
 * Cancelling a name drops the replies still to come of the requests posted under it so far, and
 * closing drops every reply still to come.
 */
public class NetWorkHelp {
    /**
     * Shared by all instances, so the app has at most four requests in flight.
     */
    private static final ExecutorService WORKERS = Executors.newFixedThreadPool(4);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final NetWorkHelpInterf callback;
    /** Per name: how many requests were posted, and up to which of them replies are dropped. */
    private final Map<String, Integer> posted = new HashMap<String, Integer>();
    /**
     * Example: after three posts under "a", cancel("a") stores 3, so replies 1 to 3 are dropped,
     * while a fourth post gets 4 and is delivered.
     */
    private final Map<String, Integer> cancelledUpTo = new HashMap<String, Integer>();
    /**
     * Volatile, because close can run on another thread while deliver reads the flag.
     */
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
        final int seq;
        synchronized (posted) {
            // Taking and storing the number under the lock keeps two concurrent posts from getting
            // the same number.
            seq = count(posted, threadName) + 1;
            posted.put(threadName, seq);
        }
        WORKERS.execute(new Runnable() {
            @Override
            public void run() {
                final OFNetMessage msg = new OFNetMessage();
                msg.threadName = threadName;
                msg.object = extra;
                String[] reply = OFHttpWork.postResponse(url, params);
                // If Gson fails, the message is still delivered but has no bean, so it counts as a
                // failure.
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
                        deliver(msg, seq);
                    }
                });
            }
        });
    }

    void deliver(OFNetMessage msg, int seq) {
        synchronized (posted) {
            // Checked on the main thread just before the callbacks, so a cancel or close made
            // after the reply arrived still drops it.
            if (closed || seq <= count(cancelledUpTo, msg.threadName)) {
                return;
            }
        }
        // No bean means the transport or the parse failed; otherwise the bean's result picks
        // success or error.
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

    /** Drops the replies still to come of the requests posted under this name so far. */
    public void cancel(String threadName) {
        synchronized (posted) {
            // A name that was never posted stores 0, which drops nothing.
            cancelledUpTo.put(threadName, count(posted, threadName));
        }
        callback.InterruptNet(threadName);
    }

    private static int count(Map<String, Integer> counts, String threadName) {
        Integer n = counts.get(threadName);
        // A name that is missing counts as 0.
        return n == null ? 0 : n;
    }
}
