/*
 * Test_host holds one backend per JVM in a static field, waits for the app's asynchronous work,
 * and resets storage for tests that share files. Call server() before anything builds the app's
 * HTTP client, since it sets the system property that points the app at the backend. await polls a
 * condition while draining the main looper. device_storage stands apart from both.
 */
package com.news.videomaker;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import androidx.core.content.FileProvider;

import backend.Backend_server;

import org.robolectric.shadows.ShadowEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** The host's part for the tests: the backend stand-in on a free port, and waiting for the app's callbacks. */
public final class Test_host {

    /**
     * Shared by every test class in the JVM, so users registered by one test stay on the server;
     * the tests use distinct emails for this reason.
     */
    private static Backend_server server;

    private Test_host() {
    }

    /** Starts the backend once per test JVM and points the app's server setting at it. */
    public static synchronized Backend_server server() throws IOException {
        if (server == null) {
            // Port 0 lets the operating system choose a free port; url() then reports where the
            // server actually listens.
            server = Backend_server.start(0);
        }
        // Outside the null check, so every call leaves the property pointing at this server.
        System.setProperty("videomaker.server", server.url());
        return server;
    }

    /** Runs the main looper (and lets background work go on) until the condition holds; fails after 5 minutes. */
    public static void await(BooleanSupplier condition) {
        // 300_000 ms is five minutes of wall-clock time, since background threads run in real
        // time, not on the looper's clock.
        long end = System.currentTimeMillis() + 300_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            // idle() runs tasks already due on the main looper without moving its clock. The 20 ms
            // sleep then gives background threads time to post their results.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a test failure.
                throw new AssertionError(e);
            }
        }
        // One last drain, so tasks posted together with the change that met the condition run
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The device's storage under one root, as a phone has it (Robolectric keeps the public dirs apart), and
     * FileProvider's roots read afresh: it keeps them in a static cache, which would hold an earlier test's dirs.
     */
    public static void device_storage() {
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
        try {
            // The private static field is reached by reflection. If it is missing, the test fails
            // with an AssertionError.
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
