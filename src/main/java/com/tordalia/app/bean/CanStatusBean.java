/*
 * Holds the live reading reply. All values stay text, so a caller converting one must deal with
 * the unknown marker before parsing.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;

/** zhVehicleDynamicInfo: the car's live CAN readings, numbers as strings ("--" when unknown). */
public class CanStatusBean extends OFBaseBean {
    public Detail detail;

    public static class Detail {
        public String speed;
        public String powerVoltage;
        public String coolLiquidTemp;
        public String totalMileage;
        public String remainOil;
        public String remainOilPercent;
        public String remainMileage;
    }
}
