/*
 * Keeps the aging run's progress in a preferences store named "current_state", reached through one
 * lazily created instance. init hands the context and that name to the base class. Per-task keys
 * are the task name plus a suffix: _test_start, _test_finish, _test_result,
 * _test_success_this_cycle and _test_failed_this_cycle. Cycle-wide keys hold the status, the start
 * and finish times, the current task, and the accumulated aging_waste_time counter that decides
 * whether the cycle's time budget is used up.
 */
package com.galmelix.pressuretesting.utils;

import android.content.Context;
import android.util.Log;

import com.galmelix.pressuretesting.log.MyLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CurrentSP extends BaseSharePreference {
    private static final String TAG = "Aging:" + CurrentSP.class.getSimpleName();
    public final static String name = "current_state";
    /**
     * Holds the instance that get() creates on its first call.
     */
    public static CurrentSP currentSP;

    private CurrentSP() {
    }

    public static CurrentSP get() {
        if (currentSP == null) {
            currentSP = new CurrentSP();
        }

        return currentSP;
    }

    public void init(Context context) {
        super.init(context, name);
    }

    public void setTaskStartTime(String taskName){
        String key = taskName + "_test_start";
        setLong(key, System.currentTimeMillis());
    }

    /**
     * 0 means no start was recorded, and isTestTaskDoing relies on that.
     */
    public long getTaskStartTime(String taskName){
        return getLong(taskName + "_test_start", 0);
    }

    public long getTaskFinishTime(String taskName){
        return getLong(taskName + "_test_finish", 0);
    }

    /**
     * The finish time and the result are written together. Recording a finish turns
     * isTestTaskDoing false for that task.
     */
    public void setTaskFinishTimeAndResult(String taskName, String result){
        String keyTime = taskName + "_test_finish";
        setLong(keyTime, System.currentTimeMillis());
        String keyResult = taskName + "_test_result";
        setString(keyResult, result);
    }

    /**
     * Returns "unknown" when no result has been stored yet.
     */
    public String getTaskResult(String taskName){
        String keyResult = taskName + "_test_result";
        return getString(keyResult, Const.DEFAULT_UNKNOWN_RESULT);
    }

    /**
     * This is the sum of the success and failure counters for the current cycle.
     */
    public int getHaveExecuteTimes(String taskName){
        int haveSuccessTimes = getExecuteSuccessTimes(taskName);
        int haveFailedTimes = getExecuteFailedTimes(taskName);
        return haveSuccessTimes + haveFailedTimes;
    }

    public int getExecuteSuccessTimes(String taskName){
        return getInteger(taskName + "_test_success_this_cycle", 0);
    }

    public int getExecuteFailedTimes(String taskName){
        return getInteger(taskName + "_test_failed_this_cycle", 0);
    }

    public int updateExecuteSuccessTimes(String taskName){
        return updateExecuteTimes(taskName, Const.SUCCESS, 1);
    }

    public int updateExecuteFailedTimes(String taskName){
        return updateExecuteTimes(taskName, Const.FAILED, 1);
    }

    /**
     * The counter grows by increase, but the return value is the old count plus one. For example,
     * a stored 3 with increase 1 writes and returns 4, while increase 2 writes 5 and returns 4.
     * Any result other than success or failed writes nothing, is logged, and returns -1.
     */
    public int updateExecuteTimes(String taskName,String result, int increase){
        if(result.equals(Const.SUCCESS)){
            String key = taskName + "_test_success_this_cycle";
            int times = getInteger(key, 0);
            setInteger(key, times + increase);
            return times+1;
        }else if(result.equals(Const.FAILED)){
            String key = taskName + "_test_failed_this_cycle";
            int times = getInteger(key, 0);
            setInteger(key, times + increase);
            return times+1;
        }else{
            Log.e(TAG,"unknown task " + taskName + " test result " + result);
        }
        return -1;
    }

    public boolean isTestTaskHaveDone(String taskName) {
        String result = getTaskResult(taskName);
        // Utils.checkTaskDone decides done-ness from the stored result string, which is "unknown"
        // before any result is set.
        return Utils.checkTaskDone(result);
    }

    public boolean isTestTaskDoing(String taskName){
        long startTime = getTaskStartTime(taskName);
        long finishTime = getTaskFinishTime(taskName);
        Log.d(TAG, "isTestTaskDoing taskName = " + taskName + " startTime = " + startTime +
                " finishTime = " + finishTime);
        // The task counts as running only while a start time is stored and the finish time is
        // still 0.
        return startTime > 0 && finishTime == 0;
    }

    /**
     * Maps every item in the settings' test list to its stored result, whatever that result is,
     * with "unknown" for items not yet run.
     */
    public Map<String,String> getFailedItemInThisCycle(){
        List<String> testItemList = SettingSP.get().getTestItemsList();
        Map<String, String> map = new HashMap<>();
        for(String item : testItemList){
            map.put(item,getTaskResult(item));
        }
        return map;
    }

    public boolean isCurrentCycleFinish(){
        // A status that was never set reads as "unknown", so the cycle then counts as not
        // finished.
        if (getCurrentCycleState().equals(Const.FINISH)){
            return true;
        }
        return false;
    }

    public void setCurrentCycleFinish(){
        setLong("current_cycle_finish_time", System.currentTimeMillis());
        setCurrentCycleState(Const.FINISH);
    }

    public void setCurrentCycleStart(){
        setLong("current_cycle_start_time", System.currentTimeMillis());
        setCurrentCycleState(Const.STARTED);
    }

    private void setCurrentCycleState(String statue){
        setString("current_cycle_status", statue);
    }

    public String getCurrentCycleState(){
        return getString("current_cycle_status", Const.UNKNOWN);
    }

    public void setCurrentTestTask(String taskName){
        setString("current_test_task", taskName);
    }

    public String getCurrentTestTask(){
        return getString("current_test_task", Const.NONE);
    }

    public boolean isCurrentRebootTask(){
        if(getCurrentTestTask().equals(Const.REBOOT)){
            return true;
        }
        return false;
    }

    /**
     * The remaining budget is the settings value times 60 minus aging_waste_time, and the cycle
     * counts as timed out when that is at most the task's estimate. For example, 90 gives 5400,
     * and 5400 minus 5100 spent leaves 300, which is at most emmc's 400, so the result is true.
     * The task must be a key of Const.wastTimeMap.
     */
    public boolean isCurrentCycleTimeout(String task){
        long wastTime = getLong("aging_waste_time", 0);
        Log.d(TAG, task+" "+ String.valueOf(Const.wastTimeMap.get(task))+ " wastTime = " + wastTime
                +" SettingSP.get().getAgingCycleWasteTime() = " + SettingSP.get().getAgingCycleWasteTime()
                + " (SettingSP.get().getAgingCycleWasteTime() * 60 - wastTime) = "
                + (SettingSP.get().getAgingCycleWasteTime() * 60 - wastTime));
        return SettingSP.get().getAgingCycleWasteTime() * 60 - wastTime <= Const.wastTimeMap.get(task);
   }

    public long getAgingLastTime(){
        return getLong("aging_waste_time", 0);
    }

    /**
     * Adds a fixed 10 to aging_waste_time and returns the value from before the addition.
     */
    public long appendAgingLastTime(){
        long lastTime = getLong("aging_waste_time", 0);
        MyLog.d(TAG,"agingLastTime getAgingLastTime lastTime = " + lastTime);
        setLong("aging_waste_time", lastTime + 10);
        return lastTime;
    }

    /**
     * Same as above, but the amount added is the caller's currentTaskTimes.
     */
    public long appendAgingLastTime(int currentTaskTimes){
        long lastTime = getLong("aging_waste_time", 0);
        MyLog.d(TAG,"agingLastTime getAgingLastTime lastTime = " + lastTime);
        setLong("aging_waste_time", lastTime + currentTaskTimes);
        return lastTime;
    }

    /**
     * Adds Const.DEFAULT_REBOOT_WASTE_TIME (40), so a reboot is charged to the aging counter
     * before it happens. Returns the earlier value.
     */
    public long  appendRebootTimeToAgingLastTime(){
        long lastTime = getLong("aging_waste_time", 0);
        MyLog.d(TAG,"agingLastTime getAgingLastTime lastTime = " + lastTime);
        setLong("aging_waste_time", lastTime + Const.DEFAULT_REBOOT_WASTE_TIME);
        return lastTime;
    }
}
