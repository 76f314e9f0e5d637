// Part of the app server replacement (stubs/server): /chat, a small replacement of the chat server
// that the app's ChatService talks to. Messages are stored per user (table chatMessages: id, to,
// from, body, fetched); login (user) gives a token, fetch (token) hands over the messages not
// fetched yet, send (token, to, body) stores a message from the session's user, card (user) gives
// the user's card. A user has a chat account unless its row says "chat": 0. Replies: {"token": ...},
// {"messages": [{id, from, body}]}, {"id": ...}, {"user": ..., "nick": ...}, or {"error": note}.
package com.tordalia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;

class ChatHandler implements HttpHandler {
    private final State state;

    ChatHandler(State state) {
        this.state = state;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Params p = Params.read(ex);
        JsonObject reply = new JsonObject();
        synchronized (state) {
            if ("login".equals(p.get("action"))) {
                if (chatUser(p.get("user")) == null) {
                    reply.addProperty("error", "no such user");
                } else {
                    JsonObject session = new JsonObject();
                    session.addProperty("token", state.newId("T"));
                    session.addProperty("user", p.get("user"));
                    reply.addProperty("token", State.str(state.insert("chatSessions", session), "token"));
                }
            } else if ("fetch".equals(p.get("action"))) {
                JsonObject session = state.find("chatSessions", "token", p.get("token"));
                if (session == null) {
                    reply.addProperty("error", "not signed in");
                } else {
                    JsonArray messages = new JsonArray();
                    for (JsonObject m : state.where("chatMessages", "to", State.str(session, "user"))) {
                        if (!"1".equals(State.str(m, "fetched"))) {
                            m.addProperty("fetched", 1);
                            JsonObject out = new JsonObject();
                            for (String field : new String[] {"id", "from", "body"}) {
                                out.addProperty(field, State.str(m, field));
                            }
                            messages.add(out);
                        }
                    }
                    reply.add("messages", messages);
                }
            } else if ("send".equals(p.get("action"))) {
                JsonObject session = state.find("chatSessions", "token", p.get("token"));
                if (session == null || chatUser(p.get("to")) == null) {
                    reply.addProperty("error", session == null ? "not signed in" : "no such user");
                } else {
                    JsonObject m = new JsonObject();
                    m.addProperty("id", state.newId("C"));
                    m.addProperty("to", p.get("to"));
                    m.addProperty("from", State.str(session, "user"));
                    m.addProperty("body", p.get("body"));
                    m.addProperty("fetched", 0);
                    reply.addProperty("id", State.str(state.insert("chatMessages", m), "id"));
                }
            } else if ("card".equals(p.get("action"))) {
                JsonObject user = chatUser(p.get("user"));
                if (user == null) {
                    reply.addProperty("error", "no such user");
                } else {
                    reply.addProperty("user", p.get("user"));
                    reply.addProperty("nick", State.str(user, "userName"));
                }
            } else {
                reply.addProperty("error", "unknown action");
            }
        }
        System.out.println("stub-server: chat " + p.get("action") + " -> " + reply);
        StubServer.reply(ex, "application/json; charset=UTF-8", reply.toString());
    }

    /** The account of a user with a chat account, else null. */
    private JsonObject chatUser(String name) {
        JsonObject user = AccountActions.findUser(state, name);
        return user == null || "0".equals(State.str(user, "chat")) ? null : user;
    }
}
