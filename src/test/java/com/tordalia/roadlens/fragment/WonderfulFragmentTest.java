/*
 * Exercises the album screen as it opens off the road Wi-Fi, on its cloud tab, against the stub
 * server's roadlensFiles rows: grouping by day, the collision tab, paging with the loading footer,
 * delete, viewing and downloading. Every test runs on HomeNet, so the camera-only card tab is
 * refused. Helpers open the album, poll a list until its unwrapped adapter holds an exact row
 * count, and reach the files a row holds. Select mode followed by a click on the first child
 * checks the banner's file, which the delete and download buttons then act on.
 */
package com.tordalia.roadlens.fragment;

import static com.tordalia.roadlens.RoadLens.tap;
import static com.tordalia.roadlens.RoadLens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View.MeasureSpec;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.google.gson.JsonObject;
import com.tordalia.app.Server;
import com.tordalia.roadlens.AlbumActivity;
import com.tordalia.roadlens.Constants;
import com.tordalia.roadlens.R;
import com.tordalia.roadlens.RoadLens;
import com.tordalia.roadlens.VerticalActivity;
import com.tordalia.roadlens.VideoActivity;
import com.tordalia.roadlens.entity.FileResource;
import com.tordalia.roadlens.entity.HitEvent;
import com.tordalia.roadlens.manager.DataBaseManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import xcoding.commons.ui.GenericActivity;
import xcoding.commons.ui.adapterview.GenericAdapter;

@RunWith(RobolectricTestRunner.class)
public class WonderfulFragmentTest {

    @Before
    public void setUp() {
        Server.state();
        // HomeNet is not a camera Wi-Fi, so every album in these tests behaves as if opened off
        // the road.
        RoadLens.onWifi("HomeNet");
    }

    /** The album as the car tab opens it off the road Wi-Fi: on the cloud ("wonderful") tab. */
    private static AlbumActivity album(String deviceId) {
        // Passes tab 2 in the car unit and builds the album from the Intent that gotoAlbumAty
        // fired.
        AlbumActivity.gotoAlbumAty(RoadLens.caller(), RoadLens.unit(deviceId, 2));
        return RoadLens.started(AlbumActivity.class);
    }

    private static Callable<Boolean> rows(final AlbumActivity a, final int listId, final int count) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListView list = (ListView) a.findViewById(listId);
                // The count is taken on the unwrapped adapter, so header and footer views are not
                // counted, and it must match exactly rather than be at least.
                return list != null && list.getAdapter() != null && adapter(list).getCount() == count;
            }
        };
    }

    private static ListAdapter adapter(ListView list) {
        ListAdapter ad = list.getAdapter();
        // A ListView with headers or footers wraps its adapter in HeaderViewListAdapter; the
        // wrapped adapter holds only the data rows.
        return ad instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) ad).getWrappedAdapter() : ad;
    }

    @SuppressWarnings("unchecked")
    private static List<FileResource> row(AlbumActivity a, int i) {
        // Row i's data is the list of files drawn in that row; the cast is unchecked, as the
        // annotation above notes.
        return (List<FileResource>) ((GenericAdapter) adapter((ListView) a.findViewById(R.id.lv_woderful_photo))).queryDataHolder(i).getData();
    }

    /** Select mode, then a tap on the banner checks its file. */
    private static void checkBanner(AlbumActivity a) {
        // Select mode must be on first; without it, the same click opens the viewer, as
        // aCloudPhotoAndItsDownloadedCopyShowTheirPicture relies on.
        tap(a, R.id.btn_choose);
        ((ListView) a.findViewById(R.id.lv_woderful_photo)).getChildAt(0).performClick();
    }

    @Test
    public void albumTabsListTheDevicesFilesGroupedByDay() {
        AlbumActivity a = album("T66001");
        // Banner (newest), then one row per run of equal dates.
        Server.waitFor(rows(a, R.id.lv_woderful_photo, 6));
        // Row 0 is the banner holding the newest file, R001; each later row holds the files of one
        // date.
        assertEquals("R001", row(a, 0).get(0).resourceId);
        assertEquals(1, row(a, 1).size());
        assertEquals("2026-12-08", row(a, 2).get(1).date);
        assertEquals(2, row(a, 2).size());

        ((RadioGroup) a.findViewById(R.id.rgRoadlens)).check(4);
        // check(4) switches to the collision tab, and the test waits until lv_shot holds exactly
        // one event.
        Server.waitFor(rows(a, R.id.lv_shot, 1));
        // A collision row bound again hands the player its event's files once each.
        ListView shots = (ListView) a.findViewById(R.id.lv_shot);
        // The row view is created once and then bound again by passing it back as convertView;
        // after the second bind, the event's first picture must still hold two files, not a
        // doubled list.
        shots.getAdapter().getView(0, shots.getAdapter().getView(0, null, shots), shots);
        HitEvent event = (HitEvent) ((GenericAdapter) adapter(shots)).queryDataHolder(0).getData();
        assertEquals(2, event.picList.get(0).fullFileResources.size());

        // The card tab needs the camera's token.
        ((RadioGroup) a.findViewById(R.id.rgRoadlens)).check(2);
        // Without the camera's token, selecting button 2 shows can_not_photo and the group stays
        // on button 4.
        Server.waitFor(toast(a.getString(R.string.can_not_photo)));
        assertEquals(4, ((RadioGroup) a.findViewById(R.id.rgRoadlens)).getCheckedRadioButtonId());
        // Off the camera's Wi-Fi the card's page, made beside the shown one, asks the camera nothing.
        assertFalse(ShadowToast.showedToast("请先登录记录仪"));
    }

    @Test
    public void aDownloadStateIsHandledWithTheLoadingFooterOnScreen() {
        // Holding the state's monitor while inserting keeps other code that locks it from seeing
        // the table half-filled.
        synchronized (Server.state()) {
            for (int i = 0; i < 60; i++) {
                JsonObject f = new JsonObject();
                f.addProperty("resourceId", "F" + (100 + i));
                f.addProperty("deviceId", "TFOOT");
                f.addProperty("fileType", "1");
                // Months 1 to 3 and days 1 to 28 give every file its own date: i = 0 gives
                // 2026-01-01, i = 28 gives 2026-02-01, and i = 59 gives 2026-03-04.
                f.addProperty("date", String.format("2026-%02d-%02d", 1 + i / 28, 1 + i % 28));
                f.addProperty("time", "10:00:00");
                f.addProperty("fileSize", "10");
                Server.state().insert("roadlensFiles", f);
            }
        }
        AlbumActivity a = album("TFOOT");
        // Fifty rows means only the first page has arrived, so the list still ends in the loading
        // footer.
        Server.waitFor(rows(a, R.id.lv_woderful_photo, 50));
        ListView list = (ListView) a.findViewById(R.id.lv_woderful_photo);
        Bundle state = new Bundle();
        state.putString("EXTRA_DOWNLOAD_STATE_ID", "R000");
        // R000 matches none of TFOOT's files (F100 to F159), so the broadcast changes no row; it
        // only makes the screen handle a download state change.
        GenericActivity.sendRefresh(a, "TYPE_DOWNLOAD_STATE_CHANGED", state);
        // The end of the first page, the loading footer, is on screen when the broadcast comes.
        list.setSelection(list.getCount() - 2);
        list.measure(MeasureSpec.makeMeasureSpec(list.getWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(list.getHeight(), MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        assertEquals(list.getCount() - 1, list.getLastVisiblePosition());
        // Nothing is asserted after this: the test passes if running the pending work, including
        // the broadcast, throws nothing.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void deleteRemovesTheCheckedFileFromTheCloud() {
        AlbumActivity a = album("T66002");
        // T66002 starts with three rows; deleting the banner's file R201 must remove its server
        // row and reload the list to two.
        Server.waitFor(rows(a, R.id.lv_woderful_photo, 3));
        checkBanner(a);
        tap(a, R.id.btn_del);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the dialog button's click so the delete request is sent.
        shadowOf(Looper.getMainLooper()).idle();
        Server.waitFor(toast(a.getString(R.string.delete_success)));
        assertNull(Server.state().find("roadlensFiles", "resourceId", "R201"));
        Server.waitFor(rows(a, R.id.lv_woderful_photo, 2));
    }

    /** The viewer that a tap just opened shows the server's picture (64x40). */
    private static void showsPicture() {
        // Reads the viewer Intent from the application's queue, so this must run right after the
        // click that opened the viewer.
        final VideoActivity viewer = RoadLens.started(VideoActivity.class);
        Server.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Drawable picture = ((ImageView) viewer.findViewById(R.id.image)).getDrawable();
                // A BitmapDrawable 64 pixels wide is the server's 64x40 picture; only the width is
                // compared.
                return picture instanceof BitmapDrawable && ((BitmapDrawable) picture).getBitmap().getWidth() == 64;
            }
        });
    }

    @Test
    public void aCloudPhotoAndItsDownloadedCopyShowTheirPicture() {
        AlbumActivity a = album("T66003");
        Server.waitFor(rows(a, R.id.lv_woderful_photo, 2));
        ((ListView) a.findViewById(R.id.lv_woderful_photo)).getChildAt(0).performClick();
        // Without select mode, a click on the banner opens the viewer.
        showsPicture();

        checkBanner(a);
        tap(a, R.id.btn_down);
        // Downloading opens the downloads screen, which is built from the next started Intent.
        final VerticalActivity downloads = RoadLens.started(VerticalActivity.class);
        Server.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListView list = (ListView) downloads.findViewById(R.id.lv_downloaded);
                // Waits for one row of downloaded files and exactly one database record for R301
                // of T66003.
                return list.getChildCount() == 1 && DataBaseManager.queryDownloadedInfoByServerIdAndDeviceId("R301", "T66003").size() == 1;
            }
        });
        // The row's grid holds the downloaded files; clicking item 0 opens the local copy, which
        // must show the same picture as the cloud one.
        GridView grid = (GridView) ((ListView) downloads.findViewById(R.id.lv_downloaded)).getChildAt(0).findViewById(R.id.mgv_downloaded);
        grid.performItemClick(null, 0, 0);
        showsPicture();
    }

    @Test
    public void downloadKeepsTheFileAndRefusesItTwice() {
        final AlbumActivity a = album("T66003");
        Server.waitFor(rows(a, R.id.lv_woderful_photo, 2));
        checkBanner(a);
        tap(a, R.id.btn_down);
        // The download button starts VerticalActivity with TYPE_FRAGMENT_DOWN; here the Intent is
        // only inspected and never built into an activity.
        assertEquals(Constants.TYPE_FRAGMENT_DOWN, shadowOf(a).getNextStartedActivity().getStringExtra(VerticalActivity.EXTRA_TYPE));
        Server.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return DataBaseManager.queryDownloadedInfoByServerIdAndDeviceId("R301", "T66003").size() == 1;
            }
        });
        ArrayList<FileResource> done = DataBaseManager.queryDownloadedInfoByServerIdAndDeviceId("R301", "T66003");
        // The stored path must point to a real file on disk.
        assertTrue(new File(done.get(0).getPath()).isFile());

        checkBanner(a);
        tap(a, R.id.btn_down);
        // A second download of the same checked file is refused with a toast that counts one
        // existing file, and no second record is added.
        Server.waitFor(toast("有1个选中文件已存在本地相册，不用重复下载。"));
        assertEquals(1, DataBaseManager.queryDownloadedInfoByServerIdAndDeviceId("R301", "T66003").size());
    }
}
