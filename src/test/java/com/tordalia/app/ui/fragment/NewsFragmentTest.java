/*
 * Tests the news tab's paged list against the server's news feed. Setup opens the tab and fills
 * the first page, and each test then pages further or taps a row. The first page brings 10 rows
 * and later pages are loaded by scrolling to the end. The adapter always holds one extra item
 * after the rows, so a count of n + 1 means n rows have arrived.
 */
package com.tordalia.app.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.tordalia.app.MyApplication;
import com.tordalia.app.Server;
import com.tordalia.app.ui.activity.box.InsureWebActivity;
import com.tordalia.network.loadmore.SwipeRefreshMoreView;
import com.tordalia.zhihuichelian.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class NewsFragmentTest {
    private RecyclerView list;
    private NewsFragment news;

    @Before
    public void openTheNewsTab() {
        // Fetches the server state before any screen sends a request.
        Server.state();
        // No default car is set for this test.
        MyApplication.setDefaultCar(null);
        android.support.v4.app.FragmentActivity host = Robolectric.setupActivity(android.support.v4.app.FragmentActivity.class);
        news = new NewsFragment();
        // commitNow attaches the fragment at once, so its view exists for the lookup below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, news).commitNow();
        final SwipeRefreshMoreView view = (SwipeRefreshMoreView) news.getView().findViewById(R.id.rv_car_control_list);
        list = view.getRecyclerView();
        // The first page is requested explicitly; setup waits for its 10 rows so every test starts
        // from a full first page.
        view.manualRefresh();
        waitForRows(10);
    }

    /**
     * Polls until the adapter holds n rows plus the trailing extra item, e.g. waitForRows(10)
     * waits for a count of 11.
     */
    private void waitForRows(final int n) {
        Server.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getItemCount() == n + 1;
            }
        });
    }

    private void toEnd() {
        // Lets pending main-looper work run for 100 ms before the scroll. Otherwise the scroll can
        // happen before the last rows are laid out, and no end is reached.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // 100000 px is far more than any page, so the list always lands on its last item, which
        // asks for the next page.
        list.scrollBy(0, 100000);
    }

    @Test
    public void listEndLoadsTheNextPagesUntilNoneIsLeft() {
        // Pages of 10 and 10, then 5: 10 → 20 → 25 rows. A short page is followed by one more
        // request, whose empty reply turns the extra item into the no-data row.
        toEnd();
        waitForRows(20);
        toEnd();
        waitForRows(25);
        toEnd();
        Server.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Position 25 is the item after the 25 rows, i.e. the trailing item.
                RecyclerView.ViewHolder last = list.findViewHolderForAdapterPosition(25);
                return last != null && list.getContext().getString(R.string.noData).equals(((TextView) last.itemView).getText().toString());
            }
        });
        // 25 rows plus the no-data item.
        assertEquals(26, list.getAdapter().getItemCount());
    }

    @Test
    public void anEmptyPageComingAfterTheScreenWasLeftIsDropped() {
        // Taken before the fragment is removed, so the view can still be checked after it is gone.
        final SwipeRefreshMoreView view = (SwipeRefreshMoreView) list.getParent();
        toEnd();
        waitForRows(20);
        toEnd();
        waitForRows(25);
        toEnd(); // asks for the empty fourth page
        // Removed while the empty fourth page is still in flight.
        news.getFragmentManager().beginTransaction().remove(news).commitNow();
        // The test passes once the late empty reply turns hasMore off on the detached view without
        // the test failing.
        Server.waitFor(() -> !view.isHasMore());
    }

    @Test
    public void tapOnANewsOpensItsPage() {
        // Row 0 is the first item of the first page loaded in setup.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The tab's host activity is the list's context, so it records the launched activity.
        Intent next = shadowOf((android.app.Activity) list.getContext()).getNextStartedActivity();
        assertEquals(InsureWebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8380/news/N001.html", next.getStringExtra("url"));
        assertEquals("资讯", next.getStringExtra("title"));
    }
}
