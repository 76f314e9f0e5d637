/*
 * Shows only the lpno extra, in tv_content under the payment_package title; this code does not
 * read the vehicleId extra.
 */
package com.tordalia.app.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.zhihuichelian.R;

/** Renewing the service contract of the car in extras {@code vehicleId}, {@code lpno}. */
public class PaymentPackageListActivity extends BaseActivtiy {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain);
        setTitles(R.string.payment_package);
        ((TextView) findViewById(R.id.tv_content)).setText(getIntent().getStringExtra("lpno"));
    }
}
