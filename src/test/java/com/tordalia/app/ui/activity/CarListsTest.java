/*
 * Drives four list screens through Robolectric against the test Server: the fault and business
 * histories, the car binding list with its paging and reload, and the help page with its feedback
 * rows. A @Before hook readies the Server state and makes V1001 the default car. signIn stores a
 * user id before a screen is created, because each test expects the screen to load that user's or
 * that car's rows when it starts. Loads finish asynchronously, so every count is awaited with
 * Server.waitFor, and each adapter count is one more than the records it lists.
 */
package com.tordalia.app.ui.activity;

import static com.tordalia.app.ui.activity.AddCarTest.started;
import static com.tordalia.app.ui.activity.AddCarTest.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tordalia.app.MyApplication;
import com.tordalia.app.Server;
import com.tordalia.app.bean.FaultListBean;
import com.tordalia.app.pref.UserPrefenrence;
import com.tordalia.oxygen.bean.CarInfo;
import com.tordalia.zhihuichelian.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CarListsTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void defaultCar() {
        // The returned state is discarded, so the call is made only for its effect, before any
        // activity exists.
        Server.state();
        CarInfo car = new CarInfo();
        car.objId = "V1001";
        // Every screen opened below expects V1001's records, so the default car is set before each
        // test.
        MyApplication.setDefaultCar(car);
    }

    private void signIn(String userId) {
        // commit writes synchronously, so the id is already stored when the next activity reads
        // preferences during setup.
        UserPrefenrence.getSharedPreferences(app).edit().putString("userId", userId).commit();
    }

    @Test
    public void faultAndOperationHistoriesListTheCarsRecords() {
        FaultHistoryListActivity faults = Robolectric.setupActivity(FaultHistoryListActivity.class);
        final ListView faultList = (ListView) faults.findViewById(R.id.listview);
        // Three fault records plus the adapter's extra row; the first record carries P0301.
        Server.waitFor(() -> faultList.getAdapter().getCount() == 3 + 1);
        assertEquals("P0301", ((FaultListBean.Fault) faultList.getItemAtPosition(0)).troubleCode);

        BusinessHistoryListActivity business = Robolectric.setupActivity(BusinessHistoryListActivity.class);
        final ListView list = (ListView) business.findViewById(R.id.listview);
        Server.waitFor(() -> list.getAdapter().getCount() == 2 + 1);
        // Row 0 is inflated afresh through the adapter with no convertView, so the caption check
        // does not depend on the list having laid out its children.
        TextView caption = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.caption);
        assertEquals("常规保养 · 示范4S店", caption.getText().toString());
    }

    @Test
    public void vehicleManagementListsOwnAndGrantedCars() {
        // U002's own and granted cars make two entries.
        signIn("U002");
        CarBindActivity activity = Robolectric.setupActivity(CarBindActivity.class);
        final ListView list = (ListView) activity.findViewById(R.id.carInfoListView);
        Server.waitFor(() -> list.getAdapter().getCount() == 2 + 1);
        // carInfoList is static, so it is read from the class; V1001 is the second car in it.
        assertEquals("V1001", CarBindActivity.carInfoList.get(1).objId);
        shadowOf(list).performItemClick(0);
        assertEquals(CarSetHasActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void vehicleManagementLoadsTheNextPageAtTheEndAndEmptiesWhenNoCarIsLeft() {
        signIn("U990");
        for (int i = 0; i < 12; i++) {
            // The values are unquoted, which Gson's lenient parsing accepts; the ids run from
            // V9910 (i = 0) to V9921 (i = 11), all bound to U990.
            Server.state().insert("cars", new Gson().fromJson("{objId: V99" + (10 + i) + ", userId: U990, isBind: 1}", JsonObject.class));
        }
        // The controller is kept so the same activity can be paused and resumed later.
        ActivityController<CarBindActivity> c = Robolectric.buildActivity(CarBindActivity.class).setup();
        final ListView list = (ListView) c.get().findViewById(R.id.carInfoListView);
        Server.waitFor(() -> list.getAdapter().getCount() > 1);
        for (int i = 0; i < 4; i++) {
            // Scrolling a full height four times reaches the end of the list, which should request
            // the next page.
            list.scrollListBy(list.getHeight());
        }
        // All twelve cars plus the extra row means the second page arrived; index 11 is the last
        // insert, V9921.
        Server.waitFor(() -> list.getAdapter().getCount() == 12 + 1);
        assertEquals("V9921", CarBindActivity.carInfoList.get(11).objId);

        // The test expects where to return the stored rows themselves, so moving them to U991
        // leaves U990 with no car.
        for (JsonObject car : Server.state().where("cars", "userId", "U990")) {
            car.addProperty("userId", "U991");
        }
        // Pausing and resuming makes the screen reload, after which only the extra row remains.
        c.pause().resume();
        Server.waitFor(() -> list.getAdapter().getCount() == 1);
    }

    @Test
    public void helpAndServiceOpensTheFeedbackPageWhoseRowsDialOpenAndRenew() {
        signIn("U000");
        MyActivity my = Robolectric.setupActivity(MyActivity.class);
        tap(my, R.id.ll_service);
        Intent help = shadowOf(my).getNextStartedActivity();
        assertEquals(HelpServiceActivity.class.getName(), help.getComponent().getClassName());
        // HelpServiceActivity is assigned to a FeedbackActivity variable, so it is a subtype and
        // shares the same rows.
        FeedbackActivity one = Robolectric.buildActivity(HelpServiceActivity.class, help).setup().get();
        tap(one, R.id.hotline_tv);
        assertEquals("tel:4000000000", shadowOf(one).getNextStartedActivity().getDataString());
        tap(one, R.id.suggestion_tv);
        assertEquals(SuggestionActivity.class.getName(), shadowOf(one).getNextStartedActivity().getComponent().getClassName());
        tap(one, R.id.cooperation_tv);
        assertEquals(CooperationActivity.class.getName(), shadowOf(one).getNextStartedActivity().getComponent().getClassName());
        tap(one, R.id.service_tv);
        // The service row's target opens asynchronously, so its start is awaited; for U000 it is
        // CarSetHasActivity, while U002 below gets ServiceRenewalActivity.
        Server.waitFor(started(one, CarSetHasActivity.class));

        signIn("U002");
        FeedbackActivity two = Robolectric.setupActivity(FeedbackActivity.class);
        tap(two, R.id.service_tv);
        Server.waitFor(started(two, ServiceRenewalActivity.class));
    }
}
