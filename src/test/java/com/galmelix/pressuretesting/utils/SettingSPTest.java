/*
 * Checks SettingSP's stored aging settings and totals: the cycle counter against the configured
 * number of cycles, the order of the selected test items, execute counts per item, and the start,
 * finish and clear of a whole aging run. Totals are built by copying CurrentSP's per-cycle
 * counters into SettingSP, so those two stores are used together. Clearing for reuse must bring
 * every field tested here back to its starting value.
 */
package com.galmelix.pressuretesting.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SettingSPTest {
    private final SettingSP setting = SettingSP.get();

    @Test
    public void cycleCounterAgainstTheAgingCycleNumber() {
        setting.setAgingCycleNumber(2);
        // The counter starts at 1, not 0.
        assertEquals(1, setting.getCurrentCycleNumber());
        assertFalse(setting.isLastTestCycle());
        setting.increaseCurrentCycleNumber();
        // At 2 of 2 cycles this is the last cycle, and the run finishes only when the counter goes
        // past the total, at 3.
        assertTrue(setting.isLastTestCycle());
        assertFalse(setting.isAgingTestFinish());
        setting.increaseCurrentCycleNumber();
        assertTrue(setting.isAgingTestFinish());
        setting.resetCurrentCycleNumber();
        assertEquals(1, setting.getCurrentCycleNumber());
    }

    @Test
    public void testItemsDefaultToAllAndKeepTheArrayOrder() {
        // With nothing stored, the list is every item of the "_"-joined constant in order.
        assertEquals(Arrays.asList(Const.TEST_ITEM_ARRAY.split("_")), setting.getTestItemsList());
        setting.setTestItemsList(Arrays.asList(Const.EMMC, Const.CPU, Const.LCD));
        // The list returns in the constant's order rather than the order it was set in: EMMC, CPU,
        // LCD comes back as LCD, CPU, EMMC.
        assertEquals(Arrays.asList(Const.LCD, Const.CPU, Const.EMMC), setting.getTestItemsList());
        setting.setTestItemsList(Collections.emptyList());
        // An empty selection stays empty and does not fall back to all items.
        assertTrue(setting.getTestItemsList().isEmpty());
    }

    @Test
    public void executeTimesInSettingAndRunTotals() {
        assertEquals(Const.DEFAULT_CPU_TEST_EXECUTE_TIMES, setting.getTaskExecuteTimesInSetting(Const.CPU));
        setting.setExecuteTimesInSetting(Const.CPU, 5);
        assertEquals(5, setting.getTaskExecuteTimesInSetting(Const.CPU));
        // An item that has no setting gives -1.
        assertEquals(-1, setting.getTaskExecuteTimesInSetting("video"));

        setting.setTestItemsList(Arrays.asList(Const.CPU, Const.DDR));
        CurrentSP.get().updateExecuteTimes(Const.CPU, Const.SUCCESS, 3);
        CurrentSP.get().updateExecuteFailedTimes(Const.DDR);
        setting.updateExecuteSuccessFailedTimes();
        // Each call adds the cycle's current counts again, so two calls give CPU 3 + 3 = 6 and DDR
        // 1 + 1 = 2.
        setting.updateExecuteSuccessFailedTimes();
        assertEquals(6, setting.getExecuteSuccessCount(Const.CPU));
        assertEquals(2, setting.getExecuteFailedCount(Const.DDR));
        assertEquals(0, setting.getExecuteFailedCount(Const.CPU));
        // As in CurrentSP, an unknown result leaves the totals unchanged.
        setting.updateExecuteTimes(Const.CPU, "unknown", 4);
        assertEquals(6, setting.getExecuteSuccessCount(Const.CPU));
    }

    @Test
    public void agingStartFinishAndClearForReUse() {
        assertFalse(setting.isAgingTestStart());
        setting.setAgingTestStart();
        setting.setAgingFinishTime();
        assertTrue(setting.isAgingTestStart());
        assertTrue(setting.getAgingFinishTime() >= setting.getAgingStartTime());
        setting.appendTotalWasteTime();
        // One append brings the run's total time to 7200 s.
        assertEquals(7200L, setting.getAgingTotalWastTime());
        setting.increaseCurrentCycleNumber();
        setting.updateExecuteTimes(Const.REBOOT, Const.FAILED, 2);
        setting.setBTChipChecked();

        // Resets the start flag, finish time, cycle counter, counts, total time and chip flag that
        // were set above.
        setting.clearForAgingTestReUse();
        assertFalse(setting.isAgingTestStart());
        assertEquals(0L, setting.getAgingFinishTime());
        assertEquals(1, setting.getCurrentCycleNumber());
        assertEquals(0, setting.getExecuteFailedCount(Const.REBOOT));
        assertEquals(0L, setting.getAgingTotalWastTime());
        assertFalse(setting.isBTChipHaveChecked());
    }
}
