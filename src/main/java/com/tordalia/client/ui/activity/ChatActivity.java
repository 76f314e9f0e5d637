/*
 * Opens one conversation. It reads the peer from the intent extras and the signed-in user from
 * ChatConfiguration, marks the peer's messages read, lists the pair's messages from ChatProvider
 * oldest first, and sends new text on a background thread through ChatService.send. The list
 * reloads on the provider's change notifications, so sent and polled messages appear with no
 * further code.
 */
package com.tordalia.client.ui.activity;

import android.content.ContentValues;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.client.data.ChatConfiguration;
import com.tordalia.client.data.ChatProvider;
import com.tordalia.client.service.ChatService;
import com.tordalia.zhihuichelian.R;

/**
 * The chat with one user, titled with the user's nick name, else the user: the messages with that
 * user (marked read on opening; new ones show as ChatProvider stores them) and a box that sends one
 * through the chat server.
 */
public class ChatActivity extends BaseActivtiy {
    public static final String USER = "user", NICK = "nick";
    private SimpleCursorAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        String nick = getIntent().getStringExtra(NICK);
        final String user = getIntent().getStringExtra(USER);
        setTitles(TextUtils.isEmpty(nick) ? user : nick);
        final String me = new ChatConfiguration(PreferenceManager.getDefaultSharedPreferences(this)).userName;
        String[] args = {me, user};
        ContentValues read = new ContentValues();
        read.put("read", 1);
        // Only received messages (from_me 0) are updated, because own ones are stored read
        // already. This runs once, so messages that arrive while the screen is open stay unread.
        getContentResolver().update(ChatProvider.CONTENT_URI, read, "user = ? AND peer = ? AND from_me = 0", args);
        // The sender column is computed in SQL: the user for own messages, the peer otherwise. The
        // cursor adapter needs the _id column, and ordering by it keeps insertion order.
        adapter = new SimpleCursorAdapter(this, android.R.layout.simple_list_item_2,
                getContentResolver().query(ChatProvider.CONTENT_URI, new String[] {"_id", "CASE from_me WHEN 1 THEN user ELSE peer END AS sender", "body"},
                        "user = ? AND peer = ?", args, "_id"),
                new String[] {"sender", "body"}, new int[] {android.R.id.text1, android.R.id.text2}, CursorAdapter.FLAG_AUTO_REQUERY);
        ((ListView) findViewById(R.id.chat_list)).setAdapter(adapter);
        final EditText input = (EditText) findViewById(R.id.chat_input);
        findViewById(R.id.chat_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String body = input.getText().toString();
                if (TextUtils.isEmpty(body)) {
                    return;
                }
                // The box is cleared before sending, and a failed send does not restore the text.
                input.setText("");
                // The network call runs off the UI thread, so the failure toast goes back to it
                // through runOnUiThread.
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            ChatService.send(ChatActivity.this, me, user, body);
                        } catch (Exception e) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showToast(getString(R.string.check_network_connection));
                                }
                            });
                        }
                    }
                }.start();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Passing null closes the old cursor, which stops its observing.
        adapter.changeCursor(null);
        super.onDestroy();
    }
}
