/*
 * Holds the id the new car was given, as a String.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;

/** The added car's id. */
public class ZhAddVehicleBean extends OFBaseBean {
    public Detail detail;

    public static class Detail {
        public String objId;
    }
}
