/*
 * Serialises and parses JSON through one shared Gson instance; fromJson takes a Type so that
 * generic collections keep their element type.
 */
package com.tordalia.oxygen.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class OFJsonUtil {
    private static final Gson GSON = new Gson();

    public static String getJsonFromObject(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }
}
