/*
 * Runs once per delivered intent on an IntentService worker thread. It posts a countdown alert
 * notification with a custom sound that opens CountDownActivity when tapped, then announces the
 * alert to subscribers through the default EventBus.
 */
package com.tordalia.app.service;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.tordalia.app.countdown.CountDownActivity;
import com.tordalia.app.event.CountDownTimeEvent;
import com.tordalia.zhihuichelian.R;

import de.greenrobot.event.EventBus;

public class NotificationService extends IntentService {
    public NotificationService () {
        super("NotificationService");
    }

    @Override protected void onHandleIntent(Intent intent) {
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.cxz_ic_launcher)
                        .setContentTitle(getString(R.string.countdown_noti_tilte))
                        .setContentText(getString(R.string.countdown_alert_note))
                        .setAutoCancel(true)
                        .setSound(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.countdown_alert));

        Intent resultIntent = new Intent(this, CountDownActivity.class);
        PendingIntent resultPendingIntent =
                PendingIntent.getActivity(
                        this,
                        0,
                        resultIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );
        mBuilder.setContentIntent(resultPendingIntent);
        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 0 means a new alert replaces the previous one instead of stacking.
        mNotificationManager.notify(0, mBuilder.build());

        // Posted after the notification is shown, so subscribers hear of each alert as it fires.
        EventBus.getDefault().post(new CountDownTimeEvent());
    }
}
