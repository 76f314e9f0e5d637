/*
 * Checks that a typed VIN has 17 characters and looks it up with lfpVinProductlist. On success, it
 * returns the VIN and the reply bean to the caller.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.tordalia.app.bean.LfpVinProductlistBean;
import com.tordalia.app.net.NetNameID;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.network.OFNetMessage;
import com.tordalia.zhihuichelian.R;

/**
 * The VIN scanner without camera recognition: the read VIN is entered
 * in the field. On confirm it is looked up, and RESULT_OK carries SCAN_RESULT (the VIN) and
 * SCAN_CAR (its LfpVinProductlistBean).
 */
public class ScanCameraActivity extends BaseActivtiy {
    private EditText etVin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_camera);
        setTitles("扫描车架号");
        etVin = (EditText) findViewById(R.id.et_vin);
        findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String vin = etVin.getText().toString().trim();
                // The length after trimming is the only check; for example, a 16-character entry
                // shows the hint toast and sends nothing.
                if (vin.length() != 17) {
                    showToast(getString(R.string.enter_vehicle_identification));
                } else {
                    // No result is set until the reply arrives. A failed lookup leaves the screen
                    // open, since uiSuccess is the only place that finishes.
                    netPost(NetNameID.lfpVinProductlist, PackagePostData.lfpVinProductlist(vin), LfpVinProductlistBean.class);
                }
            }
        });
    }

    @Override
    public void uiSuccess(OFNetMessage msg) {
        if (NetNameID.lfpVinProductlist.equals(msg.threadName)) {
            Intent data = new Intent();
            // The VIN is trimmed as it was for the request, so SCAN_RESULT matches the looked-up
            // string as long as the field has not changed.
            data.putExtra("SCAN_RESULT", etVin.getText().toString().trim());
            // The bean is passed as an extra, which compiles only because LfpVinProductlistBean is
            // Serializable or Parcelable.
            data.putExtra("SCAN_CAR", (LfpVinProductlistBean) msg.responsebean);
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
