package com.galmelix.pressuretesting.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CurrentSPTest {

    @Test
    public void cycleTimeoutFollowsStoredCycleMinutesAndUsedTime() {
        SettingSP.get().setAgingCycleWasteTime(2);
        assertEquals(0L, CurrentSP.get().appendAgingLastTime(70));
        // 120 s - 70 s = 50 s left: above cpu's 40 s estimate, not above ddr's 100 s.
        assertFalse(CurrentSP.get().isCurrentCycleTimeout(Const.CPU));
        assertTrue(CurrentSP.get().isCurrentCycleTimeout(Const.DDR));
        assertEquals(70L, CurrentSP.get().appendAgingLastTime());
        assertTrue(CurrentSP.get().isCurrentCycleTimeout(Const.CPU));

        Context context = RuntimeEnvironment.getApplication();
        assertEquals(80L, context.getSharedPreferences(CurrentSP.name, Context.MODE_PRIVATE)
                .getLong("aging_waste_time", 0));
        assertEquals(2, context.getSharedPreferences(SettingSP.name, Context.MODE_PRIVATE)
                .getInt(PrefName.P_AGING_SETTING_ONE_CYCLE_TIME, 0));
    }
}
