/*
 * Holds the integer codes of the message types that the app lists and counts as unread.
 */
package com.tordalia.app.ui.activity.message;

/** The message types that the app lists and counts as unread. */
public class DNAMessageType {
    public static final int ALARM = 1;
    public static final int FAULT = 2;
    public static final int MAINTAIN = 3;
    public static final int NOTICE = 4;
    public static final int MONTH_REPORT = 55;

    /**
     * Returns a new array on every call, in the order ALARM, FAULT, MAINTAIN, NOTICE,
     * MONTH_REPORT, so a caller may change it without affecting others.
     */
    public static Integer[] getTypes() {
        return new Integer[] {ALARM, FAULT, MAINTAIN, NOTICE, MONTH_REPORT};
    }
}
