/*
 * Decides which screen follows launch. Without the stored agreement flag it opens
 * AgreementActivity for request code 0. Once the user agrees, or if the flag is already true, it
 * requests version info and compares lastVersion with the installed version code. A newer server
 * version opens RenewalVersionActivity for request code 1. Otherwise, and after a confirm or a
 * non-forced cancel, startApp opens MainActivity if a token was stored, else LoginActivity, and
 * finishes the splash. isForceUpdate carries the server's flag from the response to the result
 * handler.
 */
package com.ralvezo.shijie.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.ralvezo.shijie.Bean.databean.SoftInfoBean;
import com.ralvezo.shijie.MainActivity;
import com.ralvezo.shijie.R;
import com.ralvezo.shijie.activity.dialog.AgreementActivity;
import com.ralvezo.shijie.activity.dialog.RenewalVersionActivity;
import com.ralvezo.shijie.net.RequestManager;
import com.ralvezo.shijie.net.RxSubscriber;
import com.ralvezo.shijie.utils.APKVersionCodeUtils;
import com.ralvezo.shijie.utils.SharedPreferencesHelper;
import com.ralvezo.shijie.utils.StatusBarUtil;
import com.ralvezo.shijie.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

public class SplashActivity extends AppCompatActivity {

    private static final String TAG = "SplashActivity";
    private SharedPreferencesHelper sharedPreferencesHelper;
    /**
     * Read once in onCreate; startApp uses this copy, not a fresh read.
     */
    private String userToken; //用户登录凭证
    private Gson mGson;
    /**
     * Set from the version response before RenewalVersionActivity opens and read when that screen
     * returns; 1 makes a cancel close the app.
     */
    private int isForceUpdate = 0; //版本是否强制更新 0 不强制 1 强制

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        //沉浸式状态栏
        StatusBarUtil.transparencyBar(this);

        mGson = new Gson();

        sharedPreferencesHelper = new SharedPreferencesHelper(this);
        // get returns Object, hence the casts; the default "" means a missing token later routes
        // to the login screen.
        userToken = (String) sharedPreferencesHelper.get("userToken", "");
        boolean isConsentAgreement = (boolean) sharedPreferencesHelper.get("isConsentAgreement", false);
        Log.i(TAG, "onCreate isConsentAgreement: " + isConsentAgreement);
        // After a logout in SettingsActivity the flag is written back as true, so this branch
        // skips the agreement screen.
        if (isConsentAgreement) {
            getSoftInfo();
        } else {
            Intent intent = new Intent(this, AgreementActivity.class);
            // Request code 0 is matched by the agreement branch in onActivityResult.
            startActivityForResult(intent, 0);
        }
    }

    /**
     * 获取最新版本信息接口
     */
    private void getSoftInfo() {
        Map<String, Object> map = new HashMap<>();
        map.put("appType", "1");

        RequestManager.getInstance().getSoftInfo(map).subscribe(new RxSubscriber<ResponseBody>() {
            @Override
            public void _onNext(ResponseBody body) {
                try {
                    String result = body.string();
                    Log.i(TAG, "getSoftInfo onNext: " + result);
                    if (!TextUtils.isEmpty(result)) {
                        SoftInfoBean softInfoBean = mGson.fromJson(result, SoftInfoBean.class);
                        // A non-zero code only shows a toast; the splash stays open with no
                        // navigation, as it does after an empty body, a parse error or _onError.
                        if (softInfoBean.getCode() == 0) {
                            SoftInfoBean.DataBean data = softInfoBean.getData();

                            isForceUpdate = data.getIsForceUpdate();
                            String updateInfo = data.getUpdateInfo();
                            int lastVersion = data.getLastVersion();
                            String downloadUrl = data.getDownloadUrl();

                            // Example: installed code 5 with lastVersion 6 opens the update
                            // screen; with lastVersion 5 or lower the app starts directly.
                            int versionCode = APKVersionCodeUtils.getVersionCode(SplashActivity.this);
                            Log.i(TAG, "_onNext versionCode: " + versionCode);

                            //有新版本 弹窗提示下载 没有新版本 进入首页/登录页
                            if (versionCode < lastVersion) {
                                Log.i(TAG, "_onNext: true");
                                Intent intent = new Intent(SplashActivity.this, RenewalVersionActivity.class);
                                intent.putExtra("downloadUrl", downloadUrl);
                                intent.putExtra("updateInfo", updateInfo);
                                // Request code 1 is matched by the update branch in
                                // onActivityResult.
                                startActivityForResult(intent, 1);
                            } else {
                                Log.i(TAG, "_onNext: false");
                                startApp();
                            }
                        } else {
                            Log.i(TAG, "_onNext softInfoBean.getMsg(): " + softInfoBean.getMsg());
                            ToastUtils.showSToast(SplashActivity.this, softInfoBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i(TAG, "getSoftInfo _onNext: 解析错误");
                }
            }

            @Override
            public void _onError(int code, String message) {
                Log.i(TAG, "getSoftInfo _onError code: " + code + " == message: " + message);
                ToastUtils.showSToast(SplashActivity.this, message);
            }
        });
    }

    private void startApp() {
        Log.i(TAG, "startApp hasUserToken: " + !TextUtils.isEmpty(userToken));
        Intent intent;
        //有用户登录凭证 进入首页 没有 进入登录页
        if (!TextUtils.isEmpty(userToken)) {
            intent = new Intent(SplashActivity.this, MainActivity.class);
        } else {
            intent = new Intent(this, LoginActivity.class);
        }
        startActivity(intent);
        // The splash is finished so that back from the next screen does not return here.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "onActivityResult: ");
        switch (requestCode) {
            //协议弹窗回调
            case 0: {
                // A result code other than these two matches no case and leaves the splash open.
                switch (resultCode) {
                    // Pressing back on the agreement screen also gives RESULT_CANCELED, so it
                    // counts as declining, and the app closes.
                    case RESULT_CANCELED: { //未同意协议
                        Log.i(TAG, "onActivityResult: 未同意协议");
                        finish();
                        break;
                    }

                    // Agreement continues to the version check. The flag itself is not saved
                    // here.
                    case RESULT_OK: { //同意协议
                        Log.i(TAG, "onActivityResult: 同意协议");
                        getSoftInfo();
                        break;
                    }
                }
                break;
            }

            //版本升级弹窗回调
            case 1: {
                switch (resultCode) {
                    case RenewalVersionActivity.RESULT_UPDATE_CANCEL: { //取消版本更新
                        Log.i(TAG, "onActivityResult: 取消版本更新");
                        // Example: with isForceUpdate 1 a cancel closes the app; with 0 the app
                        // starts anyway.
                        if (isForceUpdate == 1) { //强制更新 关闭应用
                            finish();
                        } else { //不强制 进入首页/登录页
                            startApp();
                        }
                        break;
                    }

                    // Confirming continues into the app regardless of isForceUpdate.
                    case RenewalVersionActivity.RESULT_UPDATE_CONFIRM: { //确认版本更新
                        Log.i(TAG, "onActivityResult: 确认版本更新");
                        startApp();
                        break;
                    }
                }
                break;
            }
        }
    }
}
