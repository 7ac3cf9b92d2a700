/*
 * Keeps aging-test settings and progress in the store named settings_data through the getters and
 * setters inherited from BaseSharePreference, all reached through the single instance returned by
 * get(). It compares the current cycle number with the configured cycle count to decide when aging
 * is finished. It also keeps the chosen test items as one underscore-joined string and adds the
 * per-cycle success and failure counts from CurrentSP into run-wide totals. clearForAgingTestReUse
 * resets run progress but keeps configured values such as the cycle count and the selected items.
 */
package com.galmelix.pressuretesting.utils;

import android.content.Context;
import android.util.Log;

import com.galmelix.pressuretesting.log.MyLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SettingSP extends BaseSharePreference {

    private static final String TAG = "Aging:SettingSP";

    public static final String name = "settings_data";

    private SettingSP() {
    }


    public static SettingSP settingSp = null;

    /**
     * Creates the shared instance on the first call, and every later call returns that same
     * object. The constructor is private, so no other instance can be made.
     */
    public static SettingSP get() {
        if (null == settingSp) {
            settingSp = new SettingSP();
        }
        return settingSp;
    }

    public void init(Context context) {
        init(context, name);
    }

    public int getCurrentCycleNumber() {
        return getInteger(PrefName.P_CURRENT_CYCLE_NUMBER, Const.DEFAULT_CYCLE_NUMBER);
    }

    public void increaseCurrentCycleNumber() {
        int currentCycleNumber = getCurrentCycleNumber();
        setInteger(PrefName.P_CURRENT_CYCLE_NUMBER, currentCycleNumber + 1);
    }

    public void resetCurrentCycleNumber() {
        setInteger(PrefName.P_CURRENT_CYCLE_NUMBER, Const.DEFAULT_CYCLE_NUMBER);
    }

    public boolean isAgingTestFinish() {
        // 如果当前的循环次数大于了设置的cycle值，则说明aging测试完毕了
        int currentCycle = getCurrentCycleNumber();
        int agingCycle = getAgingCycleNumber();
        Log.d(TAG, "isAgingTestFinish currentCycle = " + currentCycle + " agingCycle = " + agingCycle);
        // Aging counts as finished only once the current cycle has moved past the configured
        // count. With an aging cycle number of 3, a current cycle of 3 is still running (and
        // isLastTestCycle returns true), while 4 reports finished.
        return currentCycle > agingCycle;
    }

    public boolean isLastTestCycle() {
        int currentCycle = getCurrentCycleNumber();
        int agingCycle = getAgingCycleNumber();

        return currentCycle == agingCycle;
    }

    public int getAgingCycleWasteTime() {
        return getInteger(PrefName.P_AGING_SETTING_ONE_CYCLE_TIME, Const.DEFAULT_ONE_CYCLE_WASTE_TIME);
    }

    public void setAgingCycleWasteTime(int time) {
        setInteger(PrefName.P_AGING_SETTING_ONE_CYCLE_TIME, time);
    }

    public boolean isAgingCycleNumberChanged() {
        return getBoolean(PrefName.P_AGING_CYCLE_NUMBER_CHECK, false);
    }

    public void setAgingCycleNumberChanged(boolean changed) {
        setBoolean(PrefName.P_AGING_CYCLE_NUMBER_CHECK, changed);
    }

    public int getAgingCycleNumber() {
        return getInteger(PrefName.P_AGING_CYCLE_NUMBER, Const.DEFAULT_SETTING_CYCLE_NUMBER);
    }

    public void setAgingCycleNumber(int cycleNumber) {
        setInteger(PrefName.P_AGING_CYCLE_NUMBER, cycleNumber);
    }

    public void setExecuteTimesInSetting(String name, int executeTimes) {
        String key =  name + "_cycle_number_in_setting";
        setInteger(key, executeTimes);
    }


    public int getTaskExecuteTimesInSetting(String name) {
        String key = name + "_cycle_number_in_setting";
        // Only names present in Const.defaultExecuteTimesMap are read, and that map's value is the
        // default when nothing is stored. Any other name returns -1 without touching the store.
        if (Const.defaultExecuteTimesMap.containsKey(name)) {
            return getInteger(key, Const.defaultExecuteTimesMap.get(name));
        } else {
            Log.e(TAG, "unknown taskName  = " + name);
            return -1;
        }
    }



    public List<String> getTestItemsList() {
        // The stored string is consulted only when the key exists. Otherwise the selection falls
        // back to the items marked true in Const.TEST_ITEM_MAP.
        if (containKey(PrefName.P_CHECKED_TEST_ITEMS)) {
            String str = getString(PrefName.P_CHECKED_TEST_ITEMS,
                    Const.TEST_ITEM_ARRAY);
            // Because the string is split on underscores, a task name must not itself contain an
            // underscore. The result follows the order of Const.TEST_ITEM_ARRAY, not the stored
            // order, and drops stored names missing from that array. For example, if the array
            // were cpu_ddr_lcd and the stored string ddr_cpu, the result would be [cpu, ddr].
            List<String> RawList = new ArrayList<>(Arrays.asList(str.split("_")));
            List<String> retList = new ArrayList<>();
            // 按照Const.TEST_ITEM_ARRAY中的顺序返回已选中的项目
           for (String task: Const.TEST_ITEM_ARRAY.split("_")) {
                if (RawList.contains(task)) {
                    retList.add(task);
                }
            }

            return retList;
        }

        MyLog.d(TAG, "getTestItemsList not contain P_CHECKED_TEST_ITEMS " + PrefName.P_CHECKED_TEST_ITEMS);

        MyLog.d(TAG, "Const.TEST_ITEM_ARRAY = " + Const.TEST_ITEM_ARRAY);
        MyLog.d(TAG, "Const.TEST_ITEM_MAP " + Const.TEST_ITEM_MAP);

        List<String> list = new ArrayList<>();
        for (String task: Const.TEST_ITEM_ARRAY.split("_")) {
            // An item is included only when the map holds it with the value true, and items come
            // out in Const.TEST_ITEM_ARRAY order.
            if (Const.TEST_ITEM_MAP.containsKey(task) && Const.TEST_ITEM_MAP.get(task)) {
                list.add(task);
            }
        }
        return list;



    }

    public void setTestItemsList(List<String> testItems) {
        // Joins the items with underscores and no trailing separator, so [cpu, ddr] is stored as
        // cpu_ddr, the form getTestItemsList splits. An empty list stores an empty string.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < testItems.size(); i++) {
            sb.append(testItems.get(i));
            // 如果不是最后一项，在末尾追加一个“_”
            if (i < testItems.size() - 1) {
                sb.append("_");
            }
        }
        setString(PrefName.P_CHECKED_TEST_ITEMS, sb.toString());
    }

    public int getExecuteSuccessCount(String taskName) {
        String key = taskName + "_test_success_this_aging";
        return getInteger(key, 0);
    }

    public int getExecuteFailedCount(String taskName) {
        String key = taskName + "_test_failed_this_aging";
        return getInteger(key, 0);
    }

    public void updateExecuteSuccessFailedTimes() {
        // Adds the current cycle's per-task counts from CurrentSP onto the run-wide totals for
        // each selected task. The totals grow on every call, so calling this twice for one cycle
        // counts that cycle twice.
        List<String> testTaskList = getTestItemsList();
        for (String testTask: testTaskList) {
            updateExecuteTimes(testTask, "success", CurrentSP.get().getExecuteSuccessTimes(testTask));
            updateExecuteTimes(testTask, "failed", CurrentSP.get().getExecuteFailedTimes(testTask));
        }
    }

    public void updateExecuteTimes(String taskName, String result, int addTimes) {

        // Only the exact strings success and failed are accepted; any other result logs an error
        // and leaves both counters unchanged. For example, 4 stored plus addTimes 2 leaves 6.
        if (result.equals("success")) {
            String key = taskName + "_test_success_this_aging";
            int exTime = getInteger(key, 0);
            setInteger(key, exTime + addTimes);
        } else if (result.equals("failed")) {
            String key = taskName + "_test_failed_this_aging";
            int exTime = getInteger(key, 0);
            setInteger(key, exTime + addTimes);
        } else {
            Log.e(TAG, "unknown task " + taskName + " test result " + result);
            return;
        }
    }

    public void clearForAgingTestReUse() {
        resetCurrentCycleNumber();
        // 上次测试的开始时间恢复为零，表示aging没有开启过设置
        setLong(PrefName.AGING_TEST_START_TIME, 0L);
        // 上次测试的结束时间恢复为零，表示aging没有开启过设置
        setLong(PrefName.AGING_TEST_FINISH_TIME, 0L);
        // 重置各个用例的成功次数与失败次数
        resetTaskExecuteSuccessAndFailedCount();
        // 重置aging的总等价时间为0
        setLong(PrefName.P_AGING_TOTAL_WASTE_TIME, 0L);
        // 标记本轮aging测试中蓝牙芯片是否反检过
        setBoolean(PrefName.H_HAVE_BTRC_CHECKED, false);
        setBTRCCheckResult("");

    }

    private void resetTaskExecuteSuccessAndFailedCount() {
        // Resets every name in Const.taskNameList, not only the currently selected items, so
        // counts from tasks selected earlier do not carry into the next run.
        for (String taskName : Const.taskNameList) {
            setInteger(taskName + "_test_success_this_aging", 0);
            setInteger(taskName + "_test_failed_this_aging", 0);
        }
    }

    public boolean isAgingTestStart() {
        // A start time of 0, which is both the default and the value written by
        // clearForAgingTestReUse, means not started. setAgingTestStart writes the current epoch
        // milliseconds.
        return getAgingStartTime() != 0;
    }

    public void setAgingTestStart() {
        setLong(PrefName.AGING_TEST_START_TIME, System.currentTimeMillis());
    }

    public long getAgingStartTime() {
        return getLong(PrefName.AGING_TEST_START_TIME, 0L);
    }

    public void setAgingFinishTime() {
        setLong(PrefName.AGING_TEST_FINISH_TIME, System.currentTimeMillis());
    }

    public long getAgingFinishTime() {
        return getLong(PrefName.AGING_TEST_FINISH_TIME, 0L);
    }

    public long getAgingTotalWastTime() {
        return getLong(PrefName.P_AGING_TOTAL_WASTE_TIME, 0L);
    }

    public void appendTotalWasteTime() {
        // Adds the stored per-cycle amount, or 7200 when none is stored, to the running total.
        // Starting from a total of 0 with no stored amount, one call leaves 7200 and a second
        // leaves 14400.
        long appendTime = getLong(PrefName.P_AGING_WASTE_TIME, 7200L);
        long oldTime = getLong(PrefName.P_AGING_TOTAL_WASTE_TIME, 0L);

        setLong(PrefName.P_AGING_TOTAL_WASTE_TIME, oldTime + appendTime);
    }
    public void setBTRCCheckResult(String btrc) {
        setString(PrefName.P_CHECK_BTRC_RESULT, btrc);

    }

    public String getBTRCCheckResult() {
        return getString(PrefName.P_CHECK_BTRC_RESULT, "");
    }

    public boolean isBTChipHaveChecked() {
        return getBoolean(PrefName.H_HAVE_BTRC_CHECKED, false);
    }

    public void setBTChipChecked() {
        setBoolean(PrefName.H_HAVE_BTRC_CHECKED, true);
        Log.d(TAG, "btrc setBTChipChecked: true " + isBTChipHaveChecked());
    }
}
