/*
 * Host for a manual run of one aging cycle. The host reads system properties into the settings and
 * the network URL, builds MainActivity, then drives Robolectric's main looper one simulated second
 * at a time. Each time the status text changes, it prints it along with the cycle's used seconds.
 * The run stops when the cycle is marked finished or the real-time cap passes, then prints the
 * cycle state.
 */
package com.galmelix.pressuretesting;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.galmelix.pressuretesting.utils.Const;
import com.galmelix.pressuretesting.utils.CurrentSP;
import com.galmelix.pressuretesting.utils.SettingSP;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

/**
 * Starts the app with Robolectric as its host (README, "Start the app"); left out of the test run.
 * Options: -Daging.minutes (cycle minutes), -Daging.items (e.g. cpu,ddr,emmc,net), -Daging.url
 * (the network test's file), -Daging.cap (real seconds before it gives up, 600 by default).
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void run() throws InterruptedException {
        String minutes = System.getProperty("aging.minutes");
        if (minutes != null) {
            // A value that is not a whole number makes parseInt throw and ends the run before the
            // activity starts.
            SettingSP.get().setAgingCycleWasteTime(Integer.parseInt(minutes));
        }
        String items = System.getProperty("aging.items");
        if (items != null) {
            // Split on commas only, with no trimming, so the names must match the item constants
            // exactly.
            SettingSP.get().setTestItemsList(Arrays.asList(items.split(",")));
        }
        Const.NET_TEST_URL = System.getProperty("aging.url", Const.NET_TEST_URL);
        // For -Daging.cap=120, the deadline is 120 × 1000 = 120000 ms of real time from now.
        long deadline = System.currentTimeMillis() + Long.getLong("aging.cap", 600) * 1000;

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        String shown = "";
        while (!CurrentSP.get().isCurrentCycleFinish() && System.currentTimeMillis() < deadline) {
            // Each pass advances the simulated clock by 1 s, which lets the 10 s cycle clock tick;
            // the short real sleep gives the tasks' own threads time to run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(100);
            TextView screen = activity.findViewById(R.id.tv_status);
            // The view can be missing until the layout is in place, so a null screen is skipped.
            if (screen != null && !screen.getText().toString().equals(shown)) {
                shown = screen.getText().toString();
                System.out.println("---- screen at " + CurrentSP.get().getAgingLastTime() + " s of the cycle\n" + shown);
            }
        }
        System.out.println("---- cycle " + CurrentSP.get().getCurrentCycleState());
    }
}
