// Part of the app server replacement (stubs/server): one action of the /api protocol.
package com.tordalia.stubserver;

/** Answers one {@code q} action; the returned object becomes the reply's "detail". */
public interface Action {
    Object handle(State state, Params p) throws Refused;
}
