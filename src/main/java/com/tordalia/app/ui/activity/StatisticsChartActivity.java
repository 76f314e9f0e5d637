/*
 * Fetches the default car's fuel analysis for one month and, once the reply arrives, places a
 * FuelCostFragment in R.id.fl. The fragment is then expected to read the month and the reply back
 * through the two getters. onCreate settles the month and posts the request; uiSuccess stores the
 * reply before adding the fragment, so the bean is already there when the fragment asks for it.
 */
package com.tordalia.app.ui.activity;

import android.os.Bundle;

import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.StatisticsChartBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.fragment.FuelCostFragment;
import com.tordalia.app.utils.TimeUtil;
import com.tordalia.network.OFNetMessage;
import com.tordalia.zhihuichelian.R;

import java.util.Date;

/** The default car's fuel cost chart for the month in extra "month" (yyyy-MM, this month if absent). */
public class StatisticsChartActivity extends BaseActivtiy {
    /**
     * Set once in onCreate, always in the yyyy-MM pattern: either the caller's extra as given or
     * the current month.
     */
    private String month;
    /**
     * Null until the first successful reply.
     */
    private StatisticsChartBean statisticsChartBean;

    /**
     * Holds one day's fuel cost as a date and an amount.
     */
    public static class StatisticData {
        public Date day;
        public double fuelCost;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistics_chart);
        mActionBar.setTitles(R.string.fuel_cost_chart);
        month = getIntent().getStringExtra("month");
        if (month == null) {
            // With no extra, the current month is formatted with the same yyyy-MM pattern that the
            // request expects.
            month = TimeUtil.getNowTime("yyyy-MM");
        }
        // Without a default car no request is sent, so uiSuccess never runs and the fragment is
        // never added.
        if (MyApplication.getDefaultCar() != null) {
            netPost("vehicleFuelAna4month", PackagePostData.vehicleFuelAna4month(month, MyApplication.getDefaultCar().objId), StatisticsChartBean.class);
        }
    }

    @Override
    public void uiSuccess(OFNetMessage msg) {
        // The cast relies on the request having been posted with StatisticsChartBean.class.
        statisticsChartBean = (StatisticsChartBean) msg.responsebean;
        // commitAllowingStateLoss lets a late reply still add the fragment after the state has
        // been saved. replace means a repeated reply swaps in a fresh fragment rather than
        // stacking one on top.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl, new FuelCostFragment()).commitAllowingStateLoss();
    }

    public String getCurrentMonth() {
        return month;
    }

    public StatisticsChartBean getStatisticsChartBean() {
        return statisticsChartBean;
    }
}
