/*
 * Holds the unread count reply as two lists matched by index. The counts are kept as strings,
 * which need parsing before they can be summed.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;

import java.util.List;

/** getNewMsgCount: unread counts, count[i] for msgTypes[i]. */
public class GetNewMsgCountBean extends OFBaseBean {
    public Detail detail;

    public static class Detail {
        public List<String> msgTypes;
        public List<String> count;
    }
}
