/*
 * Walks the dealer hub reached from the home screen's 4S button and every screen it launches. The
 * test signs in, clicks the button, waits until the default car is set, then builds the hub from
 * the intent the home screen started. Clicking six hub rows in turn collects their intents; three
 * of them reopen ServiceFor4SActivity itself, and each of those is then built and checked as a web
 * page, a titled used-car page and a two-page news screen whose action bar opens a store map. The
 * end checks that the news page keeps its two pages once its view is made again.
 */
package com.tordalia.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.tordalia.app.MyApplication;
import com.tordalia.app.Server;
import com.tordalia.app.SignedIn;
import com.tordalia.app.ui.widget.OFActionBar;
import com.tordalia.network.loadmore.SwipeRefreshMoreView;
import com.tordalia.zhihuichelian.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServiceFor4SActivityTest {

    @Test
    public void theHubOpensEachDealerScreenAndHostsItsPages() {
        SignedIn.as("U001", "V1001");
        Server.login("zhangwei", "123456");
        MainTabActivity home = Robolectric.setupActivity(MainTabActivity.class);
        home.findViewById(R.id.btn_service_4s).performClick();
        // Clicking the button returns at once, and the hub is built only after the default car has
        // been set.
        Server.waitFor(() -> MyApplication.getDefaultCar() != null);
        ServiceFor4SActivity hub = Robolectric.buildActivity(ServiceFor4SActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        int[] rows = {R.id.btn_select4s, R.id.btn_marketing, R.id.btn_brandsnews, R.id.btn_service_market, R.id.btn_used_car, R.id.btn_news};
        StringBuilder opened = new StringBuilder();
        Intent[] open = new Intent[6];
        // Idling after each click lets the start be recorded; getNextStartedActivity takes intents
        // in the order they were started, so each round reads its own row's intent.
        for (int i = 0; i < 6; i++) {
            hub.findViewById(rows[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            open[i] = shadowOf(hub).getNextStartedActivity();
            // The pattern drops everything up to the last dot, so ".ui.activity.MarketingActivity"
            // becomes "MarketingActivity"; every name is followed by a space, hence the trailing
            // space in the expected string.
            opened.append(open[i].getComponent().getShortClassName().replaceAll(".*\\.", "")).append(' ');
        }
        assertEquals("BrandStoreListActivity MarketingActivity BrandsNewsAcitvity ServiceFor4SActivity ServiceFor4SActivity ServiceFor4SActivity ",
                opened.toString());
        // The dealer-select row carries the default car's product id, P0101 for car V1001.
        assertEquals("P0101", open[0].getStringExtra("productId"));

        // The fourth row opens a hub page that holds a web view.
        assertNotNull(Robolectric.buildActivity(ServiceFor4SActivity.class, open[3]).setup().get().findViewById(R.id.web));
        final ServiceFor4SActivity used = Robolectric.buildActivity(ServiceFor4SActivity.class, open[4]).setup().get();
        // The title view may not exist until the page has loaded, hence the null check before
        // reading it.
        Server.waitFor(() -> used.findViewById(R.id.title) != null
                && "上海丰田浦东4S店".equals(((TextView) used.findViewById(R.id.title)).getText().toString()));
        ServiceFor4SActivity news = Robolectric.buildActivity(ServiceFor4SActivity.class, open[5]).setup().get();
        ViewPager pages = (ViewPager) news.findViewById(R.id.viewPager);
        assertEquals(2, pages.getAdapter().getCount());
        RecyclerView newsList = ((SwipeRefreshMoreView) news.findViewById(R.id.rv_car_control_list)).getRecyclerView();
        RecyclerView stores = (RecyclerView) news.findViewById(R.id.rv);
        // Both the news list and the store list must load more than their first row before the map
        // is opened.
        Server.waitFor(() -> newsList.getAdapter().getItemCount() > 1 && stores.getAdapter().getItemCount() > 1);
        pages.setCurrentItem(1);
        ((OFActionBar) news.findViewById(R.id.actionbar)).getRightBtn().performClick();
        FourSActivity map = Robolectric.buildActivity(FourSActivity.class, shadowOf(news).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The map screen is built from the intent the right action-bar button started while page 1
        // was showing; its map holds no markers.
        assertTrue(((MapFourSFragment) map.getSupportFragmentManager().findFragmentById(R.id.fl)).getAMap().getMapScreenMarkers().isEmpty());

        // The news page's view is made again while the page lives on.
        android.support.v4.app.Fragment newsPage = news.getSupportFragmentManager().findFragmentById(R.id.fl);
        // commitNow runs each transaction at once, so the remade view can be checked on the next
        // line.
        news.getSupportFragmentManager().beginTransaction().detach(newsPage).commitNow();
        news.getSupportFragmentManager().beginTransaction().attach(newsPage).commitNow();
        assertEquals(2, ((ViewPager) news.findViewById(R.id.viewPager)).getAdapter().getCount());
    }
}
