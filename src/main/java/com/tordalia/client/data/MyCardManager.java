/*
 * Caches chat cards by user name in a concurrent map that the UI and one background thread share.
 * getCard builds the signed-in user's card locally, from the saved nick name, under myCardFlag, so
 * setMyCardFlag must be called first. fetchCard asks the chat server for other users' cards one
 * request at a time, and getCacheCard reads whatever has arrived so far.
 */
package com.tordalia.client.data;

import android.content.Context;
import android.preference.PreferenceManager;

import com.tordalia.client.iqprovider.Card;
import com.tordalia.client.service.ChatService;
import com.tordalia.oxygen.bean.CarInfo;
import com.tordalia.oxygen.util.Logs;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The chat cards that the app caches: the signed-in user's own, and those fetched for other users. */
public class MyCardManager {
    private static MyCardManager instance;
    private static String myCardFlag;
    private final Map<String, Card> cards = new ConcurrentHashMap<String, Card>();
    private final ExecutorService fetcher = Executors.newSingleThreadExecutor();

    public static synchronized MyCardManager getInstance() {
        if (instance == null) {
            instance = new MyCardManager();
        }
        return instance;
    }

    /** Names the user whose card is kept. */
    public static void setMyCardFlag(String userName) {
        myCardFlag = userName;
    }

    /** The signed-in user's card, made when first asked for. */
    public Card getCard(Context context) {
        Card card = cards.get(myCardFlag);
        if (card == null) {
            // Falls back to the user name when no nick name was saved.
            String nick = PreferenceManager.getDefaultSharedPreferences(context).getString(ChatConfiguration.NICK_NAME, myCardFlag);
            card = new Card(myCardFlag, nick);
            cards.put(myCardFlag, card);
        }
        return card;
    }

    /** The card cached for the user, or null. */
    public Card getCacheCard(String userName) {
        // ConcurrentHashMap rejects null keys, so a null name returns null here instead of
        // reaching the map.
        return userName == null ? null : cards.get(userName);
    }

    /** Fetches the user's card from the chat server, in turn, and caches it; a user without a chat account gets none. */
    public void fetchCard(final String userName) {
        // Only a card that is already cached is skipped. Two calls made before the first fetch
        // ends both queue a request, and the later reply replaces the earlier one.
        if (getCacheCard(userName) != null) {
            return;
        }
        fetcher.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // A failed request caches nothing, so a later fetchCard tries again.
                    cards.put(userName, ChatService.card(userName));
                } catch (Exception e) {
                    Logs.e("MyCardManager", String.valueOf(e));
                }
            }
        });
    }

    public void putCarInfo(Context context, ArrayList<CarInfo> cars) {
    }
}
