/*
 * Checks the shop picker: its search narrows the already loaded shops by the start of the name or
 * of its pinyin, and a tap on the full list returns the shop in a result with code 1000. names
 * joins the name text of every adapter row with commas and returns an empty string when there are
 * no rows. An extra shop is inserted before loading and removed right after, so a hit on it shows
 * the search works on the loaded list rather than asking the Server again.
 */
package com.tordalia.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tordalia.app.Server;
import com.tordalia.app.SignedIn;
import com.tordalia.zhihuichelian.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class FourShopListActivityTest {

    /**
     * Each row is inflated afresh through the adapter, so the names are read even from a list that
     * has not laid out its rows.
     */
    static String names(ListView list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            sb.append(sb.length() == 0 ? "" : ",").append(((TextView) row.findViewById(R.id.tv_city_name)).getText());
        }
        return sb.toString();
    }

    @Test
    public void searchMatchesTheNameOrItsPinyinAndAPickedShopGoesBackWithCode1000() {
        SignedIn.as("U001", "V1001");
        JsonObject shop = Server.state().insert("shops", new JsonParser().parse("{storeId:D009,storeName:广州本田天河4S店,corpId:C001}").getAsJsonObject());
        FourShopListActivity a = Robolectric.setupActivity(FourShopListActivity.class);
        final ListView all = (ListView) a.findViewById(R.id.stickylistview);
        // Six rows once the inserted shop has loaded.
        Server.waitFor(() -> all.getAdapter().getCount() == 6);
        Server.state().table("shops").remove(shop);
        EditText search = (EditText) a.findViewById(R.id.et_search);
        search.setText("shanghaid");
        ListView found = (ListView) a.findViewById(R.id.lv_filter_cities);
        assertEquals("上海大众徐汇4S店", names(found));
        search.setText("北京丰");
        assertEquals("北京丰田朝阳4S店", names(found));
        search.setText("guangzhoub");
        assertEquals("广州本田天河4S店", names(found));
        // "京" occurs inside a name but not at its start, so the expected result is empty.
        search.setText("京");
        assertEquals("", names(found));
        // Clearing the text brings back the full list before the pick.
        search.setText("");

        all.performItemClick(null, 3, 0);
        ShadowActivity shadow = shadowOf(a);
        assertEquals(1000, shadow.getResultCode());
        // The three extras are joined with "|" so one assertion checks them all.
        assertEquals("D004|上海丰田浦东4S店|C001", shadow.getResultIntent().getStringExtra("storeId") + "|"
                + shadow.getResultIntent().getStringExtra("storeName") + "|" + shadow.getResultIntent().getStringExtra("operatorCorpId"));
    }
}
