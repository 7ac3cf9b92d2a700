/*
 * Runs DdrTestTask and EmmcTestTask through their scripts with a 1-minute cycle. The run helper
 * starts a task, waits for its finish, then destroys and joins it before the stored counts are
 * read. A good run must record one success and no failure. Renaming a path a script needs must
 * record one failure and a failed result.
 */
package com.galmelix.pressuretesting.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galmelix.pressuretesting.Clock;
import com.galmelix.pressuretesting.utils.Const;
import com.galmelix.pressuretesting.utils.CurrentSP;
import com.galmelix.pressuretesting.utils.SettingSP;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * DDR and EMMC run the device scripts, here the stand-ins that tools/setup.sh installs.
 */
@RunWith(RobolectricTestRunner.class)
public class ScriptTaskTest {

    @Before
    public void shortCycle() {
        SettingSP.get().setAgingCycleWasteTime(1);
    }

    private RecordingCallBack run(BaseTask task) throws InterruptedException {
        // Each task here is built with a RecordingCallBack, so the cast holds.
        RecordingCallBack callBack = (RecordingCallBack) task.mCallBack;
        task.startTest();
        // Waits for the finish under the name the task reports, so DDR and EMMC share one helper.
        assertTrue(Clock.advanceUntil(() -> callBack.finished.containsKey(task.getTaskName()), 30000));
        // The result is stored on the task's own thread, once it has told the callback.
        task.destroyTask();
        task.join(5000);
        return callBack;
    }

    @Test
    public void eachGoodRunCountsOneSuccessAndTheTaskPasses() throws InterruptedException {
        for (BaseTask task : new BaseTask[]{new DdrTestTask(new RecordingCallBack()),
                new EmmcTestTask(new RecordingCallBack())}) {
            RecordingCallBack callBack = run(task);
            String name = task.getTaskName();
            assertEquals(name, Const.SUCCESS, callBack.finished.get(name));
            assertEquals(name, Const.SUCCESS, callBack.messages.get(0));
            // Counts are stored per task name, so running both tasks in one test keeps their
            // counts apart.
            assertEquals(name, 1, CurrentSP.get().getExecuteSuccessTimes(name));
            assertEquals(name, 0, CurrentSP.get().getExecuteFailedTimes(name));
            assertEquals(name, Const.SUCCESS, CurrentSP.get().getTaskResult(name));
        }
    }

    @Test
    public void aFailedScriptRunCountsAFailureAndTheTaskFails() throws InterruptedException {
        // DDR's run depends on the first path and EMMC's on the second; each is moved away only
        // while its own task runs.
        File[] removed = {new File("/mnt/ramdisk"), new File("/data/test_emmc_rate.sh")};
        BaseTask[] tasks = {new DdrTestTask(new RecordingCallBack()), new EmmcTestTask(new RecordingCallBack())};
        for (int i = 0; i < tasks.length; i++) {
            File moved = new File(removed[i].getPath() + ".moved");
            assertTrue(removed[i].renameTo(moved));
            try {
                RecordingCallBack callBack = run(tasks[i]);
                String name = tasks[i].getTaskName();
                assertEquals(name, Const.FAILED, callBack.finished.get(name));
                assertEquals(name, 1, CurrentSP.get().getExecuteFailedTimes(name));
                assertEquals(name, 0, CurrentSP.get().getExecuteSuccessTimes(name));
                assertEquals(name, Const.FAILED, CurrentSP.get().getTaskResult(name));
            } finally {
                // Put back even when an assertion fails, so later tests find the paths in place.
                assertTrue(moved.renameTo(removed[i]));
            }
        }
    }
}
