/*
 * Update prompt that shows the text from the updateInfo extra and returns the user's choice as a
 * result code. Confirming opens downloadUrl with an ACTION_VIEW intent when the URL is not empty
 * and returns RESULT_UPDATE_CONFIRM. Cancelling returns RESULT_UPDATE_CANCEL.
 */
package com.ralvezo.shijie.activity.dialog;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralvezo.shijie.R;

/**
 * 版本更新弹窗（由 SplashActivity 打开，请求码 1）
 * 取消或返回键：返回结果 0；立即更新：用浏览器打开下载地址，返回结果 1
 */
public class RenewalVersionActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "RenewalVersionActivity";
    /**
     * Same value as Activity.RESULT_CANCELED, so the back key, which leaves the result cancelled,
     * looks like a cancel to the caller.
     */
    public static final int RESULT_UPDATE_CANCEL = 0;
    /**
     * Same value as Activity.RESULT_FIRST_USER.
     */
    public static final int RESULT_UPDATE_CONFIRM = 1;
    private String downloadUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_renewal_version);
        initView();
        initData();
    }

    private void initView() {
        findViewById(R.id.icon_update_cancel).setOnClickListener(this);
        findViewById(R.id.icon_update_now).setOnClickListener(this);
    }

    private void initData() {
        Intent intent = getIntent();
        // May be null; the confirm branch checks for that before it builds the view intent.
        downloadUrl = intent.getStringExtra("downloadUrl");
        String updateInfo = intent.getStringExtra("updateInfo");
        Log.i(TAG, "initData downloadUrl: " + downloadUrl);
        TextView tvUpdateContent = findViewById(R.id.tv_update_content);
        tvUpdateContent.setText(updateInfo);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon_update_cancel://取消
                Log.i(TAG, "onClick: 取消更新");
                onCancelUpdate();
                break;
            case R.id.icon_update_now://立即更新
                Log.i(TAG, "onClick: 立即更新");
                if (!TextUtils.isEmpty(downloadUrl)) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)));
                }
                // The confirm result is returned even when downloadUrl is empty and nothing was
                // opened.
                setResult(RESULT_UPDATE_CONFIRM);
                finish();
                break;
            default:
                break;
        }
    }

    private void onCancelUpdate() {
        setResult(RESULT_UPDATE_CANCEL);
        finish();
    }
}
