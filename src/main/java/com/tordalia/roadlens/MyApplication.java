/*
 * A static context, null until assigned, that any road-lens class can read.
 */
package com.tordalia.roadlens;

import android.content.Context;

/** The road-lens module's hold on the application; the app's Application sets it. */
public class MyApplication {
	public static Context APP_CONTEXT;
}
