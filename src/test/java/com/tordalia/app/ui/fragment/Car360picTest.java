package com.tordalia.app.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.tordalia.app.MyApplication;
import com.tordalia.app.Server;
import com.tordalia.app.bean.Vechicle360picModel;
import com.tordalia.app.service.Vehicle360DownloadService;
import com.tordalia.oxygen.bean.CarInfo;
import com.tordalia.oxygen.event.UpdateCarChangeEvent;
import com.tordalia.zhihuichelian.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
public class Car360picTest {

    @Test
    public void theCarsFramesAreListedDownloadedThenTurned() {
        Server.state();
        CarInfo car = new CarInfo();
        car.objId = "V1001";
        car.productId = "P0101";
        car.color = "白色";
        MyApplication.setDefaultCar(car);
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new Car360picFragment()).commitNow();
        EventBus.getDefault().post(new UpdateCarChangeEvent());
        Server.waitFor(() -> Vechicle360picModel.getData("P0101", "白色").size() == 12);

        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("P0101", start.getStringExtra("PRODUCT"));
        Robolectric.buildService(Vehicle360DownloadService.class, start).create().startCommand(0, 1);
        final View arrow = host.findViewById(R.id.left_arrow);
        Server.waitFor(() -> arrow.getVisibility() == View.VISIBLE);
        for (Vechicle360picModel frame : Vechicle360picModel.getData("P0101", "白色")) {
            assertTrue(new File(frame.path).length() > 0);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
