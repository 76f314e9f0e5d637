/*
 * Holds a list of 360° frame entries, each with an image URL, an id and a display order kept as a
 * String.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;

import java.util.List;

/** The 360° frames of a product in a colour. */
public class Vehicle360Bean extends OFBaseBean {
    public Detail detail;

    public static class Detail {
        public List<Vehicle360Img> dataList;
    }

    public static class Vehicle360Img {
        public String imageUrl, imageId, dispalyOrder;
    }
}
