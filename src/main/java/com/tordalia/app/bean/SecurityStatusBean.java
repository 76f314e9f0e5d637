/*
 * Holds the security status reply: pressure, temperature and state for each tyre, plus the door
 * and lock strings, all as text.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;

/** Tyres, doors (4 chars RF,RR,LR,LF; '0' closed) and the lock ("1" locked). */
public class SecurityStatusBean extends OFBaseBean {
    public Detail detail;

    public static class Detail {
        public String tirePressureLeftFront, tirePressureLeftRear, tirePressureRightFront, tirePressureRightRear;
        public String tireTemperatureLeftFront, tireTemperatureLeftRear, tireTemperatureRightFront, tireTemperatureRightRear;
        public String tireStatusLeftFront, tireStatusLeftRear, tireStatusRightFront, tireStatusRightRear;
        /**
         * For example, doorStatus "0100" shows every door closed except the right rear, by the
         * order RF, RR, LR, LF.
         */
        public String doorStatus, doorLockStatus;
    }
}
