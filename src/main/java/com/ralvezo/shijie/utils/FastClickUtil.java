/*
 * Rejects a click that comes within 500 ms of the last accepted one, using static state shared by
 * every caller in the process.
 */
package com.ralvezo.shijie.utils;

import android.os.SystemClock;
import android.util.Log;

/**
 * 防止快速重复点击
 */
public class FastClickUtil {

    private static final String TAG = "FastClickUtil";

    // 两次点击的最小间隔（毫秒）
    private static final long MIN_CLICK_DELAY_TIME = 500;

    // 上次有效点击的时间，初始值保证第一次点击有效
    private static long lastClickTime = -MIN_CLICK_DELAY_TIME;

    /**
     * 距上次有效点击不足间隔时返回true（本次点击忽略），否则记下本次点击并返回false；
     * 时钟回退时（间隔为负）按有效点击处理
     */
    public static boolean isFastClick() {
        long curClickTime = SystemClock.elapsedRealtime();
        // Ignored clicks do not move lastClickTime. With the last accepted click at 1000, a click
        // at 1300 gives 300 and is rejected, while a click at 1500 gives 500, is accepted and is
        // recorded.
        long interval = curClickTime - lastClickTime;
        if (interval >= 0 && interval < MIN_CLICK_DELAY_TIME) {
            Log.i(TAG, "isFastClick: " + interval);
            return true;
        }
        lastClickTime = curClickTime;
        return false;
    }
}
