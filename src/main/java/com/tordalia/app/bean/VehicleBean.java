/*
 * Holds the user's vehicles in public fields; Vehicle implements Serializable, so a single entry
 * can be written out whole with standard Java serialization.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;

import java.io.Serializable;
import java.util.ArrayList;

/** A list of the user's vehicles. */
public class VehicleBean extends OFBaseBean {
    public Detail detail;

    public static class Detail {
        public ArrayList<Vehicle> vehicleList;
    }

    public static class Vehicle implements Serializable {
        /** "0" when no device is bound. */
        public String isbind;
        public String objId;
        public String lpno;
        public String idName;
    }
}
