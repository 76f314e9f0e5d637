/*
 * Small working replacement of the xcoding commons library's HttpConnectionManager: GET and POST
 * requests through java.net.HttpURLConnection, with optional cookie keeping between requests.
 */
package xcoding.commons.net.http;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class HttpConnectionManager {

    private static Context appContext;
    private static volatile boolean acceptCookie = true;
    private static final CookieManager COOKIES = new CookieManager(null, CookiePolicy.ACCEPT_ORIGINAL_SERVER);

    private HttpConnectionManager() {
    }

    public static void bindApplicationContext(Context context) {
        appContext = context.getApplicationContext();
    }

    /** With false, no cookie is stored from a reply or sent with a request. */
    public static void setAcceptCookie(boolean accept) {
        acceptCookie = accept;
    }

    /**
     * Sends a GET request and returns the open response body. A reply status of 400 or more
     * throws an IOException.
     */
    public static HttpResponseResultStream doGetForStream(String url, boolean followRedirects, int timeoutMs,
            Map<String, String> headers) throws IOException {
        HttpURLConnection conn = open(url, followRedirects, timeoutMs, headers);
        conn.setRequestMethod("GET");
        return response(conn);
    }

    /**
     * Sends a POST request with the given body and returns the open response body. With
     * closeBody the body stream is closed once it has been sent. A reply status of 400 or more
     * throws an IOException.
     */
    public static HttpResponseResultStream doPost(String url, boolean followRedirects, int timeoutMs,
            Map<String, String> headers, InputStream body, boolean closeBody) throws IOException {
        HttpURLConnection conn = open(url, followRedirects, timeoutMs, headers);
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        try {
            OutputStream out = conn.getOutputStream();
            try {
                if (body != null) {
                    byte[] buf = new byte[8192];
                    int len;
                    while ((len = body.read(buf)) != -1) {
                        out.write(buf, 0, len);
                    }
                }
            } finally {
                out.close();
            }
        } catch (IOException e) {
            conn.disconnect();
            throw e;
        } finally {
            if (closeBody && body != null) {
                body.close();
            }
        }
        return response(conn);
    }

    private static HttpURLConnection open(String url, boolean followRedirects, int timeoutMs,
            Map<String, String> headers) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setInstanceFollowRedirects(followRedirects);
        conn.setConnectTimeout(timeoutMs);
        conn.setReadTimeout(timeoutMs);
        conn.setUseCaches(false);
        if (headers != null) {
            for (Map.Entry<String, String> h : headers.entrySet()) {
                conn.setRequestProperty(h.getKey(), h.getValue());
            }
        }
        if (acceptCookie) {
            Map<String, List<String>> cookies = COOKIES.get(toUri(conn.getURL()), Collections.<String, List<String>>emptyMap());
            for (Map.Entry<String, List<String>> c : cookies.entrySet()) {
                for (String value : c.getValue()) {
                    conn.addRequestProperty(c.getKey(), value);
                }
            }
        }
        return conn;
    }

    private static HttpResponseResultStream response(HttpURLConnection conn) throws IOException {
        try {
            int code = conn.getResponseCode();
            if (acceptCookie) {
                COOKIES.put(toUri(conn.getURL()), conn.getHeaderFields());
            }
            if (code >= 400) {
                throw new IOException("HTTP " + code + " " + conn.getResponseMessage() + " for " + conn.getURL());
            }
            return new HttpResponseResultStream(conn, conn.getInputStream());
        } catch (IOException e) {
            conn.disconnect();
            throw e;
        }
    }

    private static URI toUri(URL url) throws IOException {
        try {
            return url.toURI();
        } catch (URISyntaxException e) {
            throw new IOException(e);
        }
    }
}
