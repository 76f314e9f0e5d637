/*
 * Fields every reply shares; result starts at -1, so unset means failure.
 */
package com.tordalia.network;

/** The part that every server reply has: result 0 is success, resultNote says why not. */
public class OFBaseBean {
    public int result = -1;
    public String resultNote;
}
