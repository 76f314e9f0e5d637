/*
 * Holds a flat list of type code Strings, so a caller checks for a device by list membership.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;

import java.util.List;

/** zhSubdeviceList: the type codes of the devices installed with a car's box ("RDLN" road lens). */
public class ZhSubdeviceListBean extends OFBaseBean {
    public Detail detail;

    public static class Detail {
        public List<String> typeList;
    }
}
