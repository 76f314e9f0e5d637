package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tordalia.app.bean.VehicleBrandInfoBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.utils.AndroidUtils;
import com.tordalia.network.OFNetMessage;
import com.tordalia.zhihuichelian.R;

import java.util.ArrayList;
import java.util.List;

/** Style picker: the styles of the "ProductId" product; answers RESULT_OK with styleId and styleName. */
public class CarStyleActivity extends BaseActivtiy {
    private final List<VehicleBrandInfoBean.BrandInfo> styles = new ArrayList<VehicleBrandInfoBean.BrandInfo>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_for_brand);
        setTitles("选择车款");
        ListView listview = (ListView) findViewById(R.id.listview);
        adapter = new ArrayAdapter<String>(this, R.layout.item_for_car_my_adapter, R.id.item_name);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = getIntent();
                intent.putExtra("styleId", styles.get(position).id);
                intent.putExtra("styleName", styles.get(position).name);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        showProgressHUD("vehicleStyleList");
        netPost("vehicleStyleList", PackagePostData.vehicleStyleList(getIntent().getStringExtra("ProductId")), VehicleBrandInfoBean.class);
    }

    @Override
    public void uiSuccess(OFNetMessage msg) {
        VehicleBrandInfoBean bean = (VehicleBrandInfoBean) msg.responsebean;
        if ("vehicleStyleList".equals(msg.threadName) && bean.detail != null && bean.detail.dataList != null) {
            for (VehicleBrandInfoBean.BrandInfo style : bean.detail.dataList) {
                styles.add(style);
                adapter.add(AndroidUtils.filterCarType(style.name));
            }
        }
    }
}
