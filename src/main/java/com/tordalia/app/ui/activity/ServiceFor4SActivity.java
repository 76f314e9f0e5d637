/*
 * Serves several 4S screens, chosen by the page extra. With no page, it shows a menu of dealer
 * rows, each opening an activity or this class again with a page value. "usedcar" fetches used-car
 * data and then adds a detail fragment and a merchant fragment. Any other value hosts the market
 * home fragment or the news fragment. The used-car reply is kept in usedCar and handed out through
 * getSecondHandCarData, the SecondHandCarData method.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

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
import com.tordalia.oxygen.event.UpdateCarChangeEvent;
import com.tordalia.zhihuichelian.R;

import de.greenrobot.event.EventBus;

/** The 4S dealer's services: one row per dealer screen; with the extra "page" it hosts that page's fragments. */
public class ServiceFor4SActivity extends BaseActivtiy implements SecondHandCarData {
    /**
     * Null until the getSecondHandCar reply arrives, and it stays null in every other mode.
     */
    private SecondHandCarBean usedCar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String page = getIntent().getStringExtra("page");
        if ("usedcar".equals(page)) {
            setContentView(R.layout.activity_used_car);
            setTitles(R.string.used_car);
            // Sent with an empty string argument. The fragments are added only when uiSuccess
            // runs, so fl stays empty until then.
            netPost("getSecondHandCar", PackagePostData.getSecondHandCar(""), SecondHandCarBean.class);
        } else if (page != null) {
            // Unlike the other two branches, this branch makes no setTitles call.
            setContentView(R.layout.activity_car_data);
            // Only "market" gets ServiceMarketHomeFragment; every other non-null value, "news"
            // included, gets NewsAnd4SFragment.
            Fragment f = "market".equals(page) ? new ServiceMarketHomeFragment() : new NewsAnd4SFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fl, f).commit();
            // Only the news fragment gets the car-change event; the market fragment is sent none.
            if (f instanceof NewsAnd4SFragment) {
                // Its pages load on a car change, as on the home screen; they exist after the first layout.
                findViewById(R.id.fl).post(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new UpdateCarChangeEvent());
                    }
                });
            }
        } else {
            setContentView(R.layout.activity_service_4s);
            setTitles(R.string.service_4s);
            // The default car can be null, in which case both extras below are put as null.
            CarInfo car = MyApplication.getDefaultCar();
            row(R.id.btn_select4s, new Intent(this, BrandStoreListActivity.class)
                    .putExtra("brandId", car == null ? null : car.brandId).putExtra("productId", car == null ? null : car.productId));
            row(R.id.btn_marketing, new Intent(this, MarketingActivity.class));
            row(R.id.btn_brandsnews, new Intent(this, BrandsNewsAcitvity.class));
            row(R.id.btn_service_market, new Intent(this, ServiceFor4SActivity.class).putExtra("page", "market"));
            row(R.id.btn_used_car, new Intent(this, ServiceFor4SActivity.class).putExtra("page", "usedcar"));
            row(R.id.btn_news, new Intent(this, ServiceFor4SActivity.class).putExtra("page", "news"));
        }
    }

    /**
     * Each row's Intent is built once in onCreate and reused for every tap, so its extras reflect
     * the default car as it was when the activity was created.
     */
    private void row(int id, final Intent open) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(open);
            }
        });
    }

    @Override
    public void uiSuccess(OFNetMessage msg) {
        // Runs for every success. This class posts only getSecondHandCar, so the reply here is
        // always a SecondHandCarBean.
        super.uiSuccess(msg);
        usedCar = (SecondHandCarBean) msg.responsebean;
        // Both fragments are added to fl in one transaction, the detail first and then the
        // merchant description, and they stack in that order.
        getSupportFragmentManager().beginTransaction().add(R.id.fl, SecondHandCarDetailFragment.newInstance())
                .add(R.id.fl, MerchantDescribeFragment.newInstance()).commit();
    }

    /**
     * Returns null before the reply arrives, and always returns null in the menu, market and news
     * modes.
     */
    @Override
    public SecondHandCarBean getSecondHandCarData() {
        return usedCar;
    }
}
