/*
 * Puts plain text on the system clipboard, replacing what is there.
 */
package com.ralvezo.shijie.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.Log;

/**
 * 复制文字到剪贴板
 */
public class TextClipboardUtil {

    private static final String TAG = "TextClipboardUtil";

    public static void copy(Context context, String text) {
        Log.i(TAG, "copy: " + text);
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // "text" is only the clip's label. The user pastes the second argument.
        clipboardManager.setPrimaryClip(ClipData.newPlainText("text", text));
    }
}
