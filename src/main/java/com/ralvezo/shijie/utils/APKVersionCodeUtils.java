/*
 * Reads the installed package's versionCode from PackageManager and falls back to the build-time
 * constant when the lookup fails.
 */
package com.ralvezo.shijie.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.ralvezo.shijie.BuildConfig;

/**
 * 获取当前应用的版本号
 */
public class APKVersionCodeUtils {

    private static final String TAG = "APKVersionCodeUtils";

    /**
     * 当前应用的版本号，取不到时用BuildConfig的版本号
     */
    public static int getVersionCode(Context context) {
        // The fallback is set before the lookup, so a NameNotFoundException still returns a usable
        // number instead of 0.
        int versionCode = BuildConfig.VERSION_CODE;
        try {
            versionCode = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            Log.i(TAG, "getVersionCode: 获取版本号失败");
        }
        return versionCode;
    }
}
