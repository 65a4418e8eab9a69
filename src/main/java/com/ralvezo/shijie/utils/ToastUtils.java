/*
 * Shows a short toast with the given text.
 */
package com.ralvezo.shijie.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast工具
 */
public class ToastUtils {

    /**
     * 短时间显示Toast
     */
    public static void showSToast(Context context, String content) {
        Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
    }
}
