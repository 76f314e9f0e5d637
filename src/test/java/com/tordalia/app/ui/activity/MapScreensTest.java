/*
 * Tests map screens built on AMap: the route from the user to the default car, the public car map
 * with its info window and chat, and the dealer map. Each test opens exactly one activity through
 * open, which keeps its controller for tearDown to pause, stop and destroy; a test that never
 * called open would make tearDown fail. setUp readies the Server and sets the user's location
 * through the amap.location system properties, which some tests override before opening. markers
 * waits for shown markers and keys them by title, and tap turns a marker's position into a screen
 * point and sends a real touch to the MapView.
 */
package com.tordalia.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tordalia.app.MyApplication;
import com.tordalia.app.Server;
import com.tordalia.app.bean.StoreListBean.DetailEntity.OtherStoresEntity;
import com.tordalia.client.data.ChatConfiguration;
import com.tordalia.client.data.MyCardManager;
import com.tordalia.client.ui.activity.ChatActivity;
import com.tordalia.oxygen.bean.CarInfo;
import com.tordalia.oxygen.util.LocationConvert;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MapScreensTest {
    /**
     * Set by open and used only by tearDown.
     */
    private ActivityController<? extends Activity> controller;

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        controller = c;
        return c.get();
    }

    @Before
    public void setUp() {
        Server.state();
        // The start marker and the dealer fallback camera both expect this point, 39.91 by 116.40.
        System.setProperty("amap.location.lat", "39.910000");
        System.setProperty("amap.location.lng", "116.400000");
    }

    /** The shown markers by title, once there are some. */
    private static Map<String, Marker> markers(final AMap map) {
        // Markers appear after asynchronous loads, so the map is polled until at least one is
        // shown.
        Server.waitFor(() -> !map.getMapScreenMarkers().isEmpty());
        Map<String, Marker> byTitle = new HashMap<String, Marker>();
        for (Marker m : map.getMapScreenMarkers()) {
            // A repeated title keeps only the last marker with that title.
            byTitle.put(m.getTitle(), m);
        }
        return byTitle;
    }

    private static void tap(Activity a, AMap map, Marker marker) {
        MapView view = findMap((ViewGroup) a.getWindow().getDecorView());
        // The projection maps the marker's geographic position to pixels for the current camera.
        Point p = map.getProjection().toScreenLocation(marker.getPosition());
        p.y -= 3; // above the anchor at the icon's bottom
        long t = SystemClock.uptimeMillis();
        // DOWN and UP at the same point, 50 ms apart, make a tap; idling the main looper then runs
        // the click handlers.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MapView findMap(ViewGroup g) {
        for (int i = 0; i < g.getChildCount(); i++) {
            View c = g.getChildAt(i);
            // Depth-first search that returns the first MapView found, or null when the tree has
            // none.
            MapView m = c instanceof MapView ? (MapView) c : c instanceof ViewGroup ? findMap((ViewGroup) c) : null;
            if (m != null) {
                return m;
            }
        }
        return null;
    }

    @Test
    public void searchCarRoutesFromTheUserToTheDefaultCar() {
        MyApplication.setDefaultCar(new Gson().fromJson(Server.state().find("cars", "objId", "V4001"), CarInfo.class));
        SearchCarActivity a = open(SearchCarActivity.class, null);
        Map<String, Marker> m = markers(a.getAMap());
        // The start marker sits on the location from setUp, the end marker on V4001's stored
        // position.
        assertEquals(39.91, m.get("起点").getPosition().latitude, 1e-6);
        assertEquals(39.9042, m.get("终点").getPosition().latitude, 1e-6);
        assertEquals(116.4074, m.get("终点").getPosition().longitude, 1e-6);
        tap(a, a.getAMap(), m.get("起点"));
        assertTrue(m.get("起点").isInfoWindowShown());
    }

    @Test
    public void publicCarMapShowsThePublicCarsOfTheVisibleRegion() {
        System.setProperty("amap.location.lat", "39.907000");
        System.setProperty("amap.location.lng", "116.404000");
        CarForPublicAMapActivity a = open(CarForPublicAMapActivity.class, null);
        Map<String, Marker> m = markers(a.getAMap());
        // The query covers the visible region around the overridden location: P4001 and V4001 fall
        // inside it, P4003 does not.
        assertTrue(m.containsKey("P4001"));
        assertTrue(m.containsKey("V4001"));
        assertFalse(m.containsKey("P4003"));
        tap(a, a.getAMap(), m.get("P4001"));
        assertTrue(m.get("P4001").isInfoWindowShown());

        // A hidden car leaves the list; a pan of more than 100 m asks again.
        JsonObject car = Server.state().find("cars", "objId", "V4001");
        // The stored row is changed directly, so the next query no longer includes V4001.
        car.addProperty("invisibleStatus", 1);
        try {
            // Moving from latitude 39.907 to 39.9055 is 0.0015 degrees, about 167 m at roughly 111
            // km per degree, which is over the 100 m that triggers a new query.
            a.getAMap().moveCamera(CameraUpdateFactory.newLatLng(new LatLng(39.9055, 116.404)));
            Server.waitFor(() -> !markers(a.getAMap()).containsKey("V4001"));
            assertTrue(markers(a.getAMap()).containsKey("P4001"));
        } finally {
            // The flag is restored even if the wait fails, so the stored car is left as it was.
            car.addProperty("invisibleStatus", 0);
        }
    }

    /** Taps the marker, then its info window. */
    private static void openInfoWindow(Activity a, AMap map, Marker marker) {
        tap(a, map, marker);
        MapView view = findMap((ViewGroup) a.getWindow().getDecorView());
        // The info window is taken to be the MapView's last child after the marker tap.
        view.getChildAt(view.getChildCount() - 1).performClick();
    }

    @Test
    public void publicCarInfoWindowOpensAChatWithAnOwnerWhoHasAChatAccount() {
        System.setProperty("amap.location.lat", "39.912500");
        System.setProperty("amap.location.lng", "116.402000");
        // Saves the chat account that becomes the sender of the message below.
        ChatConfiguration.save(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()), "zhangwei", "张伟");
        // A public car whose owner has a chat account, placed inside the visible region.
        JsonObject qianbo = new Gson().fromJson("{vehicleId: P4901, userName: qianbo, latitude: 39.9125, longitude: 116.4}", JsonObject.class);
        Server.state().insert("publicCars", qianbo);
        CarForPublicAMapActivity a = open(CarForPublicAMapActivity.class, null);
        Map<String, Marker> m = markers(a.getAMap());
        tap(a, a.getAMap(), m.get("V0001")); // 12300000000's car: no chat account
        tap(a, a.getAMap(), m.get("P4901")); // qianbo's; the cards are fetched in turn
        // The info windows are opened only once the owner's card is cached.
        Server.waitFor(() -> MyCardManager.getInstance().getCacheCard("qianbo") != null);
        openInfoWindow(a, a.getAMap(), m.get("V0001"));
        // For a car with no chat account, clicking the window closes it and starts nothing.
        assertFalse(m.get("V0001").isInfoWindowShown());
        assertNull(shadowOf(a).getNextStartedActivity());

        openInfoWindow(a, a.getAMap(), m.get("P4901"));
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        assertEquals("钱博", ((TextView) chat.findViewById(R.id.actionbar_title)).getText().toString());
        ((EditText) chat.findViewById(R.id.chat_input)).setText("车不错");
        chat.findViewById(R.id.chat_send).performClick();
        ListView list = chat.findViewById(R.id.chat_list);
        // One row in the chat list means the message was sent, and the Server then holds it with
        // its sender and receiver.
        Server.waitFor(() -> list.getCount() == 1);
        JsonObject sent = Server.state().find("chatMessages", "body", "车不错");
        assertEquals("zhangwei->qianbo", State.str(sent, "from") + "->" + State.str(sent, "to"));
    }

    @Test
    public void dealerMapShowsConvertedStoresAndDialsThem() {
        List<OtherStoresEntity> list = new ArrayList<OtherStoresEntity>();
        for (String name : new String[] {"示范4S店", "东城店"}) {
            OtherStoresEntity s = new OtherStoresEntity();
            s.storeName = name;
            // The first store gets one coordinate pair and the second another, chosen by whether
            // the list is still empty.
            s.la = list.isEmpty() ? "39.9087" : "39.9300";
            s.lo = list.isEmpty() ? "116.3975" : "116.4200";
            // 1534 metres is expected as "1.53KM": 1534 / 1000 = 1.534, kept to two decimals.
            s.distance = "1534";
            s.fixphone = "010-12345678";
            s.contactPhone = "13800000009";
            list.add(s);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FourSActivity.class).putExtra("list", (java.io.Serializable) list);
        FourSActivity a = open(FourSActivity.class, intent);
        MapFourSFragment f = (MapFourSFragment) a.getSupportFragmentManager().findFragmentById(R.id.fl);
        Map<String, Marker> m = markers(f.getAMap());
        // Store coordinates are WGS-84, and the markers are expected at their GCJ-02 conversion,
        // titled by list index.
        LocationConvert.GeoPoint g = LocationConvert.wgs84ToGcj02(new LocationConvert.GeoPoint(39.9087, 116.3975));
        assertEquals(g.lat, m.get("0").getPosition().latitude, 1e-9);
        assertEquals(g.lng, m.get("0").getPosition().longitude, 1e-9);
        assertTrue(m.containsKey("1"));

        tap(a, f.getAMap(), m.get("0"));
        assertEquals("示范4S店", ((TextView) a.findViewById(R.id.tv_exclusive_name)).getText().toString());
        assertEquals("1.53KM", ((TextView) a.findViewById(R.id.tv_exclusive_distance)).getText().toString());
        a.findViewById(R.id.img_exclusive_phone).performClick();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dial dialog offers two entries, matching the fixed phone and the contact phone set
        // on each store.
        assertEquals(2, d.getListView().getAdapter().getCount());
    }

    @Test
    public void dealerMapWithoutStoreCoordinatesShowsTheUser() {
        List<OtherStoresEntity> list = new ArrayList<OtherStoresEntity>();
        // The stores carry no coordinates, so the camera is expected to center on the user at
        // 39.91.
        list.add(new OtherStoresEntity());
        list.add(new OtherStoresEntity());
        FourSActivity a = open(FourSActivity.class, new Intent(RuntimeEnvironment.getApplication(), FourSActivity.class).putExtra("list", (java.io.Serializable) list));
        final AMap map = ((MapFourSFragment) a.getSupportFragmentManager().findFragmentById(R.id.fl)).getAMap();
        Server.waitFor(() -> Math.abs(map.getCameraPosition().target.latitude - 39.91) < 1e-6);
    }
}
