package com.news.videomaker;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.Backend_server;

import java.io.IOException;
import java.util.function.BooleanSupplier;

/** The host's part for the tests: the backend stand-in on a free port, and waiting for the app's callbacks. */
public final class Test_host {

    private static Backend_server server;

    private Test_host() {
    }

    /** Starts the backend once per test JVM and points the app's server setting at it. */
    public static synchronized Backend_server server() throws IOException {
        if (server == null) {
            server = Backend_server.start(0);
        }
        System.setProperty("videomaker.server", server.url());
        return server;
    }

    /** Runs the main looper (and lets background work go on) until the condition holds; fails after 5 minutes. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 300_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
