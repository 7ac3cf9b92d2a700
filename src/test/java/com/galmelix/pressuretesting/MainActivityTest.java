/*
 * Drives MainActivity under Robolectric. The first test runs a short cycle with cpu, lcd and ddr.
 * It checks that lcd, which has no task, never appears on screen, that both real items report
 * success, and that the clock stops once the cycle ends. The second test uses a subclass that
 * counts events. It checks BaseActivity's setup after the view appears: display size fields,
 * density scaling, fullscreen flags, event delivery, toasts, and unregistering on destroy.
 */
package com.galmelix.pressuretesting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.galmelix.pressuretesting.event.CommonEvent;

import com.galmelix.pressuretesting.utils.Const;
import com.galmelix.pressuretesting.utils.CurrentSP;
import com.galmelix.pressuretesting.utils.SettingSP;

import me.jessyan.autosize.AutoSizeCompat;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void runsTheSelectedItemsAndFinishesTheCycle() throws InterruptedException {
        SettingSP.get().setAgingCycleWasteTime(1);
        // LCD yields no task, so the cycle should run cpu and then ddr.
        SettingSP.get().setTestItemsList(Arrays.asList(Const.CPU, Const.LCD, Const.DDR));
        // Left by a previous run: the new cycle starts clean.
        CurrentSP.get().updateExecuteFailedTimes(Const.DDR);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // cpu ends only once the cycle clock has used up the cycle's time.
        assertTrue(Clock.advanceUntil(() -> CurrentSP.get().isCurrentCycleFinish(), 60000));
        String screen = ((TextView) activity.findViewById(R.id.tv_status)).getText().toString();
        // cpu's message is a number, its usage; ddr's last message and its result are both
        // success. lcd gets no row because nothing ever reports for it.
        assertTrue(screen, screen.matches("cpu: \\d+  -> success\nddr: success  -> success\n"));
        long usedTime = CurrentSP.get().getAgingLastTime();
        // The condition never holds, so this advances the simulated clock for about one real
        // second, well past a 10 s step. A used time that does not change proves the cycle clock
        // was removed.
        Clock.advanceUntil(() -> false, 1000);
        assertEquals(usedTime, CurrentSP.get().getAgingLastTime());
    }

    /**
     * Counts the CommonEvents that BaseActivity's subscription delivers.
     */
    public static class EventCountingActivity extends MainActivity {
        /**
         * Count of CommonEvents delivered to this activity.
         */
        int events;

        @Override
        public void onEvent(CommonEvent event) {
            events++;
        }
    }

    @Test
    public void baseActivityFinishesSetupAfterTheAsyncInflate() throws InterruptedException {
        // With only LCD there is no task, so the cycle ends inside initData and the test sees the
        // screen alone.
        SettingSP.get().setTestItemsList(Collections.singletonList(Const.LCD));
        ActivityController<EventCountingActivity> controller =
                Robolectric.buildActivity(EventCountingActivity.class).setup();
        EventCountingActivity activity = controller.get();
        assertTrue(Clock.advanceUntil(() -> activity.findViewById(R.id.tv_status) != null, 5000));

        int widthPixels = activity.getResources().getDisplayMetrics().widthPixels;
        assertEquals(widthPixels, activity.width);
        assertEquals(activity.getResources().getDisplayMetrics().heightPixels, activity.height);
        // The density is expected to scale so that the screen width equals the design width in dp.
        assertEquals(widthPixels / AutoSizeCompat.DESIGN_WIDTH_IN_DP,
                activity.getResources().getDisplayMetrics().density, 0.0001f);
        int fullscreen = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        // Only the three fullscreen bits are compared; any other visibility flags are masked off.
        assertEquals(fullscreen, activity.getWindow().getDecorView().getSystemUiVisibility() & fullscreen);

        EventBus.getDefault().post(new CommonEvent());
        // Delivery is expected on the main looper, so it is run before counting; exactly one event
        // must arrive.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, activity.events);
        activity.ShowToast("aging");
        assertEquals("aging", ShadowToast.getTextOfLatestToast());

        controller.pause().stop().destroy();
        // Destroy must unregister the activity, or the bus would keep a reference to a dead
        // screen.
        assertFalse(EventBus.getDefault().isRegistered(activity));
    }
}
