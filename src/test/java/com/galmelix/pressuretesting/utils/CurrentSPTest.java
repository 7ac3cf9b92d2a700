/*
 * Checks the values CurrentSP keeps for the running cycle: the time used against the cycle length
 * from SettingSP, each task's start, finish and result, the execute counters, the cycle state and
 * the current task. Each test starts from empty preferences, so every counter starts at 0 and
 * every state starts at its default. Two assertions read the preference files directly, which pins
 * the file names and keys that the stored values use.
 */
package com.galmelix.pressuretesting.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CurrentSPTest {

    private final CurrentSP current = CurrentSP.get();

    @Test
    public void cycleTimeoutFollowsStoredCycleMinutesAndUsedTime() {
        // Two minutes gives a cycle of 120 s, as used in the remaining-time arithmetic below.
        SettingSP.get().setAgingCycleWasteTime(2);
        // Returns the used time as it stood before the add: 0, and 70 s are now stored.
        assertEquals(0L, current.appendAgingLastTime(70));
        // 120 s - 70 s = 50 s left: above cpu's 40 s estimate, not above ddr's 100 s.
        assertFalse(current.isCurrentCycleTimeout(Const.CPU));
        assertTrue(current.isCurrentCycleTimeout(Const.DDR));
        // The no-argument call returns the old 70 and raises the stored time to 80 (checked
        // below), so 120 - 80 = 40 s are left, which is not above cpu's 40 s estimate.
        assertEquals(70L, current.appendAgingLastTime());
        assertTrue(current.isCurrentCycleTimeout(Const.CPU));

        Context context = RuntimeEnvironment.getApplication();
        // The used time is a long under "aging_waste_time" in CurrentSP's own preference file.
        assertEquals(80L, context.getSharedPreferences(CurrentSP.name, Context.MODE_PRIVATE)
                .getLong("aging_waste_time", 0));
        // The cycle length is stored in SettingSP's file as the whole minutes passed in, not as
        // seconds.
        assertEquals(2, context.getSharedPreferences(SettingSP.name, Context.MODE_PRIVATE)
                .getInt(PrefName.P_AGING_SETTING_ONE_CYCLE_TIME, 0));
    }

    @Test
    public void rebootAddsItsEstimateToTheUsedTime() {
        // As with the other append calls, the previous used time (0) comes back and the reboot
        // estimate is added.
        assertEquals(0L, current.appendRebootTimeToAgingLastTime());
        assertEquals(Const.DEFAULT_REBOOT_WASTE_TIME, current.getAgingLastTime());
    }

    @Test
    public void taskStartFinishAndResult() {
        assertFalse(current.isTestTaskDoing(Const.DDR));
        assertFalse(current.isTestTaskHaveDone(Const.DDR));
        current.setTaskStartTime(Const.DDR);
        assertTrue(current.isTestTaskDoing(Const.DDR));
        current.setTaskFinishTimeAndResult(Const.DDR, Const.FAILED);
        assertFalse(current.isTestTaskDoing(Const.DDR));
        assertTrue(current.isTestTaskHaveDone(Const.DDR));
        assertEquals(Const.FAILED, current.getTaskResult(Const.DDR));
        // Both times are taken from the clock when they are set, so the finish cannot come before
        // the start.
        assertTrue(current.getTaskFinishTime(Const.DDR) >= current.getTaskStartTime(Const.DDR));

        SettingSP.get().setTestItemsList(Arrays.asList(Const.DDR, Const.CPU));
        Map<String, String> results = new HashMap<>();
        results.put(Const.DDR, Const.FAILED);
        results.put(Const.CPU, Const.UNKNOWN);
        // The map holds every listed item with its result, so CPU, which never ran, appears as
        // UNKNOWN beside DDR's FAILED.
        assertEquals(results, current.getFailedItemInThisCycle());
    }

    @Test
    public void executeTimesCountOnlySuccessAndFailed() {
        assertEquals(1, current.updateExecuteSuccessTimes(Const.EMMC));
        // Returns 2 here, while the stored success count grows by 3 to 4.
        assertEquals(2, current.updateExecuteTimes(Const.EMMC, Const.SUCCESS, 3));
        assertEquals(1, current.updateExecuteFailedTimes(Const.EMMC));
        // A result that is neither SUCCESS nor FAILED returns -1 and changes no count.
        assertEquals(-1, current.updateExecuteTimes(Const.EMMC, "unknown", 1));
        assertEquals(4, current.getExecuteSuccessTimes(Const.EMMC));
        assertEquals(1, current.getExecuteFailedTimes(Const.EMMC));
        // The executed total is success plus failed: 4 + 1 = 5.
        assertEquals(5, current.getHaveExecuteTimes(Const.EMMC));
    }

    @Test
    public void cycleStateAndCurrentTask() {
        assertEquals(Const.UNKNOWN, current.getCurrentCycleState());
        current.setCurrentCycleStart();
        assertEquals(Const.STARTED, current.getCurrentCycleState());
        assertFalse(current.isCurrentCycleFinish());
        current.setCurrentCycleFinish();
        assertTrue(current.isCurrentCycleFinish());

        assertEquals(Const.NONE, current.getCurrentTestTask());
        current.setCurrentTestTask(Const.CPU);
        assertFalse(current.isCurrentRebootTask());
        current.setCurrentTestTask(Const.REBOOT);
        assertTrue(current.isCurrentRebootTask());
    }
}
