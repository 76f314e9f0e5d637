/*
 * Seven public String fields; Serializable, so a store can be handed on whole.
 */
package com.tordalia.app.info;

import java.io.Serializable;

/** One store of a city, as the store lists hand it on. */
public class StoreInfo implements Serializable {
    public String cityId, cityName, storeId, storeName, salePhone, servicePhone, rescuePhone;
}
