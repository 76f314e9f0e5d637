/*
 * Holds the password reset reply, a single message in detail.msg.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;

public class PassResetBean extends OFBaseBean {
    public Detail detail;

    public static class Detail {
        public String msg;
    }
}
