/*
 * String constants used as request names, each equal to its field name, so a reply can be matched
 * to its request by comparing against them.
 */
package com.tordalia.app.net;

/** Thread names of the requests whose replies several places tell apart. */
public class NetNameID {
    public static final String lfpVinProductlist = "lfpVinProductlist";
    public static final String zhAddVehicle = "zhAddVehicle";
    public static final String vehicleColorList = "vehicleColorList";
    public static final String zhVehicleDynamicInfo = "zhVehicleDynamicInfo";
    public static final String getExclusiveStoreList = "getExclusiveStoreList";
    public static final String getAllStoreList = "getAllStoreList";
    public static final String newsFragment = "newsFragment";
    public static final String marketurl = "marketurl";
}
