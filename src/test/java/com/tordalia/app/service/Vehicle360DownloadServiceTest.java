package com.tordalia.app.service;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.tordalia.app.Server;
import com.tordalia.app.bean.Vechicle360picModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Vehicle360DownloadServiceTest {

    private static void frame(String order) {
        Vechicle360picModel m = new Vechicle360picModel();
        m.url = "http://127.0.0.1:" + Integer.getInteger("stub.port", 8380) + "/pic/360/P0201/" + order + ".png?color=%E9%BB%91%E8%89%B2";
        m.productId = "P0201";
        m.colorName = "黑色";
        m.orderId = order;
        m.save();
    }

    @Test
    public void onlyFetchedFramesAreMarkedAndAResetMarksThemAgain() {
        Server.state();
        frame("1");
        frame("2");
        frame("99");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), Vehicle360DownloadService.class)
                .putExtra("PRODUCT", "P0201").putExtra("COLOR", "黑色");
        Robolectric.buildService(Vehicle360DownloadService.class, start).create().startCommand(0, 1);
        Server.waitFor(() -> Vechicle360picModel.getUndownloadData("P0201", "黑色").size() == 1);
        List<Vechicle360picModel> missing = Vechicle360picModel.getUndownloadData("P0201", "黑色");
        assertEquals("99", missing.get(0).orderId);

        Vehicle360DownloadService.updateDownloadStatus(Vehicle360DownloadService.checkPicList("P0201", "黑色"), 0);
        assertEquals(3, Vechicle360picModel.getUndownloadData("P0201", "黑色").size());
    }
}
