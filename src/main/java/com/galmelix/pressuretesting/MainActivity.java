/*
 * Runs the selected test items in order, one task at a time, and ends the cycle when none are
 * left. initData clears the per-run store, marks the cycle's start, reads the item list, starts
 * the cycle clock and starts the first item. Tasks report back through the CallBack methods.
 * updateMessage and finishTask move their work onto the UI thread, where the two maps and the
 * status view are updated. A finish from the running task destroys it and starts the next item.
 * When no items remain, the clock is removed and the cycle is marked finished.
 */
package com.galmelix.pressuretesting;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.galmelix.pressuretesting.base.BaseActivity;
import com.galmelix.pressuretesting.interf.CallBack;
import com.galmelix.pressuretesting.task.BaseTask;
import com.galmelix.pressuretesting.task.CpuTestTask;
import com.galmelix.pressuretesting.task.DdrTestTask;
import com.galmelix.pressuretesting.task.EmmcTestTask;
import com.galmelix.pressuretesting.task.NetTestTask;
import com.galmelix.pressuretesting.utils.Const;
import com.galmelix.pressuretesting.utils.CurrentSP;
import com.galmelix.pressuretesting.utils.SettingSP;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs one aging cycle: the selected test items one after another, while a clock adds 10 s to the
 * cycle's used time every 10 s. Shows each started item with its latest message and its result.
 */
public class MainActivity extends BaseActivity implements CallBack {
    private static final long CYCLE_CLOCK_STEP = 10 * 1000L;

    private TextView tvStatus;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Insertion order keeps the screen in the order tasks first reported. A later message for the
     * same task replaces its text but keeps its row.
     */
    private final Map<String, String> messages = new LinkedHashMap<>();
    private final Map<String, String> results = new LinkedHashMap<>();
    private List<String> testItems;
    /**
     * Advanced before the task is built, so an item without a task class is passed over and a
     * finished item is never run twice.
     */
    private int nextItem = 0;
    /**
     * Only a finish whose name matches this task moves the sequence on; it is null between items
     * and after the last one.
     */
    private BaseTask runningTask;

    private final Runnable cycleClock = new Runnable() {
        @Override
        public void run() {
            CurrentSP.get().appendAgingLastTime();
            // Re-posts itself, so it ticks every 10 s on the main looper until doNextTestItem or
            // onDestroy removes it.
            mHandler.postDelayed(this, CYCLE_CLOCK_STEP);
        }
    };

    @Override
    protected int getContentView() {
        return R.layout.activity_main;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        tvStatus = findViewById(R.id.tv_status);
    }

    @Override
    protected void initData() {
        // The previous run's counters and used time would make every task time out at once.
        CurrentSP.get().clear();
        CurrentSP.get().setCurrentCycleStart();
        testItems = SettingSP.get().getTestItemsList();
        // The first tick comes after one full step, not at once.
        mHandler.postDelayed(cycleClock, CYCLE_CLOCK_STEP);
        doNextTestItem();
    }

    private void doNextTestItem() {
        // For the list [cpu, lcd, ddr], cpu starts first; its finish brings nextItem to 1, lcd
        // gives null, and the loop goes on to start ddr. An empty list skips the loop and finishes
        // the cycle at once.
        while (nextItem < testItems.size()) {
            runningTask = createTask(testItems.get(nextItem++));
            if (runningTask != null) {
                runningTask.startTest();
                return;
            }
        }
        // The clock must stop here, or the used time would keep growing after the cycle has
        // finished.
        mHandler.removeCallbacks(cycleClock);
        CurrentSP.get().setCurrentCycleFinish();
    }

    /**
     * lcd, audio and reboot have no task class here and give null.
     */
    private BaseTask createTask(String item) {
        switch (item) {
            case Const.CPU:
                return new CpuTestTask(this);
            case Const.DDR:
                return new DdrTestTask(this);
            case Const.EMMC:
                return new EmmcTestTask(this);
            case Const.NET:
                return new NetTestTask(this);
            default:
                return null;
        }
    }

    private void showStatus() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : messages.entrySet()) {
            sb.append(entry.getKey()).append(": ").append(entry.getValue());
            if (results.containsKey(entry.getKey())) {
                sb.append("  -> ").append(results.get(entry.getKey()));
            }
            sb.append("\n");
        }
        tvStatus.setText(sb.toString());
    }

    @Override
    public void updateMessage(String taskName, String message) {
        // Tasks may report from their own threads; posting to the UI thread keeps the map access
        // and the view update on one thread.
        runOnUiThread(() -> {
            messages.put(taskName, message);
            showStatus();
        });
    }

    @Override
    public void startActivityForTest(Class activity) {
        startActivity(new Intent(this, activity));
    }

    @Override
    public void startTask(String taskName) {
        updateMessage(taskName, "started");
    }

    @Override
    public void finishTask(String taskName, String message) {
        runOnUiThread(() -> {
            results.put(taskName, message);
            showStatus();
            // A finish from any other task only records its result and does not advance the
            // sequence.
            if (runningTask != null && runningTask.getTaskName().equals(taskName)) {
                runningTask.destroyTask();
                runningTask = null;
                doNextTestItem();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops the running task so it does not outlive the screen; the clock is removed so it
        // stops adding time.
        if (runningTask != null) {
            runningTask.stopTest();
            runningTask.destroyTask();
        }
        mHandler.removeCallbacks(cycleClock);
        super.onDestroy();
    }
}
