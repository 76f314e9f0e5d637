/*
 * Shows a static page: onCreate puts up the shared activity_my layout and the about title, makes
 * no request and keeps no state.
 */
package com.tordalia.app.ui.activity;

import android.os.Bundle;

import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.zhihuichelian.R;

/** About the app, opened from the settings; it shows its title. */
public class AboutActivity extends BaseActivtiy {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my);
        setTitles(R.string.title_about);
    }
}
