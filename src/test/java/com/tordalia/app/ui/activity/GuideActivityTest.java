/*
 * Tests the first-run guide. On a first start it shows four pages and records firstapp as 0, and a
 * clickable view on the last page opens NewLoginActivity and finishes the guide. When firstapp is
 * already 0 it forwards to login at once. nextStarted reads the started activity from the
 * application's shadow.
 */
package com.tordalia.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.tordalia.app.MyApplication;
import com.tordalia.app.pref.InitPrefenrence;
import com.tordalia.zhihuichelian.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    private static String nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void theFirstStartShowsTheGuideWhoseLastPageOpensLogin() {
        GuideActivity guide = Robolectric.setupActivity(GuideActivity.class);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.pager);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(0, MyApplication.getInitPref().firstapp);

        pager.setCurrentItem(3);
        // Idling the main looper lets the pager create the last page's views.
        shadowOf(Looper.getMainLooper()).idle();
        View tappable = null;
        // The loop keeps the last child with a click listener; if none had one, the click below
        // would throw.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).hasOnClickListeners()) {
                tappable = pager.getChildAt(i);
            }
        }
        tappable.performClick();
        assertEquals(NewLoginActivity.class.getName(), nextStarted());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void laterStartsGoStraightToLogin() {
        InitPrefenrence.getSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("firstapp", 0).commit();
        GuideActivity guide = Robolectric.setupActivity(GuideActivity.class);
        assertEquals(NewLoginActivity.class.getName(), nextStarted());
        assertTrue(guide.isFinishing());
    }
}
