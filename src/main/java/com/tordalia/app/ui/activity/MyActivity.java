/*
 * Hosts SettingFragment in the fl container of activity_my under the title_my title.
 */
package com.tordalia.app.ui.activity;

import android.os.Bundle;

import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.fragment.SettingFragment;
import com.tordalia.zhihuichelian.R;

/** The "my" page that the tabs' action bars open: it holds the settings. */
public class MyActivity extends BaseActivtiy {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my);
        setTitles(R.string.title_my);
        // The fragment is added only on a fresh start, because the fragment manager restores it
        // after recreation. commitNow attaches it before onCreate returns.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl, new SettingFragment()).commitNow();
        }
    }
}
