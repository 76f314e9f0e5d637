package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;

/** getVehicleRest: the city's driving restriction; its reply is not read. */
public class GetVehicleRestBean extends OFBaseBean {
}
