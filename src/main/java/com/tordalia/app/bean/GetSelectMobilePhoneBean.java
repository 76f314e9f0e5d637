/*
 * Holds the rescue number reply: authPhone and mobilePhone, both as strings.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;

/** getSelectMobilePhone: the rescue numbers, the dealer's first. */
public class GetSelectMobilePhoneBean extends OFBaseBean {
    public Detail detail;

    public static class Detail {
        public String authPhone;
        public String mobilePhone;
    }
}
