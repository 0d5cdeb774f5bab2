/*
 * Test helper that plays the system's part for the service: startService builds PanoramaService_
 * and registers its binder for bind calls, and the other methods push queued work through the main
 * looper. The service lives in a static field, so startService must run before deliverStarted.
 */
package com.pelrezo.panostitch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Does the host's part that Robolectric leaves out: creates PanoramaService_, answers binds with
 * its binder, and delivers the intents started for it.
 */
public class Host {
    public static PanoramaService_ service;

    public static PanoramaService_ startService() {
        service = Robolectric.buildService(PanoramaService_.class).create().get();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, PanoramaService_.class), service.onBind(null));
        return service;
    }

    /** Delivers the started intents, then runs the main thread until no stitch runs. */
    public static void deliverStarted() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            // Every intent is delivered with flags 0 and start id 1.
            service.onStartCommand(intent, 0, 1);
        }
        idle();
        // Polls for up to 6000 × 10 ms, about 60 seconds, while the running flag is set or
        // stitcher is non-null; when that time runs out the loop just ends.
        for (int i = 0; i < 6000 && (service.running || service.stitcher != null); i++) {
            Thread.sleep(10);
            idle();
        }
        // One more short pause and idle run whatever was posted as the loop ended.
        Thread.sleep(50);
        idle();
    }

    public static void idle() {
        // Runs every task queued on the main looper that is due now.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main thread until the condition holds, for work that other threads hand back. */
    public static void waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // Up to 3000 × 10 ms, about 30 seconds; a final check then throws AssertionError if the
        // condition is still false.
        for (int i = 0; i < 3000 && !condition.call(); i++) {
            Thread.sleep(10);
            idle();
        }
        if (!condition.call()) throw new AssertionError("timed out");
    }
}
