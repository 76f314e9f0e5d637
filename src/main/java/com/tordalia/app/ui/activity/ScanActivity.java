/*
 * When the button is pressed, returns whatever is typed in et_scan as the SCAN_RESULT extra with
 * RESULT_OK.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.zhihuichelian.R;

/** Reads a code (typed here: no camera) and hands it back as {@code SCAN_RESULT}. */
public class ScanActivity extends BaseActivtiy {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        setTitles(R.string.scan);
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is passed untrimmed and unchecked, so an empty field still returns
                // RESULT_OK with an empty string. Leaving with back gives the default
                // RESULT_CANCELED.
                setResult(RESULT_OK, new Intent().putExtra("SCAN_RESULT", ((EditText) findViewById(R.id.et_scan)).getText().toString()));
                finish();
            }
        });
    }
}
