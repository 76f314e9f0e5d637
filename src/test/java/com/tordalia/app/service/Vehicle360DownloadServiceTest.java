/*
 * Tests the 360-degree picture download service through the frame records it reads and marks.
 * Records are saved with image URLs, the service is started for a product and colour, and the test
 * waits until the undownloaded query returns what it should. One test points a record at a local
 * socket that breaks the reply off, and one checks where pictures go without external storage.
 */
package com.tordalia.app.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Environment;

import com.tordalia.app.Server;
import com.tordalia.app.bean.Vechicle360picModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Vehicle360DownloadServiceTest {

    /**
     * Saves one frame record whose URL points at the stub server, on the port from the stub.port
     * system property, or 8380 when that is unset.
     */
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
        // Three records start undownloaded; the wait ends once two are fetched and marked, leaving
        // frame 99.
        Server.waitFor(() -> Vechicle360picModel.getUndownloadData("P0201", "黑色").size() == 1);
        List<Vechicle360picModel> missing = Vechicle360picModel.getUndownloadData("P0201", "黑色");
        assertEquals("99", missing.get(0).orderId);

        // checkPicList returns the product's records, and status 0 marks them all undownloaded
        // again, so all three come back.
        Vehicle360DownloadService.updateDownloadStatus(Vehicle360DownloadService.checkPicList("P0201", "黑色"), 0);
        assertEquals(3, Vechicle360picModel.getUndownloadData("P0201", "黑色").size());
    }

    @Test
    public void aDownloadBrokenOffStaysUndownloadedAndARestartWithoutIntentRuns() throws Exception {
        // Port 0 takes any free port on the loopback address, with a backlog of 1.
        final ServerSocket drop = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            try (Socket s = drop.accept()) {
                // The headers promise a chunked body and announce a chunk longer than the bytes
                // that follow. Closing the socket then cuts the download short.
                s.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n400\r\npartial".getBytes());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }).start();
        Vechicle360picModel m = new Vechicle360picModel();
        m.url = "http://127.0.0.1:" + drop.getLocalPort() + "/7.png";
        m.productId = "P0299";
        m.colorName = "黑色";
        m.orderId = "7";
        m.save();
        Intent start = new Intent(RuntimeEnvironment.getApplication(), Vehicle360DownloadService.class)
                .putExtra("PRODUCT", "P0299").putExtra("COLOR", "黑色");
        Vehicle360DownloadService service = Robolectric.buildService(Vehicle360DownloadService.class, start).create().startCommand(0, 1).get();
        // The service stops itself after the failed fetch, and the record stays undownloaded.
        Server.waitFor(() -> shadowOf(service).isStoppedBySelf());
        drop.close();
        assertEquals(1, Vechicle360picModel.getUndownloadData("P0299", "黑色").size());

        // the system's restart of the sticky service
        Robolectric.buildService(Vehicle360DownloadService.class).create().get().onStartCommand(null, Service.START_FLAG_RETRY, 1);
    }

    @Test
    public void withoutExternalStorageThePicturesGoToTheInternalCache() {
        // Both signs of missing external storage are set: the state is unmounted and
        // getExternalCacheDir returns null.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        Context noExternal = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public File getExternalCacheDir() {
                return null;
            }
        };
        Vechicle360picModel m = new Vechicle360picModel();
        m.productId = "P0201";
        m.colorName = "黑色";
        m.orderId = "1";
        // The record has no URL; only the task's filePath is read.
        File picture = new Vehicle360DownloadService.DownloadTask(noExternal, m).filePath;
        // The path is the cache directory, then productId-colorName, then orderId.jpg; here that
        // is P0201-黑色/1.jpg.
        assertEquals(new File(noExternal.getCacheDir(), "P0201-黑色/1.jpg"), picture);
    }
}
