/*
 * Holds four harsh-driving counters, all as Strings, so callers parse them before any arithmetic.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;

/** Harsh-driving counts of a car over a period. */
public class VehicleBehaviorDetailBean extends OFBaseBean {
    public Detail detail;

    public static class Detail {
        public String hAccelerateTimes, hDecelerateTimes, hBrakeTimes, hSwerveTimes;
    }
}
