/*
 * Unlike AndroidUtils.isStringEmpty, text made only of spaces counts as empty here.
 */
package com.tordalia.app.utils;

/** Checks of values read from the server. */
public class CheckUtil {
    /** True for null, empty or blank text. */
    public static boolean isStringEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
