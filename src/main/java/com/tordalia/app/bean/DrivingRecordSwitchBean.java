/*
 * Holds the trip recording switch reply, whose one value, switchVal, stays a string.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;

/** Reply of getDrivingRecordSwitch: switchVal "0" when the car's trips are not recorded. */
public class DrivingRecordSwitchBean extends OFBaseBean {
    public Detail detail;

    public static class Detail {
        public String switchVal;
    }
}
