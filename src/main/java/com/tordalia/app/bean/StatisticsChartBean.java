/*
 * Holds a month's fuel cost total and one entry per day. Both are kept as text, with getters that
 * parse them.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;

import java.util.ArrayList;

/** A month's fuel cost, day by day. */
public class StatisticsChartBean extends OFBaseBean {
    public Detail detail;

    public static class Detail {
        public String fuelCost;
        public ArrayList<StatisticsChart> dayList;

        public double getFuelCost() {
            // Double.parseDouble throws NullPointerException on a null value and
            // NumberFormatException on non-numeric text; no default is applied.
            return Double.parseDouble(fuelCost);
        }
    }

    public static class StatisticsChart {
        public String day;
        public String fuelCost;

        public double getFuelCost() {
            return Double.parseDouble(fuelCost);
        }
    }
}
