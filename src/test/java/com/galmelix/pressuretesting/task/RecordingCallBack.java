/*
 * A CallBack for task tests that records what a task reports, from any thread. Messages are kept
 * in arrival order in a copy-on-write list. Finish results go into a concurrent map keyed by task
 * name, where a later finish replaces an earlier one. Starting an activity and task start notices
 * are ignored.
 */
package com.galmelix.pressuretesting.task;

import com.galmelix.pressuretesting.interf.CallBack;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps what a task reports, from whichever thread it reports it.
 */
public class RecordingCallBack implements CallBack {
    /**
     * Messages from all tasks go into one list without their task names.
     */
    public final List<String> messages = new CopyOnWriteArrayList<>();
    public final Map<String, String> finished = new ConcurrentHashMap<>();

    @Override
    public void updateMessage(String taskName, String message) {
        messages.add(message);
    }

    @Override
    public void startActivityForTest(Class activity) {
    }

    @Override
    public void startTask(String taskName) {
    }

    @Override
    public void finishTask(String taskName, String message) {
        finished.put(taskName, message);
    }
}
