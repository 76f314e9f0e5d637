/*
 * Checks that the service market's web page opens for the signed-in user with the account's name
 * and password in its query, and that a product opens its detail page. open() attaches the
 * fragment and waits for the WebView's first load, returning that URL. Both tests sign in first,
 * so the query is built from the stored account.
 */
package com.tordalia.app.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import com.tordalia.app.Server;
import com.tordalia.app.SignedIn;
import com.tordalia.app.pref.UserPrefenrence;
import com.tordalia.app.ui.activity.GoodsDetailActivity;
import com.tordalia.zhihuichelian.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServiceMarketHomeFragmentTest {

    /**
     * Returns the first URL the fragment's WebView loads. That load can come later than commitNow,
     * so it is polled until non-null.
     */
    private static String open(FragmentActivity host, ServiceMarketHomeFragment market) {
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, market).commitNow();
        final WebView web = (WebView) host.findViewById(R.id.web);
        Server.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void marketPageOpensSignedInAndAProductOpensItsDetail() {
        SignedIn.as("U001", "V1001");
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        ServiceMarketHomeFragment market = new ServiceMarketHomeFragment();
        assertEquals("http://127.0.0.1:" + System.getProperty("stub.port") + "/market?uname=zhangwei&pwd=123456", open(host, market));

        // Opens product G02 the way the page would, which starts an activity from the host.
        market.redirectGood("G02");
        Intent goods = shadowOf(host).getNextStartedActivity();
        // The intent is replayed into a real GoodsDetailActivity to see which URL it loads from
        // the intent's data.
        GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class, goods).setup().get();
        assertEquals("http://127.0.0.1:" + System.getProperty("stub.port") + "/market/goods?id=G02",
                shadowOf((WebView) detail.findViewById(R.id.web)).getLastLoadedUrl());
    }

    @Test
    public void aPasswordWithQueryCharactersIsSentEncoded() {
        SignedIn.as("U001", "V1001");
        // Overwrites the stored password after sign-in, so this value is the one the query uses.
        UserPrefenrence.getSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("password", "a&b=1 #").commit();
        // Each reserved character is percent-encoded: & → %26, = → %3D, space → %20 (not +), # →
        // %23. The value cannot end the pwd parameter early or start a fragment.
        assertEquals("http://127.0.0.1:" + System.getProperty("stub.port") + "/market?uname=zhangwei&pwd=a%26b%3D1%20%23",
                open(Robolectric.setupActivity(FragmentActivity.class), new ServiceMarketHomeFragment()));
    }
}
