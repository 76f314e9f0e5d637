/*
 * An immutable pair of a chat user's name and nick name, built either locally by MyCardManager or
 * from the chat server's reply in ChatService.card.
 */
package com.tordalia.client.iqprovider;

/** A chat user's card. */
public class Card {
    private final String userName;
    private final String nickName;

    public Card(String userName, String nickName) {
        this.userName = userName;
        this.nickName = nickName;
    }

    public String getUserName() {
        return userName;
    }

    public String getNickName() {
        return nickName;
    }
}
