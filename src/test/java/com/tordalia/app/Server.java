/*
 * Gives tests access to the stub server: its State for seeding and reading records, a polling wait
 * that drives the main looper until a condition holds, and a sign-in request sent the way the app
 * sends it. Every helper starts the stub server first, so a test may call any of them first.
 */
package com.tordalia.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.network.OFHttpWork;
import com.tordalia.stubserver.State;
import com.tordalia.stubserver.StubServer;

import java.util.concurrent.Callable;

/** The server replacement for the tests, and waiting for its replies on the main looper. */
public final class Server {
    private Server() {
    }

    public static State state() {
        return StubServer.start().state();
    }

    /** Runs the main looper until the condition holds (replies come from worker threads). */
    public static void waitFor(Callable<Boolean> condition) {
        StubServer.start();
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(10);
            }
        } catch (Exception e) {
            // Any exception from the condition, or an interrupt during the sleep, fails the test
            // at once rather than retrying.
            throw new AssertionError(e);
        }
        fail("timed out waiting");
    }

    /** The server's reply to a sign-in, as the app sends it. */
    public static JsonObject login(String loginName, String password) {
        StubServer.start();
        String[] reply = OFHttpWork.postResponse(MyApplication.APP_URL, PackagePostData.userLogin(loginName, password));
        // reply[1] is parsed as the JSON body of the reply; a body that is not a JSON object
        // throws here.
        return new JsonParser().parse(reply[1]).getAsJsonObject();
    }
}
