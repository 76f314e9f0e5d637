/*
 * Holds the phone check reply, whose single value, detail.pass, is an int rather than text.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;

/** Reply of checkeMobileValidatePass: pass 0 = the phone is not certified. */
public class CheckeMobileValidatePassBean extends OFBaseBean {
    public Detail detail;

    public static class Detail {
        public int pass;
    }
}
