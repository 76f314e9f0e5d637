// Part of the app server replacement (stubs/server): the request parameters of one call.
package com.tordalia.stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

/** Query-string and form-encoded body parameters, merged (the body wins). */
public class Params {
    public final Map<String, String> map;
    /** The client's session id (cookie sid). */
    public String sid;

    public Params(Map<String, String> map) {
        this.map = map;
    }

    /** Reads the query string and the UTF-8 form-encoded body of an exchange. */
    public static Params read(HttpExchange ex) throws IOException {
        Map<String, String> map = new LinkedHashMap<String, String>();
        parse(ex.getRequestURI().getRawQuery(), map);
        parse(new String(readAll(ex.getRequestBody()), "UTF-8"), map);
        return new Params(map);
    }

    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static void parse(String form, Map<String, String> into) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** The value, trimmed, or "" when absent. */
    public String get(String name) {
        String v = map.get(name);
        return v == null ? "" : v.trim();
    }

    public int getInt(String name, int def) {
        try {
            return Integer.parseInt(get(name));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public double getDouble(String name, double def) {
        try {
            return Double.parseDouble(get(name));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The value; refuses the request when it is empty. */
    public String require(String name) throws Refused {
        String v = get(name);
        if (v.isEmpty()) {
            throw new Refused(1, "缺少参数 " + name);
        }
        return v;
    }
}
