/*
 * Holds the cars found in a map region; each Vehicle carries its latitude and longitude as
 * doubles, ready to place as a map point.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;

import java.util.List;

/** Reply of findVehicleList: the public cars in a map region. */
public class VehicleListBean extends OFBaseBean {
    public Detail detail;

    public static class Detail {
        public List<Vehicle> vehicleList;
    }

    public static class Vehicle {
        public String vehicleId;
        public String userName;
        public double latitude;
        public double longitude;
    }
}
