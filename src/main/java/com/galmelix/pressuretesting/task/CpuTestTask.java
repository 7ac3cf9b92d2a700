/*
 * Loads the CPU in repeated cycles and reports usage while it runs, all driven by messages on the
 * task's handler thread. A start message replaces the worker threads, schedules the cycle end 30 s
 * later and begins a sampler that sends OSUtils.cpuUsage to the callback every 10 s. At each cycle
 * end a success is counted and CurrentSP decides whether the run is over. If it is, the task
 * passes unless failures were recorded; otherwise a new cycle starts after 2 s. Stopping clears
 * pending messages and signals every worker to exit.
 */
package com.galmelix.pressuretesting.task;

import android.os.Message;
import android.util.Log;

import com.galmelix.pressuretesting.interf.CallBack;
import com.galmelix.pressuretesting.log.MyLog;
import com.galmelix.pressuretesting.utils.Const;
import com.galmelix.pressuretesting.utils.CurrentSP;
import com.galmelix.pressuretesting.utils.OSUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class CpuTestTask extends BaseTask {

    private static final int H_START_CPU_TEST = 896;
    private static final int H_THIS_CYCLE_FINISH = 796;

    private static final int H_TEST_CPU_USAGE = 892;



    private static final String TAG = "Aging:CpuTestTask";
    /**
     * Set at cycle end so a sample already being taken does not post the next one.
     */
    private boolean finishThisCycle = false;
    public static final int CPU_TASK_CHECK_DELAY = 30 * 1000;

    /**
     * Holds only the workers of the current cycle; startCPUThread and clearBackgroundThread empty
     * it before reuse.
     */
    public List<CPUThread> cpuArrayList = new ArrayList<>();


    public CpuTestTask(CallBack callBack) {
        super("cpu", callBack);
    }

    @Override
    public void startTest() {
        super.startTest();
        mHandler.sendEmptyMessage(H_START_CPU_TEST);

    }

    @Override
    public void processMessage(Message message) {
        super.processMessage(message);

        switch (message.what) {
            case H_START_CPU_TEST:
                Log.d(TAG,"H_START_CPU_TEST");
                // Dropping a pending sample first keeps a single sampler chain running after a
                // restart.
                mHandler.removeMessages(H_TEST_CPU_USAGE);
                // A CPU_NUMBER of 6 gives 4 workers; any other value gives that many workers.
                startCPUThread(Const.CPU_USAGE, Const.CPU_NUMBER == 6 ? 4 : Const.CPU_NUMBER);
                mHandler.sendEmptyMessageDelayed(H_THIS_CYCLE_FINISH, CPU_TASK_CHECK_DELAY);

                //开始监控 cpu 信息
                mHandler.sendEmptyMessageDelayed(H_TEST_CPU_USAGE, 1000L);

                break;

            case H_THIS_CYCLE_FINISH:
                mHandler.removeMessages(H_TEST_CPU_USAGE);

                Log.d(TAG,"H_THIS_CYCLE_FINISH");
                finishThisCycle = true;

                // In this class every finished cycle counts as a success; failures are only read
                // here, never added.
                CurrentSP.get().updateExecuteSuccessTimes(taskName);

                if (CurrentSP.get().isCurrentCycleTimeout(taskName)) {
                    int executedFailedTimes = CurrentSP.get().getExecuteFailedTimes(taskName);
                    if (executedFailedTimes > 0) {
                        failed();
                    } else {
                        pass();
                    }
                } else { //没有自身所有的查询次数，再来一轮
                    finishThisCycle = false;  //自身任务还没有执行完成
                    //开启下一个周期检测
                    mHandler.sendEmptyMessageDelayed(H_START_CPU_TEST, START_TEST_DELAY);
                }

                break;


            case H_TEST_CPU_USAGE:
                int cpuUsage = 0;
                try {
                    MyLog.d(TAG,"cpu usage start");
                    cpuUsage = OSUtils.cpuUsage();
                } catch (Exception e) {
                    // Any exception while reading usage is reported as 0.
                    cpuUsage = 0;
                }

                MyLog.d(TAG,"cpu usage = " + cpuUsage );

                // mCallBack must be set here, since this step uses it without a null check.
                mCallBack.updateMessage(taskName,cpuUsage + "");
                if (!finishThisCycle) {
                    // Reschedules itself every 10 s while the cycle is open.
                    mHandler.sendEmptyMessageDelayed(H_TEST_CPU_USAGE, 10 * 1000L);    //监测时间时10秒
                }
                MyLog.d(TAG,"cpu usage end");
                break;

            default:
                break;
        }

    }


    /**
     * 测试CPU占用时的操作
     * 设定参数为占用率
     *
     * @param busy   CPU占用率（百分比）
     * @param number 运算的线程数
     */
    public void startCPUThread(int busy, int number) {
        MyLog.e(TAG, "usage:" + busy + ";number:" + number);
        // Stops and removes the previous workers so the list holds only the new ones.
        clearBackgroundThread();

        for (int i = 0; i < number; i++) {
            cpuArrayList.add(new CPUThread(busy, "cputest" + i));
        }

        for (int i = 0; i < cpuArrayList.size(); i++) {
            try {
                // Workers just created are not yet alive, so each one is started; the other branch
                // only logs.
                if (!cpuArrayList.get(i).isAlive()) {
                    cpuArrayList.get(i).start();
                } else {
                    MyLog.d(TAG,"cpu finish");
                }
            } catch (Exception e) {
                MyLog.e(TAG, "start CPUThread exception ", e);
            }
        }
    }

    /**
     * 测试CPU占用线程类，每个线程的占用跟其他线程没有关联
     */
    public static class CPUThread extends Thread {
        private int mUsage = 0;
        private String threadName;
        /**
         * Marked volatile so that the false written by stopThread on another thread is seen by the
         * loop.
         */
        private volatile boolean doTask = true;

        private Random random = new Random();

        /**
         * 构造方法
         *
         * @param usage 线程占用
         * @param name  线程名
         */
        CPUThread(int usage, String name) {
            super(name);
            threadName = name;
            mUsage = usage;
        }

        @Override
        public void run() {
            int busyTime = mUsage;
            // With integer division, a usage of 100 gives 1000 ms per sleep, while any usage below
            // 100, such as 80, gives 0 and a zero-length sleep on each pass.
            long idleTime = (mUsage / 100) * 1000;

            MyLog.d(TAG, "CPUThread threadName = " + threadName + "  idleTime = " + idleTime + "  busyTime "
                    + busyTime);

            while (doTask) {
                // 线程循环
                try {
                    Thread.sleep(idleTime);
                } catch (Exception e) {
                    Log.d(TAG, e.getMessage() + "seep interrupted " + Thread.currentThread().getName());
                }
                // The returned time is discarded.
                System.currentTimeMillis();
            }
            MyLog.d(TAG, "CPUThread name = " + threadName + " finish");
        }

        public void stopThread() {
            // The interrupt that clearBackgroundThread sends next is what wakes a sleeping thread.
            doTask = false;
            MyLog.d(TAG,"set doTask = false in CpuThread: " + threadName);
        }
    }

    @Override
    public void stopTest() {
        super.stopTest();
        // pass and failed call stopTest, so ending the task also stops the workers.
        clearBackgroundThread();
    }

    private void clearBackgroundThread() {
        CPUThread thread = null;
        while (cpuArrayList.size() > 0) {
            // Drains the list from the front; threads that have already ended are simply dropped.
            thread = cpuArrayList.remove(0);
            try {
                if (thread.isAlive()) {
                    thread.stopThread();
                    thread.interrupt();
                }
            } catch (Exception e) {
                // An error on one thread is logged and the loop moves on to the rest.
                MyLog.e(TAG, "close cpu thread error ");
            }
        }
    }
}
