/*
 * Holds the car model found for a VIN: brand, series, product, transmission and engine
 * displacement. Both levels are Serializable, so the whole reply can travel in an Intent.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;

import java.io.Serializable;

/** The car model that a VIN belongs to; the scan screen hands it back whole. */
public class LfpVinProductlistBean extends OFBaseBean implements Serializable {
    public Detail detail;

    public static class Detail implements Serializable {
        public String brandId, brandName, productId, productName, transmissiontype, enginedisplacement, seriesName;
    }
}
