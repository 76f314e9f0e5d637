/*
 * Holds one car's server fields, most of them strings, plus three helpers that read the binding
 * and naming fields.
 */
package com.tordalia.oxygen.bean;

import android.text.TextUtils;

import java.io.Serializable;

/** One of the user's cars, as the server lists it and the preferences keep it ("mycars"). */
public class CarInfo implements Serializable {
    public String objId;
    public String vspId;
    public String authId;
    public String brandId;
    public String productId;
    public String color;
    public String picture;
    public String seriesName;
    public String brandName;
    public String productName;
    public String deviceId;
    public String tachographDeviceId;
    public String idName;
    public String lpno;
    /** "backmirror" for a rear-view mirror device. */
    public String deviceType;
    /** "0" once the server reports that the car has no service contract. */
    public String existsContract;
    /** 1 when the car's position is hidden. */
    public int invisibleStatus;
    /** "1" once the service contract has expired. */
    public String contractOverdue;
    /** "1" when a device is bound to the car. */
    public String isBind;
    public double latitude;
    public double longitude;
    public int onlineStatus;
    /** 1 when the car's position is public. */
    public int ispublic;
    public int direction;

    /**
     * Only the exact string "1" counts; null or any other value reads as unbound.
     */
    public boolean isBinded() {
        return "1".equals(isBind);
    }

    /**
     * True when tachographDeviceId is neither null nor empty, whatever isBind says.
     */
    public boolean isBindedRoadlens() {
        return !TextUtils.isEmpty(tachographDeviceId);
    }

    /** The plate, or the car's name when it has none. */
    public String getLpnoName() {
        // Null and empty lpno both fall back to idName, which may itself be null, so callers can
        // get null.
        return TextUtils.isEmpty(lpno) ? idName : lpno;
    }
}
