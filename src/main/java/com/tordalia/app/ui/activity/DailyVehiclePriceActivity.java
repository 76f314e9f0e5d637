/*
 * Shows a static page: onCreate sets the shared activity_my layout and a literal title. No value
 * is fetched or displayed here.
 */
package com.tordalia.app.ui.activity;

import android.os.Bundle;

import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.zhihuichelian.R;

/** The car's daily value, opened from the health check; it shows its title. */
public class DailyVehiclePriceActivity extends BaseActivtiy {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my);
        setTitles("每日车价");
    }
}
