package com.zalnelio.veteye;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * What the tests need of the host: the app launched as the launcher does, waiting for the app's
 * own threads, and the web sites the app reads, answered by the tests themselves.
 */
final class Host {
    /** Body served for each host name; any other host fails as an unreachable one does. */
    static final Map<String, String> sites = new ConcurrentHashMap<>();

    static {
        try {
            URL.setURLStreamHandlerFactory(protocol -> protocol.startsWith("http") ? new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL url) {
                    return new URLConnection(url) {
                        @Override
                        public void connect() {
                        }

                        @Override
                        public InputStream getInputStream() throws IOException {
                            String body = sites.get(url.getHost());
                            if (body == null) throw new IOException("unreachable: " + url.getHost());
                            return new ByteArrayInputStream(body.getBytes());
                        }
                    };
                }
            } : null);
        } catch (Error alreadySet) {
            // one factory a JVM
        }
    }

    private Host() {
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the app's background work makes the condition true. */
    static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }
}
