/*
 * Runs a test task on its own HandlerThread and reports its life cycle. startTest starts the
 * thread, builds a MyHandler on its looper with this task as the processor, stores the start time
 * and current task in CurrentSP, and tells the callback. Subclasses then post messages to mHandler
 * and handle them in processMessage. pass and failed clear pending messages, store the result for
 * taskName in CurrentSP and report it through the callback, which may be null. Ordering, equality
 * and hashing depend only on taskName.
 */
package com.galmelix.pressuretesting.task;

import android.content.Context;
import android.os.HandlerThread;
import android.os.Message;

import com.galmelix.pressuretesting.MyHandler;
import com.galmelix.pressuretesting.interf.CallBack;
import com.galmelix.pressuretesting.interf.MessageProcessor;
import com.galmelix.pressuretesting.interf.TestTask;
import com.galmelix.pressuretesting.log.MyLog;
import com.galmelix.pressuretesting.utils.CurrentSP;

import java.util.Objects;

public class BaseTask extends HandlerThread implements MessageProcessor, TestTask, Comparable<TestTask> {
    private static final String TAG = "Aging:BaseTask";
    protected Context mContext;
    protected CallBack mCallBack;
    /**
     * Null until startTest runs, which is why stopTest and destroyTask check it before clearing
     * messages.
     */
    protected MyHandler<BaseTask> mHandler;
    protected String taskName;

    private boolean isFinish = false;

    /**
     * Delay in milliseconds that subclasses wait before each run, here 2 s.
     */
    public static final long START_TEST_DELAY = 2000;
    public static final int H_DO_TEST_TASK = 0x01;


    public BaseTask(String name, CallBack callBack) {
        super(name);
        mCallBack = callBack;
        this.taskName = name;
    }

    public BaseTask(Context context, String name, CallBack callBack) {
        // Sets context and name through the two-argument constructor, then adds the callback.
        this(context, name);
        mCallBack = callBack;

    }

    public BaseTask(Context context, String name) {
        super(name);
        mContext = context;
        this.taskName = name;
    }

    public BaseTask(String name) {
        super(name);
        this.taskName = name;
    }

    @Override
    public void pass() {
        stopTest();
        if (mCallBack != null) {
            mCallBack.finishTask(taskName, "success");
        }

        // The result is stored whether or not a callback is set; here the callback hears first,
        // while failed(String) stores the result before notifying.
        CurrentSP.get().setTaskFinishTimeAndResult(taskName, "success");
    }


    @Override
    public void failed() {
        stopTest();
        failed("failed");
    }

    @Override
    public void failed(String reason) {
        stopTest();


        CurrentSP.get().setTaskFinishTimeAndResult(taskName, reason);

        if (mCallBack != null) {
            mCallBack.finishTask(taskName, reason);
        }
    }

    public void setCallBack(CallBack callBack) {
        mCallBack = callBack;
    }

    @Override
    public void processMessage(Message message) {

    }

    @Override
    public String getCallerName() {
        return taskName;
    }



    @Override
    public void startTest() {
        start();
        // start must come first, because getLooper waits until the new thread has prepared its
        // looper. A second startTest on the same object throws, since a Thread can only be started
        // once.
        mHandler = new MyHandler<BaseTask>(getLooper(),this);
        //开始执行测试，通知UI
        CurrentSP.get().setTaskStartTime(taskName);  //设置测试任务的开始时间
        if (mCallBack != null) {
            mCallBack.startTask(taskName);
        }
        CurrentSP.get().setCurrentTestTask(taskName);   //设置当前的测试任务
    }


    @Override
    public void stopTest() {
        MyLog.d(TAG,"taskName = " + taskName + " stopped");
        if (mHandler != null) {
            // Passing null removes every pending message and callback, so scheduled runs stop, but
            // the thread and its looper stay alive.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void destroyTask() {
        MyLog.d(TAG,"taskName = " + taskName + " destroyed");
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (isAlive()) {
            // After quit the looper ends and the thread cannot be started again, so a destroyed
            // task needs a new instance.
            quit();
        }

    }

    @Override
    public int taskType() {
        return T_TASK;
    }

    @Override
    public String getTaskName() {
        return taskName;
    }

    @Override
    public boolean isTaskFinish() {
        // Both this and getExecutedTimes return fixed values here; run counts are kept in
        // CurrentSP.
        return false;
    }

    @Override
    public int getExecutedTimes() {
        return 0;
    }

    @Override
    public int compareTo(TestTask another) {
        // Orders tasks alphabetically by name, for example "cpu" before "ddr".
        return taskName.compareTo(another.getTaskName());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        BaseTask baseTask = (BaseTask) o;
        // Two tasks of the same class with the same name are equal, which matches hashCode and
        // compareTo.
        return Objects.equals(taskName, baseTask.taskName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(taskName);
    }
}
