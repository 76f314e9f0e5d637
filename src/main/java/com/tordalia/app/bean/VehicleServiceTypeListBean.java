/*
 * Declares no fields of its own, and ServiceType is an empty nested type.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;

/** Reply of vehicleServiceTypeList; the map screen only keeps it. */
public class VehicleServiceTypeListBean extends OFBaseBean {

    public static class ServiceType {
    }
}
