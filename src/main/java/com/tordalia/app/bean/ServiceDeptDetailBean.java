/*
 * Holds a reply that extends OFBaseBean with one Detail object of five public String fields.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;

/** serviceDeptDetail: a dealer's description. */
public class ServiceDeptDetailBean extends OFBaseBean {
    public Detail detail;

    public static class Detail {
        public String deptName, note, address, contactPhone, type;
    }
}
