package com.galmelix.pressuretesting.interf;

/**
 * A test that runs either as a background task (T_TASK) or as a screen (T_ACTIVITY), chosen by
 * taskType.
 */
public interface TestTask {

    int T_TASK = 1;
    int T_ACTIVITY = 2;

    int taskType();

    String getTaskName();

    void startTest();

    void stopTest();

    void destroyTask();

    void pass();

    void failed();

    void failed(String msg);

    int getExecutedTimes();

    /**
     * this is very important to exit the task,
     * if task do not finish, the thread will always running
     * with this function, the thread will be stopped when necessary
     */
    boolean isTaskFinish();

}
