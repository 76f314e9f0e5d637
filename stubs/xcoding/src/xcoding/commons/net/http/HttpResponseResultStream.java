/*
 * Small working replacement of the xcoding commons library's HttpResponseResultStream: the open
 * body of a successful HTTP response, read as text on demand.
 */
package xcoding.commons.net.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public class HttpResponseResultStream {

    private final HttpURLConnection connection;
    private final InputStream in;

    HttpResponseResultStream(HttpURLConnection connection, InputStream in) {
        this.connection = connection;
        this.in = in;
    }

    /** Reads the whole body, decodes it with the given charset and closes the connection. */
    public String getDataString(String charset) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            return new String(out.toByteArray(), charset);
        } finally {
            in.close();
            connection.disconnect();
        }
    }
}
