/*
 * Binds a vehicle, given by the vin and objId intent extras, to the logged-in user. onCreate
 * stores the extras, and a click on the bind button posts a request under the thread name
 * "bindDeviceVehicle". uiSuccess matches that name to decide what happens next, and the "from"
 * extra picks the outcome. When it is "login", BindCarSuccessActivity opens. Any other value
 * returns RESULT_OK, closes this screen and sends a refresh broadcast one second later.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tordalia.app.ActivityStack;
import com.tordalia.app.MyApplication;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.network.OFBaseBean;
import com.tordalia.network.OFNetMessage;
import com.tordalia.zhihuichelian.R;

public class DeviceInstallActivity extends BaseActivtiy {


    @BindView(R.id.bind_btn)
    TextView bindBtn;
    /**
     * Request inputs copied from the intent in onCreate; they stay null when the extras are
     * absent.
     */
    private  String mObjId;
    private String vin;
    private String from;//标注页面

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_install);
        ButterKnife.bind(this);
        setTitles("绑定车辆");
        if (getIntent()!=null){
            mObjId = getIntent().getStringExtra("objId");
            vin = getIntent().getStringExtra("vin");
            from = getIntent().getStringExtra("from");

        }


    }



    @OnClick(R.id.bind_btn)
    public void onViewClicked() {
        // Both ids must be non-empty, otherwise the click does nothing.
        if (!TextUtils.isEmpty(mObjId) && !TextUtils.isEmpty(vin)){
            BindDeviceVehicle(vin);
        }
    }


    /**
     * 绑定车辆信息
     */
    public void BindDeviceVehicle(String vin) {
        if(!TextUtils.isEmpty(mObjId)){
            showProgressHUD("", "bindDeviceVehicle");
            // The request carries the VIN, this screen's objId and the user id read from the app
            // preferences.
            String params = PackagePostData.bindDeviceVehicleV1(vin,mObjId,MyApplication.getPref().userId);
            netPost("bindDeviceVehicle", params, OFBaseBean.class);
        }
    }

    @Override
    public void uiSuccess(OFNetMessage msg) {
        super.uiSuccess(msg);
        // Only the bind reply is handled here; any other thread name gets just the base class
        // behaviour.
        if("bindDeviceVehicle".equals(msg.threadName)){
            showToast(getString(R.string.bindSuss));
            //返回刷新
            if (!TextUtils.isEmpty(from) && from.equals("login")){
                // The success screen's button then clears the flow and opens the home screen.
                startActivity(new Intent(this, BindCarSuccessActivity.class));
            }else {
                // The broadcast to the "com.tordalia.cars.receiver" action fires one second after
                // this screen has already called finish(), so registered receivers can refresh.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent("com.tordalia.cars.receiver");
                        sendBroadcast(intent);
                    }
                }, 1000);

                // RESULT_OK tells the calling screen that the bind succeeded before this one
                // closes.
                setResult(RESULT_OK);
                finish();
            }


        }
    }

    @Override
    public void uiFinish(OFNetMessage msg) {
        super.uiFinish(msg);
    }

    @Override
    public void uiError(OFNetMessage msg) {
        super.uiError(msg);
    }

    /**
     * Closes every activity tracked by ActivityStack, then opens MainTabActivity with CLEAR_TOP,
     * leaving the home screen alone on the stack.
     */
    private void startHomePageActivity() {
        ActivityStack.getActivityManager().finishAllActivity();
        Intent intent = new Intent(this, MainTabActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
