/*
 * Shows one month's fuel-cost bar chart and total, taking the month and StatisticsChartBean from
 * StatisticsChartActivity. showAverageFuelChart turns each dayList entry into a StatisticData with
 * a parsed day and a fuel cost. It formats the month's total, builds the chart with
 * BarChart.execute and adds it to the container. Any exception on that path falls back to an empty
 * chart for the same month.
 */
package com.tordalia.app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tordalia.app.bean.StatisticsChartBean;
import com.tordalia.app.chart.BarChart;
import com.tordalia.app.ui.activity.StatisticsChartActivity;
import com.tordalia.app.ui.base.BaseFragment;
import com.tordalia.zhihuichelian.R;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class FuelCostFragment extends BaseFragment {


    /**
     * Holds the chart view last added, so it can be removed before another chart is built.
     */
    View fuelCost;
    String month;
    int type;
    StatisticsChartBean statisticsChartBean;

    private LinearLayout fuelCostChartContainer;
    private TextView month_total_cost;

    double totalCost = 0;
    private ArrayList<StatisticsChartActivity.StatisticData> datas;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.statistics_charts4, container, false);
        fuelCostChartContainer = (LinearLayout) v.findViewById(R.id.fuelCostChartContainer);
        month_total_cost = (TextView) v.findViewById(R.id.month_total_cost);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Removes the previous chart so that running onActivityCreated again does not stack two
        // charts in the container.
        if (fuelCostChartContainer != null) {
            fuelCostChartContainer.removeView(fuelCost);
        }

        StatisticsChartActivity activity = (StatisticsChartActivity) getActivity();

        // Expected as a year-month string, so that appending "-01" gives the first day of the
        // month for the chart's start.
        month = activity.getCurrentMonth();
        statisticsChartBean = activity.getStatisticsChartBean();

        showAverageFuelChart();
    }

    public void showAverageFuelChart() {
        SimpleDateFormat formater = null;
        try {
            formater = new SimpleDateFormat("yyyy-MM-dd");

            ArrayList<StatisticsChartBean.StatisticsChart> statisticsChartList = statisticsChartBean.detail.dayList;

            // The pattern always prints one decimal place: 7 becomes "7.0" and 0 becomes "0.0".
            DecimalFormat decimalFormater = new DecimalFormat("########0.0");
            datas = new ArrayList<StatisticsChartActivity.StatisticData>();

            // The label starts as the unknown text and keeps it when the month has no days.
            month_total_cost.setText(R.string.unknow);

            try {
                // If reading the total fails, it becomes 0 instead of aborting the chart.
                totalCost = statisticsChartBean.detail.getFuelCost();
            } catch (Exception e) {
                totalCost = 0;
            }

            for (StatisticsChartBean.StatisticsChart statisticsChart : statisticsChartList) {
                StatisticsChartActivity.StatisticData data = new StatisticsChartActivity.StatisticData();
                // A day string that does not parse throws straight to the outer catch. That
                // discards every collected day and draws an empty chart.
                data.day = formater.parse(statisticsChart.day);
                try {
                    // A failing day becomes 0 but keeps its bar, so one bad value does not hide
                    // the others.
                    data.fuelCost = statisticsChart.getFuelCost();
                } catch (Exception e) {
                    data.fuelCost = 0;
                }
                datas.add(data);

            }

            // The total is shown only when at least one day exists. Otherwise a toast appears and
            // the chart is still drawn from the empty list.
            if (statisticsChartList.size() > 0) {
                month_total_cost.setText(decimalFormater.format(totalCost) + getString(R.string.yuan));
            } else {
                Toast.makeText(getActivity(), getActivity().getString(R.string.no_month_data), Toast.LENGTH_SHORT).show();
            }


            BarChart fuelBarChart = new BarChart();
            // The first day of the month is passed as the chart's reference date.
            fuelCost = fuelBarChart.execute(getActivity(), datas, formater.parse(month + "-01"), BarChart.BarType.fuelCost);
            fuelCostChartContainer.addView(fuelCost, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        } catch (Exception e) {
            // parse(String) accepts a match at the start of the text, so this pattern reads the
            // year and month and ignores the trailing "-01". If even that fails, date stays null.
            formater = new SimpleDateFormat("yyyy-MM");
            BarChart fuelBarChart = new BarChart();
            // A fresh list, so the fallback chart has no bars even if some days were collected
            // before the failure.
            datas = new ArrayList<StatisticsChartActivity.StatisticData>();
            Date date = null;
            try {
                date = formater.parse(month + "-01");
            } catch (ParseException e1) {
                e1.printStackTrace();
            }
            fuelCost = fuelBarChart.execute(getActivity(), datas, date, BarChart.BarType.fuelCost);

            fuelCostChartContainer.addView(fuelCost, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
    }


}
