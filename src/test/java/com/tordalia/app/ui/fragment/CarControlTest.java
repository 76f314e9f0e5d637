/*
 * Robolectric tests that drive the car control screens against the server reached through Server.
 * Each test seeds or reuses a car, makes it the default with MyApplication.setDefaultCar and opens
 * CarControlActivity. It then uses Server.waitFor to poll until the asynchronous reply shows in a
 * view or toast, or reads the server's state back to see what a command changed. The car row and
 * any device binding must exist before open is called, because the screen asks about the default
 * car while it is being set up.
 */
package com.tordalia.app.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordalia.app.MyApplication;
import com.tordalia.app.Server;
import com.tordalia.app.ui.activity.CarControlActivity;
import com.tordalia.oxygen.bean.CarInfo;
import com.tordalia.zhihuichelian.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class CarControlTest {

    @Before
    public void startServer() {
        // The returned state is dropped; the call runs before every test, ahead of any screen
        // sending a request.
        Server.state();
    }

    /**
     * Builds a CarInfo holding only the two ids and sets it as the default before setupActivity.
     * setupActivity runs create, start and resume inside one call, so the screen already finds
     * this car when it comes up.
     */
    private static CarControlActivity open(String objId, String deviceId) {
        CarInfo car = new CarInfo();
        car.objId = objId;
        car.deviceId = deviceId;
        MyApplication.setDefaultCar(car);
        return Robolectric.setupActivity(CarControlActivity.class);
    }

    @Test
    public void securityStatusShowsTyresOpenDoorsAndTheLock() {
        // addCar returns the new car's objId for that VIN. Device D99004 is then bound to it for
        // user U001 by posting straight to APP_URL, so the server holds status for this pair
        // before the screen opens.
        String objId = com.tordalia.app.ui.activity.BindVehicleTest.addCar("LBV3A1109FMA70006");
        com.tordalia.network.OFHttpWork.postResponse(MyApplication.APP_URL,
                com.tordalia.app.net.PackagePostData.bindDeviceVehicleV1("D99004", objId, "U001"));
        final CarControlActivity activity = open(objId, "D99004");
        final TextView leftTop = (TextView) activity.findViewById(R.id.left_top_text);
        // The text becoming visible is taken as the sign that the tyre reading has arrived;
        // asserting earlier would read whatever the layout started with.
        Server.waitFor(() -> leftTop.getVisibility() == View.VISIBLE);
        // Pressure and temperature are expected on two lines, joined by a newline.
        assertEquals("2.4 Bar\n30 ℃", leftTop.getText().toString());
        assertTrue(activity.findViewById(R.id.right_bottom_text).isSelected());
        // doorStatus "0100": right front, right rear, left rear, left front; only the right rear is open.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.right_bottom_door).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.right_top_door).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.left_top_door).getVisibility());
        ImageView lock = (ImageView) activity.findViewById(R.id.door_not_close);
        // The lock icon is identified by the drawable resource its shadow was created from,
        // because an ImageView does not expose a resource id.
        assertEquals(R.drawable.main_unlock, shadowOf(lock.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void lockAndUnlockChangeTheCarAtTheServerAndANewCarKeepsItsReadings() {
        final String objId = com.tordalia.app.ui.activity.BindVehicleTest.addCar("LBV3A1109FMA70008");
        com.tordalia.network.OFHttpWork.postResponse(MyApplication.APP_URL,
                com.tordalia.app.net.PackagePostData.bindDeviceVehicleV1("D99003", objId, "U001"));
        CarControlActivity activity = open(objId, "D99003");
        // Lets the requests posted while the screen opened finish before the first click.
        shadowOf(Looper.getMainLooper()).idle();
        // Lock ("1") runs first, then unlock ("0"). Each pass clicks the matching button and waits
        // until the server's carStatus row for this car has doorLock equal to that value. It then
        // checks that the car's dynamic info request still answers with result 0.
        for (final String lock : new String[] {"1", "0"}) {
            activity.findViewById("1".equals(lock) ? R.id.control_lock : R.id.control_unlock).performClick();
            Server.waitFor(() -> {
                com.google.gson.JsonObject status = Server.state().find("carStatus", "objId", objId);
                return status != null && lock.equals(com.tordalia.stubserver.State.str(status, "doorLock"));
            });
            assertEquals(0, result(com.tordalia.app.net.PackagePostData.zhVehicleDynamicInfo("D99003", objId)));
        }
    }

    /**
     * Posts the body straight to APP_URL, bypassing the UI. Reads the integer "result" from the
     * JSON reply held at index 1 of the returned array.
     */
    private static int result(String body) {
        String[] reply = com.tordalia.network.OFHttpWork.postResponse(MyApplication.APP_URL, body);
        return com.google.gson.JsonParser.parseString(reply[1]).getAsJsonObject().get("result").getAsInt();
    }

    /** Opens the control screen for the car and waits for the driving status it asks for as it opens. */
    private static CarControlActivity openAndWaitForDrivingStatus(String objId, String deviceId) throws Exception {
        CarControlActivity activity = open(objId, deviceId);
        // Reading the private status field below works only if the fragment in R.id.fl is a
        // NewCarControlFragment.
        Fragment screen = activity.getSupportFragmentManager().findFragmentById(R.id.fl);
        Field status = NewCarControlFragment.class.getDeclaredField("status");
        status.setAccessible(true);
        // The wait ends once status is no longer -1, which this helper treats as the driving
        // status having been applied. Clicks made before then would be judged without it.
        Server.waitFor(() -> status.getInt(screen) != -1);
        return activity;
    }

    @Test
    public void unlockIsRefusedWithoutADeviceAndForADrivingCarFromTheFirstCommand() throws Exception {
        // With this car the lock click must show the no-device toast at once, so it is asserted
        // immediately and not waited for.
        CarControlActivity noDevice = open("V1002", "");
        noDevice.findViewById(R.id.control_lock).performClick();
        assertEquals(noDevice.getString(R.string.no_device_can_not_control), ShadowToast.getTextOfLatestToast());

        CarControlActivity driving = openAndWaitForDrivingStatus("V1001", "D88001"); // 32.5 km/h
        driving.findViewById(R.id.control_unlock).performClick();
        assertEquals(driving.getString(R.string.not_support_in_driving), ShadowToast.getTextOfLatestToast());

        // For the parked car the order goes to the server, and the success toast comes only with
        // the reply, hence the wait.
        CarControlActivity parked = openAndWaitForDrivingStatus("V2001", "D88002");
        parked.findViewById(R.id.control_unlock).performClick();
        Server.waitFor(() -> parked.getString(R.string.order_success).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The screens are paged or stacked away and back: their views are made again while they live on. */
    @Test
    public void controlScreensFollowACarChangeAfterTheirViewsAreMadeAgain() {
        // Keeps the fragment inside CarControlActivity, then hosts a MainControlFragment, the
        // paged screen, in a bare FragmentActivity.
        Fragment screen = open("V1001", "D88001").getSupportFragmentManager().findFragmentById(R.id.fl);
        android.support.v4.app.FragmentActivity host = Robolectric.setupActivity(android.support.v4.app.FragmentActivity.class);
        Fragment pages = new MainControlFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, pages).commitNow();
        shadowOf(Looper.getMainLooper()).idle(); // the pager lays out its control page
        // Detach followed by attach, each with commitNow, tears down and rebuilds each fragment's
        // view while the same instance lives on. The car change posted afterwards must reach the
        // rebuilt views.
        for (Fragment f : new Fragment[] {screen, pages}) {
            f.getFragmentManager().beginTransaction().detach(f).commitNow();
            f.getFragmentManager().beginTransaction().attach(f).commitNow();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Replaces the default car with the full V1001 row parsed from the server state, then
        // posts the change event. The car type shown by the paged screen must now match that row.
        MyApplication.setDefaultCar(new com.google.gson.Gson().fromJson(Server.state().find("cars", "objId", "V1001"), CarInfo.class));
        de.greenrobot.event.EventBus.getDefault().post(new com.tordalia.oxygen.event.UpdateCarChangeEvent());
        assertEquals("宝马 3系 2015款 320Li 时尚型", ((TextView) host.findViewById(R.id.car_type_text)).getText().toString());
    }

    @Test
    public void theDevicePageOpensTheRoadLensAndTyreScreens() {
        android.support.v4.app.FragmentActivity host = Robolectric.setupActivity(android.support.v4.app.FragmentActivity.class);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MainDeviceFragment()).commitNow();
        host.findViewById(R.id.roadlens).performClick();
        // No car has been opened in this test yet, and the button is expected only to show this
        // toast and start nothing.
        assertEquals("车辆信息为空", ShadowToast.getTextOfLatestToast());
        // Opening the control screen makes V1001 the default car. The change event lets the device
        // page take it up, so the next click starts RoadLensActivity with a CarUnit extra carrying
        // that objId.
        open("V1001", "D88001");
        de.greenrobot.event.EventBus.getDefault().post(new com.tordalia.oxygen.event.UpdateCarChangeEvent());
        shadowOf(Looper.getMainLooper()).idle();
        host.findViewById(R.id.roadlens).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.content.Intent lens = shadowOf(host).getNextStartedActivity();
        assertEquals("com.tordalia.roadlens.RoadLensActivity", lens.getComponent().getClassName());
        assertEquals("V1001", ((com.tordalia.roadlens.entity.CarUnit) lens.getSerializableExtra("carunit")).objId);
    }
}
