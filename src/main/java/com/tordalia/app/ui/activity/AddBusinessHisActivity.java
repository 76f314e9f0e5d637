/*
 * Shows a static page: the shared activity_my layout under a literal title set in onCreate, with
 * no requests and no state of its own.
 */
package com.tordalia.app.ui.activity;

import android.os.Bundle;

import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.zhihuichelian.R;

/** Adding an operation record, opened from the operation history; it shows its title. */
public class AddBusinessHisActivity extends BaseActivtiy {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my);
        setTitles("添加运营记录");
    }
}
