/*
 * Holds one map point. create sets its icon and position, direction and data are optional, and
 * MarkLayer stores the map marker in holder when it draws the mark, so holder stays null until
 * then.
 */
package com.tordalia.app.map.amap;

import android.graphics.Bitmap;

/** A point to show on the map: its icon, position, heading and data; the holder is its marker once shown. */
public class Mark {
    Bitmap bitmap;
    double lat;
    double lng;
    /**
     * Heading in degrees; MarkLayer rotates the marker by 360 minus this value.
     */
    private int direction;
    private Object data;
    Object holder;

    public static Mark create(Bitmap bitmap, double lat, double lng) {
        Mark mark = new Mark();
        mark.bitmap = bitmap;
        mark.lat = lat;
        mark.lng = lng;
        return mark;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public Object getHolder() {
        return holder;
    }
}
