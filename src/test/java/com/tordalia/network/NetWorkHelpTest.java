/*
 * Drives NetWorkHelp with a listener that logs each callback into calls, so the order of callbacks
 * can be compared as one string. Every request ends in exactly one of success, error or failure
 * and then in finish. Cancelling a request name drops the replies of requests already posted under
 * it. The last test uses FindPassActivity to show that its progress dialog stays up until its own
 * reply arrives.
 */
package com.tordalia.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.tordalia.app.MyApplication;
import com.tordalia.app.Server;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.activity.FindPassActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** The reply dispatch that every screen rests on, and the HUD tied to a request's name. */
@RunWith(RobolectricTestRunner.class)
public class NetWorkHelpTest {
    /**
     * Callbacks in arrival order. Success and finish log the request name, and error logs the
     * server's result note.
     */
    private final List<String> calls = new ArrayList<String>();
    private final NetWorkHelp net = new NetWorkHelp(RuntimeEnvironment.getApplication(), new NetWorkHelpInterf() {
        public void uiSuccess(OFNetMessage msg) {
            calls.add("success " + msg.threadName);
        }

        public void uiError(OFNetMessage msg) {
            calls.add("error " + msg.responsebean.resultNote);
        }

        public void uiFailure(OFNetMessage msg) {
            calls.add("failure");
        }

        public void uiFinish(OFNetMessage msg) {
            calls.add("finish " + msg.threadName);
        }

        public void InterruptNet(String threadName) {
        }
    });

    @Before
    public void startServer() {
        Server.state();
    }

    /**
     * Waits for at least n callbacks, since each request makes two: one outcome, then finish.
     */
    private void waitForCalls(final int n) {
        Server.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return calls.size() >= n;
            }
        });
    }

    @Test
    public void repliesGoToSuccessErrorOrFailureThenAlwaysFinish() {
        net.netPost("tag", "ok", MyApplication.APP_URL, PackagePostData.userLogin("zhangwei", "123456"), OFBaseBean.class);
        waitForCalls(2);
        net.netPost("tag", "bad", MyApplication.APP_URL, PackagePostData.userLogin("zhangwei", "wrong"), OFBaseBean.class);
        waitForCalls(4);
        // Port 1 on localhost has nothing listening, so the request fails without any reply and
        // gives failure rather than error.
        net.netPost("tag", "down", "http://127.0.0.1:1/api", "q=x", OFBaseBean.class);
        waitForCalls(6);
        assertEquals("[success ok, finish ok, error 用户名或密码错误, finish bad, failure, finish down]", calls.toString());
    }

    @Test
    public void cancellingANameDropsTheRepliesOfEveryRequestPostedUnderItSoFar() throws Exception {
        net.netPost("tag", "poll", MyApplication.APP_URL, PackagePostData.userLogin("zhangwei", "123456"), OFBaseBean.class);
        // Two requests under the same name are in flight when the name is cancelled.
        net.netPost("tag", "poll", MyApplication.APP_URL, PackagePostData.userLogin("zhangwei", "123456"), OFBaseBean.class);
        net.cancel("poll");
        // Posted after the cancel, so only this one, with the wrong password, may report back.
        net.netPost("tag", "poll", MyApplication.APP_URL, PackagePostData.userLogin("zhangwei", "wrong"), OFBaseBean.class);
        waitForCalls(2);
        // Gives late replies from the two cancelled requests time to arrive. If either got
        // through, calls would hold more than the two entries checked below.
        Thread.sleep(300);
        Server.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return true;
            }
        });
        assertEquals("[error 用户名或密码错误, finish poll]", calls.toString());
    }

    @Test
    public void theHudStaysUntilTheReplyOfItsRequest() {
        FindPassActivity activity = Robolectric.setupActivity(FindPassActivity.class);
        // Starts the reset-password request, which shows the progress dialog taken just below.
        activity.netForgetWord("lina", "10000000000", "");
        final Dialog hud = ShadowDialog.getLatestDialog();
        assertTrue(hud.isShowing());
        Server.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The dialog closes only when the reply has come, so it is polled.
                return !hud.isShowing();
            }
        });
        assertFalse(hud.isShowing());
    }
}
