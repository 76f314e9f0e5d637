/*
 * Shows the activity_my layout titled my_car_map. This code sets up no map fragment and no car
 * position.
 */
package com.tordalia.app.ui.activity;

import android.os.Bundle;

import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.zhihuichelian.R;

/** The car on a map, opened by a tap on the car computer's map. */
public class MyCarMapActivity extends BaseActivtiy {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my);
        setTitles(R.string.my_car_map);
    }
}
