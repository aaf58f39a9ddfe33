package com.privalix.android;

import com.privalix.android.g.ServerConfig;
import com.privalix.backend.StandInServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.net.URI;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The REST stand-in for the tests: one server for the run, on the port of privalix.baseUrl (pom.xml). */
public final class TestBackend {
    private static StandInServer.State state;

    private TestBackend() {
    }

    /** The server's live state, which tests seed and read; the server starts on first use. */
    public static synchronized StandInServer.State state() {
        // Lazily started once per JVM; synchronized so that two callers cannot start two servers.
        if (state == null) {
            state = new StandInServer.State();
            try {
                // Only the base URL's port is used. A base URL without a port makes getPort return
                // -1.
                new StandInServer(state).start(URI.create(ServerConfig.INSTANCE.getBaseUrl()).getPort());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return state;
    }

    /** Runs the main looper (where the app's RxJava answers land) until the condition holds, 10 s at most. */
    public static void await(BooleanSupplier condition) {
        // 200 steps of 50 ms make the 10 s limit. The sleep lets server and Rx threads work, and
        // idleFor runs what they posted to the main looper.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // Checked once more, so a condition reached on the last step still passes.
        assertTrue("condition not reached in 10 s", condition.getAsBoolean());
    }
}
