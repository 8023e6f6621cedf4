package com.tiktok.videoapp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * One loopback server for the video site and Drive, started before Constants is read, so that both
 * settings point at it. Each test sets the answers it needs; any other path gets 404.
 */
final class FakeHosts {
    static final Map<String, MockResponse> answers = new HashMap<>();
    static final List<String> requested = new CopyOnWriteArrayList<>();
    private static MockWebServer server;

    private static MockWebServer start() {
        MockWebServer mockServer = new MockWebServer();
        mockServer.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                requested.add(request.getPath());
                MockResponse answer = answers.get(request.getPath());
                return answer != null ? answer : new MockResponse().setResponseCode(404);
            }
        });
        try {
            mockServer.start();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        String url = mockServer.url("/").toString();
        System.setProperty("videoapp.base_url", url);
        System.setProperty("videoapp.drive_url", url);
        return mockServer;
    }

    /** Starts the server on first use; each test calls this before the app reads Constants. */
    static void reset() {
        if (server == null) {
            server = start();
        }
        answers.clear();
        requested.clear();
    }

    /** Runs the main looper's work until done holds; network and parsing run on threads of their own. */
    static void idleUntil(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            SystemClock.sleep(10);
        }
    }
}
