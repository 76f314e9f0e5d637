/*
 * Checks the paging of GetVideoFileListLoader against 60 stub files for one device. The first load
 * returns a page of 50, a page load returns all 60 gathered in order, and a refresh starts again
 * at 50. Results are collected by a listener registered before startLoading, and each step polls
 * until exactly one more result has arrived.
 */
package com.tordalia.roadlens.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.content.Loader;

import com.google.gson.JsonObject;
import com.tordalia.app.Server;
import com.tordalia.roadlens.RoadLens;
import com.tordalia.roadlens.entity.FileListEntity;
import com.tordalia.roadlens.manager.NetManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import xcoding.commons.ui.LoaderResult;

@RunWith(RobolectricTestRunner.class)
public class GetVideoFileListLoaderTest {

    @Test
    public void pagesAddToTheEarlierOnesAndARefreshStartsOver() {
        synchronized (Server.state()) {
            for (int i = 0; i < 60; i++) {
                JsonObject f = new JsonObject();
                f.addProperty("resourceId", "P" + (100 + i));
                f.addProperty("deviceId", "TPAGE");
                f.addProperty("fileType", "1");
                f.addProperty("date", "2026-10-01");
                f.addProperty("time", String.format("10:%02d:00", 59 - i));
                // Times fall from 10:59:00 for P100 to 10:00:00 for P159, so newest-first order
                // matches resourceId order as asserted below.
                f.addProperty("fileSize", "10");
                Server.state().insert("roadlensFiles", f);
            }
        }
        NetManager.init(RoadLens.app());
        final List<FileListEntity> results = new ArrayList<FileListEntity>();
        final GetVideoFileListLoader loader = new GetVideoFileListLoader(RoadLens.app(), "TPAGE", "U001", "0", "2", "");
        loader.registerListener(0, new Loader.OnLoadCompleteListener<LoaderResult<FileListEntity>>() {
            @Override
            public void onLoadComplete(Loader<LoaderResult<FileListEntity>> l, LoaderResult<FileListEntity> r) {
                results.add(r.getData());
            }
        });
        loader.startLoading();
        Server.waitFor(count(results, 1));
        assertEquals(50, results.get(0).detail.resources.size());
        // A page of 50 out of 60 leaves more to load, so isLoadedAll is false.
        assertFalse(loader.isLoadedAll());
        // A release build logs no request or response bodies.
        assertTrue(ShadowLog.getLogsForTag("NetManager").isEmpty());

        // The page load adds the next page to the earlier one, so the second result holds all 60
        // files, P100 first and P159 last.
        loader.forcePageLoad();
        Server.waitFor(count(results, 2));
        assertEquals(60, results.get(1).detail.resources.size());
        assertEquals("P100", results.get(1).detail.resources.get(0).resourceId);
        assertEquals("P159", results.get(1).detail.resources.get(59).resourceId);
        assertTrue(loader.isLoadedAll());

        // A refresh drops the loaded pages and starts over, so the third result holds 50 again.
        loader.forceRefresh();
        Server.waitFor(count(results, 3));
        assertEquals(50, results.get(2).detail.resources.size());
    }

    /**
     * The size must equal n exactly, so an extra result would keep the poll false.
     */
    private static Callable<Boolean> count(final List<?> list, final int n) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.size() == n;
            }
        };
    }
}
