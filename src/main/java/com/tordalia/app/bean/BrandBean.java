/*
 * Holds the brand reply: detail.dataList lists the brands, each with an id and a name as strings.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;

import java.util.List;

/** getBrandInfoV3: the car brands. */
public class BrandBean extends OFBaseBean {
    public Detail detail;

    public static class Detail {
        public List<BrandInfo> dataList;
    }

    public static class BrandInfo {
        public String id, name;
    }
}
