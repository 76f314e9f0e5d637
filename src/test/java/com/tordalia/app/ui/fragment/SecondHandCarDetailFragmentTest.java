/*
 * Shows a used car's detail screen: the car's table and its dealer's description, both fed by the
 * host activity. The host implements SecondHandCarData and adds both fragments to one vertical
 * layout. The table is read at once, while the dealer's fields arrive later from the server and
 * are polled.
 */
package com.tordalia.app.ui.fragment;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tordalia.app.Server;
import com.tordalia.app.bean.SecondHandCarBean;
import com.tordalia.app.utils.SecondHandCarData;
import com.tordalia.zhihuichelian.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SecondHandCarDetailFragmentTest {

    /** A used-car screen: the car's table above its dealer's description. */
    public static class Host extends FragmentActivity implements SecondHandCarData {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            LinearLayout root = new LinearLayout(this);
            root.setOrientation(LinearLayout.VERTICAL);
            // Both fragments are added into this container by its id.
            root.setId(R.id.fl);
            setContentView(root);
            getSupportFragmentManager().beginTransaction().add(R.id.fl, SecondHandCarDetailFragment.newInstance())
                    .add(R.id.fl, MerchantDescribeFragment.newInstance()).commitNow();
        }

        @Override
        public SecondHandCarBean getSecondHandCarData() {
            // The only car data the fragments get. Its deptId names the dealer whose description
            // is fetched, and its price, age and codes fill the table.
            return new Gson().fromJson("{result:0,detail:{deptId:'D004',source:'1',price:'12.5',age:'3',transmissionType:'2',driveType:'0'}}", SecondHandCarBean.class);
        }
    }

    /**
     * Builds the row's view through the adapter with no recycled view, so rows can be read without
     * layout or scrolling.
     */
    static String right(ListView list, int row) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.tv_right)).getText().toString();
    }

    @Test
    public void usedCarShowsItsTableAndItsDealersDescription() {
        Server.state();
        final Host host = Robolectric.setupActivity(Host.class);
        ListView table = (ListView) host.findViewById(R.id.listview);
        // Row 0 shows the price 12.5 with a unit added and row 3 the age 3 with a unit. Rows 5 and
        // 6 show text chosen from the transmission code 2 and the drive code 0. The " |" literal
        // adds the space, so row 1 itself reads "--".
        assertEquals("12.5 万|-- |3 年|自动|前驱", right(table, 0) + "|" + right(table, 1) + " |" + right(table, 3) + "|" + right(table, 5) + "|" + right(table, 6));
        // The dealer's fields come from a request, so the title is polled. The phone is read only
        // after it is in.
        Server.waitFor(() -> "上海丰田浦东4S店".equals(((TextView) host.findViewById(R.id.title)).getText().toString()));
        assertEquals("13910000004", ((TextView) host.findViewById(R.id.phone)).getText().toString());
    }
}
