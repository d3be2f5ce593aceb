/*
 * Lets tests wait for asynchronous work such as backend calls: it alternates idling the paused
 * main looper and checking the condition, with 10 ms pauses between.
 */
package cn.drabevex.wifi.recovery;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

/** Runs the paused main looper until the condition holds, for at most 20 s. */
public class Await {
    public static void until(BooleanSupplier condition) {
        // 20,000,000,000 ns is 20 s, measured on the monotonic nanoTime clock.
        long deadline = System.nanoTime() + 20_000_000_000L;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.nanoTime() < deadline);
            // The 10 ms pause gives background threads time to post their results before the next
            // idle.
            LockSupport.parkNanos(10_000_000L);
        }
    }
}
