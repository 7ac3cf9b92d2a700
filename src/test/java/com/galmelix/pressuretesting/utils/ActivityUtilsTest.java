/*
 * Checks ActivityUtils against task lists set on Robolectric's ActivityManager shadow. Each case
 * puts this app's activity at a given position as base or top and asserts what each query returns.
 * The second test puts the app in the background and checks the launcher-style intent that is
 * started to bring it to the front.
 */
package com.galmelix.pressuretesting.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.galmelix.pressuretesting.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ActivityUtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ComponentName ours = new ComponentName(app, MainActivity.class);
    private final ComponentName other = new ComponentName("com.example.other", "com.example.other.Home");

    /**
     * Builds a running-task entry with the given base and top activities.
     */
    private static ActivityManager.RunningTaskInfo task(ComponentName base, ComponentName top) {
        ActivityManager.RunningTaskInfo info = new ActivityManager.RunningTaskInfo();
        info.baseActivity = base;
        info.topActivity = top;
        return info;
    }

    private void setTasks(ActivityManager.RunningTaskInfo... tasks) {
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Arrays.asList(tasks));
    }

    @Test
    public void taskQueriesByPosition() {
        // Our activity is only the base of the second task, with another app's activity on top.
        // getCurrentTask still finds it, but isAppAlive gives 0 and our activity is not
        // foreground.
        setTasks(task(other, other), task(ours, other));
        assertTrue(ActivityUtils.getCurrentTask(app));
        assertEquals(0, ActivityUtils.isAppAlive(app));
        assertFalse(ActivityUtils.isActivityForeground(app, MainActivity.class.getName()));

        setTasks(task(other, other), task(ours, ours));
        // Our activity on top of the second task gives 2.
        assertEquals(2, ActivityUtils.isAppAlive(app));

        setTasks(task(ours, ours), task(other, other));
        // Our activity on top of the first task gives 1, and only then is it foreground.
        assertEquals(1, ActivityUtils.isAppAlive(app));
        assertTrue(ActivityUtils.isActivityForeground(app, MainActivity.class.getName()));
        // A null context or an empty class name gives false without a match.
        assertFalse(ActivityUtils.isActivityForeground(null, MainActivity.class.getName()));
        assertFalse(ActivityUtils.isActivityForeground(app, ""));

        setTasks(task(other, other));
        assertFalse(ActivityUtils.getCurrentTask(app));

        // An empty task list gives 0.
        setTasks();
        assertEquals(0, ActivityUtils.isAppAlive(app));
    }

    @Test
    public void bringingTheAppToFrontStartsTheGivenActivity() {
        setTasks(task(other, other), task(ours, other));
        ActivityUtils.isRunningForegroundToApp1(app, MainActivity.class);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ours, started.getComponent());
        assertEquals(Intent.ACTION_MAIN, started.getAction());
        assertTrue(started.hasCategory(Intent.CATEGORY_LAUNCHER));
        // The flags must be exactly these two; any extra flag fails the comparison.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED, started.getFlags());
    }
}
