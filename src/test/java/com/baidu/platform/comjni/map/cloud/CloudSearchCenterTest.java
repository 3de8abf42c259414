/*
 * Robolectric tests for the cloud search class: each test runs against a JDK HttpServer on a free
 * loopback port that answers every request with the same JSON and records the hit count and raw
 * query. The listener registered in setUp stores the search result and error code, and awaitAnswer
 * polls for that code while running the main looper. The tests check a parsed answer, a call
 * without an auth token and a call to a closed port.
 */
package com.baidu.platform.comjni.map.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.mapapi.cloud.CloudListener;
import com.baidu.mapapi.cloud.CloudRgcResult;
import com.baidu.mapapi.cloud.CloudSearchResult;
import com.baidu.mapapi.cloud.DetailSearchResult;
import com.baidu.mapapi.http.HttpClient;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CloudSearchCenterTest {
    private HttpServer server;
    /**
     * Written on the server's handler thread and read on the test thread, hence the atomic counter
     * and volatile query.
     */
    private final AtomicInteger hits = new AtomicInteger();
    private volatile String query;
    private CloudSearchResult result;
    private Integer error;
    private final a center = new a();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port; the tests read it back from getAddress.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", ex -> {
            hits.incrementAndGet();
            query = ex.getRequestURI().getRawQuery();
            byte[] body = "{\"status\":0,\"total\":2}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        center.a(new CloudListener() {
            @Override
            public void onGetSearchResult(CloudSearchResult r, int e) {
                result = r;
                error = e;
            }

            @Override
            public void onGetDetailSearchResult(DetailSearchResult r, int e) {
            }

            @Override
            public void onGetCloudRgcResult(CloudRgcResult r, int e) {
            }
        });
        // Each test starts with a token set; tearDown clears it because the static token would
        // otherwise carry into later tests.
        HttpClient.setAuthToken("test-token");
    }

    @After
    public void tearDown() {
        server.stop(0);
        HttpClient.setAuthToken(null);
    }

    private void awaitAnswer() throws InterruptedException {
        // Up to 250 tries of 20ms, about 5 seconds; error doubles as the done flag because the
        // listener sets it on each callback.
        for (int i = 0; i < 250 && error == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void searchReachesListenerWithParsedResult() throws Exception {
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/geosearch/v3/local?q=shop";
        assertTrue(center.a(url));
        awaitAnswer();
        assertEquals(Integer.valueOf(0), error);
        assertEquals(0, result.status);
        assertEquals(2, result.total);
        // The sent query must carry a sign parameter and must not carry the token itself.
        assertTrue(query.contains("&sign="));
        assertFalse(query.contains("token="));
    }

    @Test
    public void noAuthTokenGivesMinusFourWithoutRequest() {
        HttpClient.setAuthToken(null);
        assertFalse(center.a("http://127.0.0.1:" + server.getAddress().getPort() + "/geosearch/v3/local?q=shop"));
        assertEquals(Integer.valueOf(-4), error);
        // The -4 is checked without waiting, and the server must have seen no request.
        assertEquals(0, hits.get());
    }

    @Test
    public void networkFailureGivesMinusThree() throws Exception {
        // Binding and then closing a socket yields a port with nothing listening, so the
        // connection fails.
        ServerSocket socket = new ServerSocket(0, 0, InetAddress.getLoopbackAddress());
        int closedPort = socket.getLocalPort();
        socket.close();
        assertTrue(center.a("http://127.0.0.1:" + closedPort + "/geosearch/v3/local?q=shop"));
        awaitAnswer();
        assertEquals(Integer.valueOf(-3), error);
    }
}
