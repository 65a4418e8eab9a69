/*
 * Shows the agreement dialog and returns the user's choice to the caller as the activity result.
 * The two text links open WebActivity with a label and a page address, and both are guarded
 * against double taps. Confirming stores the consent flag in SharedPreferences and then returns
 * RESULT_OK; refusing returns RESULT_CANCELED and stores nothing.
 */
package com.ralvezo.shijie.activity.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.ralvezo.shijie.R;
import com.ralvezo.shijie.activity.web.WebActivity;
import com.ralvezo.shijie.base.Constant;
import com.ralvezo.shijie.utils.FastClickUtil;
import com.ralvezo.shijie.utils.SharedPreferencesHelper;

/**
 * 用户服务协议和隐私政策弹窗（首次安装时由 SplashActivity 打开，请求码 0）
 * 同意：保存同意状态，返回 RESULT_OK(-1)；不同意或返回键：返回 RESULT_CANCELED(0)
 */
public class AgreementActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "AgreementActivity";
    /**
     * Set in initData during onCreate, before any click can be delivered, so the confirm branch
     * always finds it.
     */
    private SharedPreferencesHelper sharedPreferencesHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        initView();
        initData();
    }

    private void initView() {
        findViewById(R.id.tv_user_service_agreement).setOnClickListener(this);
        findViewById(R.id.tv_privacy_policy).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
    }

    private void initData() {
        sharedPreferencesHelper = new SharedPreferencesHelper(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_user_service_agreement://用户服务协议
                // Rapid repeat taps are dropped, so a second WebActivity is not stacked on the
                // first.
                if (FastClickUtil.isFastClick()) {
                    return;
                }
                Intent userServiceIntent = new Intent(this, WebActivity.class);
                // WEB_URL_KEY carries a fixed label for the page and WEB_URL_VALUE carries its
                // address from Constant.
                userServiceIntent.putExtra(Constant.WEB_URL_KEY, "userServiceAgreement");
                userServiceIntent.putExtra(Constant.WEB_URL_VALUE, Constant.USER_SERVICE_AGREEMENT);
                startActivity(userServiceIntent);
                break;
            case R.id.tv_privacy_policy://隐私政策
                if (FastClickUtil.isFastClick()) {
                    return;
                }
                Intent privacyPolicyIntent = new Intent(this, WebActivity.class);
                privacyPolicyIntent.putExtra(Constant.WEB_URL_KEY, "privacyPolicy");
                privacyPolicyIntent.putExtra(Constant.WEB_URL_VALUE, Constant.PRIVACY_POLICY);
                startActivity(privacyPolicyIntent);
                break;
            case R.id.tv_cancel://不同意
                Log.i(TAG, "onClick: 不同意");
                onDisagree();
                break;
            case R.id.tv_confirm://同意
                Log.i(TAG, "onClick: 同意");
                // The flag is written before setResult and finish, so it is already stored when
                // the caller handles RESULT_OK.
                sharedPreferencesHelper.put(Constant.IS_CONSENT_AGREEMENT, true);
                setResult(RESULT_OK);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * The consent flag is not touched, so any value stored earlier stays as it was.
     */
    private void onDisagree() {
        setResult(RESULT_CANCELED);
        finish();
    }
}
