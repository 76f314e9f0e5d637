/*
 * Shows a static page: onCreate sets the activity_plain layout and the car history title string,
 * and nothing else runs here.
 */
package com.tordalia.app.ui.activity;

import android.os.Bundle;

import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.zhihuichelian.R;

/** Opened from the map screens; it shows its title. */
public class CarHistoryListActivity extends BaseActivtiy {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain);
        setTitles(R.string.carhistory);
    }
}
