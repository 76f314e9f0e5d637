/*
 * Holds six driving totals and averages, each one a String, so callers parse them before
 * computing.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;

/** Mileage, fuel and time of a car over a period. */
public class VehicleFuelAna4dayBean extends OFBaseBean {
    public Detail detail;

    public static class Detail {
        public String totalMileAge, totalFuelAge, fuelCost, averageFuel, averageSpeed, duration;
    }
}
