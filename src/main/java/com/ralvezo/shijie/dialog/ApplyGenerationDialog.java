/*
 * Centered, full-width dialog with one text field and cancel and commit buttons. onCreate sets the
 * layout and window size, then initView binds the field and wires all three buttons to onClick.
 * Both cancel controls dismiss the dialog. Commit passes the field and its trimmed text to the
 * registered listener and leaves closing the dialog to that listener.
 */
package com.ralvezo.shijie.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.ralvezo.shijie.R;

/**
 * 代班弹窗
 */
public class ApplyGenerationDialog extends Dialog implements View.OnClickListener {
    private static final String TAG = "ApplyGenerationDialog";
    private OnCommitClickListener mOnCommitClickListener;

    /**
     * Can be set before or after show, because the listener is read only when commit is clicked.
     */
    public void setOnCommitClickListener(OnCommitClickListener onCommitClickListener){
        this.mOnCommitClickListener= onCommitClickListener;
    }

    private EditText etSuperiorsId;
    public ApplyGenerationDialog(@NonNull Context context) {
        super(context, R.style.Dialog_custom);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_apply_generation);
        //设置弹窗的显示位置以及大小
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width= WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height= WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setAttributes(layoutParams);

        initView();
    }

    private void initView() {
        etSuperiorsId = findViewById(R.id.et_superiors_id);
        findViewById(R.id.iv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_commit).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_cancel:
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_commit:
                // With no listener, commit does nothing and the dialog stays open.
                if (mOnCommitClickListener != null){
                    String superiorsPhone = etSuperiorsId.getText().toString().trim();
                    // Passing the EditText lets the caller act on the field directly; because the
                    // text is trimmed, whitespace-only input arrives as an empty string.
                    mOnCommitClickListener.onCommitClick(etSuperiorsId,superiorsPhone);
                }
                break;
        }
    }
    /**
     * 点击确定后的回调接口
     */
    public interface OnCommitClickListener{
        public void onCommitClick(EditText etSuperiorsId,String superiorsPhone);
    }

}
