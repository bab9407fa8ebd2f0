/*
 * Performs a blocking HTTP GET and returns the whole body as a UTF-8 string. One timeout applies
 * both to connecting and to each read. Every failure path, including a non-200 status, ends in "",
 * and the finally block always disconnects.
 */
package app.core.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpFetcher {

    /**
     * An HTTP GET with timeoutMs for connecting and for reading. noCache bypasses caches. Returns
     * the body, or "" on any failure or a status other than 200.
     */
    public static String fetchUrl(String url, boolean noCache, int timeoutMs) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(timeoutMs);
            conn.setReadTimeout(timeoutMs);
            // Both the connection's cache flag and the Cache-Control header are set, so neither a
            // local cache nor one along the way should answer with a stored copy.
            conn.setUseCaches(!noCache);
            if (noCache) {
                conn.setRequestProperty("Cache-Control", "no-cache");
            }
            // getResponseCode sends the request. Any other status, even another 2xx such as 202,
            // returns "" without reading the body.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) return "";
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // read returns -1 at the end of the stream. The whole body is collected before
            // decoding, so a multi-byte character split across two buffers still decodes
            // correctly.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            in.close();
            // The bytes are decoded as UTF-8 whatever charset the response declares.
            return out.toString("UTF-8");
        } catch (Exception ex) {
            Logger.logDebug("fetchUrl: ", ex);
        } finally {
            if (conn != null) conn.disconnect();
        }
        return "";
    }

}
