package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.SecondHandCarBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.fragment.MerchantDescribeFragment;
import com.tordalia.app.ui.fragment.NewsAnd4SFragment;
import com.tordalia.app.ui.fragment.SecondHandCarDetailFragment;
import com.tordalia.app.ui.fragment.ServiceMarketHomeFragment;
import com.tordalia.app.utils.SecondHandCarData;
import com.tordalia.network.OFNetMessage;
import com.tordalia.oxygen.bean.CarInfo;
import com.tordalia.zhihuichelian.R;

/** The 4S dealer's services: one row per dealer screen; with the extra "page" it hosts that page's fragments. */
public class ServiceFor4SActivity extends BaseActivtiy implements SecondHandCarData {
    private SecondHandCarBean usedCar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String page = getIntent().getStringExtra("page");
        if ("usedcar".equals(page)) {
            setContentView(R.layout.activity_plain);
            setTitles(R.string.used_car);
            netPost("getSecondHandCar", PackagePostData.getSecondHandCar(""), SecondHandCarBean.class);
        } else if (page != null) {
            FrameLayout root = new FrameLayout(this);
            root.setId(R.id.fl);
            setContentView(root);
            Fragment f = "market".equals(page) ? new ServiceMarketHomeFragment() : new NewsAnd4SFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fl, f).commit();
        } else {
            setContentView(R.layout.activity_plain);
            setTitles(R.string.service_4s);
            CarInfo car = MyApplication.getDefaultCar();
            row(R.string.select4s, new Intent(this, BrandStoreListActivity.class)
                    .putExtra("brandId", car == null ? null : car.brandId).putExtra("productId", car == null ? null : car.productId));
            row(R.string.marketing_title, new Intent(this, MarketingActivity.class));
            row(R.string.brandsnews_title, new Intent(this, BrandsNewsAcitvity.class));
            row(R.string.service_market, new Intent(this, ServiceFor4SActivity.class).putExtra("page", "market"));
            row(R.string.used_car, new Intent(this, ServiceFor4SActivity.class).putExtra("page", "usedcar"));
            row(R.string.news, new Intent(this, ServiceFor4SActivity.class).putExtra("page", "news"));
        }
    }

    private void row(int label, final Intent open) {
        Button b = new Button(this);
        b.setText(label);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(open);
            }
        });
        ((LinearLayout) findViewById(R.id.tv_content).getParent()).addView(b);
    }

    @Override
    public void uiSuccess(OFNetMessage msg) {
        super.uiSuccess(msg);
        usedCar = (SecondHandCarBean) msg.responsebean;
        ((LinearLayout) findViewById(R.id.tv_content).getParent()).setId(R.id.fl);
        getSupportFragmentManager().beginTransaction().add(R.id.fl, SecondHandCarDetailFragment.newInstance())
                .add(R.id.fl, MerchantDescribeFragment.newInstance()).commit();
    }

    @Override
    public SecondHandCarBean getSecondHandCarData() {
        return usedCar;
    }
}
