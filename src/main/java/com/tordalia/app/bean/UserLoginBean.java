/*
 * Holds the signed-in account in public fields of a nested Detail; detail stays null until
 * assigned, and carCount defaults to 0.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;

/** userLogin: the account that signed in. */
public class UserLoginBean extends OFBaseBean {
    public Detail detail;

    public static class Detail {
        public String userId;
        public String loginName;
        public String userName;
        public String mobile;
        public String pushId;
        public String operatorCorpId;
        public String operatorDeptId;
        public String operatorDeptName;
        public String cityId;
        public int carCount;
    }
}
