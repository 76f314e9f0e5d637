/*
 * Tests the car map tab hosted in a bare FragmentActivity. setUp fixes the user's position at
 * 39.9, 116.38 through system properties. open writes a signed-in user and their car list into
 * preferences, sets the default car, adds MyCarMapFragment and waits for the first poll to fill
 * the speed. Tests then move cars in the server's rows and call startTask to poll, or hand replies
 * straight to uiSuccess. They tap buttons and read the started intents, toasts and camera
 * position. The fields hold the current screen; a test that opens a second screen destroys the
 * first itself, since open overwrites them and tearDown destroys only the last.
 */
package com.tordalia.app.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tordalia.app.MyApplication;
import com.tordalia.app.Server;
import com.tordalia.app.bean.ServiceObjsRealTrackBean;
import com.tordalia.app.manager.LocManager;
import com.tordalia.app.pref.UserPrefenrence;
import com.tordalia.app.ui.activity.CarForPublicAMapActivity;
import com.tordalia.app.ui.activity.CarHistoryListActivity;
import com.tordalia.app.ui.activity.InstrumentPanelActivity;
import com.tordalia.app.ui.activity.SearchCarActivity;
import com.tordalia.app.ui.activity.SendMyPosition;
import com.tordalia.app.ui.activity.navigation.NavigatioActivity;
import com.tordalia.oxygen.bean.CarInfo;
import com.tordalia.oxygen.event.UpdateCarChangeEvent;
import com.tordalia.network.OFNetMessage;
import com.tordalia.stubserver.State;
import com.tordalia.zhihuichelian.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
public class MyCarMapFragmentTest {
    private ActivityController<FragmentActivity> controller;
    private FragmentActivity activity;
    private MyCarMapFragment fragment;

    @Before
    public void setUp() {
        Server.state();
        System.setProperty("amap.location.lat", "39.900000");
        System.setProperty("amap.location.lng", "116.380000");
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * Parses the server's cars row for objId into a new CarInfo on every call.
     */
    static CarInfo car(String objId) {
        return new Gson().fromJson(Server.state().find("cars", "objId", objId), CarInfo.class);
    }

    /** Signs in, makes the car the default one and opens the map tab on it. */
    private void open(CarInfo car) {
        // Signs in as U401. mycars holds the car as a one-element JSON array, or an empty array
        // when car is null.
        UserPrefenrence.getSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("userId", "U401")
                .putString("username", "maptester").putString("mycars", car == null ? "[]" : "[" + new Gson().toJson(car) + "]").commit();
        MyApplication.setDefaultCar(car);
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        activity = controller.get();
        fragment = new MyCarMapFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        if (car != null) { // every car is polled, bound or not
            Server.waitFor(() -> text(R.id.txt_speed).length() > 0);
        } else {
            // With no car there is no poll to wait for, so only the looper is drained.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void tap(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The fragment's markLayer maps objId to an entry whose holder is the map Marker; there is no
     * null check if the car has no marker.
     */
    private Marker marker(String objId) {
        return (Marker) fragment.markLayer.getMap().get(objId).getHolder();
    }

    /**
     * Class of the next started activity, or null when nothing was started or the intent names no
     * component. An unknown class name fails the test.
     */
    private Class<?> started() {
        Intent i = shadowOf(activity).getNextStartedActivity();
        return i == null ? null : i.getComponent() == null ? null : classOf(i);
    }

    private static Class<?> classOf(Intent i) {
        try {
            return Class.forName(i.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static boolean toast(int resId) {
        return ShadowToast.showedToast(RuntimeEnvironment.getApplication().getString(resId));
    }

    /** Moves the car on the server and polls at once, as the 15 s timer does. */
    private void moveTo(String objId, double lat, double lng) {
        // Edits the server's row in place, so the next poll returns the new position.
        JsonObject row = Server.state().find("cars", "objId", objId);
        row.addProperty("latitude", lat);
        row.addProperty("longitude", lng);
        fragment.startTask();
        // Waits until the fragment's curlat equals the requested latitude. It then runs two
        // seconds of looper time so a sliding move finishes before positions are read.
        Server.waitFor(() -> fragment.curlat == lat);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void showsTheDefaultCarWhereTheServerSaysAndFollowsIt() {
        open(car("V4001"));
        assertEquals("京M40001", text(R.id.txt_carlpno));
        assertEquals("40.0km/h", text(R.id.txt_speed));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.carPublicStatus).getVisibility());
        Marker first = marker("V4001");
        // V4001 is stored at 39.9042, and the camera starts centred on it.
        assertEquals(39.9042, first.getPosition().latitude, 1e-6);
        assertEquals(39.9042, fragment.getAMap().getCameraPosition().target.latitude, 1e-6);

        // A move under 500 m slides the same marker; a longer one draws it anew.
        moveTo("V4001", 39.9052, 116.4074);
        assertSame(first, marker("V4001"));
        assertEquals(39.9052, first.getPosition().latitude, 1e-6);
        moveTo("V4001", 39.9552, 116.4074);
        assertNotSame(first, marker("V4001"));
        assertEquals(39.9552, marker("V4001").getPosition().latitude, 1e-6);
        // Puts the row back at its stored latitude of 39.9042.
        moveTo("V4001", 39.9042, 116.4074);
    }

    @Test
    public void aPollWhoseLastReportDiffersKeepsTheMarkerWhereTheCarIsStored() {
        open(car("V4001"));
        // A hand-built reply tagged serviceObjsRealTrack, passed to uiSuccess as if the timer's
        // poll had answered. Its latitude is 39.9062 while its lastLatitude is 39.9052; both
        // curlat and the marker must take 39.9052.
        OFNetMessage poll = new OFNetMessage();
        poll.threadName = "serviceObjsRealTrack";
        poll.responsebean = new Gson().fromJson("{detail:{objList:[{latitude:39.9062,longitude:116.4074,"
                + "lastLatitude:39.9052,lastLongitude:116.4074,onlineStatus:1}]}}", ServiceObjsRealTrackBean.class);
        fragment.uiSuccess(poll);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(39.9052, fragment.curlat, 1e-6);
        assertEquals(39.9052, marker("V4001").getPosition().latitude, 1e-6);
    }

    @Test
    public void theMapButtonsOpenTheirScreens() {
        open(car("V4001"));
        tap(R.id.btn_navigation);
        Intent nav = shadowOf(activity).getNextStartedActivity();
        assertEquals(NavigatioActivity.class.getName(), nav.getComponent().getClassName());
        // mLat is the user's latitude from the system property, and latitude is the car's.
        assertEquals(39.9, nav.getDoubleExtra("mLat", 0), 1e-6);
        assertEquals(39.9042, nav.getDoubleExtra("latitude", 0), 1e-6);
        tap(R.id.carcondition);
        assertEquals(InstrumentPanelActivity.class, started());
        tap(R.id.btn_carhistory);
        assertEquals(CarHistoryListActivity.class, started());
        tap(R.id.btn_findcar);
        assertEquals(SearchCarActivity.class, started());
        tap(R.id.btn_publiccar);
        assertEquals(CarForPublicAMapActivity.class, started());
    }

    @Test
    public void guardsWithoutCarUnboundOrExpiredContract() {
        // Without a car the sliding drawer is hidden. Navigation is refused with a toast, tested
        // by passing the button field to onClick directly.
        open(null);
        assertEquals(View.GONE, activity.findViewById(R.id.slidingdraw).getVisibility());
        fragment.onClick(fragment.btn_navigation);
        assertTrue(toast(R.string.has_not_add_car));
        // Destroyed here because the next open replaces controller, and tearDown only reaches the
        // last screen.
        controller.pause().stop().destroy();

        // For V1003, the dashboard button shows showtoast_msg and starts nothing.
        open(car("V1003"));
        tap(R.id.carcondition);
        assertTrue(toast(R.string.showtoast_msg));
        assertEquals(null, started());
        controller.pause().stop().destroy();

        // An overdue contract: the server answers 493, and navigation, 寻车 and the dashboard stay shut.
        MyApplication.setDefaultCar(null);
        ReflectionHelpers.setStaticField(LocManager.class, "instance", null); // no fix yet, as on a new start
        open(car("V4002"));
        Server.waitFor(() -> ShadowToast.showedToast("车辆服务合同已到期，请续费"));
        // The 493 refusal leaves existsContract "0" on the fragment's current car.
        assertEquals("0", fragment.curCarInfo.existsContract);
        // 39.9 is the user's latitude; the camera moves there once the fresh location fix comes
        // in.
        Server.waitFor(() -> fragment.getAMap().getCameraPosition().target.latitude == 39.9); // the user, once located
        tap(R.id.btn_navigation);
        tap(R.id.btn_findcar);
        tap(R.id.carcondition);
        assertTrue(toast(R.string.expiration_of_contract));
        // All three taps show the expiry toast. Since no intent was queued after them, none of the
        // buttons started a screen.
        assertEquals(null, started());
        // Its trips are not recorded: the history button hides and refuses.
        Server.waitFor(() -> "0".equals(fragment.switchVal));
        fragment.onClick(fragment.btn_history);
        assertTrue(toast(R.string.toast_switchval_msg));
    }

    @Test
    public void sendPositionShowsItsOverlayOnlyTheFirstTime() {
        // Clearing the isDoSign preferences makes this opening count as the first.
        activityPrefs().edit().clear().commit();
        open(car("V4001"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_sign).getVisibility());
        tap(R.id.tv_cancle);
        assertEquals(View.GONE, activity.findViewById(R.id.rl_sign).getVisibility());
        tap(R.id.btn_send_position);
        assertEquals(SendMyPosition.class, started());
        controller.pause().stop().destroy();
        // A second opening of the same car no longer shows the overlay.
        open(car("V4001"));
        assertEquals(View.GONE, activity.findViewById(R.id.rl_sign).getVisibility());
    }

    private static android.content.SharedPreferences activityPrefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("isDoSign", 0);
    }

    @Test
    public void carPopupHidesAndShowsTheLocation() throws Exception {
        open(car("V4001"));
        // The MapView is the first child of the map container. A down and an up at the marker's
        // screen point, 50 ms apart, make a tap that opens the car's popup.
        MapView map = (MapView) ((android.view.ViewGroup) activity.findViewById(R.id.map)).getChildAt(0);
        android.graphics.Point p = fragment.getAMap().getProjection().toScreenLocation(marker("V4001").getPosition());
        long t = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y, 0));
        // mPopView is private, so it is read by reflection.
        java.lang.reflect.Field f = MyCarMapFragment.class.getDeclaredField("mPopView");
        f.setAccessible(true);
        View pop = (View) f.get(fragment);
        // Hiding needs the confirmation dialog's positive button; the second click, which shows
        // the location again, is not confirmed through a dialog.
        pop.findViewById(R.id.ll_hidelocation).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The server row's invisibleStatus turns "1", then the hide badge shows and the default
        // car holds 1.
        Server.waitFor(() -> "1".equals(State.str(Server.state().find("cars", "objId", "V4001"), "invisibleStatus")));
        Server.waitFor(() -> activity.findViewById(R.id.carHideStatus).getVisibility() == View.VISIBLE);
        assertEquals(1, MyApplication.getDefaultCar().invisibleStatus);

        pop.findViewById(R.id.ll_hidelocation).performClick();
        Server.waitFor(() -> "0".equals(State.str(Server.state().find("cars", "objId", "V4001"), "invisibleStatus")));
        Server.waitFor(() -> activity.findViewById(R.id.carHideStatus).getVisibility() == View.GONE);
    }

    @Test
    public void roadLensPanelCollapsesAndExpands() {
        open(car("V4001"));
        // Collapsing the road lens panel is expected to raise the zoom by 2, and expanding it to
        // restore the saved level.
        float zoom = fragment.getAMap().getCameraPosition().zoom;
        tap(R.id.cb_up_down);
        // One second of looper time lets the collapse finish before the height is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, activity.findViewById(R.id.roadlensFragment).getLayoutParams().height);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.view_cb).getVisibility());
        assertEquals(zoom + 2, fragment.getAMap().getCameraPosition().zoom, 1e-3);
        tap(R.id.cb_up_down);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.findViewById(R.id.roadlensFragment).getLayoutParams().height > 0);
        assertEquals(zoom, fragment.getAMap().getCameraPosition().zoom, 1e-3);
        assertEquals(activity.getString(R.string.roadlens_main_position), ((TextView) activity.findViewById(R.id.actionbar_title)).getText().toString());
    }

    @Test
    public void personAndCarViewToggleTheCamera() {
        open(car("V4001"));
        tap(R.id.positionRoleBtn);
        // The first tap centres on the user at 39.9; the second returns to the car at 39.9042.
        assertEquals(new LatLng(39.9, 116.38).latitude, fragment.getAMap().getCameraPosition().target.latitude, 1e-6);
        tap(R.id.positionRoleBtn);
        assertEquals(39.9042, fragment.getAMap().getCameraPosition().target.latitude, 1e-6);
        tap(R.id.device_img);
        // For this car the device button shows the please_connect_4s toast.
        assertTrue(toast(R.string.please_connect_4s));
    }

    @Test
    public void aCarChangeReloadsTheMap() {
        open(car("V4001"));
        // Switching to V1003 must reset the speed to the unknown text and show its plate text.
        MyApplication.setDefaultCar(car("V1003"));
        EventBus.getDefault().post(new UpdateCarChangeEvent());
        Server.waitFor(() -> activity.getString(R.string.speed_unknow).equals(text(R.id.txt_speed)));
        assertEquals("未上牌", text(R.id.txt_carlpno));
        controller.pause().stop().destroy();

        // The refusal of an expired car's poll, come after its car was cleared, is dropped.
        open(car("V4002"));
        // startTask sends a poll for the expired car. The car is then cleared and the change event
        // posted while the reply waits on the main looper. After a second of wall-clock waiting,
        // the drawer must still be hidden, as for no car.
        fragment.startTask();
        try {
            Thread.sleep(1000); // the poll is sent from the timer thread; its reply waits on the main looper
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        MyApplication.setDefaultCar(null);
        EventBus.getDefault().post(new UpdateCarChangeEvent());
        long end = System.currentTimeMillis() + 1000;
        Server.waitFor(() -> System.currentTimeMillis() > end);
        assertEquals(View.GONE, activity.findViewById(R.id.slidingdraw).getVisibility());
    }
}
