/*
 * Holds one list of id and name pairs, used alike for brands and for a brand's products; detail
 * and dataList stay null until assigned.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;

import java.util.List;

/** Brands, or a brand's products: id and name each. */
public class VehicleBrandInfoBean extends OFBaseBean {
    public Detail detail;

    public static class Detail {
        public List<BrandInfo> dataList;
    }

    public static class BrandInfo {
        public String id, name;
    }
}
