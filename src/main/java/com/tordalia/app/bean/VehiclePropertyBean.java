/*
 * Holds the basic car data two levels deep, in detail.basicProperty, and either level may be null
 * until assigned.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;

/** vehicleProperty: the car's basic data. */
public class VehiclePropertyBean extends OFBaseBean {
    public Detail detail;

    public static class Detail {
        public BasicProperty basicProperty;
    }

    public static class BasicProperty {
        public String registTime;
        /** "0.0" when unknown. */
        public String displayDistance;
    }
}
