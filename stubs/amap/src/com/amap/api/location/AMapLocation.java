/*
 * Plain stand-in for the AMap SDK's location fix (com.amap.api.location.AMapLocation): an
 * android.location.Location with an error code (0 is a fix), an error text and a city name.
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    public static final int LOCATION_SUCCESS = 0;
    /** No position could be had. */
    public static final int ERROR_CODE_FAILURE_LOCATION = 6;

    private int mErrorCode = LOCATION_SUCCESS;
    private String mErrorInfo = "success";
    /**
     * The city is the only address field kept. The SDK's fix also carries the province, district,
     * street, address and location type.
     */
    private String mCity = "";

    public AMapLocation(String provider) {
        super(provider);
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public void setErrorCode(int errorCode) {
        mErrorCode = errorCode;
    }

    public String getErrorInfo() {
        return mErrorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        mErrorInfo = errorInfo;
    }

    public String getCity() {
        return mCity;
    }

    public void setCity(String city) {
        mCity = city;
    }
}
