package com.tordalia.app.ui.activity;

import android.os.Bundle;

import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.zhihuichelian.R;

/** Adding a managed car, opened from vehicle management (plainest form: its title only). */
public class CarAddActivity extends BaseActivtiy {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my);
        setTitles("添加车辆");
    }
}
