package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;

/** queryUserVoicePushSetting: nothing of the reply is read. */
public class UserVoicePushSettingBean extends OFBaseBean {
}
