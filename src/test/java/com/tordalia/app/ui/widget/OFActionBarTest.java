package com.tordalia.app.ui.widget;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.tordalia.app.Server;
import com.tordalia.app.ui.activity.MyActivity;
import com.tordalia.zhihuichelian.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OFActionBarTest {

    @Test
    public void theBadgeShowsTheCountUpTo99AndHidesAtNone() {
        Server.state();
        MyActivity my = Robolectric.setupActivity(MyActivity.class);
        OFActionBar bar = (OFActionBar) my.findViewById(R.id.actionbar);
        TextView badge = (TextView) my.findViewById(R.id.actionbar_message_count);
        int[] counts = {7, 42, 150};
        String[] shown = {"7", "42", "99+"};
        for (int i = 0; i < counts.length; i++) {
            bar.setMessageCount(counts[i]);
            assertEquals(shown[i], badge.getText().toString());
            assertEquals(View.VISIBLE, badge.getVisibility());
        }
        bar.setMessageGone();
        assertEquals(View.GONE, badge.getVisibility());
    }
}
