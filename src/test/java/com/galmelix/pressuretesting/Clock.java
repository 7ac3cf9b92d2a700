package com.galmelix.pressuretesting;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Advances Robolectric's clock a second at a time, with a short real pause for the tasks' own
 * threads, until the condition holds or the real-time cap passes.
 */
public final class Clock {
    private Clock() {
    }

    public static boolean advanceUntil(BooleanSupplier condition, long capMillis) throws InterruptedException {
        long deadline = System.currentTimeMillis() + capMillis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            // Advances emulated time by 1 s and runs the main-looper messages that fall due. Real
            // time passes only in the sleep.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(50);
        }
        // Runs messages already posted, for example by runOnUiThread, so the final check and the
        // caller's assertions see them.
        shadowOf(Looper.getMainLooper()).idle();
        // False when the cap passed first. Callers assert on it.
        return condition.getAsBoolean();
    }
}
