/*
 * Copies a seeded user from the stub server's State into the app's shared preferences. All of that
 * user's cars go in as a JSON array under mycars, with carObjId as the default car, and the same
 * car is then set as the application's default.
 */
package com.tordalia.app;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tordalia.app.pref.UserPrefenrence;
import com.tordalia.oxygen.bean.CarInfo;
import com.tordalia.stubserver.State;

import org.robolectric.RuntimeEnvironment;

/** Stores a seeded account and its cars as the login and the home screen do, and sets its default car. */
public final class SignedIn {
    private SignedIn() {
    }

    public static void as(String userId, String carObjId) {
        State s = Server.state();
        JsonObject user = s.find("users", "userId", userId);
        JsonArray cars = new JsonArray();
        for (JsonObject car : s.where("cars", "userId", userId)) {
            cars.add(car);
        }
        Context c = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so screens built right after this read the new values.
        UserPrefenrence.getSharedPreferences(c).edit().putString("userId", userId)
                .putString("username", State.str(user, "loginName")).putString("password", State.str(user, "password"))
                .putString("operatorCorpId", State.str(user, "operatorCorpId")).putString("operatorDeptId", State.str(user, "operatorDeptId"))
                .putString("operatorDeptName", State.str(user, "operatorDeptName")).putString("cityId", State.str(user, "cityId"))
                .putString("defaultPrivObjId", carObjId).putString("mycars", cars.toString()).commit();
        // The car is looked up by objId across all cars, not only this user's, and converted to
        // CarInfo with Gson.
        MyApplication.setDefaultCar(new Gson().fromJson(s.find("cars", "objId", carObjId), CarInfo.class));
    }
}
