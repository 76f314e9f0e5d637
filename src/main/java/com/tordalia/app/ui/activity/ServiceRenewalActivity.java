/*
 * Shows the activity_my layout under a fixed title.
 */
package com.tordalia.app.ui.activity;

import android.os.Bundle;

import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.zhihuichelian.R;

/** Service renewal, opened from the feedback screen; it shows its title. */
public class ServiceRenewalActivity extends BaseActivtiy {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my);
        // The title is a literal string rather than a resource. It is set after the layout so that
        // the action bar already exists.
        setTitles("服务续费");
    }
}
