/*
 * Holds the names, paths, time estimates and default run counts shared by the aging test items.
 * The static block fills the ordered taskNameList and three maps, all keyed by the seven item
 * names, and rebuilds TEST_ITEM_ARRAY from those names. TEST_ITEM_ARRAY, TEST_ITEM_MAP,
 * NET_TEST_URL and CPU_NUMBER are public and not final, so other code can change them at run time.
 * The final lists and maps still have mutable contents.
 */
package com.galmelix.pressuretesting.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Const {
    /**
     * These seven strings are the keys of every collection below. CurrentSP also uses them as
     * prefixes of stored keys, as in "cpu_test_start", so renaming one orphans its saved state.
     */
    public static final String LCD = "lcd";
    public static final String NET = "net";
    public static final String CPU = "cpu";
    public static final String AUDIO = "audio";
    public static final String DDR = "ddr";
    public static final String EMMC = "emmc";
    public static final String REBOOT = "reboot";

    //各种测试时指定预估的等待时间
    public static final int DEFAULT_REBOOT_WASTE_TIME = 40;
    /**
     * These per-item estimates feed wastTimeMap. CurrentSP.isCurrentCycleTimeout compares them
     * with the remaining cycle time, which is the settings value times 60 minus aging_waste_time.
     * So they share the unit of that counter.
     */
    public static final int DEFAULT_LCD_WASTE_TIME = 30;
    public static final int DEFAULT_WIFIBT_WASTE_TIME = 80;
    public static final int DEFAULT_CPU_WASTE_TIME = 40;
    public static final int DEFAULT_AUDIO_WASTE_TIME = 60;
    public static final int DEFAULT_DDR_WASTE_TIME = 100;
    public static final int DEFAULT_EMMC_WASTE_TIME = 400;
    public static final long ACTION_DELAY2 =  1000;
    public static final long ACTION_DELAY3 =  8000;
    public static final int DEFAULT_ONE_CYCLE_WASTE_TIME = 90;
    /**
     * The static block fills it in this order: lcd, net, cpu, audio, ddr, emmc, reboot.
     */
    public final static List<String> taskNameList = new ArrayList<>();
    /**
     * The net item maps to DEFAULT_WIFIBT_WASTE_TIME. A name missing from this map makes
     * CurrentSP.isCurrentCycleTimeout throw when it unboxes null.
     */
    public final static Map<String, Integer> wastTimeMap = new HashMap<>();
    /**
     * The static block overwrites this initial value with the keys joined by TASK_SPLIT. Today
     * that gives the same string, but editing a key constant changes the rebuilt value and leaves
     * this literal stale.
     */
    public static String TEST_ITEM_ARRAY = "lcd_net_cpu_audio_ddr_emmc_reboot";
    /**
     * The static block enables all seven items by default.
     */
    public static Map<String, Boolean> TEST_ITEM_MAP = new HashMap<>();
    public final static String NONE = "none";
    public final static String AGING_BASE = "/sdcard/aging/";
    public final static String AGING_RESULT_DIR = "result/";
    public final static String AGING_LOG_DIR = "logs/";
    public final static String AGING_FLAG_DIR = "flag/";
    public static final String EXCEPTION_PATH = "exception/";
    public final static String DEFAULT_UNKNOWN_RESULT = "unknown";
    public static final int DEFAULT_CYCLE_NUMBER = 1;
    public static final int DEFAULT_SETTING_CYCLE_NUMBER = 1;
    public static final String TASK_SPLIT = "_";
    public final static int DEFAULT_TASK_EXECUTE_TIMES = 2;
    public static final String TESTING = "testing";
    public static final int BT_SWITCH_TIME_LIMIT = 10000;//10S
    public static final int WIFI_SWITCH_TIME_LIMIT = 10000;//10S
    public final static String DDR_TEST_SH = "/data/test_ddr_rw.sh /mnt/ramdisk";
    public final static String _S_ = "_";
    public static final int CPU_USAGE = 90;
    /**
     * This is not final, unlike most values here, so it can be reassigned at run time.
     */
    public static int CPU_NUMBER = 4;
    public static final String SUCCESS = "success";
    public static final String FAILED = "failed";
    public static final String UNKNOWN = "unknown";
    public static final String STARTED = "started";
    public static final String FINISH = "finish";
    public static final String EMMC_TEST_SH = "/data/test_emmc_rate.sh /data";
    /**
     * The file that the network task downloads to measure the speed.
     */
    public static String NET_TEST_URL = "https://downloads.example/app/speedtest.apk";

    /**
     * These are the default run counts per item, and net again uses the WIFIBT constant.
     */
    public final static Map<String,Integer> defaultExecuteTimesMap= new HashMap<>();
    public static final int DEFAULT_LCD_TEST_EXECUTE_TIMES = 270;
    public static final int DEFAULT_CPU_TEST_EXECUTE_TIMES = 163;
    public static final int DEFAULT_AUDIO_TEST_EXECUTE_TIMES = 128;
    public static final int DEFAULT_DDR_TEST_EXECUTE_TIMES = 64;
    public static final int DEFAULT_EMMC_TEST_EXECUTE_TIMES = 19;
    public static final int DEFAULT_WIFIBT_TEST_EXECUTE_TIMES = 88;
    public static final int DEFAULT_REBOOT_TEST_EXECUTE_TIMES = 30;

    static {
        taskNameList.add(LCD);
        taskNameList.add(NET);
        taskNameList.add(CPU);
        taskNameList.add(AUDIO);
        taskNameList.add(DDR);
        taskNameList.add(EMMC);
        taskNameList.add(REBOOT);
        wastTimeMap.put(LCD, DEFAULT_LCD_WASTE_TIME);
        wastTimeMap.put(NET, DEFAULT_WIFIBT_WASTE_TIME);
        wastTimeMap.put(CPU, DEFAULT_CPU_WASTE_TIME);
        wastTimeMap.put(AUDIO, DEFAULT_AUDIO_WASTE_TIME);
        wastTimeMap.put(DDR, DEFAULT_DDR_WASTE_TIME);
        wastTimeMap.put(EMMC, DEFAULT_EMMC_WASTE_TIME);
        wastTimeMap.put(REBOOT, DEFAULT_REBOOT_WASTE_TIME);
        // With the current keys this yields "lcd_net_cpu_audio_ddr_emmc_reboot".
        TEST_ITEM_ARRAY = LCD + TASK_SPLIT + NET + TASK_SPLIT + CPU + TASK_SPLIT +
                AUDIO + TASK_SPLIT + DDR + TASK_SPLIT + EMMC + TASK_SPLIT + REBOOT;
        TEST_ITEM_MAP.put(NET, true);
        TEST_ITEM_MAP.put(CPU, true);
        TEST_ITEM_MAP.put(AUDIO, true);
        TEST_ITEM_MAP.put(LCD, true);
        TEST_ITEM_MAP.put(DDR, true);
        TEST_ITEM_MAP.put(EMMC, true);
        TEST_ITEM_MAP.put(REBOOT, true);

        defaultExecuteTimesMap.put(LCD,DEFAULT_LCD_TEST_EXECUTE_TIMES);
        defaultExecuteTimesMap.put(CPU,DEFAULT_CPU_TEST_EXECUTE_TIMES);
        defaultExecuteTimesMap.put(AUDIO,DEFAULT_AUDIO_TEST_EXECUTE_TIMES);
        defaultExecuteTimesMap.put(DDR,DEFAULT_DDR_TEST_EXECUTE_TIMES);
        defaultExecuteTimesMap.put(EMMC,DEFAULT_EMMC_TEST_EXECUTE_TIMES);
        defaultExecuteTimesMap.put(NET,DEFAULT_WIFIBT_TEST_EXECUTE_TIMES);
        defaultExecuteTimesMap.put(REBOOT,DEFAULT_REBOOT_TEST_EXECUTE_TIMES);
    }
}
