/*
 * Stores the camera login as Gson JSON under one key in the "roadlens" preferences file.
 */
package com.tordalia.roadlens.manager;

import android.content.Context;

import com.google.gson.Gson;
import com.tordalia.roadlens.entity.CareyesUser;

/** Keeps the dash camera's login (cid and token) across screens. */
public class UserManager {
	private static final String KEY = "careyesUser";

	public static CareyesUser getUser(Context ctx) {
		String json = ctx.getSharedPreferences("roadlens", Context.MODE_PRIVATE).getString(KEY, null);
		// Null when no login is stored or after deleteUser; each call parses a new object.
		return json == null ? null : new Gson().fromJson(json, CareyesUser.class);
	}

	public static void setUser(Context ctx, CareyesUser user) {
		// apply saves in the background, and getUser sees the new value at once.
		ctx.getSharedPreferences("roadlens", Context.MODE_PRIVATE).edit().putString(KEY, new Gson().toJson(user)).apply();
	}

	public static void deleteUser(Context ctx) {
		ctx.getSharedPreferences("roadlens", Context.MODE_PRIVATE).edit().remove(KEY).apply();
	}
}
