/*
 * Holds a product's colours as nested DataListEntity items; displayOrder is a String, so ordering
 * by it needs a numeric parse.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;

import java.util.List;

/** The colours of a product. */
public class VehicleColorListBean extends OFBaseBean {
    public DetailEntity detail;

    public static class DetailEntity {
        public List<DataListEntity> dataList;

        public static class DataListEntity {
            public String colorId, colorName, displayOrder;
        }
    }
}
