/*
 * Receives a task's start, progress messages and finish, and requests to launch a test activity.
 */
package com.galmelix.pressuretesting.interf;

public interface CallBack {
    void updateMessage(String taskName, String message);
    void startActivityForTest(Class activity);
    void startTask(String taskName);
    void finishTask(String taskName, String message);
}
