/*
 * Shows the activity_my layout under a fixed title.
 */
package com.tordalia.app.ui.activity;

import android.os.Bundle;

import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.zhihuichelian.R;

/** Suggestions, opened from the feedback screen; it shows its title. */
public class SuggestionActivity extends BaseActivtiy {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my);
        // The literal title is set after the layout so that the action bar lookup has already run.
        setTitles("意见反馈");
    }
}
