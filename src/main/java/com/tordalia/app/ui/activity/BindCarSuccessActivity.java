package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.tordalia.app.ActivityStack;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.zhihuichelian.R;

/**
 * The bt_sure button is this screen's only action, and it leaves for the home tab screen.
 */
public class BindCarSuccessActivity extends BaseActivtiy {

    private Button btnSure;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_car_success);
        btnSure = (Button) findViewById(R.id.bt_sure);

        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                startHomePageActivity();
            }
        });
    }

    /**
     * 关闭所有页面并跳到首页
     */
    private void startHomePageActivity() {
        // Every activity held by ActivityStack is finished first, so Back from MainTabActivity
        // cannot return into this flow. CLEAR_TOP also drops anything left above MainTabActivity
        // in the task.
        ActivityStack.getActivityManager().finishAllActivity();
        Intent intent = new Intent().setClassName(BindCarSuccessActivity.this, "com.tordalia.app.ui.activity.MainTabActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }



}
