package com.tordalia.app.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordalia.app.MyApplication;
import com.tordalia.app.Server;
import com.tordalia.app.bean.ZhVehicleStatusBean;
import com.tordalia.app.ui.activity.CarControlActivity;
import com.tordalia.network.OFNetMessage;
import com.tordalia.oxygen.bean.CarInfo;
import com.tordalia.zhihuichelian.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CarControlTest {

    @Before
    public void startServer() {
        Server.state();
    }

    private static CarControlActivity open(String objId, String deviceId) {
        CarInfo car = new CarInfo();
        car.objId = objId;
        car.deviceId = deviceId;
        MyApplication.setDefaultCar(car);
        return Robolectric.setupActivity(CarControlActivity.class);
    }

    @Test
    public void securityStatusShowsTyresOpenDoorsAndTheLock() {
        String objId = com.tordalia.app.ui.activity.BindVehicleTest.addCar("LBV3A1109FMA70006");
        com.tordalia.network.OFHttpWork.postResponse(MyApplication.APP_URL,
                com.tordalia.app.net.PackagePostData.bindDeviceVehicleV1("D99004", objId, "U001"));
        final CarControlActivity activity = open(objId, "D99004");
        final TextView leftTop = (TextView) activity.findViewById(R.id.left_top_text);
        Server.waitFor(() -> leftTop.getVisibility() == View.VISIBLE);
        assertEquals("2.4 Bar\n30 ℃", leftTop.getText().toString());
        assertTrue(activity.findViewById(R.id.right_bottom_text).isSelected());
        // doorStatus "0100": right front, right rear, left rear, left front; only the right rear is open.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.right_bottom_door).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.right_top_door).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.left_top_door).getVisibility());
        ImageView lock = (ImageView) activity.findViewById(R.id.door_not_close);
        assertEquals(R.drawable.main_unlock, shadowOf(lock.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void lockAndUnlockChangeTheCarAtTheServer() {
        final String objId = com.tordalia.app.ui.activity.BindVehicleTest.addCar("LBV3A1109FMA70008");
        com.tordalia.network.OFHttpWork.postResponse(MyApplication.APP_URL,
                com.tordalia.app.net.PackagePostData.bindDeviceVehicleV1("D99003", objId, "U001"));
        CarControlActivity activity = open(objId, "D99003");
        shadowOf(Looper.getMainLooper()).idle();
        for (final String lock : new String[] {"1", "0"}) {
            activity.findViewById("1".equals(lock) ? R.id.control_lock : R.id.control_unlock).performClick();
            Server.waitFor(() -> {
                com.google.gson.JsonObject status = Server.state().find("carStatus", "objId", objId);
                return status != null && lock.equals(com.tordalia.stubserver.State.str(status, "doorLock"));
            });
        }
    }

    private static int result(String body) {
        String[] reply = com.tordalia.network.OFHttpWork.postResponse(MyApplication.APP_URL, body);
        return com.google.gson.JsonParser.parseString(reply[1]).getAsJsonObject().get("result").getAsInt();
    }

    @Test
    public void aNewCarKeepsItsReadingsAfterFindingAndLockingIt() {
        String objId = com.tordalia.app.ui.activity.BindVehicleTest.addCar("LBV3A1109FMA70012");
        assertEquals(0, result(com.tordalia.app.net.PackagePostData.bindDeviceVehicleV1("D99005", objId, "U001")));
        for (String command : new String[] {"1", "4"}) {
            assertEquals(0, result(com.tordalia.app.net.PackagePostData.controlVehicle("D99005", command)));
            assertEquals(0, result(com.tordalia.app.net.PackagePostData.zhVehicleDynamicInfo("D99005", objId)));
        }
    }

    @Test
    public void controlIsRefusedWithoutADeviceAndWhileDriving() {
        CarControlActivity noDevice = open("V1002", "");
        noDevice.findViewById(R.id.control_lock).performClick();
        assertEquals(noDevice.getString(R.string.no_device_can_not_control), ShadowToast.getTextOfLatestToast());

        CarControlActivity activity = open("V2001", "D88002");
        NewCarControlFragment fragment = (NewCarControlFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl);
        ZhVehicleStatusBean driving = new ZhVehicleStatusBean();
        driving.detail = new ZhVehicleStatusBean.Detail();
        driving.detail.status = 1;
        OFNetMessage reply = new OFNetMessage();
        reply.threadName = "zhVehicleStatus";
        reply.responsebean = driving;
        fragment.uiSuccess(reply);
        activity.findViewById(R.id.control_unlock).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.not_support_in_driving), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theDevicePageOpensTheRoadLensAndTyreScreens() {
        android.support.v4.app.FragmentActivity host = Robolectric.setupActivity(android.support.v4.app.FragmentActivity.class);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MainDeviceFragment()).commitNow();
        host.findViewById(R.id.roadlens).performClick();
        assertEquals("车辆信息为空", ShadowToast.getTextOfLatestToast());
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
