/*
 * Reuses the week page's layout, loading and display of results, and changes only where the period
 * starts. It also makes the chart view visible, which the week page never touches.
 */
package com.tordalia.app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tordalia.app.ui.activity.StatisticsChartActivity;
import com.tordalia.app.utils.TimeUtil;
import com.tordalia.zhihuichelian.R;

import java.util.Calendar;

/** The month's figures, with the month's fuel cost chart a tap away. */
public class StatisticsMonthDataFragment extends StatisticsWeekDataFragment {

    public static StatisticsMonthDataFragment newInstance() {
        return new StatisticsMonthDataFragment();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View chart = findView(R.id.chart);
        // A tap opens StatisticsChartActivity for the current month, passed as a yyyy-MM string
        // under the key month.
        chart.setVisibility(View.VISIBLE);
        chart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), StatisticsChartActivity.class).putExtra("month", TimeUtil.getNowTime("yyyy-MM")));
            }
        });
    }

    @Override
    protected Calendar firstDay() {
        Calendar c = Calendar.getInstance();
        // Only the day changes and the time of day stays, but load formats just the date, so the
        // time has no effect.
        c.set(Calendar.DAY_OF_MONTH, 1);
        return c;
    }
}
