/*
 * Shows the countdown screen, reusing the activity_my layout and setting the title through
 * BaseActivtiy's setTitles after the content view is set.
 */
package com.tordalia.app.countdown;

import android.os.Bundle;

import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.zhihuichelian.R;

/** The countdown screen that the countdown notification opens; it shows its title. */
public class CountDownActivity extends BaseActivtiy {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my);
        setTitles(R.string.countdown_noti_tilte);
    }
}
