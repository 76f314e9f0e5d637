package com.tordalia.client.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** The chat connection of the signed-in account, started and stopped by MyApplication. */
public class ChatService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
