/*
 * Holds the store reply: one exclusive store and a list of others. Each has contact details,
 * distance, logo, address, lo and la, all as strings.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;

import java.io.Serializable;
import java.util.List;

/** getExclusiveStoreList: the user's exclusive store and the others, nearest first. */
public class StoreListBean extends OFBaseBean {
    public DetailEntity detail;

    public static class DetailEntity {
        public ExclusiveStoreEntity exclusiveStore;
        public List<OtherStoresEntity> otherStores;

        public static class ExclusiveStoreEntity {
            public String contactPerson, contactPhone, distance, fixphone, storeName, logoUrl, address, lo, la;
        }

        public static class OtherStoresEntity implements Serializable {
            public String contactPerson, contactPhone, distance, fixphone, storeName, logoUrl, address, lo, la;
            /**
             * Only the other-store type carries this flag; the exclusive store's type has none.
             */
            public boolean isExclusiveStore;
        }
    }
}
