/*
 * Holds one reply page of service records, read by BusinessHisListAdapter; every field is a
 * string, mileage and cost included.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;

import java.util.List;

/** A page of the car's operation (service) history. */
public class BusinessHisListBean extends OFBaseBean {
    public Detail detail;

    public static class Detail {
        public List<Business> vehicleBusinessHisList;
    }

    public static class Business {
        public String businessTime, businessName, deptName, mileage, cost, remark;
    }
}
