/*
 * Tests the action bar's message badge and its car button, using the bar inside MyActivity. The
 * badge is set straight through the bar's methods. The car button is tested after the stored car
 * list was removed, by reading the item count of the list in the bar's folder view.
 */
package com.tordalia.app.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.tordalia.app.MyApplication;
import com.tordalia.app.Server;
import com.tordalia.app.SignedIn;
import com.tordalia.app.pref.UserPrefenrence;
import com.tordalia.app.ui.activity.MyActivity;
import com.tordalia.zhihuichelian.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class OFActionBarTest {

    @Test
    public void theBadgeShowsTheCountUpTo99AndHidesAtNone() {
        // Fetches the server state before the screen opens.
        Server.state();
        MyActivity my = Robolectric.setupActivity(MyActivity.class);
        OFActionBar bar = (OFActionBar) my.findViewById(R.id.actionbar);
        TextView badge = (TextView) my.findViewById(R.id.actionbar_message_count);
        // 150 is past the badge's limit and is shown as "99+"; 7 and 42 are shown as they are.
        int[] counts = {7, 42, 150};
        String[] shown = {"7", "42", "99+"};
        for (int i = 0; i < counts.length; i++) {
            bar.setMessageCount(counts[i]);
            assertEquals(shown[i], badge.getText().toString());
            assertEquals(View.VISIBLE, badge.getVisibility());
        }
        // Hides the badge outright; a visible badge never shows a count of zero.
        bar.setMessageGone();
        assertEquals(View.GONE, badge.getVisibility());
    }

    @Test
    public void theCarButtonAfterTheCarsWereClearedOpensAnEmptyList() {
        SignedIn.as("U001", "V1001");
        MyActivity my = Robolectric.setupActivity(MyActivity.class);
        OFActionBar bar = (OFActionBar) my.findViewById(R.id.actionbar);
        // Removes the stored car list after the screen is set up, so the bar has already been
        // built with the signed-in cars.
        UserPrefenrence.getSharedPreferences(my).edit().remove("mycars").commit();
        // Its result is not used; the call is made only after the removal and before the tap.
        MyApplication.getPref();
        my.findViewById(R.id.actionbar_car_btn).performClick();
        // Lets work posted by the tap run for 100 ms so the folder's list is filled before it is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // With no stored cars, the folder's list has no items.
        assertEquals(0, ((AdapterView<?>) bar.getFolderView().findViewById(R.id.horizontallistview)).getAdapter().getCount());
    }
}
