/*
 * Holds the reply that carries the service market page's address in detail.bannerUrl.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;

/** getMarketBannerUr: the service market's page. */
public class MarketBannerUrl extends OFBaseBean {
    public Detail detail;

    public static class Detail {
        public String bannerUrl;
    }
}
