/*
 * Loading dialog with a custom style and the dialog_loading layout; tapping outside does not close
 * it, but the back key still can, because cancelable keeps its default.
 */
package com.ralvezo.shijie.dialog;

import android.app.Dialog;
import android.content.Context;

import com.ralvezo.shijie.R;

/**
 * 加载中弹窗
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context, R.style.Dialog_custom_none_projection);
        setContentView(R.layout.dialog_loading);
        //点击弹窗外部不消失
        setCanceledOnTouchOutside(false);
    }
}
