/*
 * Runs the two notification services against the stub server and inspects what they post. The
 * first test seeds a message and stores a push id, then checks the notification text, the per-type
 * counts in MyApplication.messageCounts, the broadcast and where a tap leads. The second checks
 * that the countdown notification opens the countdown screen and uses the countdown sound.
 */
package com.tordalia.app.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.tordalia.app.MyApplication;
import com.tordalia.app.Server;
import com.tordalia.app.countdown.CountDownActivity;
import com.tordalia.app.pref.UserPrefenrence;
import com.tordalia.app.ui.activity.NewMessageTypeActivity;
import com.tordalia.stubserver.State;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.HashMap;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class MessageServiceTest {

    /**
     * The shadow of the app's NotificationManager, which records every notification posted.
     */
    private static ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @Test
    public void aStoredMessageIsNotifiedCountedByPositionAndItsTapOpensTheMessageScreen() throws Exception {
        State state = Server.state();
        JsonObject message = new JsonObject();
        message.addProperty("msgId", "M900");
        message.addProperty("userId", "U803");
        message.addProperty("msgType", "2");
        message.addProperty("msg", "京C11223 已驶出电子围栏");
        state.insert("messages", message);
        // A push id for U803 is stored before the service starts, matching the owner of the seeded
        // message.
        UserPrefenrence.getSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("pushId", "push-U803").commit();
        // A preset count of 4 for type 5 shows that the service adds to the existing map instead
        // of replacing it.
        MyApplication.messageCounts = new HashMap<String, Integer>();
        MyApplication.messageCounts.put("5", 4);

        Robolectric.buildService(MessageService.class).create().startCommand(0, 1);
        Server.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both the notification and the broadcast must be present before the assertions
                // below read them.
                return notifications().size() == 1 && !shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty();
            }
        });
        Notification shown = notifications().getAllNotifications().get(0);
        assertEquals("京C11223 已驶出电子围栏", shown.extras.getString(Notification.EXTRA_INFO_TEXT));
        // Type 2 went from absent to 1 and type 0 is present with 0, while type 5 keeps its preset
        // 4.
        assertEquals(1, (int) MyApplication.messageCounts.get("2"));
        assertEquals(0, (int) MyApplication.messageCounts.get("0"));
        assertEquals(4, (int) MyApplication.messageCounts.get("5"));
        assertEquals("com.tordalia.msg.receiver", shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());

        // send fires the PendingIntent; idling the looper lets the resulting activity start be
        // recorded before it is read.
        shown.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(NewMessageTypeActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theCountdownNotificationOpensTheCountdownScreen() {
        Robolectric.buildService(NotificationService.class).create().startCommand(0, 1);
        Server.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return notifications().getNotification(0) != null;
            }
        });
        // getSavedIntent gives the Intent wrapped inside the notification's PendingIntent.
        Intent open = shadowOf(notifications().getNotification(0).contentIntent).getSavedIntent();
        assertEquals(CountDownActivity.class.getName(), open.getComponent().getClassName());
        // the sound's number names the countdown sound
        int sound = Integer.parseInt(notifications().getNotification(0).sound.getLastPathSegment());
        // The sound Uri ends with a numeric resource id, which is mapped back to its entry name.
        assertEquals("countdown_alert", RuntimeEnvironment.getApplication().getResources().getResourceEntryName(sound));
    }
}
