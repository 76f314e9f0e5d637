/*
 * Shows the store from the serializable info extra as its city and store name. Its sales number is
 * shown as text that starts a dial when tapped.
 */
package com.tordalia.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tordalia.app.info.StoreInfo;
import com.tordalia.app.utils.AndroidUtils;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.zhihuichelian.R;

/** A test drive at the store of extra info: its name, and a tap on its sales number calls it. */
public class OrderCarDriveActivity extends BaseActivtiy {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_car_drive);
        setTitles(R.string.order_car_drive);
        // The info extra is required: without it, info is null and the next line throws.
        final StoreInfo info = (StoreInfo) getIntent().getSerializableExtra("info");
        ((TextView) findViewById(R.id.tv_store)).setText(info.cityName + " " + info.storeName);
        TextView phone = (TextView) findViewById(R.id.tv_phone);
        phone.setText(info.salePhone);
        // The listener reads info.salePhone when tapped, which needs info to be final. The number
        // dialled is the same one that is shown.
        phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AndroidUtils.startDial(OrderCarDriveActivity.this, info.salePhone);
            }
        });
    }
}
