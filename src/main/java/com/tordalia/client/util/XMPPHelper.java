/*
 * Starts ChatActivity with the user and nick extras that it reads to pick the conversation and its
 * title.
 */
package com.tordalia.client.util;

import android.content.Context;
import android.content.Intent;

import com.tordalia.client.ui.activity.ChatActivity;

public class XMPPHelper {
    /** Opens the chat with the given chat user, titled with the nick name. */
    public static void startChatActivity(Context context, String user, String nick) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra(ChatActivity.USER, user);
        intent.putExtra(ChatActivity.NICK, nick);
        context.startActivity(intent);
    }
}
