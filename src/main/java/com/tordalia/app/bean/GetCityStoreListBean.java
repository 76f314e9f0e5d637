/*
 * Holds the store reply as a two-level tree: detail.cityList lists cities, and each city's
 * storeList holds its stores. Each store has an id, a name, and sales, service and rescue phone
 * numbers.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;

import java.util.ArrayList;

/** getCityStore: the stores that sell a product, by city. */
public class GetCityStoreListBean extends OFBaseBean {
    public Detail detail;

    public static class Detail {
        public ArrayList<City> cityList;
    }

    public static class City {
        public String cityId, cityName;
        public ArrayList<Store> storeList;
    }

    public static class Store {
        public String storeId, storeName, salePhone, servicePhone, rescuePhone;
    }
}
