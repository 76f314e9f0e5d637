/*
 * Shows a static page: onCreate sets the shared activity_my layout and a literal title, the same
 * as CarSetHasActivity, and makes no requests.
 */
package com.tordalia.app.ui.activity;

import android.os.Bundle;

import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.zhihuichelian.R;

/** Settings of a car without a bound device, opened from vehicle management; it shows its title. */
public class CarSetNoActivity extends BaseActivtiy {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my);
        setTitles("车辆设置");
    }
}
