/*
 * Exercises DetectionActivity, the screen that shows a car's exam score and items, runs a rescan,
 * and links to details, a daily price and the fault history. Every test seeds examTime in the init
 * preferences and a one-car list in the user preferences. build then sets the default car and
 * creates the activity with a scoreValue extra of 85. Network answers either come from the Server
 * and are awaited with Server.waitFor, or are handed straight to uiSuccess through reply, which is
 * how the first test forces an exam result without a score.
 */
package com.tordalia.app.ui.activity;

import static com.tordalia.app.ui.activity.AddCarTest.started;
import static com.tordalia.app.ui.activity.AddCarTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tordalia.app.MyApplication;
import com.tordalia.app.Server;
import com.tordalia.app.bean.GetLastVehicleExamV1Bean;
import com.tordalia.app.pref.InitPrefenrence;
import com.tordalia.app.pref.UserPrefenrence;
import com.tordalia.network.OFNetMessage;
import com.tordalia.oxygen.bean.CarInfo;
import com.tordalia.zhihuichelian.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DetectionTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() {
        Server.state();
        // Both values are written with commit before any activity in this class is built.
        InitPrefenrence.getSharedPreferences(app).edit().putString("examTime", "1").commit();
        UserPrefenrence.getSharedPreferences(app).edit().putString("mycars", "[{\"objId\":\"V1001\"}]").commit();
    }

    private DetectionActivity open(String objId) {
        return build(objId).setup().get();
    }

    private ActivityController<DetectionActivity> build(String objId) {
        CarInfo car = new CarInfo();
        car.objId = objId;
        // The default car is set before creation, so the activity starts against the given objId;
        // the V2001 case in the last test differs only by this.
        MyApplication.setDefaultCar(car);
        return Robolectric.buildActivity(DetectionActivity.class,
                new Intent(app, DetectionActivity.class).putExtra("scoreValue", "85"));
    }

    /**
     * Packs a response bean with the name of the request it answers, in the shape uiSuccess takes.
     */
    private static OFNetMessage reply(String thread, com.tordalia.network.OFBaseBean bean) {
        OFNetMessage msg = new OFNetMessage();
        msg.threadName = thread;
        msg.responsebean = bean;
        return msg;
    }

    @Test
    public void aRescanRunsOverTheFaultCodesAndEndsEvenWithoutAScore() {
        final DetectionActivity activity = open("V1001");
        GetLastVehicleExamV1Bean none = new GetLastVehicleExamV1Bean();
        none.detail = new GetLastVehicleExamV1Bean.Detail();
        // Result type 0 with no score must show "--", overriding the 85 passed in the intent.
        none.detail.examResultType = "0";
        activity.uiSuccess(reply("getLastVehicleExamV1", none));
        assertEquals("--", ((TextView) activity.findViewById(R.id.car_score)).getText().toString());

        tap(activity, R.id.detect_layout);
        final ListView troubles = (ListView) activity.findViewById(R.id.trouble);
        // The rescan fills the trouble list to 18 entries while the scanning overlay is still
        // visible.
        Server.waitFor(() -> troubles.getCount() == 18);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.scanning_rl).getVisibility());
        // The overlay hides once the scan ends, and the trouble section is then shown.
        Server.waitFor(() -> activity.findViewById(R.id.scanning_rl).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_trouble).getVisibility());
    }

    @Test
    public void leavingDuringAScanEndsItsThread() throws Exception {
        ActivityController<DetectionActivity> c = build("V1001").setup();
        tap(c.get(), R.id.detect_layout);
        // The private thread is read right after the tap, while the scan is running.
        Thread scan = ReflectionHelpers.getField(c.get(), "detectionThread");
        // Going through pause, stop and destroy is what should end the thread; join waits at most
        // 2 seconds before the check.
        c.pause().stop().destroy();
        scan.join(2000);
        assertFalse(scan.isAlive());
    }

    @Test
    public void examItemsAreGroupedAndOpenTheirDetails() {
        DetectionActivity activity = open("V1001");
        final ListView list = (ListView) activity.findViewById(R.id.listview);
        // the header, the car's two faults at the server (power, then body), the footer
        Server.waitFor(() -> list.getCount() == 4);
        // Row 1 is the first fault group, built afresh through the adapter; its title view id
        // comes from the zxc.com.gkdvr R class.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("动力系统", ((TextView) row.findViewById(zxc.com.gkdvr.R.id.title)).getText().toString());
        assertEquals("P0301 气缸1失火", ((TextView) row.findViewById(R.id.detail)).getText().toString());
        // Clicking the row records an intent, which is then used to build the details screen.
        shadowOf(list).performItemClick(1);
        DetectionDetailsActivity details = Robolectric.buildActivity(DetectionDetailsActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("P0301 气缸1失火", ((TextView) details.findViewById(zxc.com.gkdvr.R.id.title)).getText().toString());
        assertEquals("发动机1号气缸检测到失火。", ((TextView) details.findViewById(R.id.detail)).getText().toString());
    }

    @Test
    public void dailyPriceNeedsTheRegistrationTimeAndHistoryOpensTheFaults() {
        // V2001 lacks a registration time, so the daily price tap only shows a toast.
        DetectionActivity incomplete = open("V2001");
        tap(incomplete, R.id.day_price);
        Server.waitFor(() -> incomplete.getString(R.string.notice_no_vehicle_registertime).equals(ShadowToast.getTextOfLatestToast()));

        DetectionActivity activity = open("V1001");
        tap(activity, R.id.day_price);
        Server.waitFor(started(activity, DailyVehiclePriceActivity.class));
        // getNextStartedActivity removes the recorded intent, so this call discards the price
        // screen's intent and the next one read is the history's.
        shadowOf(activity).getNextStartedActivity();
        tap(activity, R.id.tv_history);
        assertEquals(FaultHistoryListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
