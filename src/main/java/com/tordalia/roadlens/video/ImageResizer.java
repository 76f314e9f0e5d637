/*
 * Builds video thumbnails on a background thread and sets them on the main thread.
 * setPauseWork(true) makes queued tasks wait before they start their work. setPauseWork(false)
 * wakes them.
 */
package com.tordalia.roadlens.video;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Makes video thumbnails off the main thread; paused work waits until it is resumed. */
public class ImageResizer {
	/**
	 * Shared by every instance, so while one instance is paused its waiting task also blocks the
	 * tasks of other instances.
	 */
	private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
	private final Handler main = new Handler(Looper.getMainLooper());
	private final Object lock = new Object();
	private boolean paused;

	public void setPauseWork(boolean pause) {
		synchronized (lock) {
			paused = pause;
			if (!pause) {
				lock.notifyAll();
			}
		}
	}

	public void loadImage(final String path, final ImageView view) {
		// The tag marks which path the view last asked for; results for older paths are dropped
		// below.
		view.setTag(path);
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				synchronized (lock) {
					// A loop, not an if, so a wake-up that comes while still paused waits again.
					while (paused) {
						try {
							lock.wait();
						} catch (InterruptedException e) {
							return;
						}
					}
				}
				final Bitmap bitmap = path == null ? null : ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
				main.post(new Runnable() {
					@Override
					public void run() {
						// A recycled view may have been given another path in the meantime; then
						// this bitmap is not shown.
						if (bitmap != null && path.equals(view.getTag())) {
							view.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}
}
