/*
 * Checks the store list for product P0102 while signed in as U001 with car V1001. Stores arrive
 * grouped by city in a sticky list. Picking one opens the test-drive screen with that store and
 * product, and that screen shows the store's phone number.
 */
package com.tordalia.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.tordalia.app.Server;
import com.tordalia.app.SignedIn;
import com.tordalia.app.info.StoreInfo;
import com.tordalia.zhihuichelian.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BrandStoreListActivityTest {

    @Test
    public void storesSellingTheCarsBrandComeByCityAndOneOpensTheTestDrive() {
        SignedIn.as("U001", "V1001");
        BrandStoreListActivity a = Robolectric.buildActivity(BrandStoreListActivity.class,
                new Intent().putExtra("productId", "P0102")).setup().get();
        final ListView list = (ListView) a.findViewById(R.id.stickylistview);
        Server.waitFor(() -> list.getAdapter().getCount() == 2);
        // Row 0's view is built from the adapter to read its city header text.
        TextView first = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_city_name);
        assertEquals("北京", first.getText().toString());
        // Row 1 is the store whose name and phone are asserted below.
        list.performItemClick(null, 1, 1);
        Intent drive = shadowOf(a).getNextStartedActivity();
        assertEquals("上海大众徐汇4S店|P0102", ((StoreInfo) drive.getSerializableExtra("info")).storeName + "|" + drive.getStringExtra("productId"));
        OrderCarDriveActivity d = Robolectric.buildActivity(OrderCarDriveActivity.class, drive).setup().get();
        assertEquals("021-64800002", ((TextView) d.findViewById(R.id.tv_phone)).getText().toString());
    }
}
