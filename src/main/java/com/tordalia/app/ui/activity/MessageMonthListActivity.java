/*
 * Shows the activity_my layout and takes its title from a literal string rather than a string
 * resource, so that title is not localised through resources.
 */
package com.tordalia.app.ui.activity;

import android.os.Bundle;

import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.zhihuichelian.R;

/** The monthly reports, opened from the health check; it shows its title. */
public class MessageMonthListActivity extends BaseActivtiy {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my);
        setTitles("月度报告");
    }
}
