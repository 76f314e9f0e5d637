/*
 * Holds the car state as an int, which is 0 until it is set.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;

/** The car's state: 0, 1 driving, 2. */
public class ZhVehicleStatusBean extends OFBaseBean {
    public Detail detail;

    public static class Detail {
        public int status;
    }
}
