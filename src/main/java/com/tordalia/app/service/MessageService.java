/*
 * Polls the server for pending push messages each time the service is started, shows one
 * notification per message, and stores the per-category unread counts in
 * MyApplication.messageCounts. Each start runs the one shared task on a new thread, so the network
 * call stays off the main thread. The task broadcasts "com.tordalia.msg.receiver" only when the
 * stored counts add up to more than zero. Binding returns a Binder that only passes transactions
 * to the default handling.
 */
package com.tordalia.app.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.tordalia.app.MyApplication;
import com.tordalia.network.OFHttpWork;
import com.tordalia.oxygen.util.Logs;
import com.tordalia.zhihuichelian.R;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
@SuppressLint("DefaultLocale") public class MessageService extends Service
{
	private static final String _TAG = "cxz.MessageService";
	private void showNotification(String msgBody,String msgType,String msg)
	{
		NotificationManager m_notificationMgr = (NotificationManager) getBaseContext().getSystemService(Context.NOTIFICATION_SERVICE);
		Intent intent = new Intent("com.tordalia.app.noti.msg.click");
		intent.putExtra("msgType", msgType);
		intent.putExtra("msgBody", msgBody);
		// The shared counter goes up twice per call, once here for the request code and once for
		// the notification id. From 4 it gives request code 5 and id 6. Distinct request codes
		// keep each message's extras in its own PendingIntent.
		PendingIntent mPendingIntent = PendingIntent.getBroadcast(getBaseContext(),++MyApplication.notificationNum, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		
        Notification notification = new Notification.Builder(getBaseContext())
            .setSmallIcon(R.drawable.cxz_ic_launcher)
            .setWhen(System.currentTimeMillis())
            .setContentInfo(msg)
            .setContentTitle(this.getString(R.string.notifications))
            .setContentIntent(mPendingIntent)
            .build();
         
        // The notification is dismissed when tapped and uses the default sound, vibration and
        // lights.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.defaults |= Notification.DEFAULT_ALL;
		m_notificationMgr.notify(++MyApplication.notificationNum, notification);
	}

	private final IBinder mBinder = new Binder()
	{
		@Override protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
		{
			return super.onTransact(code, data, reply, flags);
		}
	};

	private Runnable task = new Runnable()
	{
		// Synchronized, so polls of closely spaced starts take turns with the shared counter and
		// the shared counts.
		public synchronized void run()
		{
			String url = MyApplication.APP_URL + "?q=msgList&pushId=" + MyApplication.getPref().pushId + "&appName=ZhiHuiCheLian";
			Logs.d(_TAG, "url=" + url);
			// Only a first element of "0" leads to parsing, and the second element is read as the
			// JSON body.
			String[] result = OFHttpWork.postResponse(url, "");
			int i = 0;
			if (result[0].equals("0"))
			{
				Logs.d(_TAG, result[1]);
				try
				{
					JSONObject root = new JSONObject(result[1]);
					// A missing "result" key, or a value other than "0", skips both the messages
					// and the counts.
					if (root.has("result") && root.getString("result").equals("0"))
					{
						JSONArray msgList = root.getJSONArray("msgList");
						JSONObject message;
						for (i = 0; i < msgList.length(); i++)
						{
							message = msgList.getJSONObject(i);
							String msg = "";
							if (message.has("msg"))
							{
								msg = message.getString("msg");
							}
							// A message without "msgType" throws here, which ends the loop and
							// skips the counts below.
							showNotification(message.toString(), message.getString("msgType"), msg);
						}
						int tempcount = 0;
						if (root.has("count"))
						{
							JSONArray counts = root.getJSONArray("count");
							if (MyApplication.messageCounts == null)
							{
								MyApplication.messageCounts = new HashMap<String, Integer>();
							}
							for (i = 0; i < counts.length(); i++)
							{
								int temp = counts.getInt(i);
								// Counts are keyed by their index as a string, so [2,0,5] stores
								// "0"→2, "1"→0 and "2"→5. Other entries already in the map stay.
								MyApplication.messageCounts.put(i + "", temp);
							}
							tempcount = MyApplication.getMessageAllCount();
						}
						// Without a "count" key the total stays 0, so no broadcast is sent.
						if (tempcount > 0)
						{
							Intent putIntent = new Intent("com.tordalia.msg.receiver");
							sendBroadcast(putIntent);
						}

					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		}
	};

	@Override public IBinder onBind(Intent intent)
	{
		return mBinder;
	}

	@Override public void onCreate()
	{

		super.onCreate();
	}

	@Override public void onStart(Intent intent, int startId)
	{
		// The poll does network work, so it runs off the main thread. Each start spawns its own
		// thread; closely spaced starts poll one after the other.
		new Thread(task).start();
		super.onStart(intent, startId);
	}

}
