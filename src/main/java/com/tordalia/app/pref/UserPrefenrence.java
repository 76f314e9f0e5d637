/*
 * Mirrors the account stored in the private "user" preferences file as public fields. load() reads
 * every key back, giving an empty string or 0 for any key never written, and decodes the stored
 * car list from JSON with Gson.
 */
package com.tordalia.app.pref;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tordalia.oxygen.bean.CarInfo;

import java.util.ArrayList;

/** The signed-in account and its cars, as the login and the home screen stored them. */
public class UserPrefenrence {
    /**
     * File name used by getSharedPreferences. Code writing these keys must use the same name, or
     * load will not see them.
     */
    public static final String NAME = "user";

    public String userId;
    public String username;
    public String password;
    public int pass;
    public String pushId;
    public String operatorCorpId;
    public String operatorDeptId;
    public String operatorDeptName;
    public String cityId;
    public String defaultPrivObjId;
    public String hasDailyAttendence;
    /**
     * Null when no car list is stored; otherwise the list decoded from "mycars".
     */
    public ArrayList<CarInfo> privateCars;

    public static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /** Reads every field again from the stored preferences. */
    public UserPrefenrence load(Context context) {
        SharedPreferences sp = getSharedPreferences(context);
        userId = sp.getString("userId", "");
        username = sp.getString("username", "");
        password = sp.getString("password", "");
        pass = sp.getInt("pass", 0);
        pushId = sp.getString("pushId", "");
        operatorCorpId = sp.getString("operatorCorpId", "");
        operatorDeptId = sp.getString("operatorDeptId", "");
        operatorDeptName = sp.getString("operatorDeptName", "");
        cityId = sp.getString("cityId", "");
        defaultPrivObjId = sp.getString("defaultPrivObjId", "");
        hasDailyAttendence = sp.getString("hasDailyAttendence", "");
        // The car list is kept as one JSON array string under "mycars". An empty or missing value
        // skips Gson and leaves privateCars null rather than an empty list.
        String cars = sp.getString("mycars", "");
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds CarInfo
        // objects rather than plain maps.
        privateCars = TextUtils.isEmpty(cars) ? null
                : new Gson().<ArrayList<CarInfo>>fromJson(cars, new TypeToken<ArrayList<CarInfo>>() {}.getType());
        return this;
    }
}
