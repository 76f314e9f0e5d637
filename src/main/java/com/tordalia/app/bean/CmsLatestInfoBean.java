/*
 * Holds the pop-up news reply: the item's id, title, article link and large image link, all as
 * strings.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;

/** cmsSuspensionLatestInfo: the news item of the pop-up card. */
public class CmsLatestInfoBean extends OFBaseBean {
    public Detail detail;

    public static class Detail {
        public String infoId;
        public String infoTitle;
        public String infoUrl;
        public String largeImgUrl;
    }
}
