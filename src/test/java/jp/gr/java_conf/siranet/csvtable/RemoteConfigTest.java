/*
 * Checks RemoteConfig against a local HTTP server. getInt gives the default until a fetch
 * succeeds, a fetched value is kept where later instances see it, and failed or malformed fetches
 * leave it unchanged. fetch completes off the calling thread, so results are polled.
 */
package jp.gr.java_conf.siranet.csvtable;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.IntSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {
    /**
     * Binds a free loopback port and closes it at once, so fetches from this URL find nothing
     * listening and fail.
     */
    private static String closedUrl() throws Exception {
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            return "http://127.0.0.1:" + s.getLocalPort() + "/";
        }
    }

    // Polls for up to 5 s until the value is 5; returns the last value seen.
    private static int poll(IntSupplier value) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        int v = value.getAsInt();
        while (v != 5 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            v = value.getAsInt();
        }
        return v;
    }

    @Test
    public void fetchedValueIsCachedAndKeptWhenFetchFails() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        RemoteConfig offline = new RemoteConfig(ctx, closedUrl());
        assertEquals(1440, offline.getInt("cap", 1440));
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", exchange -> {
            // Path /bad answers with HTML, and every other path with the JSON {"cap":5}.
            byte[] body = (exchange.getRequestURI().getPath().equals("/bad") ? "<html>" : "{\"cap\":5}").getBytes(UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            RemoteConfig online = new RemoteConfig(ctx, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
            online.fetch();
            assertEquals(5, poll(() -> online.getInt("cap", 1440)));
            // a reply that is not JSON is dropped on the client's thread: no crash, the values stay
            AtomicReference<Throwable> crash = new AtomicReference<>();
            Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
            // An exception thrown on the fetch thread would reach this handler, and the loop waits
            // up to 50 × 20 ms for one.
            Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash.set(e));
            try {
                new RemoteConfig(ctx, "http://127.0.0.1:" + server.getAddress().getPort() + "/bad").fetch();
                for (int i = 0; i < 50 && crash.get() == null; i++) {
                    Thread.sleep(20);
                }
            } finally {
                Thread.setDefaultUncaughtExceptionHandler(handler);
            }
            assertNull(crash.get());
        } finally {
            server.stop(0);
        }
        String closed = closedUrl();
        // With the server stopped, a new instance on a closed port still reads 5, so the value
        // outlives the instance that fetched it.
        assertEquals(5, poll(() -> new RemoteConfig(ctx, closed).getInt("cap", 1440)));
        // offline was made before anything was cached: only its failed fetch can bring the 5 in.
        offline.fetch();
        assertEquals(5, poll(() -> offline.getInt("cap", 1440)));
    }
}
