/*
 * Exercises the car computer tab CarComputerFragment and the home screen MainTabActivity that
 * holds it, against the server state. open signs a car's owner in through signIn, which writes the
 * user id, the car list and the default car id into UserPrefenrence and sets MyApplication's
 * default car, then adds a fresh fragment to a bare FragmentActivity; home does the same and also
 * logs in at the server before starting MainTabActivity. Every screen started through start is
 * kept in opened and torn down after each test, so its fragments stop receiving EventBus events.
 * Tests that edit server rows restore them in finally blocks, so the change is undone even when an
 * assertion fails.
 */
package com.tordalia.app.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tordalia.app.MyApplication;
import com.tordalia.app.Server;
import com.tordalia.app.pref.UserPrefenrence;
import com.tordalia.app.ui.activity.MainTabActivity;
import com.tordalia.app.ui.activity.NewMessageTypeActivity;
import com.tordalia.oxygen.bean.CarInfo;
import com.tordalia.oxygen.event.UpdateCarChangeEvent;
import com.tordalia.oxygen.event.UpdateCarInfoFirstEvent;
import com.tordalia.oxygen.widget.OFAlertDialog;
import com.tordalia.stubserver.State;
import com.tordalia.zhihuichelian.R;

import de.greenrobot.event.EventBus;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class CarComputerFragmentTest {

    /**
     * Controllers of every screen a test started, in start order, for close to tear down.
     */
    private final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

    @Before
    public void startServer() {
        // The returned State is discarded; the call is made only for its effect before any screen
        // starts.
        Server.state();
    }

    /** Destroys the screens, so that their fragments leave the event bus. */
    @After
    public void close() {
        for (ActivityController<?> c : opened) {
            // Runs after every test, so screens are closed even when an assertion failed; pause,
            // stop and destroy follow the normal lifecycle order.
            c.pause().stop().destroy();
        }
    }

    private <T extends Activity> T start(Class<T> type) {
        // setup takes the screen through creation to a resumed state before it is returned.
        ActivityController<T> c = Robolectric.buildActivity(type).setup();
        opened.add(c);
        return c.get();
    }

    /** Signs the car's owner in as the home screen leaves it: account, cars, default car. */
    private static void signIn(String objId) {
        State s = Server.state();
        JsonObject row = s.find("cars", "objId", objId);
        JsonArray cars = new JsonArray();
        // Collects every car of the same owner as the chosen car, so the stored list holds all of
        // that user's cars and not just one.
        for (JsonObject c : s.where("cars", "userId", State.str(row, "userId"))) {
            cars.add(c);
        }
        // commit writes synchronously, so the screen started next reads these values at once.
        UserPrefenrence.getSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("userId", State.str(row, "userId")).putString("mycars", cars.toString())
                .putString("defaultPrivObjId", objId).commit();
        MyApplication.setDefaultCar(new Gson().fromJson(row, CarInfo.class));
    }

    private FragmentActivity open(String objId) {
        signIn(objId);
        FragmentActivity a = start(FragmentActivity.class);
        // commitNow runs the transaction immediately, so the fragment's views exist when open
        // returns.
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new CarComputerFragment()).commitNow();
        return a;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static Callable<Boolean> shows(final Activity a, final int id, final String expected) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Compares the whole text, including the label after the newline.
                return expected.equals(text(a, id));
            }
        };
    }

    private static void tap(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void statusOfTheBoundCarComesFromThePoll() {
        FragmentActivity a = open("V1001");
        // Waits for the battery reading; the other readings come with the same poll, so they are
        // asserted without a wait.
        Server.waitFor(shows(a, R.id.tv_car_pressure, "12.6\n电瓶电压(V)"));
        assertEquals("我的宝马", text(a, R.id.tv_car_name));
        assertEquals("37\n剩余油量(L)", text(a, R.id.tv_left_oil));
        assertEquals("≤473\n续航里程(KM)", text(a, R.id.tv_mileage));
    }

    @Test
    public void healthScoreAndTroubleCountComeFromTheExam() {
        FragmentActivity a = open("V1001");
        Server.waitFor(shows(a, R.id.car_score, "88"));
        Server.waitFor(shows(a, R.id.tv_trouble_count, "2\n故障数"));
        MyApplication.getDefaultCar().objId = "V1099"; // removed at the server, which refuses its exam requests
        EventBus.getDefault().post(new UpdateCarChangeEvent());
        // After the change event the tab asks for V1099's exam, which is refused, so both the
        // score and the fault count fall back to "--".
        Server.waitFor(shows(a, R.id.car_score, "--"));
        Server.waitFor(shows(a, R.id.tv_trouble_count, "--\n故障数"));
    }

    /** The default car is removed while the poll runs; the poll's next round asks for nothing. */
    @Test
    public void thePollOutlivesTheRemovalOfTheCar() {
        FragmentActivity a = open("V1001");
        CarComputerFragment tab = (CarComputerFragment) a.getSupportFragmentManager().findFragmentById(android.R.id.content);
        MyApplication.setDefaultCar(null);
        EventBus.getDefault().post(new UpdateCarChangeEvent());
        tab.mTask.run(); // as the timer runs it
        // With no default car the poll round sends nothing and the name shows "--".
        assertEquals("--", text(a, R.id.tv_car_name));
    }

    /** The app locates the user as it starts (the fix arrives once the main looper runs). */
    private static void userAt(String city, String lat, String lng) {
        // The three properties stay set for later tests in this run; no test here clears them.
        System.setProperty("amap.location.city", city);
        System.setProperty("amap.location.lat", lat);
        System.setProperty("amap.location.lng", lng);
    }

    private MainTabActivity home(String objId, String login, String password) {
        signIn(objId);
        Server.login(login, password); // the home screen loads the car list of the signed-in user
        return start(MainTabActivity.class);
    }

    @Test
    public void aFreshStartShowsTheWeatherOfTheUsersCity() {
        userAt("上海", "31.23", "121.47");
        MainTabActivity a = home("V1001", "zhangwei", "123456");
        // The weather text for the set city comes after the start, so it is awaited.
        Server.waitFor(shows(a, R.id.main_weather_text, "5~12℃"));
    }

    @Test
    public void offlineCarsDistanceIsToItsLastPosition() {
        userAt("北京", "39.905119", "116.403963");
        JsonObject car = Server.state().find("cars", "objId", "V0001");
        // Status 0 marks the car offline, so the distance is measured to its last position instead
        // of a live one.
        car.addProperty("onlineStatus", 0);
        try {
            MainTabActivity a = home("V0001", "12300000000", "123456");
            Server.waitFor(shows(a, R.id.tv_car_distance, "人车距离  1.1KM"));
        } finally {
            car.addProperty("onlineStatus", 1);
        }
    }

    @Test
    public void findCarIsRefusedWhileThe360ViewSaysTheCarDrives() {
        final MainTabActivity a = home("V1001", "zhangwei", "123456");
        // Waits for the status that shows the car driving; tv_history_data is the find-car button,
        // as the flash test below shows, and it must be refused with a toast.
        Server.waitFor(shows(a, R.id.car_status_text, a.getString(R.string.car_status2)));
        tap(a.findViewById(R.id.tv_history_data));
        assertTrue(ShadowToast.showedToast(a.getString(R.string.not_support_in_driving)));
    }

    @Test
    public void aCarAddedAndBoundShowsItsDistanceAndStatus() {
        userAt("北京", "39.986060", "116.470710");
        // Adds a new car and binds device D99001 to it for user U001 by posting straight to the
        // server, then opens the home screen with it as the default car.
        String objId = com.tordalia.app.ui.activity.BindVehicleTest.addCar("LBV3A1109FMA70010");
        com.tordalia.network.OFHttpWork.postResponse(MyApplication.APP_URL,
                com.tordalia.app.net.PackagePostData.bindDeviceVehicleV1("D99001", objId, "U001"));
        MainTabActivity a = home(objId, "zhangwei", "123456");
        Server.waitFor(shows(a, R.id.tv_car_distance, "人车距离  1.1KM"));
        Server.waitFor(shows(a, R.id.car_status_text, a.getString(R.string.car_status1)));
    }

    @Test
    public void deviceListWithRoadLensOpensItsAlbum() {
        FragmentActivity a = open("V1001");
        tap(a.findViewById(R.id.tv_device_data));
        final Activity host = a;
        Server.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // peekNextStartedActivity reads the next intent without taking it, so repeated
                // polls see the same intent.
                Intent next = shadowOf(host).peekNextStartedActivity();
                return next != null && next.getComponent().getClassName().equals("com.tordalia.roadlens.AlbumActivity");
            }
        });
    }

    @Test
    public void carWithoutDevicesSaysSo() {
        FragmentActivity a = open("V0001");
        // Renames the car's only sub-device so that V0001 has none; get(0) expects exactly one
        // row, and the finally block finds it by the new id to rename it back.
        Server.state().where("subdevices", "deviceId", "D88000").get(0).addProperty("deviceId", "gone");
        try {
            tap(a.findViewById(R.id.tv_device_data));
            Server.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return ShadowToast.showedToast(RuntimeEnvironment.getApplication().getString(R.string.no_install_device));
                }
            });
        } finally {
            Server.state().find("subdevices", "deviceId", "gone").addProperty("deviceId", "D88000");
        }
    }

    @Test
    public void findCarButtonFlashesAndHonks() {
        FragmentActivity a = open("V0001");
        final JsonObject st = Server.state().find("carStatus", "objId", "V0001");
        // The count is read before the tap and compared relative to it, so counts left by earlier
        // runs do not matter.
        final int flashes = st.get("flashCount").getAsInt();
        tap(a.findViewById(R.id.tv_history_data));
        Server.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return st.get("flashCount").getAsInt() == flashes + 1;
            }
        });
    }

    @Test
    public void newsCardPopsUpAndItsCloseIsCounted() {
        FragmentActivity a = open("V1001");
        Server.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // popup returns the application's latest popup window, null until the news card
                // appears.
                return popup() != null;
            }
        });
        View card = popup().getContentView();
        assertEquals("新版智慧车联上线，车况一目了然", ((TextView) card.findViewById(R.id.title)).getText().toString());
        final JsonObject news = Server.state().find("popNews", "infoId", "N2002");
        // The close count is also read first and compared relative to it.
        final int closed = news.get("closeCount").getAsInt();
        tap(card.findViewById(R.id.close_img));
        Server.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return news.get("closeCount").getAsInt() == closed + 1;
            }
        });
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void sosPanelOpensAndTheOverlayClosesIt() {
        FragmentActivity a = open("V1001");
        View panel = a.findViewById(R.id.slidingPanel);
        // The panel's first child opens the SOS content; a single ACTION_DOWN on the overlay must
        // close it and hide the overlay again.
        tap(((android.view.ViewGroup) panel).getChildAt(0));
        assertTrue(a.findViewById(R.id.tv_sos_content).isShown());
        View overlay = a.findViewById(R.id.hideview);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        overlay.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertFalse(a.findViewById(R.id.tv_sos_content).isShown());
        assertEquals(View.GONE, overlay.getVisibility());
    }

    @Test
    public void messageButtonOpensTheMessageTypesWithTheirCounts() {
        FragmentActivity a = open("V1001");
        MyApplication.messageCounts = new HashMap<String, Integer>(); // as the home screen's getNewMsgCount leaves them
        MyApplication.messageCounts.put("1", 3);
        tap(a.findViewById(R.id.actionbar_refresh_btn));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(NewMessageTypeActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<NewMessageTypeActivity> c = Robolectric.buildActivity(NewMessageTypeActivity.class, next).setup();
        opened.add(c);
        ListView types = c.get().findViewById(R.id.listview);
        // There are five message types; only type "1" has a count, shown on row 0, and a type
        // without a count shows 0, as row 4 does.
        assertEquals(5, types.getCount());
        assertEquals("报警消息（未读 3）", types.getItemAtPosition(0));
        assertEquals("月度报告（未读 0）", types.getItemAtPosition(4));
    }

    @Test
    public void offlineCarShowsNoReadings() {
        JsonObject car = Server.state().find("cars", "objId", "V0001");
        car.addProperty("onlineStatus", 0);
        try {
            FragmentActivity a = open("V0001");
            // With the car offline the readings fall back to "--" instead of values.
            Server.waitFor(shows(a, R.id.tv_car_pressure, "--\n电瓶电压(V)"));
            assertEquals("--\n剩余油量(L)", text(a, R.id.tv_left_oil));
        } finally {
            car.addProperty("onlineStatus", 1);
        }
    }

    @Test
    public void expiredContractRefusesTheTrackAndAsksForPaymentOnCarChange() {
        final MainTabActivity a = home("V2001", "lina", "abc123");
        Server.waitFor(shows(a, R.id.tv_car_distance, "人车距离  --"));
        // The dialog shows up during the event's handling, so the looper is idled before the
        // dialogs are searched.
        EventBus.getDefault().post(new UpdateCarInfoFirstEvent(true));
        shadowOf(Looper.getMainLooper()).idle();
        boolean asked = false;
        // Searches every shown dialog, not only the latest, and |= keeps the result true once one
        // of them matches.
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            asked |= d instanceof OFAlertDialog && d.isShowing() && a.getString(R.string.issercontactoutofdate)
                    .equals(((android.widget.TextView) d.findViewById(R.id.dialog_message)).getText().toString());
        }
        assertTrue(asked);
        // The home screen also reports the default car, and the server must end up with V2001
        // stored as this user's default.
        Server.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "V2001".equals(State.str(Server.state().find("users", "userId", "U002"), "defaultPrivObjId"));
            }
        });
    }
}
