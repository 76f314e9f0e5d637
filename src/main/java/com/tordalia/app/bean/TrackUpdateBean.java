/*
 * Both fields are public and set once by the constructor; read trackBean only when isSuccess is
 * true.
 */
package com.tordalia.app.bean;

/** Event: the map tab's track poll came back, with its reply when it succeeded. */
public class TrackUpdateBean {
    public boolean isSuccess;
    public ServiceObjsRealTrackBean trackBean;

    public TrackUpdateBean(boolean isSuccess, ServiceObjsRealTrackBean trackBean) {
        this.isSuccess = isSuccess;
        this.trackBean = trackBean;
    }
}
