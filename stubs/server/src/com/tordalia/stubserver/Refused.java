// Part of the app server replacement (stubs/server): a refused request.
package com.tordalia.stubserver;

/** Thrown by an {@link Action}; answered as {"result": result, "resultNote": note}. */
public class Refused extends Exception {
    public final int result;

    public Refused(int result, String note) {
        super(note);
        this.result = result;
    }
}
