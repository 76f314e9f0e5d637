/*
 * Holds the position reply. objList may hold several entries, each with speed and time as strings,
 * and with coordinates, previous coordinates and heading as numbers.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;

import java.util.List;

/** serviceObjsRealTrack: the latest position of the car. */
public class ServiceObjsRealTrackBean extends OFBaseBean {
    public Detail detail;

    public static class Detail {
        public List<Track> objList;
    }

    public static class Track {
        public String posSpeed;
        public String posTime;
        public double longitude;
        public double latitude;
        public double lastLatitude;
        public double lastLongitude;
        /**
         * These status flags arrive as ints, not as strings like the speed and time above.
         */
        public int onlineStatus;
        public int posDirection;
        public int ispublic;
        public int invisibleGps;

        public int getposDirection() {
            return posDirection;
        }
    }
}
