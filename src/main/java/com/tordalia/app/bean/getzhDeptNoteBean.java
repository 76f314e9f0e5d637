/*
 * Holds the dealer's note as a single String inside detail.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;

/** zhDeptNote: the dealer's note. */
public class getzhDeptNoteBean extends OFBaseBean {
    public Detail detail;

    public static class Detail {
        public String deptNote;
    }
}
