/*
 * Sends one form-encoded POST and reads the whole reply as UTF-8. The outcome comes back as a
 * two-string array instead of an exception, so callers branch on the first element.
 */
package com.tordalia.network;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Plain HTTP for the app server. */
public class OFHttpWork {
    /**
     * Milliseconds, applied separately to connecting and to reading.
     */
    static final int TIMEOUT = 15000;

    /**
     * Posts the form-encoded body to the url. Returns {"0", body} on HTTP 200, else {status or
     * "-1", error text}.
     */
    public static String[] postResponse(String url, String body) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            // A null body posts an empty request.
            out.write(body == null ? new byte[0] : body.getBytes("UTF-8"));
            out.close();
            int status = conn.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                return new String[] {String.valueOf(status), "HTTP " + status};
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            // Copies in 4 KB chunks until read returns -1 at the end of the stream.
            for (int n; (n = in.read(b)) > 0; ) {
                buf.write(b, 0, n);
            }
            in.close();
            return new String[] {"0", buf.toString("UTF-8")};
        } catch (Exception e) {
            // Any exception, timeouts included, yields "-1"; a null message becomes the text
            // "null".
            return new String[] {"-1", String.valueOf(e.getMessage())};
        } finally {
            // Runs after every return above, so the connection is released on success, on a bad
            // status and on an exception alike.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
