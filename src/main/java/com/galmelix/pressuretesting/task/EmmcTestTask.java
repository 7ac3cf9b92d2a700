/*
 * Runs the shell script /data/test_emmc_rate.sh on /data repeatedly on the task's handler thread,
 * 2 s apart, recording each outcome in CurrentSP and reporting it to the callback. When CurrentSP
 * says the cycle has timed out, the task fails if any run failed and passes otherwise. Until then,
 * each run queues the next.
 */
package com.galmelix.pressuretesting.task;

import android.os.Message;
import android.util.Log;

import com.galmelix.pressuretesting.interf.CallBack;
import com.galmelix.pressuretesting.log.MyLog;
import com.galmelix.pressuretesting.utils.CurrentSP;
import com.galmelix.pressuretesting.utils.ShellUtils;

public class EmmcTestTask extends BaseTask {

    private static final String TAG = "Aging:EmmcTestTask";
    public EmmcTestTask() {
        super("emmc");
    }

    public EmmcTestTask(CallBack callBack) {
        super("emmc",callBack);
    }


    @Override
    public void startTest() {
        super.startTest();
        // The first run starts 2 s after the thread starts.
        mHandler.sendEmptyMessageDelayed(H_DO_TEST_TASK,START_TEST_DELAY);
    }

    @Override
    public void processMessage(Message message) {
        super.processMessage(message);
        switch (message.what) {
            case H_DO_TEST_TASK:
                //执行EMMC测试命令
                MyLog.d(TAG,"execute sh=/data/test_emmc_rate.sh /data start");
                // Same call as in the DDR task except that the second argument is true; a
                // commandResult.result of 0 marks the run as a success.
                ShellUtils.CommandResult commandResult = ShellUtils.execCommand("/data/test_emmc_rate.sh /data", true, true);
                CurrentSP.get().updateExecuteTimes(taskName, (commandResult.result == 0) ? "success" : "failed", 1);
                // Read only for logging.
                int executedTimes = CurrentSP.get().getExecuteSuccessTimes(taskName);

                //update message
                if (mCallBack != null) {
                    mCallBack.updateMessage(taskName,(commandResult.result == 0) ? "success" : "failed");
                }

                MyLog.d(TAG,"execute sh=/data/test_emmc_rate.sh /data finish " + executedTimes);

                if (CurrentSP.get().isCurrentCycleTimeout(taskName)) {    //达到了自身所有的查询次数
                    int executedFailedTimes = CurrentSP.get().getExecuteFailedTimes(taskName);
                    if (executedFailedTimes > 0) { //存在真失败的情况
                        // Any recorded failure, from any earlier run, fails the task.
                        failed();
                        Log.e("------","EMMC 测试失败");
                    } else {
                        pass();
                        Log.e("------","EMMC 测试成功");
                    }
                } else {  //没有自身所有的查询次数，再来一轮
                    // Queues the next run; stopTest clears it if the task is stopped in the
                    // meantime.
                    mHandler.sendEmptyMessageDelayed(H_DO_TEST_TASK, START_TEST_DELAY);
                }

                break;
        }
    }
}
