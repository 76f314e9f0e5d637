/*
 * Maps a server code to its display text by position: a key at index i gets the value at index i.
 */
package com.tordalia.app.info;

/** Codes of the car properties the server sends, in the order of their value arrays. */
public class VehicleProperty {
    public static String[] transmissionTypekeys = {"1", "2", "3"};

    /** The value at key's index in keys, or "" when the key is unknown. */
    public static String getvalue(String key, String[] keys, String[] values) {
        // The loop stops at the shorter array, so a key found past the end of values yields ""
        // instead of throwing.
        for (int i = 0; i < keys.length && i < values.length; i++) {
            if (keys[i].equals(key)) {
                return values[i];
            }
        }
        return "";
    }
}
