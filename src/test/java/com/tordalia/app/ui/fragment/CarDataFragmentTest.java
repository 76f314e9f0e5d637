/*
 * Tests for the car data screen and its day, month and task-points views. open writes a signed-in
 * user and their car into the preferences, sets the default car and launches CarDataActivity. Each
 * controller is recorded so that @After can pause, stop and destroy every screen a test opened.
 * The pages are child fragments of CarDataFragment, found by type. Because their figures come from
 * the server asynchronously, most checks wait through Server.waitFor with the shows callable.
 * Dates are computed relative to the current day, so expectations hold on whatever day the tests
 * run.
 */
package com.tordalia.app.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tordalia.app.MyApplication;
import com.tordalia.app.Server;
import com.tordalia.app.pref.UserPrefenrence;
import com.tordalia.app.ui.activity.CarDataActivity;
import com.tordalia.app.ui.activity.StatisticsChartActivity;
import com.tordalia.app.ui.dialog.MoreTaskWindow;
import com.tordalia.app.utils.TimeUtil;
import com.tordalia.oxygen.bean.CarInfo;
import com.tordalia.zhihuichelian.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class CarDataFragmentTest {
    /**
     * Every controller a test opens, the chart screen included, so closeScreens can take each
     * through pause, stop and destroy.
     */
    private final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

    @Before
    public void startServer() {
        Server.state();
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
    }

    /** Signs the user in with the car as the home screen leaves it, then opens the data screen. */
    private CarDataActivity open(String userId, String objId) {
        Context ctx = RuntimeEnvironment.getApplication();
        JsonObject car = Server.state().find("cars", "objId", objId);
        // Stores userId, pass set to 1, the default car's objId and mycars as a one-element JSON
        // array. The array is built from the server row's JSON text.
        UserPrefenrence.getSharedPreferences(ctx).edit().putString("userId", userId).putInt("pass", 1)
                .putString("defaultPrivObjId", objId).putString("mycars", "[" + car + "]").commit();
        // The result is dropped; the call comes after the commit so that whatever it loads sees
        // the values just written.
        MyApplication.getPref();
        MyApplication.setDefaultCar(new Gson().fromJson(car, CarInfo.class));
        ActivityController<CarDataActivity> c = Robolectric.buildActivity(CarDataActivity.class).setup();
        opened.add(c);
        // Idles so the pager has created its pages before page() searches for them.
        idle();
        return c.get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static CarDataFragment data(CarDataActivity a) {
        return (CarDataFragment) a.getSupportFragmentManager().findFragmentById(R.id.fl);
    }

    /**
     * Returns the view of the first child fragment of the given type. Throws AssertionError if the
     * pager has not created such a page.
     */
    private static View page(CarDataActivity a, Class<? extends Fragment> type) {
        for (Fragment f : data(a).getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + type);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * A Callable for Server.waitFor that is true once the view's text equals value exactly; it
     * reads the text anew on every poll.
     */
    private static Callable<Boolean> shows(final View root, final int id, final String value) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return value.equals(text(root, id));
            }
        };
    }

    /**
     * The date offset days from now, in yyyy-MM-dd form. For example, -1 gives yesterday, which is
     * what the date label should read when the screen opens on yesterday.
     */
    private static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, offset);
        return TimeUtil.formatTime(c.getTime(), "yyyy-MM-dd");
    }

    /**
     * Dimension in pixels, compared with getTextSize to tell which of the two sizes the mileage
     * got.
     */
    private static float size(int dimen) {
        return RuntimeEnvironment.getApplication().getResources().getDimension(dimen);
    }

    @Test
    public void opensOnYesterdayOnceAndStepsToTodayButNotBeyond() {
        // The yesterday flag is set before opening. After the screen has opened on yesterday, the
        // flag is expected to be cleared, so the next opening starts on today.
        CarDataActivity.setYesterdayShow(RuntimeEnvironment.getApplication(), true);
        CarDataActivity a = open("U001", "V1001");
        View day = page(a, StatisticsDayDataFragment.class);
        assertFalse(CarDataActivity.getYesterdayShow(a));
        assertEquals(day(-1), text(day, R.id.date));
        // Yesterday's figures for V1001. The waits cover the asynchronous fill, after which the
        // remaining fields are read directly.
        Server.waitFor(shows(day, R.id.brakesText, "3"));
        Server.waitFor(shows(day, R.id.tv_drlc, "35.3"));
        assertEquals("2", text(day, R.id.accelerationText));
        assertEquals("0", text(day, R.id.decelerationText));
        assertEquals("3.00", text(day, R.id.tv_yhl));
        // A short mileage such as "35.3", four characters, is expected in the first size; the
        // five-character "156.3" in the other test gets the second size.
        assertEquals(size(R.dimen.main_car_price_dimen_one), ((TextView) day.findViewById(R.id.tv_drlc)).getTextSize(), 0.1);

        // Here nextMonth steps one day forward, to today, whose figures are 25.4 and 1.
        day.findViewById(R.id.nextMonth).performClick();
        Server.waitFor(shows(day, R.id.tv_drlc, "25.4"));
        Server.waitFor(shows(day, R.id.accelerationText, "1"));
        assertEquals(day(0), text(day, R.id.date));

        // A further step would pass today: it is refused with a toast and the date stays put.
        day.findViewById(R.id.nextMonth).performClick();
        assertTrue(ShadowToast.showedToast(a.getString(R.string.oilconsumeactivity_click_daymsg)));
        assertEquals(day(0), text(day, R.id.date));
    }

    @Test
    public void thePickerRefusesAFutureDateAndShowsAPastOne() {
        CarDataActivity a = open("U001", "V1001");
        View day = page(a, StatisticsDayDataFragment.class);
        // Splits into year, month and day; the month has 1 subtracted below because
        // DatePickerDialog.updateDate takes zero-based months.
        String[] future = day(1).split("-"), past = day(-2).split("-");
        day.findViewById(R.id.date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(Integer.parseInt(future[0]), Integer.parseInt(future[1]) - 1, Integer.parseInt(future[2]));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(ShadowToast.showedToast(a.getString(R.string.oilconsumeactivity_click_msg)));
        // The refused date leaves the label on today, where this test opened because the yesterday
        // flag was not set.
        assertEquals(day(0), text(day, R.id.date));

        day.findViewById(R.id.date).performClick();
        picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(Integer.parseInt(past[0]), Integer.parseInt(past[1]) - 1, Integer.parseInt(past[2]));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Server.waitFor(shows(day, R.id.tv_drlc, "156.3"));
        Server.waitFor(shows(day, R.id.decelerationText, "1"));
        assertEquals(size(R.dimen.main_car_price_dimen_two), ((TextView) day.findViewById(R.id.tv_drlc)).getTextSize(), 0.1);
    }

    @Test
    public void returningToTheDayPageCompletesTheDailyTaskOnceAndShowsItsPoints() {
        CarDataActivity a = open("U002", "V2001");
        // Moving to page 1 and back to 0 is the return to the day page that completes the daily
        // task. Its popup shows only after the server replies.
        ViewPager pager = data(a).getViewPager();
        pager.setCurrentItem(1);
        pager.setCurrentItem(0);
        Server.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
                return w != null && w.isShowing();
            }
        });
        View task = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("查看每日车况", text(task, R.id.task_name));
        // Each of the five views holds one digit, so 10 points read as "00010".
        assertEquals("00010", text(task, R.id.tv_0) + text(task, R.id.tv_1) + text(task, R.id.tv_2) + text(task, R.id.tv_3) + text(task, R.id.tv_4));
        // The server's pointsTasks row for U002 must record today as lastDone.
        assertEquals(TimeUtil.getToday(), Server.state().find("pointsTasks", "userId", "U002").get("lastDone").getAsString());
    }

    @Test
    public void pointsLongerThanFiveDigitsShowTheCap() {
        MoreTaskWindow w = new MoreTaskWindow(RuntimeEnvironment.getApplication());
        // "123456" has six digits, one more than the views, so the window shows the cap "99999".
        w.setValue("x", "123456", "k");
        View v = w.getWindow().getContentView();
        assertEquals("99999", text(v, R.id.tv_0) + text(v, R.id.tv_1) + text(v, R.id.tv_2) + text(v, R.id.tv_3) + text(v, R.id.tv_4));
    }

    @Test
    public void theMonthPageOpensTheFuelCostChartWithTheMonthsTotal() {
        CarDataActivity a = open("U000", "V0001");
        // Item 2 of the pager is the month page.
        data(a).getViewPager().setCurrentItem(2);
        idle();
        page(a, StatisticsMonthDataFragment.class).findViewById(R.id.chart).performClick();
        // Starts the chart screen from the intent the month page fired and tracks it so it is
        // closed after the test.
        ActivityController<StatisticsChartActivity> c = Robolectric.buildActivity(StatisticsChartActivity.class,
                shadowOf(a).getNextStartedActivity()).setup();
        opened.add(c);
        final StatisticsChartActivity chart = c.get();
        // The expected total depends on the day of the month: 30.0 once the month has days before
        // today, 12.0 on the first.
        String total = Calendar.getInstance().get(Calendar.DAY_OF_MONTH) > 1 ? "30.0" : "12.0";
        // The total view is not there right after setup, so it is looked up by id until it
        // appears.
        Server.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return chart.findViewById(R.id.month_total_cost) != null;
            }
        });
        assertEquals(total + chart.getString(R.string.yuan), ((TextView) chart.findViewById(R.id.month_total_cost)).getText().toString());
        assertEquals(1, ((LinearLayout) chart.findViewById(R.id.fuelCostChartContainer)).getChildCount());
    }
}
