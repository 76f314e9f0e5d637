/*
 * Shows a static page: onCreate sets the shared activity_my layout under a literal title, with no
 * requests and no state.
 */
package com.tordalia.app.ui.activity;

import android.os.Bundle;

import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.zhihuichelian.R;

/** Business cooperation, opened from the feedback screen; it shows its title. */
public class CooperationActivity extends BaseActivtiy {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my);
        setTitles("商务合作");
    }
}
