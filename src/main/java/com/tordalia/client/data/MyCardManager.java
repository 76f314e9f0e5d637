package com.tordalia.client.data;

import android.content.Context;
import android.preference.PreferenceManager;

import com.tordalia.client.iqprovider.Card;
import com.tordalia.oxygen.bean.CarInfo;

import java.util.ArrayList;

/** The signed-in user's own chat card, the one card that the app caches. */
public class MyCardManager {
    private static MyCardManager instance;
    private static String myCardFlag;
    private Card card;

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

    /** The user's card, made again when another user signed in. */
    public Card getCard(Context context) {
        if (card == null || !card.getUserName().equals(myCardFlag)) {
            String nick = PreferenceManager.getDefaultSharedPreferences(context).getString(ChatConfiguration.NICK_NAME, myCardFlag);
            card = new Card(myCardFlag, nick);
        }
        return card;
    }

    /** The card cached for the user, or null. */
    public Card getCacheCard(String userName) {
        return card != null && card.getUserName().equals(userName) ? card : null;
    }

    public void putCarInfo(Context context, ArrayList<CarInfo> cars) {
    }
}
