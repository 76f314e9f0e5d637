/*
 * Queues files for download on one background thread and records each step in the FileInfo table.
 * downloadFiles marks every file WAITING and saves it on the caller's thread before queueing it,
 * so the list can show it at once. download fetches the URL into the roadlens folder under the
 * app's files dir, then marks the file DONE with its path, or FAILED. Each status change is saved
 * first and then announced on the main thread.
 */
package com.tordalia.roadlens.service;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tordalia.roadlens.util.download.FileInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import xcoding.commons.ui.GenericActivity;
import xcoding.commons.util.LogManager;

/**
 * Downloads queued files one at a time into the app's files folder. Each file is recorded in the
 * download list first; every change of its state is broadcast as TYPE_DOWNLOAD_STATE_CHANGED
 * with the file id in EXTRA_DOWNLOAD_STATE_ID.
 */
public class PhotoDownloadService {
	/**
	 * One thread serves all calls, so files download one after another in the order they were
	 * queued.
	 */
	private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

	public static void downloadFiles(List<FileInfo> files, final Context ctx) {
		for (final FileInfo info : files) {
			info.status = FileInfo.STATUS_WAITING;
			info.save();
			EXECUTOR.execute(new Runnable() {
				@Override
				public void run() {
					download(ctx, info);
				}
			});
		}
	}

	static void download(Context ctx, FileInfo info) {
		setStatus(ctx, info, FileInfo.STATUS_DOWNLOADING);
		File dir = new File(ctx.getFilesDir(), "roadlens");
		dir.mkdirs();
		// Named by resource id: fileType "2" gets .mp4 and everything else .jpg. A second download
		// of the same id writes over the file.
		File file = new File(dir, info.getResourceid() + ("2".equals(info.toFileResource().fileType) ? ".mp4" : ".jpg"));
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(info.url).openConnection();
			conn.setConnectTimeout(10000);
			// Any reply other than 200 goes to the failure path below.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new java.io.IOException("HTTP " + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			byte[] buf = new byte[8192];
			// read returns -1 at the end of the stream, which ends the loop.
			for (int n; (n = in.read(buf)) > 0; ) {
				out.write(buf, 0, n);
			}
			out.close();
			in.close();
			// path is set only after the whole file is written, so a DONE row always has one.
			info.path = file.getAbsolutePath();
			setStatus(ctx, info, FileInfo.STATUS_DONE);
		} catch (Exception e) {
			LogManager.logE(PhotoDownloadService.class, "download failed " + info.url, e);
			// Removes a partial file, so a failed download leaves no file behind.
			file.delete();
			setStatus(ctx, info, FileInfo.STATUS_FAILED);
		}
	}

	private static void setStatus(final Context ctx, final FileInfo info, int status) {
		info.status = status;
		info.save();
		// The row is saved on the worker thread; only the broadcast moves to the main thread.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Bundle bundle = new Bundle();
				bundle.putString("EXTRA_DOWNLOAD_STATE_ID", info.getResourceid());
				GenericActivity.sendRefresh(ctx, "TYPE_DOWNLOAD_STATE_CHANGED", bundle);
			}
		});
	}
}
