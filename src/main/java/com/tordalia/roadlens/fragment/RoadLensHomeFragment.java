/*
 * Holds the permissions the live view asks for, and a task that waits on a camera photo or clip
 * task and reports its end with a toast.
 */
package com.tordalia.roadlens.fragment;

import android.Manifest;
import android.content.Context;
import android.text.TextUtils;

import com.tordalia.roadlens.Utilities;
import com.tordalia.roadlens.entity.CareyesCameraCmd;
import com.tordalia.roadlens.manager.NetManager;

import java.util.HashMap;
import java.util.Map;

import xcoding.commons.ui.ToastManager;
import xcoding.commons.util.LogManager;
import xcoding.commons.util.OptionalExecutorTask;

/** The road-lens home's shared parts: the live view's permissions and the camera task poll. */
public class RoadLensHomeFragment extends BaseFragment {
	/** What the live view needs: the clip sound (its cache is the app's own folder, which needs none). */
	public static String[] mPermissions = { Manifest.permission.RECORD_AUDIO };

	/**
	 * Polls the camera (query_task) every second until the photo or clip task is done or mFlat is
	 * cleared, then shows the camera's note.
	 */
	public static class BackgroundThread extends OptionalExecutorTask<String, Void, Object> {
		/**
		 * Must be true before the task runs; otherwise the loop is skipped and nothing shows.
		 * Clearing it stops polling at the next check, within about a second.
		 */
		public boolean mFlat;
		private final Context mContext;

		public BackgroundThread(Context ctx) {
			// Using the application context keeps the task from holding an activity.
			mContext = ctx.getApplicationContext();
		}

		@Override
		protected Object doInBackground(String... params) {
			// Params are the token, the task id and the action, in that order.
			Map<String, String> body = new HashMap<String, String>();
			body.put("token", params[0]);
			body.put("task_id", params[1]);
			body.put("action", params[2]);
			while (mFlat) {
				try {
					CareyesCameraCmd task = NetManager.doCareyesPost(NetManager.SERVICE_CAREYES_QUERY_TASK, body, CareyesCameraCmd.class);
					if ("1".equals(task.status)) {
						return task;
					}
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					// An interrupt ends quietly with null, so no toast is shown.
					return null;
				} catch (Exception e) {
					LogManager.logE(BackgroundThread.class, "query task failed", e);
					// The failure is returned rather than thrown so that onPostExecute, on the
					// main thread, can show it.
					return e;
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			// Cleared here too, so callers can see that the task has ended.
			mFlat = false;
			if (result instanceof CareyesCameraCmd && !TextUtils.isEmpty(((CareyesCameraCmd) result).desc)) {
				ToastManager.showShort(mContext, ((CareyesCameraCmd) result).desc);
			} else if (result instanceof Exception) {
				ToastManager.showShort(mContext, Utilities.getExceptionMessage((Exception) result));
			}
		}
	}
}
