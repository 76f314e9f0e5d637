/*
 * Tests rating of service bookings: the list screen ScoreListActivity, the detail screen
 * ScoreDetailActivity and the server endpoints behind them. Every test signs in as user U002 with
 * car V2001 first. detail opens a detail screen straight from a booking row in the server state,
 * and post sends raw request parameters to the app URL and parses the reply body. Each rating bar
 * is a ViewGroup whose children are the stars, so tapping child n gives the score n + 1, as the
 * stored row in the first test shows. Assertions read booking rows back from State to check what
 * the server stored.
 */
package com.tordalia.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tordalia.app.MyApplication;
import com.tordalia.app.Server;
import com.tordalia.app.SignedIn;
import com.tordalia.app.bean.OnlineBookingHisBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.network.OFHttpWork;
import com.tordalia.network.loadmore.SwipeRefreshMoreView;
import com.tordalia.stubserver.State;
import com.tordalia.zhihuichelian.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScoreListActivityTest {

    @Before
    public void signIn() {
        SignedIn.as("U002", "V2001");
    }

    /**
     * Idles after the click so that handlers posted to the main looper run before the test
     * continues.
     */
    static void tap(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static JsonObject post(String params) {
        // postResponse returns its result directly; element 1 of the array is parsed as the JSON
        // reply, so no wait is needed for this call.
        return JsonParser.parseString(OFHttpWork.postResponse(MyApplication.APP_URL, params)[1]).getAsJsonObject();
    }

    static ScoreDetailActivity detail(String bookId) {
        // The server row is converted with Gson into the same bean the screen takes as its "item"
        // extra.
        OnlineBookingHisBean.Item item = new Gson().fromJson(Server.state().find("bookings", "bookId", bookId), OnlineBookingHisBean.Item.class);
        return Robolectric.buildActivity(ScoreDetailActivity.class, new Intent().putExtra("item", item)).setup().get();
    }

    @Test
    public void aProcessedBookingIsRatedOnceFromTheList() {
        ScoreListActivity list = Robolectric.setupActivity(ScoreListActivity.class);
        final RecyclerView rv = ((SwipeRefreshMoreView) list.findViewById(R.id.rv_car_control_list)).getRecyclerView();
        Server.waitFor(() -> rv.getAdapter().getItemCount() == 3 + 1); // the three bookings, then the list's last row
        // Robolectric gives the list no window size, so it is measured and laid out by hand into a
        // 1000 by 5000 box; without this findViewHolderForAdapterPosition finds no holders.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 5000);
        tap(rv.findViewHolderForAdapterPosition(0).itemView);
        // The booking at position 0 is not yet processed, so tapping it only shows a toast and
        // opens nothing.
        assertEquals("该预约未处理，暂时无法评价", ShadowToast.getTextOfLatestToast());
        tap(rv.findViewHolderForAdapterPosition(1).itemView);
        // Robolectric records the started intent without launching it, so it is replayed by hand
        // into a new detail screen below.
        Intent open = shadowOf(list).getNextStartedActivityForResult().intent;

        ScoreDetailActivity d = Robolectric.buildActivity(ScoreDetailActivity.class, open).setup().get();
        // Child 3 of the attitude bar and child 4 of the quality bar give the scores 4 and 5
        // stored below.
        tap(((ViewGroup) d.findViewById(R.id.ratingbar_taidu)).getChildAt(3));
        tap(((ViewGroup) d.findViewById(R.id.ratingbar_zhiliang)).getChildAt(4));
        ((EditText) d.findViewById(R.id.et_yijian)).setText("师傅很专业");
        tap(d.findViewById(R.id.tijiao));
        Server.waitFor(() -> d.isFinishing());
        JsonObject row = Server.state().find("bookings", "bookId", "BK202");
        // Status, both scores and the note are joined with a bar so that the whole stored result
        // is checked in one comparison: status 1, attitude 4, quality 5 and the note.
        assertEquals("1|4|5|师傅很专业", State.str(row, "evaluationStatus") + "|" + State.str(row, "evaluationAttitude") + "|"
                + State.str(row, "evaluationQuality") + "|" + State.str(row, "evaluationNote"));
        // Returning RESULT_OK to the list makes it refresh; each poll lays the list out again
        // because refreshed rows need new views before row 1's label can be read.
        shadowOf(list).receiveResult(open, Activity.RESULT_OK, null);
        Server.waitFor(() -> {
            rv.measure(0, 0);
            rv.layout(0, 0, 1000, 5000);
            return "已评价".equals(((TextView) rv.getChildAt(1).findViewById(R.id.orderText)).getText().toString());
        });
        // The count is unchanged, so the refresh replaced the rows instead of appending another
        // page.
        assertEquals(3 + 1, rv.getAdapter().getItemCount());
    }

    @Test
    public void theNoteMustBeShortAndFreeOfEmojiAndBothScoresChosen() {
        ScoreDetailActivity d = detail("BK201");
        EditText note = (EditText) d.findViewById(R.id.et_yijian);
        // Checks run in order: attitude chosen, quality chosen, no emoji, length; each failing
        // submit gives its own toast and sends nothing, as the final unrated status shows.
        tap(d.findViewById(R.id.tijiao));
        assertEquals("请选择服务态度！", ShadowToast.getTextOfLatestToast());
        tap(((ViewGroup) d.findViewById(R.id.ratingbar_taidu)).getChildAt(2));
        tap(d.findViewById(R.id.tijiao));
        assertEquals("请选择服务质量！", ShadowToast.getTextOfLatestToast());
        // The escape is a surrogate pair, a single character outside the basic plane, which the
        // emoji check rejects.
        note.setText("好\uD83D\uDE00");
        tap(d.findViewById(R.id.tijiao));
        assertEquals("禁止输入表情！", ShadowToast.getTextOfLatestToast());
        // A new char array of 200 holds only NUL characters; replacing each gives 200 copies of
        // one character, over the allowed length.
        note.setText(new String(new char[200]).replace('\0', '好'));
        tap(d.findViewById(R.id.tijiao));
        assertEquals("字数超长请重新输入！", ShadowToast.getTextOfLatestToast());
        assertEquals("0", State.str(Server.state().find("bookings", "bookId", "BK201"), "evaluationStatus"));
    }

    @Test
    public void aRatedBookingIsReadOnlyAndTheServerRefusesASecondRating() {
        ScoreDetailActivity d = detail("BK002");
        // An already rated booking opens read-only: the submit button is gone, the note is
        // disabled and filled, and tapping child 0 leaves child 4 selected.
        assertEquals(View.GONE, d.findViewById(R.id.tijiao).getVisibility());
        assertFalse(d.findViewById(R.id.et_yijian).isEnabled());
        assertEquals("服务很好", ((EditText) d.findViewById(R.id.et_yijian)).getText().toString());
        tap(((ViewGroup) d.findViewById(R.id.ratingbar_taidu)).getChildAt(0));
        assertTrue(((ViewGroup) d.findViewById(R.id.ratingbar_taidu)).getChildAt(4).isSelected());
        // The server refuses a second rating on its own, checked by posting directly without the
        // screen.
        JsonObject again = post(PackagePostData.onlineBookingEvaluate("BK002", "1", "1", "差"));
        assertEquals("该预约已评价", again.get("resultNote").getAsString());
    }

    @Test
    public void bookingsComeTenToAPageLatestFirst() {
        // Pages are numbered from 0 and hold 10 rows: this user's 12 bookings come as 10 then 2,
        // newest first, so BK012 opens page 0.
        JsonObject first = post(PackagePostData.onlineBookingHis("V1001", "U001", 0, 10));
        JsonObject second = post(PackagePostData.onlineBookingHis("V1001", "U001", 1, 10));
        assertEquals(10, first.getAsJsonObject("detail").getAsJsonArray("list").size());
        assertEquals("BK012", first.getAsJsonObject("detail").getAsJsonArray("list").get(0).getAsJsonObject().get("bookId").getAsString());
        assertEquals(2, second.getAsJsonObject("detail").getAsJsonArray("list").size());
    }
}
