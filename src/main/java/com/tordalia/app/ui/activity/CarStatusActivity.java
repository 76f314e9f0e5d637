/*
 * Shows a static page: onCreate sets the shared activity_my layout and a literal title. No tyre
 * data is requested or shown in this class.
 */
package com.tordalia.app.ui.activity;

import android.os.Bundle;

import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.zhihuichelian.R;

/** The tyre pressure screen, opened from the device page; it shows its title. */
public class CarStatusActivity extends BaseActivtiy {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my);
        setTitles("胎压状态");
    }
}
