/*
 * Reads the activity manager's list of running tasks to tell whether this app's package is running
 * or on top, and can bring this app's task to the front and relaunch a given activity. Each method
 * fetches a fresh task list, and the methods share no state besides the log tag.
 */
package com.galmelix.pressuretesting.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.galmelix.pressuretesting.log.MyLog;

import java.util.List;

public class ActivityUtils {
    private static final String TAG = "Aging:" + ActivityUtils.class.getSimpleName();
    /**
     * Returns true as soon as any returned task has this package as its base or its top activity.
     * Integer.MAX_VALUE asks for as many tasks as the system will report.
     */
    public static boolean getCurrentTask(Context context) {
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> appProcessInfos = mActivityManager.getRunningTasks(Integer.MAX_VALUE);
        for (ActivityManager.RunningTaskInfo appProcess : appProcessInfos) {
            if (appProcess.baseActivity.getPackageName().equals(context.getPackageName()) ||
                    appProcess.topActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The result has three values. It is 1 when this package owns the top activity of the first,
     * most recent task, and 2 when it tops some other task among the first 20. Otherwise it is 0.
     */
    public static int isAppAlive(Context context) {
        String packageName = context.getPackageName();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> listInfos = am.getRunningTasks(20);
        if (!listInfos.isEmpty() && listInfos.get(0).topActivity.getPackageName().equals(packageName)) {
            return 1;
        }
        // The loop also looks at index 0 again, but that task cannot match here because a match
        // would already have returned 1.
        for (ActivityManager.RunningTaskInfo info : listInfos) {
            if (info.topActivity.getPackageName().equals(packageName)) {
                return 2;
            }
        }
        return 0;
    }

    /**
     * Only the full class name of the top activity of the single most recent task is compared. A
     * null context or an empty name returns false without querying.
     */
    public static boolean isActivityForeground(Context context, String className) {
        if (context == null || TextUtils.isEmpty(className)) {
            return false;
        }
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);

        if (list != null && list.size() > 0) {
            ComponentName cpn = list.get(0).topActivity;
            if (className.equals(cpn.getClassName())) {
                return true;
            }
        }
        return false;
    }

    //APP切换到前台
    public static void isRunningForegroundToApp1(Context context,Class activityClass) {
        // Every task among the first 20 whose base activity belongs to this package is moved in
        // front of the home screen, and then activityClass is started. If several tasks match, the
        // move and the launch repeat once per task.
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = mActivityManager.getRunningTasks(20);
        for (ActivityManager.RunningTaskInfo runningTaskInfo : runningTaskInfos) {
            if (runningTaskInfo.baseActivity.getPackageName().equals(context.getPackageName())) {
                MyLog.e(TAG, "timerTask  pid " + runningTaskInfo.id);
                MyLog.e(TAG, "timerTask  processName " + runningTaskInfo.topActivity.getPackageName());
                MyLog.e(TAG, "timerTask  getPackageName " + context.getPackageName());
                mActivityManager.moveTaskToFront(runningTaskInfo.id, ActivityManager.MOVE_TASK_WITH_HOME);//将该任务切换到前台
                Intent intent = new Intent(context, activityClass);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.setAction(Intent.ACTION_MAIN);
                // FLAG_ACTIVITY_NEW_TASK is required when startActivity is called from a context
                // that is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                context.startActivity(intent);
            }
        }
    }
}
