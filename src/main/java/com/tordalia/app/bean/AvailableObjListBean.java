/*
 * Holds the reply that lists cars; detail.privateList carries each car as a CarInfo.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;
import com.tordalia.oxygen.bean.CarInfo;

import java.util.ArrayList;

/** availableObjList: the signed-in user's cars. */
public class AvailableObjListBean extends OFBaseBean {
    public Detail detail;

    public static class Detail {
        public ArrayList<CarInfo> privateList;
    }
}
