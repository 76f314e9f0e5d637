/*
 * Tests binding a device to a car against the stub server, signed in as U001. The first test adds
 * a fresh car through the server, enters a device code on the bind screen and confirms on the
 * install screen. It checks that the server records the device and that the flow ends on the home
 * screen. The second checks the refusals for a device bound elsewhere and for an unknown code.
 */
package com.tordalia.app.ui.activity;

import static com.tordalia.app.ui.activity.AddCarTest.started;
import static com.tordalia.app.ui.activity.AddCarTest.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tordalia.app.MyApplication;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.network.OFHttpWork;
import com.tordalia.app.Server;
import com.tordalia.app.pref.UserPrefenrence;
import com.tordalia.stubserver.State;
import com.tordalia.zhihuichelian.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BindVehicleTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void signIn() {
        Server.state();
        UserPrefenrence.getSharedPreferences(app).edit().putString("userId", "U001").commit();
    }

    /** A car of U001 added through the server, so that no shared seeded car changes. */
    public static String addCar(String vin) {
        // Posts the same request the app sends to add a car, with brand B01, product P0101 and the
        // given VIN.
        String[] reply = OFHttpWork.postResponse(MyApplication.APP_URL,
                PackagePostData.zhAddVehicle("U001", "B01", "P0101", vin, null, null, "2015款 320Li 时尚型", "白色"));
        // The new car's objId is read from the detail object of the JSON reply.
        return JsonParser.parseString(reply[1]).getAsJsonObject().getAsJsonObject("detail").get("objId").getAsString();
    }

    @Test
    public void aDeviceCodeBindsTheCarAndTheLoginFlowEndsOnTheHomeScreen() {
        String objId = addCar("LBV3A1109FMA70004");
        BindVehicleActivity bind = Robolectric.buildActivity(BindVehicleActivity.class,
                new Intent(app, BindVehicleActivity.class).putExtra("objId", objId).putExtra("from", "login")).setup().get();
        ((EditText) bind.findViewById(R.id.tv_vin)).setText("D99002");
        tap(bind, R.id.btn_register);
        // The device code travels to the install screen under the extra named vin.
        Intent next = shadowOf(bind).getNextStartedActivityForResult().intent;
        assertEquals("D99002", next.getStringExtra("vin"));

        DeviceInstallActivity install = Robolectric.buildActivity(DeviceInstallActivity.class, next).setup().get();
        tap(install, R.id.bind_btn);
        // Waiting for the success screen to start also means the server has answered the bind.
        Server.waitFor(started(install, BindCarSuccessActivity.class));
        JsonObject car = Server.state().find("cars", "objId", objId);
        assertEquals("D99002", State.str(car, "deviceId"));
        // isBind is kept as the string 1 on success; the refusal test below checks it stays 0.
        assertEquals("1", State.str(car, "isBind"));

        // The success screen is built without an intent; its confirm button alone decides the next
        // screen.
        BindCarSuccessActivity success = Robolectric.setupActivity(BindCarSuccessActivity.class);
        tap(success, R.id.bt_sure);
        assertEquals("com.tordalia.app.ui.activity.MainTabActivity", shadowOf(success).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aDeviceBoundToAnotherCarOrUnknownIsRefused() {
        DeviceInstallActivity install = Robolectric.buildActivity(DeviceInstallActivity.class,
                new Intent(app, DeviceInstallActivity.class).putExtra("objId", "V1002").putExtra("vin", "D88001")).setup().get();
        tap(install, R.id.bind_btn);
        Server.waitFor(() -> "该设备已绑定其他车辆".equals(ShadowToast.getTextOfLatestToast()));
        DeviceInstallActivity unknown = Robolectric.buildActivity(DeviceInstallActivity.class,
                new Intent(app, DeviceInstallActivity.class).putExtra("objId", "V1002").putExtra("vin", "X0000")).setup().get();
        tap(unknown, R.id.bind_btn);
        Server.waitFor(() -> "设备编码不存在".equals(ShadowToast.getTextOfLatestToast()));
        // Neither refusal changed V1002's binding.
        assertEquals("0", State.str(Server.state().find("cars", "objId", "V1002"), "isBind"));
    }
}
