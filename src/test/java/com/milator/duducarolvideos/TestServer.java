package com.milator.duducarolvideos;

import android.os.Looper;

import java.io.IOException;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The backend and config server for tests, on the port that base_url (and config_url) name, with
 * the reply to each path set by the test (404 for any other), and a wait on the main looper,
 * where the app's callbacks arrive.
 */
public class TestServer extends Dispatcher {

    public final MockWebServer server = new MockWebServer();
    private final Map<String, MockResponse> replies = new ConcurrentHashMap<>();

    public TestServer() throws IOException {
        server.setDispatcher(this);
        server.start(HttpUrl.get(RuntimeEnvironment.getApplication().getString(R.string.base_url)).port());
    }

    public TestServer reply(String path, String body) {
        return reply(path, new MockResponse().setBody(body));
    }

    public TestServer reply(String path, MockResponse response) {
        replies.put(path, response);
        return this;
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        MockResponse reply = replies.get(request.getPath());
        return reply != null ? reply : new MockResponse().setResponseCode(404);
    }

    public void stop() throws IOException {
        server.shutdown();
    }

    /** Runs the main looper, letting its clock and real time pass, until the condition holds. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
