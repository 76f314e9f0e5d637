/*
 * Offers four entries: the suggestion screen, the cooperation screen, a hotline dial and service
 * renewal. Renewal needs a default car, then posts "carBind" for the granted vehicle list.
 * uiSuccess stores that list in the static carInfoList and in the adapter. It opens
 * CarSetHasActivity when there is exactly one bound vehicle and ServiceRenewalActivity otherwise;
 * a single unbound vehicle stops with a toast instead.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.tordalia.app.MyApplication;
import com.tordalia.app.adapter.CarListAdapter;
import com.tordalia.app.bean.VehicleBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.utils.AndroidUtils;
import com.tordalia.network.OFNetMessage;
import com.tordalia.zhihuichelian.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 我的—我要反馈页面
 * @see com.tordalia.app.ui.activity.SuggestionActivity 意见反馈界面
 * @see com.tordalia.app.ui.activity.CooperationActivity 商务合作界面
 */
public class FeedbackActivity extends BaseActivtiy implements View.OnClickListener {
    /**
     * Static, so the list outlives this activity. Each response replaces it, so one with no
     * vehicles empties it.
     */
    public static ArrayList<VehicleBean.Vehicle> carInfoList;
    TextView suggestion_tv;//意见反馈
    TextView cooperation_tv;//商务合作
    TextView hotline_tv;//服务热线
    TextView service_tv;//服务续费
    /**
     * Created in initData only to hold the fetched list; it is not attached to a view here but
     * passed on to CarSetHasActivity.
     */
    public CarListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_for_feed_back);
        setTitles(R.string.feed_back);
        initView();
        initData();
        setListener();
    }

    private void initView() {
        suggestion_tv = (TextView) findViewById(R.id.suggestion_tv);
        cooperation_tv = (TextView) findViewById(R.id.cooperation_tv);
        hotline_tv = (TextView) findViewById(R.id.hotline_tv);
        service_tv = (TextView) findViewById(R.id.service_tv);
    }

    private void initData() {
        adapter=new CarListAdapter(this);
    }

    private void setListener() {
        suggestion_tv.setOnClickListener(this);
        cooperation_tv.setOnClickListener(this);
        hotline_tv.setOnClickListener(this);
        service_tv.setOnClickListener(this);
    }

    public void requestInfoData() {
        // Asks for page 0 of the granted vehicles; the same "carBind" name tags the progress HUD
        // and the post, and uiSuccess uses it to recognise the reply.
        String param = PackagePostData.getGrantedVehicleList(0);
        showProgressHUD("", "carBind");
        netPost("carBind", param, VehicleBean.class);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //意见反馈
            case R.id.suggestion_tv:
                Intent suggestionIntent = new Intent(FeedbackActivity.this, SuggestionActivity.class);
                startActivity(suggestionIntent);
                break;
            //商务合作
            case R.id.cooperation_tv:
                Intent cooperationIntent = new Intent(FeedbackActivity.this, CooperationActivity.class);
                startActivity(cooperationIntent);
                break;
            //拨打服务热线
            case R.id.hotline_tv:
                AndroidUtils.startDial(this, "4000000000");
                break;
            //服务续费
            case R.id.service_tv:
                // Without a default car, renewal stops at a toast and no request is sent.
                if (MyApplication.getDefaultCar() == null) {
                    Toast.makeText(this, R.string.sffa_toast_msg, Toast.LENGTH_SHORT).show();
                    break;
                }
                requestInfoData();
                // The analytics event is logged as soon as the request is sent, not when it
                // succeeds.
                MobclickAgent.onEvent(getApplicationContext(), "eventid_servicerenew");
                break;
            default:
                break;
        }

    }

    @Override
    public void uiSuccess(OFNetMessage msg) {
        super.uiSuccess(msg);
        if ("carBind".equals(msg.threadName)) {
            VehicleBean vehicleBean = (VehicleBean) msg.responsebean;
            // The response's vehicle list replaces carInfoList, an empty one included. A missing
            // list gives an empty one.
            if (vehicleBean != null) {
                carInfoList=vehicleBean.detail.vehicleList;

            }
            if(null==carInfoList) {
                carInfoList = new ArrayList<>();
            }
            adapter.setDataSource(carInfoList);
            adapter.notifyDataSetChanged();

            Intent intent;
            // Exactly one vehicle: an isbind of "0" ends at a toast, while any other value opens
            // CarSetHasActivity. Zero or several vehicles, for example an empty list, open
            // ServiceRenewalActivity.
            if (null != carInfoList && carInfoList.size() == 1) {
                if(carInfoList.get(0).isbind.equals("0")) {
                    Toast.makeText(this, R.string.sffa_isbind_toast_msg, Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    intent = new Intent(FeedbackActivity.this, CarSetHasActivity.class);
                    // The vehicle and the adapter travel through MyApplication's transfer store
                    // rather than as intent extras, under the keys "carInfo" and "carAdapter".
                    MyApplication.putToTransfer("carInfo", adapter.getItem(0));
                    MyApplication.putToTransfer("carAdapter", adapter);
                }
            } else {
                intent = new Intent(FeedbackActivity.this, ServiceRenewalActivity.class);
            }
            startActivity(intent);
        }
    }


}
