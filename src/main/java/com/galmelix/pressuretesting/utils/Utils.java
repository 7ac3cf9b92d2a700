/*
 * Static helpers for the aging run, holding no state beyond constants. They format a count of
 * seconds as hours:minutes:seconds, interpret task result strings and estimate the total run time
 * from SettingSP settings. They also run a shell command and return its exit code, and check
 * whether the Bluetooth and Wi-Fi device nodes exist as a chip self-check. exec is synchronized,
 * so only one command runs through it at a time.
 */
package com.galmelix.pressuretesting.utils;

import android.util.Log;

import com.galmelix.pressuretesting.log.MyLog;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

public class Utils {

    private static final String TAG = "Aging:Utils";

    private static final long HOUR = 3600;
    private static final long MINUTE = 60;

    public static final String selfCheckBtNode = "dev/hwbt";
    public static final String selfCheckWifiNode = "sys/bus/sdio/devices/mmc2:0001:1";

    /**
     * Splits the seconds into whole hours, minutes and seconds, and pads each value below 10 with
     * a leading zero. For example, 3725 gives 1, 2 and 5, formatted as 01:02:05. Hours are not
     * capped, so 360000 gives 100:00:00.
     */
    public static String getGapTime(long time) {

        // 要获取多少个小时的时间，就除以3600，剩余的就是小时以内的时间
        long hours = time / HOUR;

        // 要获取多少分钟，就除以60，剩余的就是分钟以内的时间
        long minutes = (time - hours * HOUR) / MINUTE;

        // 要获取多少秒，就直接减去小时乘以3600， 分钟乘以60的时间
        long second = time - (hours * HOUR + minutes * MINUTE);

        Log.d(TAG, "getGapTime time = " + time + "  hours = " + hours + " minutes " + minutes + " second " + second);
        // 格式化为 时:分:秒
        StringBuilder sbGapTime = new StringBuilder();
        if (hours < 10) {
            sbGapTime.append("0").append(hours).append(":");
        } else {
            sbGapTime.append(hours).append(":");
        }

        if (minutes < 10) {
            sbGapTime.append("0").append(minutes).append(":");
        } else {
            sbGapTime.append(minutes).append(":");
        }

        if (second < 10) {
            sbGapTime.append("0").append(second);
        } else {
            sbGapTime.append(second);
        }

        return sbGapTime.toString();
    }

    /**
     * Any string other than exactly unknown counts as done, including failed. A null result throws
     * NullPointerException.
     */
    public static boolean checkTaskDone(String result) {
        return !result.equals("unknown");
    }

    public static boolean checkTaskSuccess(String result) {
        if (result.equals("success")) {
            return true;
        } else {

            return false;
        }
    }

    public static String calculateAgingMaybeTime() {

        int cycle = SettingSP.get().getAgingCycleNumber();
        // 每个cycle的预估时间为预设时间加30分钟
        int oneCycleTime = SettingSP.get().getAgingCycleWasteTime();

        // The per-cycle setting is treated as minutes, padded by 30 and converted to seconds. With
        // 90 minutes and 3 cycles, each cycle is 120 * 60 = 7200 and the total is 21600, shown as
        // 06:00:00. The product is computed in int before it is widened to long.
        int totalTime = (oneCycleTime + 30) * 60;

        return Utils.getGapTime(totalTime * cycle);
    }

    public static synchronized int exec(String cmd) {
        Process mProcess;
        int result = -1;

        BufferedReader errorInBuffer = null;
        BufferedReader resultReader = null;
        DataOutputStream outputStream = null;
        try {
            // Starts a shell and feeds the command on its stdin rather than passing it as
            // arguments, so shell syntax such as pipes and redirection works.
            mProcess = Runtime.getRuntime().exec("sh");

            outputStream = new DataOutputStream(mProcess.getOutputStream());

            MyLog.i(TAG, "exec_cmd = " + cmd);

            // exec cmd
            outputStream.writeBytes(cmd + "\n");
            outputStream.flush();
            // exit cmd
            outputStream.writeBytes("exit\n");
            outputStream.flush();
            resultReader = new BufferedReader(new InputStreamReader(mProcess.getInputStream()));

            StringBuilder resultBuffer = new StringBuilder();

            String resultLine;
            // Standard output is read to the end before standard error. Both are only logged, and
            // the caller receives just the exit code.
            while ((resultLine = resultReader.readLine()) != null) {
                MyLog.d(TAG, "normal read line = " + resultLine);
                resultBuffer.append(resultLine);
            }
            MyLog.d(TAG, "normal result = " + resultBuffer.toString());

            errorInBuffer = new BufferedReader(new InputStreamReader(mProcess.getErrorStream()));
            StringBuffer errorResult = new StringBuffer();
            String errorStr;
            while ((errorStr = errorInBuffer.readLine()) != null) {
                MyLog.d(TAG, "error read line = " + errorStr);
                errorResult.append(errorStr);
                errorResult.append("\n");
            }
            MyLog.e(TAG, "error stream " + errorResult.toString());

            int waitFor = mProcess.waitFor();
            MyLog.i(TAG, "waitFor = " + waitFor);
            result = mProcess.exitValue();
            MyLog.i(TAG, "result exitValue = " + result);

        } catch (Exception e) {
            // Any exception, including an interrupted wait, leaves the returned value at -1.
            MyLog.e(TAG, "exec cmdList error ", e);
        } finally {

            // Each stream is closed in its own try, so a failed close does not skip the others.
            if (resultReader != null) {
                try {
                    resultReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (errorInBuffer != null) {
                try {
                    errorInBuffer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

        return result;
    }

    // 判断文件是否存在
    public static boolean isFileExists(String path) {
        // An empty path returns false without touching the file system, and a null path throws
        // NullPointerException.
        if (path.isEmpty()) {
            Log.d(TAG, "isFileExist path is empty = " + path);
            return false;
        }

        boolean existResult = new File(path).exists();

        Log.d(TAG, "isFileExist existResult = " + existResult);
        return existResult;

    }

    /**
     * chip self check state, judged by whether the bt and wifi device nodes exist.
     *
     * @return the result, true is ok
     */

    public static boolean chipSelfCheckState() {
        boolean result;
        // Both nodes must exist, and the Wi-Fi node is not checked when the Bluetooth node is
        // missing.
        if (isFileExists(selfCheckBtNode) && isFileExists(selfCheckWifiNode)) {
            result = true;
        } else {
            result = false;
        }

        Log.d(TAG, "chipSelfCheckState result = " + result);
        return result;
    }

    public static boolean chipBtSelfCheck() {
        boolean result = isFileExists(selfCheckBtNode);
        Log.d(TAG, "chipBtSelfCheck result = " + result + "  node = " + selfCheckBtNode);
        return result;
    }

    public static boolean chipWifiSelfCheck() {
        boolean result = isFileExists(selfCheckWifiNode);

        Log.d(TAG, "chipWifiSelfCheck result = " + result + "  node = " + selfCheckWifiNode);
        return result;
    }

}
