/*
 * Tests the exclusive-shop tab. The location is faked through system properties and the user is
 * signed in as U001 with car V1001. ExclusiveFourFragment is hosted in a bare FragmentActivity,
 * and a car change event makes it load the shop list. The checks cover the list order and distance
 * text, the buttons that start ScoreListActivity and OnlineBooking, and a change event arriving
 * after the tab's view is detached.
 */
package com.tordalia.app.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.tordalia.app.Server;
import com.tordalia.app.SignedIn;
import com.tordalia.app.manager.LocManager;
import com.tordalia.app.ui.activity.OnlineBooking;
import com.tordalia.app.ui.activity.ScoreListActivity;
import com.tordalia.oxygen.event.UpdateCarChangeEvent;
import com.tordalia.zhihuichelian.R;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExclusiveFourFragmentTest {

    /**
     * Reads a TextView in a row's item view. The RecyclerView must have been laid out first,
     * otherwise there is no view holder for the row.
     */
    static String text(RecyclerView rv, int row, int id) {
        return ((TextView) rv.findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void tabListsTheExclusiveShopThenTheOthersNearestFirstAndOpensItsServices() {
        // These properties set the position the location fix reports in this test; idling after
        // startLocation delivers the fix before the list is requested.
        System.setProperty("amap.location.lat", "39.99");
        System.setProperty("amap.location.lng", "116.40");
        LocManager.getInstance().startLocation(); // the app's own fix (MainTabActivity starts it)
        shadowOf(Looper.getMainLooper()).idle();
        SignedIn.as("U001", "V1001");
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        ExclusiveFourFragment four = new ExclusiveFourFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, four).commitNow();
        EventBus.getDefault().post(new UpdateCarChangeEvent());
        final RecyclerView rv = (RecyclerView) host.findViewById(R.id.rv);
        // Five rows are expected. Row 0 carries the exclusive shop under the title id, and rows 1
        // to 3 list other shops, nearest first.
        Server.waitFor(() -> rv.getAdapter().getItemCount() == 5);
        // Measures and lays the list out at 1000 by 10000 so that view holders exist for every row
        // read below.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 10000);
        assertEquals("北京宝马望京4S店", text(rv, 0, R.id.title));
        assertEquals("北京大众亚运村4S店", text(rv, 1, R.id.tv_exclusive_name));
        assertEquals("1.51KM", text(rv, 1, R.id.tv_exclusive_distance));
        assertEquals("北京丰田朝阳4S店", text(rv, 2, R.id.tv_exclusive_name));
        assertEquals("上海大众徐汇4S店", text(rv, 3, R.id.tv_exclusive_name));

        host.findViewById(R.id.man_yi_ping_fen).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ScoreListActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        host.findViewById(R.id.yu_yue_bao_yang).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent booking = shadowOf(host).getNextStartedActivity();
        // The booking intent carries the exclusive shop's fixed phone. OnlineBooking started from
        // that intent shows the same number once its ten history entries have loaded.
        assertEquals("010-64700001", booking.getStringExtra("fixphone"));

        OnlineBooking screen = Robolectric.buildActivity(OnlineBooking.class, booking).setup().get();
        final ListView history = (ListView) screen.findViewById(R.id.listview);
        Server.waitFor(() -> history.getAdapter().getCount() == 10);
        assertEquals("010-64700001", ((TextView) screen.findViewById(R.id.tv_fixphone)).getText().toString());

        // A car change while the tab's view is gone: its reply is dropped.
        host.getSupportFragmentManager().beginTransaction().detach(four).commitNow();
        EventBus.getDefault().post(new UpdateCarChangeEvent());
        // Waits two seconds of wall-clock time so the reply can come in; the test passes if
        // nothing throws meanwhile.
        long end = System.currentTimeMillis() + 2000;
        Server.waitFor(() -> System.currentTimeMillis() > end);
    }
}
