/*
 * Tests the chat flow. A message placed on the server for the signed-in user is fetched by
 * ChatService into ChatProvider and counted as unread. Opening the chat with its sender lists it
 * and marks it read, and sending a reply posts it to the server. Counts come straight from the
 * provider, so the test checks stored rows rather than the screen.
 */
package com.tordalia.client.service;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.tordalia.app.Server;
import com.tordalia.client.data.ChatConfiguration;
import com.tordalia.client.data.ChatProvider;
import com.tordalia.client.ui.activity.ChatActivity;
import com.tordalia.stubserver.State;
import com.tordalia.zhihuichelian.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;


@RunWith(RobolectricTestRunner.class)
public class ChatServiceTest {

    /** The car computer tab's count: messages to the user, not from it, unread. */
    private static int unread(String user) {
        // count(pid) over this user's rows that came from the other side and are unread. The
        // cursor holds exactly one row, with the count in column 0.
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(ChatProvider.CONTENT_URI, new String[] {"count(pid)"},
                "user = ? AND from_me = 0 AND read = 0", new String[] {user}, null);
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        return n;
    }

    @Test
    public void theChatListsTheMessagesWithTheUserMarksThemReadAndSendsOne() {
        JsonObject message = new JsonObject();
        message.addProperty("id", "C901");
        message.addProperty("to", "zhoujie");
        message.addProperty("from", "sunli");
        message.addProperty("body", "车到店了吗？");
        // The message is put on the server before the service starts, so the service's first fetch
        // finds it.
        Server.state().insert("chatMessages", message);
        // Saves the chat account on this device: the receiver's login and a display name.
        ChatConfiguration.save(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()), "zhoujie", "周杰");
        // startCommand(0, 1) runs onStartCommand with no flags and start id 1.
        ServiceController<ChatService> service = Robolectric.buildService(ChatService.class).create().startCommand(0, 1);
        Server.waitFor(() -> unread("zhoujie") == 1);
        // Stopped once the message is stored, so it cannot fetch again while the screen is
        // checked.
        service.destroy();
        // The sender has no unread row, so the message was stored only under the receiver.
        assertEquals(0, unread("sunli")); // stored for the receiver only

        // as XMPPHelper.startChatActivity opens it
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra(ChatActivity.USER, "sunli")).setup().get();
        final ListView list = chat.findViewById(R.id.chat_list);
        // Each list item is the provider cursor moved to that row. Column 1 is the sender and
        // column 2 the body.
        Cursor first = (Cursor) list.getItemAtPosition(0);
        assertEquals("sunli: 车到店了吗？", first.getString(1) + ": " + first.getString(2));
        // Opening the chat marked the received message read.
        assertEquals(0, unread("zhoujie"));
        ((EditText) chat.findViewById(R.id.chat_input)).setText("到了");
        chat.findViewById(R.id.chat_send).performClick();
        // The sent message joins the list as its second row.
        Server.waitFor(() -> list.getCount() == 2);
        JsonObject sent = Server.state().find("chatMessages", "body", "到了");
        // The reply goes from the signed-in user back to the sender.
        assertEquals("zhoujie->sunli", State.str(sent, "from") + "->" + State.str(sent, "to"));
    }
}
