/*
 * Displays the text of the scan extra in the plain layout's tv_content under the scan_login title.
 * No request is made with it here.
 */
package com.tordalia.app.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.zhihuichelian.R;

/** Sign-in by a scanned code, extra {@code scan}. */
public class LoginLuYanActivity extends BaseActivtiy {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain);
        setTitles(R.string.scan_login);
        ((TextView) findViewById(R.id.tv_content)).setText(getIntent().getStringExtra("scan"));
    }
}
