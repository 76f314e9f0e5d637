/*
 * Carries one request's outcome to the callbacks: its name, the parsed reply, a failure reason and
 * whatever the caller attached.
 */
package com.tordalia.network;

/** One reply as the screens receive it. */
public class OFNetMessage {
    /** The name the request was posted under. */
    public String threadName;
    public OFBaseBean responsebean;
    /** Why no reply came, for uiFailure. */
    public String errors;
    /** What the caller handed along with the request. */
    public Object object;
}
