// Part of the app server replacement (stubs/server): one action of the /api protocol.
package com.tordalia.stubserver;

/** Answers one {@code q} action; the returned object becomes the reply's "detail". */
public interface Action {
    Object handle(State state, Params p) throws Refused;

    /** A reply whose fields stand at its root beside result and resultNote, with no "detail". */
    class Root {
        final com.google.gson.JsonObject fields;

        Root(com.google.gson.JsonObject fields) {
            this.fields = fields;
        }
    }
}
