/*
 * Holds one reply page of trouble codes, read by FaultHisListAdapter. Each has a code, a
 * description and a time of occurrence, all as strings.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;

import java.util.List;

/** A page of the car's trouble code history. */
public class FaultListBean extends OFBaseBean {
    public Detail detail;

    public static class Detail {
        public List<Fault> troubleCodeList;
    }

    public static class Fault {
        public String troubleCode, troubleDesc, happenTime;
    }
}
