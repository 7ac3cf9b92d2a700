/*
 * Runs CpuTestTask alone with a recording callback. It waits for the busy threads to appear and
 * checks their count against the processor count. It then waits for the task to finish and checks
 * the stored result, the success count and the reported usage. Last, it checks that every busy
 * thread has ended after the task is destroyed.
 */
package com.galmelix.pressuretesting.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galmelix.pressuretesting.Clock;
import com.galmelix.pressuretesting.utils.Const;
import com.galmelix.pressuretesting.utils.CurrentSP;
import com.galmelix.pressuretesting.utils.SettingSP;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CpuTestTaskTest {

    @Test
    public void reportsUsageAndPassesWhenTheCycleHasTimedOut() throws InterruptedException {
        SettingSP.get().setAgingCycleWasteTime(1);
        // No MainActivity runs here, so no cycle clock adds to this stored used time; the task
        // sees 30 s used of a 1-minute cycle.
        CurrentSP.get().appendAgingLastTime(30);
        RecordingCallBack callBack = new RecordingCallBack();
        CpuTestTask task = new CpuTestTask(callBack);
        task.startTest();

        assertTrue(Clock.advanceUntil(() -> !task.cpuArrayList.isEmpty(), 5000));
        // Copied so the threads can still be joined after destroyTask.
        List<Thread> busyThreads = new ArrayList<>(task.cpuArrayList);
        // Six processors are expected to give four busy threads; any other count gives one per
        // processor.
        assertEquals(Const.CPU_NUMBER == 6 ? 4 : Const.CPU_NUMBER, busyThreads.size());
        assertTrue(Clock.advanceUntil(() -> callBack.finished.containsKey(Const.CPU), 30000));
        task.destroyTask();
        task.join(5000);

        assertEquals(Const.SUCCESS, callBack.finished.get(Const.CPU));
        assertEquals(Const.SUCCESS, CurrentSP.get().getTaskResult(Const.CPU));
        assertEquals(1, CurrentSP.get().getExecuteSuccessTimes(Const.CPU));
        // The first message is the usage figure; it must parse as an integer from 1 to 100.
        int usage = Integer.parseInt(callBack.messages.get(0));
        assertTrue("usage " + usage, usage > 0 && usage <= 100);
        for (Thread thread : busyThreads) {
            thread.join(5000);
            assertFalse(thread.isAlive());
        }
    }
}
