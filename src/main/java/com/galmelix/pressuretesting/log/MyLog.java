/*
 * Mirrors each log call to logcat and appends a timestamped copy to a file under
 * /sdcard/aging/logs through one background writer thread. init must run first so logFile is set.
 * Every level method formats its line in SaveLogToMyself, which puts it on a bounded queue and
 * starts the writer on the first call. The writer drains the queue into the file until
 * closeLogThread clears isLogOpen and interrupts it. The queue, flag and thread reference are
 * static and shared by all callers.
 */
package com.galmelix.pressuretesting.log;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public class MyLog {
    private static final String TAG = "Aging:Log";
    private static final String AGING_LOG_FILE = "aging.com.boe.cputest.log";
    private final static int LOG_LEVEL_VER = 0;
    private final static int LOG_LEVEL_INFO = 1;
    private final static int LOG_LEVEL_DEBUG = 2;
    private final static int LOG_LEVEL_ERROR = 3;
    /**
     * Set to the lowest level, 0, so every level check passes: debug, for example, is 2, and 2 >=
     * 0, so all four levels reach logcat and the file.
     */
    private final static int LOG_LEVEL = LOG_LEVEL_VER;
    /**
     * Queue capacity; putLogIntoBlockQueue clears the queue long before this is reached.
     */
    private static final int BLOCK_QUEUE_SIZE = 2000;

    private static File logFile = null;

    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static BlockingQueue<String> mLogQueue = new ArrayBlockingQueue<String>(BLOCK_QUEUE_SIZE);
    /**
     * Written by closeLogThread and by the writer on errors, and read in both writer loops; once
     * it is false the writer exits after its current pass, and because mLogWriteThread stays
     * non-null no new writer is started.
     */
    private static boolean isLogOpen = true;
    private static Thread mLogWriteThread = null;
    private static LogWriteTask logRunnable = null;


    /**
     * Creates the fixed log directory and file and stores the file in logFile; the Context only
     * serves the Toast shown when file creation throws, so call this on a thread with a Looper.
     */
    public static void init(Context context) {
        File logDir = new File("/sdcard/aging/", "logs/");
        if (!logDir.exists()) {
            logDir.mkdirs();
        }

        boolean result = checkAndCreateDir(logDir);
        if (!result) {
            Log.e(TAG, "create aging com.galmelix.cputest.log dir error " + logDir.getAbsolutePath());
        } else {
            Log.v(TAG, "create aging com.galmelix.cputest.log dir success " + logDir.getAbsolutePath());
        }
        logFile = new File(logDir, AGING_LOG_FILE);
        boolean bCreate = false;
        try {
            bCreate = checkAndCreateFile(logFile);
            if (bCreate) {
                Log.v(TAG, "create aging com.galmelix.cputest.log file success " + logFile.getAbsolutePath());
            } else {
                Log.e(TAG, "create aging com.galmelix.cputest.log file error " + logFile.getAbsolutePath());
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.e(TAG, "create aging com.galmelix.cputest.log file error " + logFile.getAbsolutePath(), e);
            Toast.makeText(context, "create logFile error", Toast.LENGTH_LONG).show();
        }
    }

    private static boolean checkAndCreateDir(File dir) {
        if (dir.exists()) {
            return true;
        } else {
            return dir.mkdirs();
        }
    }

    private static boolean checkAndCreateFile(File file) throws IOException {
        if (file.exists()) {
            return true;
        } else {
            return file.createNewFile();
        }
    }

    /**
     * Called by the writer before each read so a deleted file or directory is recreated: a missing
     * parent gets mkdirs and then createNewFile, and an existing file returns true at once.
     * Returns false when logFile is null or creation fails.
     */
    private static boolean checkDirAndFile() throws IOException {
        File parentDir = null;
        boolean bCreated = false;
        if (logFile != null) {
            parentDir = logFile.getParentFile();
            if (!parentDir.exists()) {
                bCreated = parentDir.mkdirs();
                if (bCreated) {
                    bCreated = logFile.createNewFile();
                } else {
                    bCreated = false;
                }
            } else if (logFile.exists()) {
                return true;
            } else {
                bCreated = logFile.createNewFile();
            }
        }
        return bCreated;
    }

    /**
     * Each level method sends the exception's stack trace to logcat when e is non-null, but only
     * the text goes to the file.
     */
    public static void e(String TAG, String LogText, Exception e) {
        if (LOG_LEVEL_ERROR >= LOG_LEVEL) {
            if (e == null) {
                Log.e(TAG, LogText);
            } else {
                Log.e(TAG, LogText, e);
            }
            SaveLogToMyself(TAG, LogText);
        }
    }

    public static void d(String TAG, String LogText, Exception e) {
        if (LOG_LEVEL_DEBUG >= LOG_LEVEL) {
            if (e == null) {
                Log.d(TAG, LogText);
            } else {
                Log.d(TAG, LogText, e);
            }
            SaveLogToMyself(TAG, LogText);
        }
    }

    public static void i(String TAG, String LogText, Exception e) {
        if (LOG_LEVEL_INFO >= LOG_LEVEL) {
            if (e == null) {
                Log.i(TAG, LogText);
            } else {
                Log.i(TAG, LogText, e);
            }
            SaveLogToMyself(TAG, LogText);
        }
    }

    public static void v(String TAG, String LogText, Exception e) {
        if (LOG_LEVEL_VER >= LOG_LEVEL) {
            if (e == null) {
                Log.v(TAG, LogText);
            } else {
                Log.v(TAG, LogText, e);
            }
            SaveLogToMyself(TAG, LogText);
        }
    }

    public static void i(String TAG, String LogText) {
        i(TAG, LogText, null);
    }

    public static void d(String TAG, String LogText) {
        d(TAG, LogText, null);
    }

    public static void e(String TAG, String LogText) {
        e(TAG, LogText, null);
    }

    public static void v(String TAG, String LogText) {
        v(TAG, LogText, null);
    }

    /**
     * Starts the writer thread lazily on the first logged line; synchronized, as every logging
     * thread shares the date formatter.
     */
    private static synchronized void SaveLogToMyself(String TAG, String log) {
        // The file line is the formatted time, tag and message separated by single spaces and
        // ended with a newline.
        String result = dateFormat.format(new Date()) + " " + TAG + " " + log + "\n";
        putLogIntoBlockQueue(result);
        // The check and the start both run under the class lock, so only one writer thread is ever
        // created.
        if (mLogWriteThread == null) {
            logRunnable = new LogWriteTask();
            mLogWriteThread = new Thread(logRunnable);
            mLogWriteThread.start();
        }
    }

    private static synchronized void putLogIntoBlockQueue(String task) {
        // drop everything queued once the backlog grows too large
        if (mLogQueue.size() > BLOCK_QUEUE_SIZE - 1000) {
            Log.d(TAG, "putLogIntoBlockQueue mLogQueue.size() " + mLogQueue.size());
            mLogQueue.clear();
        } else {
            mLogQueue.add(task);
        }
    }

    /**
     * Shares the class lock with putLogIntoBlockQueue, so no enqueue or clear runs between the
     * size check and take, and take does not block here. Returns true if at least one line was
     * appended to sb.
     */
    private static synchronized boolean pollLogFromBlockQueue(StringBuilder sb) throws InterruptedException {
        boolean result = false;
        while (mLogQueue.size() >= 1) {
            sb.append(mLogQueue.take());
            if (!result) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Clearing the flag before interrupting makes the writer's InterruptedException handler treat
     * the interrupt as a normal stop rather than an error.
     */
    public static void closeLogThread() {
        isLogOpen = false;
        if (mLogWriteThread != null) {
            mLogWriteThread.interrupt();
            mLogWriteThread.interrupt();
        }
    }

    /**
     * Runs on the single writer thread; out is reopened on each outer pass, and sb gathers queued
     * lines into one batch between writes.
     */
    private static class LogWriteTask implements Runnable {
        BufferedWriter out;
        StringBuilder sb = new StringBuilder();

        private void writeToFile() throws IOException {
            out.write(sb.toString());
            // Flushed after every write so lines reach the file without waiting for the buffer to
            // fill.
            out.flush();
            sb.setLength(0);
        }

        private void writeToFile(String log) throws IOException {
            out.write(log);
            out.flush();
        }

        @Override
        public void run() {
            // The outer loop opens a new writer after a handled exception as long as isLogOpen is
            // still true, and the finally block closes the writer at the end of each pass.
            while (isLogOpen) {
                try {
                    // Opened in append mode, so lines already in the file are kept.
                    out = new BufferedWriter(new FileWriter(logFile, true));
                    while (isLogOpen) {
                        boolean result = checkDirAndFile();
                        if (!result) {
                            Log.e(TAG, "check and create com.galmelix.cputest.log file " + logFile.getAbsolutePath() + " failed");
                            isLogOpen = false;
                        }
                        if (pollLogFromBlockQueue(sb)) {
                            writeToFile();
                        }

                        // After the backlog has been written as one batch, the thread blocks here
                        // for the next line, so it sleeps while nothing is logged; an interrupt
                        // from closeLogThread ends the wait.
                        String task = mLogQueue.take();
                        writeToFile(task);
                    }
                } catch (InterruptedException e) {
                    // An interrupt while logging is still open is logged, and the outer loop
                    // starts another pass.
                    if (isLogOpen) {
                        MyLog.e(TAG, "interrupt in Log writing thread", e);
                        e.printStackTrace();
                    } else {
                        isLogOpen = false;
                        MyLog.d(TAG, "LogWriteTask finished by user");
                    }
                } catch (FileNotFoundException e) {
                    // File and I/O errors stop the writer for good by clearing isLogOpen.
                    MyLog.e(TAG, "file not found in Log writing thread " + logFile.getAbsolutePath(), e);
                    e.printStackTrace();
                    isLogOpen = false;
                } catch (IOException e) {
                    MyLog.e(TAG, "io exception in Log writing thread " + e.getMessage(), e);
                    e.printStackTrace();
                    isLogOpen = false;
                } catch (Exception e) {
                    MyLog.e(TAG, "error in Log writing thread", e);
                    e.printStackTrace();
                    isLogOpen = false;
                } finally {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                            MyLog.e(TAG, "error close out stream in Log writing thread", e);
                        }
                    }
                }
            }
        }
    }
}
