/*
 * Checks Utils's helpers: the hh:mm:ss text for a span of seconds, the run-length estimate built
 * from SettingSP's cycle settings, shell commands through Utils.exec and ShellUtils, and the chip
 * self-check that tests for device nodes. The self-check test creates the node files, then removes
 * them and their directories so later runs start without them.
 */
package com.galmelix.pressuretesting.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void gapTimePadsBelowTenAndDoesNotCapHours() {
        // 3725 s is 1 h 2 min 5 s, with each part padded to two digits.
        assertEquals("01:02:05", Utils.getGapTime(3725));
        // 405296 s = 112·3600 + 34·60 + 56, so hours go past 99 without a cap.
        assertEquals("112:34:56", Utils.getGapTime(405296));
    }

    @Test
    public void agingMaybeTimeAddsHalfAnHourToEachCycle() {
        SettingSP.get().setAgingCycleNumber(3);
        SettingSP.get().setAgingCycleWasteTime(60);
        // 3 cycles × (60 + 30) minutes = 270 minutes, which is "04:30:00".
        assertEquals("04:30:00", Utils.calculateAgingMaybeTime());
    }

    @Test
    public void execGivesTheExitCodeOrMinusOne() {
        assertEquals(0, Utils.exec("test -d /proc"));
        assertEquals(3, Utils.exec("exit 3"));
        // ShellUtils gives the same exit code in the result field of its return value.
        assertEquals(3, ShellUtils.execCommand("exit 3", true, true).result);
        // The shell closes its output and goes on: the wait for it is interrupted.
        Thread.currentThread().interrupt();
        assertEquals(-1, Utils.exec("exec >&- 2>&-; sleep 1"));
        // Clears the interrupt flag so it does not reach later tests.
        Thread.interrupted();
    }

    @Test
    public void chipCheckNeedsBothNodes() throws IOException {
        // An empty path is reported as missing.
        assertFalse(Utils.isFileExists(""));
        File bt = new File(Utils.selfCheckBtNode);
        File wifi = new File(Utils.selfCheckWifiNode);
        try {
            assertFalse(Utils.chipBtSelfCheck());
            // mkdirs returns false when the directories already exist, so this needs a working
            // directory without them.
            assertTrue(bt.getParentFile().mkdirs() && bt.createNewFile());
            assertTrue(Utils.chipBtSelfCheck());
            assertFalse(Utils.chipWifiSelfCheck());
            // The combined check needs both nodes, and only the BT node exists here.
            assertFalse(Utils.chipSelfCheckState());
            assertTrue(wifi.getParentFile().mkdirs() && wifi.createNewFile());
            assertTrue(Utils.chipSelfCheckState());
        } finally {
            // Deletes the nodes first and then their parents, deepest first, since File.delete
            // removes only empty directories.
            for (String path : new String[]{Utils.selfCheckBtNode, Utils.selfCheckWifiNode, "dev",
                    "sys/bus/sdio/devices", "sys/bus/sdio", "sys/bus", "sys"}) {
                new File(path).delete();
            }
        }
    }
}
