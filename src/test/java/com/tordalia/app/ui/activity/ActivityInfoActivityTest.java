/*
 * Checks two list screens that reload when a row is picked from the dialog the search button
 * opens: dealer events and brand news. Each test waits for the first load, picks a row through
 * pick, and waits for the list and title to show the pick.
 */
package com.tordalia.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.ListView;

import com.tordalia.app.Server;
import com.tordalia.app.SignedIn;
import com.tordalia.zhihuichelian.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ActivityInfoActivityTest {

    @Before
    public void signIn() {
        SignedIn.as("U001", "V1001");
    }

    /**
     * Compares only the text before the first line break of row 0's toString.
     */
    static String first(ListView list) {
        return list.getAdapter().getItem(0).toString().split("\n")[0];
    }

    /** Picks row n of the dialog the search button opens, once the dialog's list has come. */
    static void pick(MenuPathActivity a, final int n) {
        a.search_rigth_btn.performClick();
        final Dialog d = ShadowDialog.getLatestDialog();
        final ListView rows = (ListView) d.findViewById(R.id.listview);
        // The dialog fills its list from the server, so row n is clicked only after more than n
        // rows have arrived.
        Server.waitFor(() -> rows.getAdapter().getCount() > n);
        rows.performItemClick(null, n, n);
        // Idling runs the reload that the click posts before the test checks the list.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void marketingListsTheDealersEventsAndAnotherStoresAfterAPick() {
        MarketingActivity a = Robolectric.setupActivity(MarketingActivity.class);
        final ListView list = (ListView) a.findViewById(R.id.listview);
        Server.waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("夏季免费检测", first(list));
        // Row 3 of the store dialog is the store whose title and single event are checked below.
        pick(a, 3);
        Server.waitFor(() -> list.getAdapter().getCount() == 1 && first(list).equals("保养八折"));
        assertEquals("上海丰田浦东4S店", a.search_title.getText().toString());
    }

    @Test
    public void brandNewsListsEveryBrandThenThePickedOne() {
        BrandsNewsAcitvity a = Robolectric.setupActivity(BrandsNewsAcitvity.class);
        final ListView list = (ListView) a.findViewById(R.id.listview);
        Server.waitFor(() -> list.getAdapter().getCount() == 2);
        pick(a, 1);
        Server.waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("大众品牌日|大众", first(list) + "|" + a.search_title.getText());
    }
}
