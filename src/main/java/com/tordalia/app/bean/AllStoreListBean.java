/*
 * Holds the store list reply: detail carries the operator's id and its stores, each with an id, a
 * name and an operator id.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;

import java.io.Serializable;
import java.util.List;

/** getAllStoreList: every store of the operator. */
public class AllStoreListBean extends OFBaseBean {
    public DetailEntity detail;

    public static class DetailEntity {
        public String operatorCorpId;
        public List<DataListEntity> dataList;

        public static class DataListEntity implements Serializable {
            public String operatorCorpId, storeId, storeName;
        }
    }
}
