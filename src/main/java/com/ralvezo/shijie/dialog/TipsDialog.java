/*
 * Centered, content-sized confirmation dialog that shows a message with cancel and confirm
 * buttons. Text can be set before the dialog is shown: setTips and setConfirmText store the value,
 * and initView applies it when onCreate builds the view. Once the views exist, the setters also
 * update them directly. Cancel dismisses the dialog, while confirm only calls the registered
 * listener and leaves the dialog open unless that listener dismisses it.
 */
package com.ralvezo.shijie.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ralvezo.shijie.R;

/**
 * 二次弹窗提醒
 */
public class TipsDialog extends Dialog {
    private static final String TAG = "TipsDialog";
    private TextView tvConfirm,tvContent;
    private Context mContext;
    private OnConfirmClickListener mOnConfirmClickListener;
    private String tips;
    private String confirmText;

    public TipsDialog(@NonNull Context context) {
        super(context, R.style.Dialog_custom);
        mContext = context;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tips);
        //设置弹窗的显示位置以及大小
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width= WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height= WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setAttributes(layoutParams);

        initView();
    }

    private void initView() {
        tvContent = findViewById(R.id.tv_content);
        TextView tvCancel = findViewById(R.id.tv_cancel);
        tvConfirm = findViewById(R.id.tv_confirm);

        // Applies the text stored before the dialog was created; if setTips was never called, tips
        // is null and the field shows no text.
        tvContent.setText(tips);
        // Without a stored label, the layout's own confirm text stays in place.
        if (confirmText != null){
            tvConfirm.setText(confirmText);
        }

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismiss();
            }
        });

        tvConfirm.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // A missing listener makes confirm a no-op.
                if (mOnConfirmClickListener != null){
                    mOnConfirmClickListener.onConfirmClick();
                }
            }
        });
    }

    public void setTips(String tips){
        this.tips = tips;
        // tvContent is null until onCreate runs, so a call made before showing only updates the
        // stored field.
        if (tvContent != null){
            tvContent.setText(tips);
        }
    }

    public void setConfirmText(String text){
        this.confirmText = text;
        if (tvConfirm != null){
            tvConfirm.setText(text);
        }
    }

    public void setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener){
        this.mOnConfirmClickListener = onConfirmClickListener;
    }

    /**
     * 点击确定后的回调接口
     */
    public interface OnConfirmClickListener{
        public void onConfirmClick();
    }

}
