/*
 * Holds one reply page of service bookings. Each Item is Serializable and turns its time strings
 * into Dates and its state into a display label.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** onlineBookingHis: one page of the car's service bookings. */
public class OnlineBookingHisBean extends OFBaseBean {
    public Detail detail;

    public static class Detail {
        public List<Item> list;
    }

    public static class Item implements Serializable {
        /** "0" not processed yet. */
        public String status;
        /** "1" repair, "2" maintenance, "3" insurance, "4" annual check. */
        public String bookType;
        public String bookId, authName, logoPath, serviceTime, bookTime;
        /** "1" once rated. */
        public String evaluationStatus, evaluationNote, evaluationAttitude, evaluationQuality;

        public Date getServiceTime() {
            try {
                // Parses text in the "yyyy-MM-dd HH:mm:ss" form. A null time makes parse throw
                // NullPointerException, which is caught like a bad format, so either case gives
                // null.
                return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(serviceTime);
            } catch (ParseException | NullPointerException e) {
                return null;
            }
        }

        /** The day the booking was made (the service time when absent). */
        public Date getDate() {
            try {
                return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(bookTime);
            } catch (ParseException | NullPointerException e) {
                // Falls back to the service time, and to the current moment when that is also
                // missing or unreadable, so getDate never returns null.
                Date d = getServiceTime();
                return d == null ? new Date() : d;
            }
        }

        public CharSequence getStatus() {
            // A status of "0" wins over the rating: an unprocessed booking gets the first label
            // even when evaluationStatus is "1".
            return "0".equals(status) ? "未处理" : "1".equals(evaluationStatus) ? "已评价" : "已处理";
        }
    }
}
