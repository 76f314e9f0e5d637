/*
 * Shows the default car's totals for a period that ends today. onCreateView takes the four
 * TextViews from statistics_period_info, and onActivityCreated then calls load. load writes the
 * date range and, when a default car is set, posts a vehicleFuelAna4day request through
 * BaseFragment's netPost. The reply arrives in uiSuccess, which fills in mileage, fuel and cost.
 * Subclasses change the period by overriding firstDay.
 */
package com.tordalia.app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.VehicleFuelAna4dayBean;
import com.tordalia.app.event.UpdateWeekPoints;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseFragment;
import com.tordalia.app.utils.TimeUtil;
import com.tordalia.network.OFNetMessage;
import com.tordalia.zhihuichelian.R;

import java.util.Calendar;

import de.greenrobot.event.EventBus;

/** The default car's mileage, fuel and cost from the week's Monday to today. */
public class StatisticsWeekDataFragment extends BaseFragment {
    /**
     * Set in onCreateView, so load and uiSuccess must not run before the view exists.
     */
    protected TextView period, mileage, fuel, cost;

    public static StatisticsWeekDataFragment newInstance() {
        return new StatisticsWeekDataFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the week page follows UpdateWeekPoints, not the month page that extends it.
        if (getClass() == StatisticsWeekDataFragment.class) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.statistics_period_info, container, false);
        period = (TextView) root.findViewById(R.id.period);
        mileage = (TextView) root.findViewById(R.id.tv_drlc);
        fuel = (TextView) root.findViewById(R.id.tv_yhl);
        cost = (TextView) root.findViewById(R.id.tv_ckyf);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        load();
    }

    /** The period's first day. */
    protected Calendar firstDay() {
        Calendar c = Calendar.getInstance();
        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so (day + 5) % 7 is the number of days
        // since Monday. Monday gives 0, Wednesday (4) goes back 2 days, and Sunday (1) goes back 6
        // days to the Monday before.
        c.add(Calendar.DATE, -((c.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        return c;
    }

    void load() {
        String begin = TimeUtil.formatTime(firstDay().getTime(), "yyyy-MM-dd"), end = TimeUtil.getToday();
        period.setText(begin + " ~ " + end);
        // With no default car the range is still shown but no request is sent, so the three
        // figures keep whatever they showed before.
        if (MyApplication.getDefaultCar() != null) {
            netPost("vehicleFuelAna4day", PackagePostData.vehicleFuelAna4day(begin + StatisticsDayDataFragment.TIME_START_MIN,
                    end + StatisticsDayDataFragment.TIME_END_MIN, MyApplication.getDefaultCar().objId), VehicleFuelAna4dayBean.class);
        }
    }

    public void onEventMainThread(UpdateWeekPoints event) {
        load();
    }

    @Override
    public void uiSuccess(OFNetMessage msg) {
        VehicleFuelAna4dayBean bean = (VehicleFuelAna4dayBean) msg.responsebean;
        mileage.setText(bean.detail.totalMileAge);
        fuel.setText(bean.detail.totalFuelAge);
        cost.setText(bean.detail.fuelCost);
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
