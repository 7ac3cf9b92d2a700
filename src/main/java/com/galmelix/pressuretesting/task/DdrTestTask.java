/*
 * Runs the shell script /data/test_ddr_rw.sh on /mnt/ramdisk again and again on the task's handler
 * thread, 2 s apart, until CurrentSP reports that the current cycle has timed out. Each run's
 * outcome is stored in CurrentSP and sent to the callback. At the end the task passes only if no
 * failed run was recorded.
 */
package com.galmelix.pressuretesting.task;

import android.os.Message;
import android.util.Log;

import com.galmelix.pressuretesting.interf.CallBack;
import com.galmelix.pressuretesting.log.MyLog;
import com.galmelix.pressuretesting.utils.CurrentSP;
import com.galmelix.pressuretesting.utils.ShellUtils;

public class DdrTestTask extends BaseTask {
    private static final String TAG = "Aging:DdrTestTask";
    public DdrTestTask() {
        super("ddr");
    }

    public DdrTestTask(CallBack callBack) {
        super("ddr",callBack);
    }

    @Override
    public void startTest() {
        super.startTest();
        // The first run waits 2 s after start.
        mHandler.sendEmptyMessageDelayed(H_DO_TEST_TASK, START_TEST_DELAY);
    }

    @Override
    public void processMessage(Message message) {
        super.processMessage(message);
        switch (message.what) {
            case H_DO_TEST_TASK:
                MyLog.d(TAG,"execute sh=/data/test_ddr_rw.sh /mnt/ramdisk start");
                ShellUtils.CommandResult commandResult = ShellUtils.execCommand("/data/test_ddr_rw.sh /mnt/ramdisk", false, true);
                // A result of 0 counts as success and any other value as failed, adding one run
                // either way.
                CurrentSP.get().updateExecuteTimes(taskName, (commandResult.result == 0) ? "success" : "failed", 1);
                // Used only in the log line below.
                int executedTimes = CurrentSP.get().getExecuteSuccessTimes(taskName);

                //update message
                if (mCallBack != null) {
                    mCallBack.updateMessage(taskName,(commandResult.result == 0) ? "success" : "failed");
                }

                MyLog.d(TAG,"execute sh=/data/test_ddr_rw.sh /mnt/ramdisk finish " + executedTimes);
                if (CurrentSP.get().isCurrentCycleTimeout(taskName)) {    //达到了自身所有的查询次数
                    int executedFailedTimes = CurrentSP.get().getExecuteFailedTimes(taskName);
                    if (executedFailedTimes > 0) { //存在真失败的情况
                        // A single failed run anywhere in the whole run fails the task.
                        failed();
                        Log.e("------","DDr 测试失败");
                    } else {
                        pass();
                        Log.e("------","DDr 测试成功");
                    }
                } else {	//没有自身所有的查询次数，再来一轮
                    // Not done yet, so the next run is queued 2 s later on the same handler.
                    mHandler.sendEmptyMessageDelayed(H_DO_TEST_TASK, START_TEST_DELAY);
                }
                break;
        }
    }


}
