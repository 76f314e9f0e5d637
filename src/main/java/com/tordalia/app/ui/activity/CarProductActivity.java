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
import com.tordalia.network.OFNetMessage;
import com.tordalia.zhihuichelian.R;

import java.util.ArrayList;
import java.util.List;

/** Model picker: the products of the "BrandId" brand; answers RESULT_OK with id and name. */
public class CarProductActivity extends BaseActivtiy {
    private final List<VehicleBrandInfoBean.BrandInfo> products = new ArrayList<VehicleBrandInfoBean.BrandInfo>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_for_brand);
        setTitles("选择车型");
        ListView listview = (ListView) findViewById(R.id.listview);
        adapter = new ArrayAdapter<String>(this, R.layout.item_for_car_my_adapter, R.id.item_name);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = getIntent();
                intent.putExtra("id", products.get(position).id);
                intent.putExtra("name", products.get(position).name);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        showProgressHUD("getProductList");
        netPost("getProductList", PackagePostData.getBrandInfoV3(getIntent().getStringExtra("BrandId"), ""), VehicleBrandInfoBean.class);
    }

    @Override
    public void uiSuccess(OFNetMessage msg) {
        VehicleBrandInfoBean bean = (VehicleBrandInfoBean) msg.responsebean;
        if ("getProductList".equals(msg.threadName) && bean.detail != null && bean.detail.dataList != null) {
            for (VehicleBrandInfoBean.BrandInfo product : bean.detail.dataList) {
                products.add(product);
                adapter.add(product.name);
            }
        }
    }
}
