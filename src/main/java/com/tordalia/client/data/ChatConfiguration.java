/*
 * Keeps the chat account's user name and nick name under two preference keys. save writes both,
 * and the constructor reads back the user name, which is empty when none was saved.
 */
package com.tordalia.client.data;

import android.content.SharedPreferences;

/** The chat account, as the login stored it in the default preferences. */
public class ChatConfiguration {
    public static final String USER_NAME = "chat_userName";
    public static final String NICK_NAME = "chat_nickName";

    public String userName;

    public ChatConfiguration(SharedPreferences prefs) {
        userName = prefs.getString(USER_NAME, "");
    }

    /** Stores the account that signed in. */
    public static void save(SharedPreferences prefs, String userName, String nickName) {
        prefs.edit().putString(USER_NAME, userName).putString(NICK_NAME, nickName).commit();
    }
}
