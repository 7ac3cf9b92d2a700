/*
 * Holds the key names under which preference values are stored; it has only string constants, with
 * no methods or state. Each per-test key is built from a test prefix, an underscore and a suffix,
 * so every test gets matching start, finish, result, success-count and failed-count keys. The
 * later keys are plain literals for cycle progress, per-test run counts from the settings screen,
 * the Bluetooth chip check and aging time totals. SettingSP reads and writes several of them, such
 * as P_CURRENT_CYCLE_NUMBER and P_CHECKED_TEST_ITEMS.
 */
package com.galmelix.pressuretesting.utils;

public class PrefName {
    private static final String TAG = "PrefName";

    /**
     * Separator placed between a test prefix and its suffix. The count keys insert a second one,
     * so CPU_TEST_SUCCESS_COUNT becomes cpu_test_success_count.
     */
    private static final String _S_ = "_";
    /**
     * Suffix fragments shared by the per-test keys. START, FINISH and RESULT are joined directly
     * after the prefix, while COUNT is joined only after success or failed.
     */
    private static final String START = "start";
    private static final String TEST = "test";
    private static final String FINISH = "finish";
    private static final String RESULT = "result";
    private static final String COUNT = "count";
    private static final String STATE = "state";

    /**
     * Every test block below uses the same five-key pattern from its prefix. Changing a prefix
     * changes the stored key names, so values saved under the old names would no longer be found.
     */
    private static final String CPU_TEST = "cpu_test";
    public static final String CPU_TEST_START = CPU_TEST + _S_ +START;
    public static final String CPU_TEST_FINISH = CPU_TEST + _S_ + FINISH;
    public static final String CPU_TEST_RESULT = CPU_TEST + _S_ + RESULT;
    public static final String CPU_TEST_SUCCESS_COUNT = CPU_TEST + _S_ + "success" + _S_ + COUNT;
    public static final String CPU_TEST_FAILED_COUNT = CPU_TEST + _S_ + "failed" + _S_ + COUNT;

    private static final String LCD_TEST = "lcd_test";
    public static final String LCD_TEST_START = LCD_TEST + _S_ +START;
    public static final String LCD_TEST_FINISH = LCD_TEST + _S_ + FINISH;
    public static final String LCD_TEST_RESULT = LCD_TEST + _S_ + RESULT;
    public static final String LCD_TEST_SUCCESS_COUNT = LCD_TEST + _S_ + "success" + _S_ + COUNT;
    public static final String LCD_TEST_FAILED_COUNT = LCD_TEST + _S_ + "failed" + _S_ + COUNT;

    private static final String DDR_TEST = "ddr_test";
    public static final String DDR_TEST_START = DDR_TEST + _S_ +START;
    public static final String DDR_TEST_FINISH = DDR_TEST + _S_ + FINISH;
    public static final String DDR_TEST_RESULT = DDR_TEST + _S_ + RESULT;
    public static final String DDR_TEST_SUCCESS_COUNT = DDR_TEST + _S_ + "success" + _S_ + COUNT;
    public static final String DDR_TEST_FAILED_COUNT = DDR_TEST + _S_ + "failed" + _S_ + COUNT;

    private static final String AUDIO_TEST = "audio_test";
    public static final String AUDIO_TEST_START = AUDIO_TEST + _S_ +START;
    public static final String AUDIO_TEST_FINISH = AUDIO_TEST + _S_ + FINISH;
    public static final String AUDIO_TEST_RESULT = AUDIO_TEST + _S_ + RESULT;
    public static final String AUDIO_TEST_SUCCESS_COUNT = AUDIO_TEST + _S_ + "success" + _S_ + COUNT;
    public static final String AUDIO_TEST_FAILED_COUNT = AUDIO_TEST + _S_ + "failed" + _S_ + COUNT;

    private static final String REBOOT_TEST = "reboot_test";
    public static final String REBOOT_TEST_START = REBOOT_TEST + _S_ +START;
    public static final String REBOOT_TEST_FINISH = REBOOT_TEST + _S_ + FINISH;
    public static final String REBOOT_TEST_RESULT = REBOOT_TEST + _S_ + RESULT;
    public static final String REBOOT_TEST_SUCCESS_COUNT = REBOOT_TEST + _S_ + "success" + _S_ + COUNT;
    public static final String REBOOT_TEST_FAILED_COUNT = REBOOT_TEST + _S_ + "failed" + _S_ + COUNT;

    private static final String EMMC_TEST = "emmc_test";
    public static final String EMMC_TEST_START = EMMC_TEST + _S_ + START;
    public static final String EMMC_TEST_FINISH = EMMC_TEST + _S_ + FINISH;
    public static final String EMMC_TEST_RESULT = EMMC_TEST + _S_ + RESULT;
    public static final String EMMC_TEST_SUCCESS_COUNT = EMMC_TEST + _S_ + "success" + _S_ + COUNT;
    public static final String EMMC_TEST_FAILED_COUNT = EMMC_TEST + _S_ + "failed" + _S_ + COUNT;

    /**
     * The WIFI_TEST_* keys are built from the prefix net_test, so WIFI_TEST_RESULT is
     * net_test_result. WIFI_STATE_BEFORE_TEST further down is the literal net_test_state, which
     * shares the prefix but is not one of the five keys built here.
     */
    private static final String WIFI_TEST = "net_test";
    public static final String WIFI_TEST_START = WIFI_TEST + _S_ + START;
    public static final String WIFI_TEST_FINISH = WIFI_TEST + _S_ + FINISH;
    public static final String WIFI_TEST_RESULT = WIFI_TEST + _S_ + RESULT;
    public static final String WIFI_TEST_SUCCESS_COUNT = WIFI_TEST + _S_ + "success" + _S_ + COUNT;
    public static final String WIFI_TEST_FAILED_COUNT = WIFI_TEST + _S_ + "failed" + _S_ + COUNT;

    /**
     * SettingSP stores these two keys as longs, and a start time of 0 means aging has not started.
     * clearForAgingTestReUse writes 0 to both.
     */
    public static final String AGING_TEST_START_TIME = "aging_start_time";
    public static final String AGING_TEST_FINISH_TIME = "aging_finish_time";

    // 当前用例的状态
    public static final String P_CURRENT_TASK_STATUS = "current_task_status";

    // 记录当前的测试用例
    public static final String P_CURRENT_TEST_TASK = "current_test_task";

    // 当前的cycle编号
    public static final String P_CURRENT_CYCLE_NUMBER = "current_cycle_number";

    // 当前cycle的启动时间
    public static final String P_CURRENT_CYCLE_START_TIME = "current_cycle_start_time";

    // 当前cycle的结束时间
    public static final String P_CURRENT_CYCLE_FINISH_TIME = "current_cycle_finish_time";

    // 当前cycle的状态
    public static final String P_CURRENT_CYCLE_STATUS = "current_cycle_status";
    // aging执行的总次数
    public static final String P_AGING_CYCLE_NUMBER = "aging_cycle_number";

    /**
     * Boolean flag behind SettingSP.isAgingCycleNumberChanged and setAgingCycleNumberChanged; it
     * reads as false when nothing is stored.
     */
    public static final String P_AGING_CYCLE_NUMBER_CHECK = "aging_cycle_number_check";
    // 测试前的wifi状态
    public static final String  WIFI_STATE_BEFORE_TEST = "net_test_state";

    // 设置界面中，LCD执行的次数
    public static final String P_LCD_EXECUTE_TIMES_IN_SETTING = "lcd_cycle_number";
    // 设置界面中，CPU执行的次数
    public static final String P_CPU_EXECUTE_TIMES_IN_SETTING = "cpu_cycle_number";
    // 设置界面中，DDR执行的次数
    public static final String P_DDR_EXECUTE_TIMES_IN_SETTING = "ddr_cycle_number";
    // 设置界面中，EMMC执行的次数
    public static final String P_EMMC_EXECUTE_TIMES_IN_SETTING = "emmc_cycle_number";
    // 设置界面中，REBOOT执行的次数
    public static final String P_REBOOT_EXECUTE_TIMES_IN_SETTING = "reboot_cycle_number";
    // 设置界面中，WIFI执行的次数
    public static final String P_WIFI_EXECUTE_TIMES_IN_SETTING = "wifi_cycle_number";
    // 设置界面中，BT执行的次数
    public static final String P_BT_EXECUTE_TIMES_IN_SETTING = "bt_cycle_number";
    // 设置界面中，AUDIO执行的次数
    public static final String P_AUDIO_EXECUTE_TIMES_IN_SETTING = "audio_cycle_number";

    // 蓝牙反检结果
    public static final String P_CHECK_BTRC_RESULT = "bt_reverse_self_check_result";
    // 当前cycle中的重启次数
    public static final String P_REBOOT_TIMES_IN_THIS_CYCLE = "reboot_times_in_this_cycle";

    // 设置界面中，执行video用例的次数
    public static final String P_VIDEO_ITEMS = "video_play_times";
    // 设置界面中，每次aging一次大约需要的时间
    public static final String P_AGING_SETTING_ONE_CYCLE_TIME = "aging_setting_one_cycle_time";
    // 每个cycle累加到总等价时间中的时间
    public static final String P_AGING_WASTE_TIME = "aging_waste_time";
    // 设置界面中，选中的测试项目
    public static final String P_CHECKED_TEST_ITEMS = "test_items_array";

    // test这次aging时间的总等价时间
    public static final String P_AGING_TOTAL_WASTE_TIME = "aging_total_waste_time";

    // 当前的芯片反检时候检查过
    public static final String H_HAVE_BTRC_CHECKED = "is_btrc_chip_checked";
}
