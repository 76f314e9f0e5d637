/*
 * Holds app-wide state in static fields and sets up shared libraries once, when the process
 * starts. onCreate stores the instance first, and getInstance, getPref and getInitPref only work
 * after that. The preferences are reloaded on every getPref or getInitPref call. The default car,
 * the transfer map and the message counts live only in memory, for the life of the process.
 */
package com.tordalia.app;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.activeandroid.ActiveAndroid;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tordalia.app.manager.LocManager;
import com.tordalia.app.pref.InitPrefenrence;
import com.tordalia.app.pref.UserPrefenrence;
import com.tordalia.app.ui.activity.NewMessageTypeActivity;
import com.tordalia.client.service.ChatService;
import com.tordalia.oxygen.bean.CarInfo;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.HashMap;
import java.util.Map;

public class MyApplication extends Application {
    /** The app server; the system property app.url points it elsewhere. */
    public static String APP_URL = System.getProperty("app.url", "http://127.0.0.1:8380/api");
    public static float MAPZOOM = 15;
    public static int screenWidth, screenHeight;
    public static int notificationNum;
    /** Unread message counts by message type. */
    public static Map<String, Integer> messageCounts;

    private static MyApplication instance;
    private static final UserPrefenrence pref = new UserPrefenrence();
    private static final InitPrefenrence initPref = new InitPrefenrence();
    private static CarInfo defaultCar;
    private static final Map<String, Object> transfer = new HashMap<String, Object>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before every later step, so code run from those steps can already reach
        // getInstance.
        instance = this;
        // The server's session (set by the sign-in) rides on a cookie.
        CookieHandler.setDefault(new CookieManager(null, CookiePolicy.ACCEPT_ALL));
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        ActiveAndroid.initialize(this);
        com.tordalia.roadlens.MyApplication.APP_CONTEXT = this;
        com.umeng.socialize.utils.DeviceConfig.context = this;
        // the tap on a message notification (MessageService) opens the message screen
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The application is not an Activity, so starting a screen from it needs
                // FLAG_ACTIVITY_NEW_TASK.
                startActivity(new Intent(context, NewMessageTypeActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }, new IntentFilter("com.tordalia.app.noti.msg.click"));
        // the user's position (and city, for the home screen's weather) from the start
        LocManager.getInstance().startLocation();
    }

    public static MyApplication getInstance() {
        return instance;
    }

    /** Connects the signed-in account to the chat server. */
    public void startXmppService() {
        startService(new Intent(this, ChatService.class));
    }

    public void stopXmppService() {
        stopService(new Intent(this, ChatService.class));
    }

    /** The account, read again from the preferences on each call. */
    public static UserPrefenrence getPref() {
        return pref.load(instance);
    }

    public static InitPrefenrence getInitPref() {
        // The picture base is derived from the server address: a trailing "/api" becomes "/pic/",
        // so ".../api" gives ".../pic/". An address without that ending is passed on unchanged.
        return initPref.load(instance, APP_URL.replaceFirst("/api$", "/pic/"));
    }

    public static CarInfo getDefaultCar() {
        return defaultCar;
    }

    public static void setDefaultCar(CarInfo car) {
        defaultCar = car;
    }

    /** Hands an object to the next screen. */
    public static void putToTransfer(String key, Object value) {
        // Entries stay until they are replaced under the same key; nothing here removes them.
        transfer.put(key, value);
    }

    public static int getMessageAllCount() {
        // Null counts are taken as 0: counts 2, null and 3 sum to 5, and a null map gives 0.
        int sum = 0;
        if (messageCounts != null) {
            for (Integer count : messageCounts.values()) {
                sum += count == null ? 0 : count;
            }
        }
        return sum;
    }
}
