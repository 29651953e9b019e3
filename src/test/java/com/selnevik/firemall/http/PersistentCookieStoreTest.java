/*
 * Checks that the session cookie set at login goes out with every later request, from a new
 * RequestUtil each time and on both API hosts, until the server expires it. A local HttpServer,
 * reached through the JVM proxy properties, answers every request with status 1. It records each
 * request's Host, path and Cookie header in seen, and sets or expires JSESSIONID by path. post()
 * sends one request, pumps the main looper until its Handler holds the Result, then reads that
 * request's cookie back from seen.
 */
package com.selnevik.firemall.http;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.selnevik.firemall.bean.RequestBean;
import com.selnevik.firemall.bean.Result;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The session cookie set at login (api.mall.example) must be sent by every later RequestUtil,
 * on both API hosts, and be dropped once the server expires it.
 */
@RunWith(RobolectricTestRunner.class)
public class PersistentCookieStoreTest {

    private HttpServer server;
    // "host path cookie" of every request the server saw
    private final List<String> seen = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the OS pick a free port, which is read back below for the proxy setting;
        // backlog 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", (HttpExchange ex) -> {
            String path = ex.getRequestURI().getPath();
            String cookie = ex.getRequestHeaders().getFirst("Cookie");
            // The handler runs on the server's own thread, hence the synchronized list. A missing
            // Cookie header is recorded as the text "null", which the test compares against.
            seen.add(ex.getRequestHeaders().getFirst("Host") + " " + path + " " + cookie);
            if (path.endsWith("/student/login")) {
                ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=s1; Path=/");
            } else if (path.endsWith("/sessionlogout")) {
                // An empty value with Max-Age=0 tells the client to drop JSESSIONID, which the
                // last request checks.
                ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=; Max-Age=0; Path=/");
            }
            byte[] body = "{\"status\":1}".getBytes(StandardCharsets.UTF_8);
            // The fixed length matches the bytes written below; every path gets the same body,
            // whatever was posted.
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // The example hosts have no real address, so plain-http requests go through this server
        // acting as proxy, and each request still carries its own Host header for the record.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    @After
    public void tearDown() {
        // These are cleared before the server stops, so later tests do not send requests to a
        // closed port.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }

    /** posts through a new RequestUtil, as each screen does, and returns the cookie the server got */
    private String post(String url) throws InterruptedException {
        // A one-slot array lets the anonymous Handler pass the Result back to this method.
        final Result[] answer = new Result[1];
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                answer[0] = (Result) msg.obj;
            }
        };
        // This is the index of this post's entry in seen, taken before sending.
        int before = seen.size();
        new RequestUtil(handler).post("t", url, new RequestBean());
        // This allows up to 500 rounds of 10 ms, about five seconds. Each round runs the queued
        // main-looper messages, where the Handler gets its answer, then gives the network thread
        // time.
        for (int i = 0; i < 500 && answer[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull("no answer from " + url, answer[0]);
        // Exactly one request must arrive per post; a retry or an extra call would shift the entry
        // read below.
        assertEquals(before + 1, seen.size());
        String last = seen.get(before);
        // The text after the last space is the Cookie header, or "null". For a header holding
        // several cookies, only the part after its last space is returned.
        return last.substring(last.lastIndexOf(' ') + 1);
    }

    @Test
    public void loginCookieIsSentByLaterRequestsOnBothHostsUntilExpired() throws Exception {
        // The login request has no cookie yet; its answer sets JSESSIONID=s1 from the mall host.
        assertEquals("null", post("http://api.mall.example/zbds//portal/system/student/login"));
        // The cookie set by the mall host goes out with a request to the shop host, made by
        // another RequestUtil.
        assertEquals("JSESSIONID=s1", post("http://api.shop.example/zbds//portal/api/mall/cart/findcartlist"));
        assertEquals("JSESSIONID=s1", post("http://api.mall.example/zbds/portal/api/my/studentmember/findMyInfo"));
        // Logout on the shop host expires the cookie for both hosts, as the next mall request
        // shows.
        post("http://api.shop.example/zbds/portal/system/student/sessionlogout");
        assertEquals("null", post("http://api.mall.example/zbds/portal/api/my/studentmember/findMyInfo"));
    }
}
