/*
 * Keeps a static stack of open activities so that they can be finished one at a time or all at
 * once. The stack is created together with the singleton in getAppManager, and the instance
 * methods can only be reached through that call, so they always find the stack present.
 */
package com.ralvezo.shijie.utils;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Activity管理类：保存打开的Activity，用于退出登录时关闭所有页面
 */
public class AppManager {

    private static final String TAG = "AppManager";

    /**
     * Static and shared by the whole process; it holds strong references to the activities until
     * they are removed.
     */
    private static Stack<Activity> activityStack;
    private static AppManager instance;

    private AppManager() {
    }

    /**
     * 单一实例
     */
    public static synchronized AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
            activityStack = new Stack<>();
        }
        return instance;
    }

    /**
     * 添加Activity到堆栈
     */
    public void addActivity(Activity activity) {
        Log.i(TAG, "addActivity: " + activity.getClass().getSimpleName());
        activityStack.add(activity);
    }

    /**
     * 从堆栈移除并结束指定的Activity
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            Log.i(TAG, "finishActivity: " + activity.getClass().getSimpleName());
            // The activity is removed from the stack even when it is already finishing, so it does
            // not stay in the stack.
            activityStack.remove(activity);
            // Skipping activities that are already finishing avoids a second finish call.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 结束所有Activity
     */
    public void finishAllActivity() {
        Log.i(TAG, "finishAllActivity: " + activityStack.size());
        // Finishing runs on a snapshot after the stack is cleared, so any removal from
        // activityStack that finishing triggers cannot disturb this loop.
        List<Activity> activities = new ArrayList<>(activityStack);
        activityStack.clear();
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
