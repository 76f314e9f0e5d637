/*
 * Talks to the chat server by posting through OFHttpWork to the app's API address, with a trailing
 * /api swapped for /chat and the action in the query string. The polling loop keeps one login
 * token across rounds, while the static send and card calls sign in or query on their own. Every
 * message, received or sent, goes into ChatProvider, whose change notifications refresh any open
 * chat.
 */
package com.tordalia.client.service;

import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.preference.PreferenceManager;

import com.tordalia.app.MyApplication;
import com.tordalia.client.data.ChatConfiguration;
import com.tordalia.client.data.ChatProvider;
import com.tordalia.client.iqprovider.Card;
import com.tordalia.network.OFHttpWork;
import com.tordalia.oxygen.util.Logs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The chat connection of the signed-in account, started and stopped by MyApplication: it signs in
 * to the chat server with ChatConfiguration's account, then fetches the new messages every
 * POLL_SECONDS and stores them, unread, in ChatProvider. send hands a message of the user's to the
 * chat server and stores it; card asks it for a user's card.
 */
public class ChatService extends Service {
    /**
     * The pause, in seconds, between the end of one poll and the start of the next.
     */
    static final long POLL_SECONDS = 30;
    private ScheduledExecutorService worker;
    private String user, token;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Later start commands reuse the running worker, so each service instance has only one
        // poll loop, and the account is read only on the first start.
        if (worker == null) {
            user = new ChatConfiguration(PreferenceManager.getDefaultSharedPreferences(this)).userName;
            worker = Executors.newSingleThreadScheduledExecutor();
            // The first poll runs at once; with a fixed delay, a slow round never overlaps the
            // next.
            worker.scheduleWithFixedDelay(new Runnable() {
                @Override
                public void run() {
                    fetch();
                }
            }, 0, POLL_SECONDS, TimeUnit.SECONDS);
        }
        // START_STICKY asks the system to recreate the service if it is killed.
        return START_STICKY;
    }

    void fetch() {
        try {
            // The token is kept between rounds; only a failure clears it, which forces a new
            // login.
            if (token == null) {
                token = call("login", "user=" + URLEncoder.encode(user, "UTF-8")).getString("token");
            }
            JSONArray messages = call("fetch", "token=" + token).getJSONArray("messages");
            for (int i = 0; i < messages.length(); i++) {
                JSONObject m = messages.getJSONObject(i);
                // Received messages are stored with from_me 0, which store also writes as read, so
                // they arrive unread.
                store(this, user, m.getString("from"), 0, m.getString("id"), m.getString("body"));
            }
        } catch (Exception e) {
            // signs in again on the next round
            token = null;
            Logs.e("ChatService", String.valueOf(e));
        }
    }

    /** Sends the user's message to peer through the chat server and stores it as read. */
    public static void send(Context context, String user, String peer, String body) throws Exception {
        // Signs in again for each message, separately from the polling token.
        String token = call("login", "user=" + URLEncoder.encode(user, "UTF-8")).getString("token");
        String pid = call("send", "token=" + token + "&to=" + URLEncoder.encode(peer, "UTF-8") + "&body=" + URLEncoder.encode(body, "UTF-8")).getString("id");
        store(context, user, peer, 1, pid, body);
    }

    /** The card of a user with a chat account, as the chat server answers it. */
    public static Card card(String user) throws Exception {
        JSONObject card = call("card", "user=" + URLEncoder.encode(user, "UTF-8"));
        return new Card(card.getString("user"), card.getString("nick"));
    }

    /** A message of the user's chat with peer; the user's own ones are read. */
    private static void store(Context context, String user, String peer, int fromMe, String pid, String body) {
        ContentValues values = new ContentValues();
        values.put("user", user);
        values.put("peer", peer);
        values.put("from_me", fromMe);
        // read copies from_me: 1 for the user's own messages, 0 for received ones.
        values.put("read", fromMe);
        values.put("pid", pid);
        values.put("body", body);
        context.getContentResolver().insert(ChatProvider.CONTENT_URI, values);
    }

    private static JSONObject call(String action, String body) throws JSONException {
        // reply[0] is the status and reply[1] the body or error text. An APP_URL ending in /api
        // becomes the same address ending in /chat; a URL without that ending is used unchanged.
        String[] reply = OFHttpWork.postResponse(MyApplication.APP_URL.replaceFirst("/api$", "/chat") + "?action=" + action, body);
        if (!"0".equals(reply[0])) {
            // A non-zero status is raised as a JSONException, so callers handle it like a
            // malformed reply.
            throw new JSONException(reply[1]);
        }
        return new JSONObject(reply[1]);
    }

    @Override
    public void onDestroy() {
        if (worker != null) {
            // shutdownNow cancels the schedule and interrupts a poll in progress.
            worker.shutdownNow();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound, so binding returns null.
        return null;
    }
}
