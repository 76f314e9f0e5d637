/*
 * Turns daily statistics into a one-month chart. execute sums each day's fuel cost into an array
 * with one slot per day, and BarView draws that array scaled so the month's largest value fills
 * the view height.
 */
package com.tordalia.app.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.tordalia.app.ui.activity.StatisticsChartActivity;
import com.tordalia.zhihuichelian.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/** A month's bar chart: one bar a day, as high as the day's value against the month's highest. */
public class BarChart {
    public enum BarType {
        fuelCost
    }

    public View execute(Context context, ArrayList<StatisticsChartActivity.StatisticData> datas, Date monthStart, BarType type) {
        Calendar month = Calendar.getInstance();
        // With no monthStart, the month of the current date is used.
        if (monthStart != null) {
            month.setTime(monthStart);
        }
        // The array length is the month's real day count, for example 28 in a non-leap February,
        // so day-of-month minus one is always a valid index.
        int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        double[] values = new double[days];
        for (StatisticsChartActivity.StatisticData data : datas) {
            Calendar day = Calendar.getInstance();
            day.setTime(data.day);
            // Year and month must both match, so entries from other months are dropped; several
            // entries on one day add up.
            if (day.get(Calendar.YEAR) == month.get(Calendar.YEAR) && day.get(Calendar.MONTH) == month.get(Calendar.MONTH)) {
                values[day.get(Calendar.DAY_OF_MONTH) - 1] += data.fuelCost;
            }
        }
        return new BarView(context, values);
    }

    static class BarView extends View {
        final double[] values;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        BarView(Context context, double[] values) {
            super(context);
            this.values = values;
            paint.setColor(context.getResources().getColor(R.color.colorPrimary));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            double max = 0;
            for (double v : values) {
                max = Math.max(max, v);
            }
            float w = getWidth() / (float) values.length;
            // If no value is above 0, max stays 0 and nothing is drawn, which avoids dividing by
            // zero.
            for (int i = 0; i < values.length && max > 0; i++) {
                float h = (float) (values[i] / max * getHeight());
                // Example: with values 2 and 4 on a 200 px high view, the bars are 100 and 200 px
                // tall; each bar gives up 1 px on both sides so neighbours stay apart.
                canvas.drawRect(i * w + 1, getHeight() - h, (i + 1) * w - 1, getHeight(), paint);
            }
        }
    }
}
