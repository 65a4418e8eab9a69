package com.ralvezo.shijie.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;

import com.ralvezo.shijie.R;

/**
 * 加载中弹窗
 */
public class LoadingDialog extends Dialog {

    private static final String TAG = "LoadingDialog";

    public LoadingDialog(Context context) {
        super(context, R.style.Dialog_custom_none_projection);
        setContentView(R.layout.dialog_loading);
        //点击弹窗外部不消失
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        Log.i(TAG, "show: ");
        super.show();
    }

    /**
     * 未显示时不做处理
     */
    @Override
    public void dismiss() {
        if (isShowing()) {
            Log.i(TAG, "dismiss: ");
            super.dismiss();
        }
    }
}
