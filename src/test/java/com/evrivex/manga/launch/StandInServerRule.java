/*
 * A JUnit rule that starts a StandInServer in before and stops it in after, so each test gets its
 * own server. The static helpers drive Robolectric's main looper in 20 ms frames while real time
 * also passes, so work that finishes on other threads can post its results back. waitFor repeats
 * frames until a condition holds or a deadline passes. settle repeats them for a fixed time. Both
 * are static, so tests that declare no rule can still call them.
 */
package com.evrivex.manga.launch;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import org.junit.rules.ExternalResource;

import java.time.Duration;
import java.util.concurrent.Callable;

import standin.server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs a fresh stand-in server for each test, with this JVM's HTTP pointed at it, and lets the
 * main looper run while the app's background requests come back.
 */
public final class StandInServerRule extends ExternalResource {
    /**
     * Each frame advances the looper's simulated clock by this amount and then sleeps the same
     * amount of real time, so the two clocks move roughly together.
     */
    private static final long STEP_MS = 20;
    private StandInServer server;

    @Override
    protected void before() throws Throwable {
        server = StandInServer.start(0);
        server.useAsProxy();
    }

    @Override
    protected void after() {
        server.stop();
    }

    /**
     * Returns null if called before before() has run for the current test.
     */
    public StandInServer server() {
        return server;
    }

    /**
     * Runs the main looper, its clock moving with real time, until the condition holds; fails
     * after timeoutMs.
     */
    public static void waitFor(Callable<Boolean> condition, long timeoutMs) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        // The condition is checked before any frame runs, so a condition that already holds
        // returns at once. Each frame costs at least 20 ms of real time, so a 5000 ms timeout
        // allows at most about 250 frames.
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in " + timeoutMs + " ms");
            }
            step();
        }
    }

    /** Runs the main looper, its clock moving with real time, for ms. */
    public static void settle(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            step();
        }
    }

    /**
     * One frame: the looper's due work, then a draw of each resumed screen, which moves its
     * animations on as a device's display would.
     */
    private static void step() throws InterruptedException {
        // Runs every task due within the next 20 ms of simulated time, then moves the clock
        // forward by that amount.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS));
        for (Activity activity : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)) {
            View decor = activity.getWindow().getDecorView();
            // A view that has not been laid out has zero size, and Bitmap.createBitmap rejects a
            // zero width or height, so such screens are skipped.
            if (decor.getWidth() > 0 && decor.getHeight() > 0) {
                decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
            }
        }
        // The real sleep gives background threads time to finish and post to the main looper
        // before the next frame.
        Thread.sleep(STEP_MS);
    }
}
