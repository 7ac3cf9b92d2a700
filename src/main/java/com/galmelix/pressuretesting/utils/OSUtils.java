package com.galmelix.pressuretesting.utils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class OSUtils {
    private static final long SAMPLE_INTERVAL = 500;

    /**
     * The whole device's CPU usage in percent, from two samples of the "cpu" line of /proc/stat
     * taken SAMPLE_INTERVAL ms apart.
     */
    public static int cpuUsage() throws IOException, InterruptedException {
        long[] first = readCpuTimes();
        // Blocks the calling thread for SAMPLE_INTERVAL ms.
        Thread.sleep(SAMPLE_INTERVAL);
        long[] second = readCpuTimes();
        // Example: total 1000 and idle 250 give (750 * 100) / 1000 = 75.
        long total = second[0] - first[0];
        long idle = second[1] - first[1];
        // Counters that did not move would divide by zero.
        if (total <= 0) {
            return 0;
        }
        return (int) ((total - idle) * 100 / total);
    }

    /**
     * Returns {total, idle} jiffies: user nice system idle iowait irq softirq steal, where idle
     * counts idle and iowait.
     */
    private static long[] readCpuTimes() throws IOException {
        BufferedReader reader = new BufferedReader(new FileReader("/proc/stat"));
        try {
            // The first line of /proc/stat is the "cpu" line summed over all cores. fields[0] is
            // its label.
            String[] fields = reader.readLine().trim().split("\\s+");
            long total = 0;
            // Stops after steal, so the guest columns, which are already part of user time, are
            // not counted twice.
            for (int i = 1; i < fields.length && i <= 8; i++) {
                total += Long.parseLong(fields[i]);
            }
            long idle = Long.parseLong(fields[4]) + Long.parseLong(fields[5]);
            return new long[]{total, idle};
        } finally {
            reader.close();
        }
    }
}
