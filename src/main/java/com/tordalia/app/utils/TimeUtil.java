/*
 * Formats, builds and compares dates as text, always in the Locale.CHINA locale and with a new
 * SimpleDateFormat for each call. Text input is either epoch milliseconds or yyyy-MM-dd HH:mm:ss.
 * getNowYear, getNowMonth and getNowDay read the default Calendar's current fields.
 */
package com.tordalia.app.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {
    private static final String DAY = "yyyy-MM-dd";

    public static String getNowTime(String pattern) {
        return formatTime(new Date(), pattern);
    }

    public static String formatTime(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /** The time, in milliseconds or as yyyy-MM-dd HH:mm:ss, in the given pattern; unreadable text as it is. */
    public static String formatTime(String time, String pattern) {
        try {
            // A string of digits only is taken as epoch milliseconds, so "0" formats as the epoch
            // in the default time zone; any other string must parse as yyyy-MM-dd HH:mm:ss.
            Date date = time.matches("\\d+") ? new Date(Long.parseLong(time))
                    : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time);
            return formatTime(date, pattern);
        } catch (ParseException e) {
            return time;
        }
    }

    public static String getToday() {
        return getNowTime(DAY);
    }

    public static int getNowYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /** 1 to 12. */
    public static int getNowMonth() {
        // Calendar.MONTH counts from 0, so January's 0 becomes 1.
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static int getNowDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /** yyyy-MM-dd of the year, the month (1 to 12) and the day. */
    public static String formatMonth(int year, int month, int day) {
        // Each field is zero-padded, the year to four digits and the month and day to two; wider
        // values are kept whole, not cut.
        return String.format(Locale.CHINA, "%04d-%02d-%02d", year, month, day);
    }

    /**
     * Whether time a comes after time b; mode 1 compares the days (yyyy-MM-dd), another mode the
     * full times (yyyy-MM-dd HH:mm:ss). Unreadable text is never after.
     */
    public static boolean compareTime(String a, String b, int mode) {
        SimpleDateFormat format = new SimpleDateFormat(mode == 1 ? DAY : "yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        try {
            // Equal times are not after each other, so the same day gives false. parse reads only
            // the pattern's length, so in mode 1 any time after the date is ignored.
            return format.parse(a).after(format.parse(b));
        } catch (ParseException e) {
            return false;
        }
    }
}
