/*
 * Starts a JDK HttpServer on a free loopback port with two paths that send the same JSON body, one
 * with status 200 and one with 202. It checks that fetchUrl returns the body only for the 200.
 * After the server stops, the same address refuses connections, and that too must give "".
 */
package app.core.util;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** HttpFetcher against a server on loopback: the body of a 200, "" for another status or a failure. */
public class HttpFetcherTest {

    @Test
    public void bodyOfAnOkAnswerAndEmptyForAnotherStatusOrAClosedPort() throws Exception {
        // Port 0 lets the system pick a free port, which getAddress reads back.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        answer(server, "/rates", 200);
        answer(server, "/accepted", 202);
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            assertEquals("{\"USD\":1,\"EUR\":0.9}", HttpFetcher.fetchUrl(base + "/rates", true, 5000));
            assertEquals("", HttpFetcher.fetchUrl(base + "/accepted", false, 5000));  // a body, but not a 200
        } finally {
            server.stop(0);
        }
        assertEquals("", HttpFetcher.fetchUrl(base + "/rates", true, 5000));
    }

    private static void answer(HttpServer server, String path, int status) {
        server.createContext(path, exchange -> {
            byte[] body = "{\"USD\":1,\"EUR\":0.9}".getBytes(StandardCharsets.UTF_8);
            // The explicit length sends a fixed Content-Length, and close ends the exchange so the
            // client's read loop reaches the end of the stream.
            exchange.sendResponseHeaders(status, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
    }
}
