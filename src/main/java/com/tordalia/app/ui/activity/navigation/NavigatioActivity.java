/*
 * Shows, in the plain layout, the start and destination coordinates passed in as four double
 * extras.
 */
package com.tordalia.app.ui.activity.navigation;

import android.os.Bundle;
import android.widget.TextView;

import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.zhihuichelian.R;

/** Navigation from the user's position (mLat, mLongitude) to the destination (latitude, longitude). */
public class NavigatioActivity extends BaseActivtiy {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain);
        // Sets the title. The text that follows fills navigation_from_to with start latitude,
        // start longitude, destination latitude and destination longitude, in that order, and any
        // missing extra becomes 0. tv_content must be a TextView.
        setTitles(R.string.navigation);
        ((TextView) findView(R.id.tv_content)).setText(getString(R.string.navigation_from_to,
                getIntent().getDoubleExtra("mLat", 0), getIntent().getDoubleExtra("mLongitude", 0),
                getIntent().getDoubleExtra("latitude", 0), getIntent().getDoubleExtra("longitude", 0)));
    }
}
