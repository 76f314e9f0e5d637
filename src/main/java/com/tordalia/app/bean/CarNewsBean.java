/*
 * Holds one reply page of news items. Each item carries its title, publish time, label, a link to
 * the article, and links to a small and a large image.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;

import java.util.List;

/** getCmsInfoListV1: one page of news. */
public class CarNewsBean extends OFBaseBean {
    public DetailEntity detail;

    public static class DetailEntity {
        public List<DataListEntity> dataList;

        public static class DataListEntity {
            public String infoTitle;
            public String publishTime;
            public String smallImgUrl;
            public String largeImgUrl;
            public String label;
            public String infoUrl;
        }
    }
}
