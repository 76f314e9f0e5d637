/*
 * Parses the json extra with Gson into a BasicProperty and fills the vehicle_basic_text format
 * string with its registTime and displayDistance.
 */
package com.tordalia.app.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tordalia.app.bean.VehiclePropertyBean;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.zhihuichelian.R;

/** The car's basic data, handed in as extra {@code json} (VehiclePropertyBean.BasicProperty). */
public class MyVehcileBasicEdit extends BaseActivtiy {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain);
        setTitles(R.string.vehicle_basic);
        // Gson returns null for a null or empty json string, and the check below handles that
        // case; malformed text throws from fromJson instead.
        VehiclePropertyBean.BasicProperty basic = new Gson().fromJson(getIntent().getStringExtra("json"), VehiclePropertyBean.BasicProperty.class);
        // With no basic data, tv_content keeps the text from its layout.
        if (basic != null) {
            ((TextView) findViewById(R.id.tv_content)).setText(getString(R.string.vehicle_basic_text, basic.registTime, basic.displayDistance));
        }
    }
}
