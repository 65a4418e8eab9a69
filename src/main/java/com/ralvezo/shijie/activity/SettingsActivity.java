/*
 * Shows the settings screen and turns taps on its rows into navigation or account actions. The
 * overridden setLayout, initView and initData hooks set up the screen, and onClick uses the
 * helper, Gson instance and dialog that initData creates. Logout and account cancellation share
 * one TipsDialog that gets new text and a new confirm listener on each tap. On confirm, each sends
 * a request with an empty map. When the response code is 0, it clears stored preferences except
 * the agreement flag, calls AppManager's finishAllActivity and opens the login screen. The other
 * rows open ChangePhoneActivity, AboutUsActivity or WebActivity with a page type and address.
 */
package com.ralvezo.shijie.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ralvezo.shijie.Bean.databean.DefaultBean;
import com.ralvezo.shijie.R;
import com.ralvezo.shijie.activity.web.WebActivity;
import com.ralvezo.shijie.base.BaseActivity;
import com.ralvezo.shijie.dialog.TipsDialog;
import com.ralvezo.shijie.net.RequestManager;
import com.ralvezo.shijie.net.RxSubscriber;
import com.ralvezo.shijie.utils.AppManager;
import com.ralvezo.shijie.utils.FastClickUtil;
import com.ralvezo.shijie.utils.SharedPreferencesHelper;

import java.util.HashMap;

import okhttp3.ResponseBody;

public class SettingsActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "SettingsActivity";
    /**
     * Used only after a successful logout or cancellation, to wipe stored values and write the
     * agreement flag back.
     */
    private SharedPreferencesHelper sharedPreferencesHelper;
    /**
     * Shared by both network callbacks to parse response bodies into DefaultBean.
     */
    private Gson mGson;
    /**
     * One dialog serves both prompts, so its text and confirm listener are overwritten on each
     * tap; confirming runs whichever action was set last.
     */
    private TipsDialog tipsDialog;

    @Override
    protected int setLayout() {
        return R.layout.activity_settings;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("设置");
        // The back arrow only finishes this screen; the rest of the back stack is left as it is.
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // All six rows route to onClick below, which picks the action by view id.
        findViewById(R.id.tv_change_phone).setOnClickListener(this);
        findViewById(R.id.tv_logout).setOnClickListener(this);
        findViewById(R.id.tv_sign_out).setOnClickListener(this);
        findViewById(R.id.tv_about_us).setOnClickListener(this);
        findViewById(R.id.tv_user_service_agreement).setOnClickListener(this);
        findViewById(R.id.tv_privacy_policy).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        sharedPreferencesHelper = new SharedPreferencesHelper(this);
        mGson = new Gson();
        tipsDialog = new TipsDialog(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_change_phone:
                // A tap for which FastClickUtil.isFastClick() returns true is dropped before
                // anything opens.
                if (FastClickUtil.isFastClick()) {
                    return;
                }
                startActivity(new Intent(this, ChangePhoneActivity.class));
                break;

            case R.id.tv_logout:
                if (FastClickUtil.isFastClick()) {
                    return;
                }
                //退出登录
                tipsDialog.setTips("确定退出登录吗？");
                tipsDialog.show();
                // The listener is assigned after show() but inside the same click handler, so it
                // is in place before any confirm tap can be handled.
                tipsDialog.setOnConfirmClickListener(new TipsDialog.OnConfirmClickListener() {
                    @Override
                    public void onConfirmClick() {
                        tipsDialog.dismiss();
                        // The dialog is dismissed first; the logout result then arrives
                        // asynchronously in the subscriber.
                        onLogout();
                    }
                });
                break;

            case R.id.tv_sign_out:
                if (FastClickUtil.isFastClick()) {
                    return;
                }
                //注销
                tipsDialog.setTips("确定注销吗？");
                tipsDialog.show();
                tipsDialog.setOnConfirmClickListener(new TipsDialog.OnConfirmClickListener() {
                    @Override
                    public void onConfirmClick() {
                        tipsDialog.dismiss();
                        onSignOut();
                    }
                });
                break;

            case R.id.tv_about_us:
                startActivity(new Intent(this, AboutUsActivity.class));
                break;

            case R.id.tv_user_service_agreement:
                if (FastClickUtil.isFastClick()) {
                    return;
                }
                // The same two extras, webType and webUrl, are sent for the privacy policy row,
                // with different values.
                Intent userServiceIntent = new Intent(this, WebActivity.class);
                userServiceIntent.putExtra("webType", "userServiceAgreement");
                userServiceIntent.putExtra("webUrl", "http://203.0.113.10/#/agreement/userService");
                startActivity(userServiceIntent);
                break;

            case R.id.tv_privacy_policy:
                if (FastClickUtil.isFastClick()) {
                    return;
                }
                Intent privacyPolicyIntent = new Intent(this, WebActivity.class);
                privacyPolicyIntent.putExtra("webType", "privacyPolicy");
                privacyPolicyIntent.putExtra("webUrl", "http://203.0.113.10/#/agreement/privacyPolicy");
                startActivity(privacyPolicyIntent);
                break;
        }
    }

    /**
     * 退出登录接口
     */
    private void onLogout() {
        // The map is sent empty, so this call carries no parameters of its own.
        HashMap<String, Object> map = new HashMap<>();

        RequestManager.getInstance().getLogout(map).subscribe(new RxSubscriber<ResponseBody>() {
            @Override
            public void _onNext(ResponseBody body) {
                try {
                    // body.string() reads the whole body and can be consumed only once; a read
                    // failure is caught below.
                    String result = body.string();
                    Log.i(TAG, "onLogout onNext: " + result);
                    // An empty body ends the callback silently, with no toast and no navigation.
                    if (!TextUtils.isEmpty(result)) {
                        // Malformed JSON throws here and falls into the catch, which only logs.
                        DefaultBean defaultBean = mGson.fromJson(result, DefaultBean.class);
                        // Code 0 is treated as success; any other code shows the server's msg and
                        // leaves the user on this screen.
                        if (defaultBean.getCode() == 0) {
                            showToast("退出登录成功");
                            sharedPreferencesHelper.clear();
                            // clear() also removes userToken, so SplashActivity's next launch
                            // routes to login. The flag is written back as true so SplashActivity,
                            // which reads it with a default of false, skips the agreement screen.
                            sharedPreferencesHelper.put("isConsentAgreement", true);
                            AppManager.getAppManager().finishAllActivity();
                            // SettingsActivity.this is needed because plain this here is the
                            // anonymous subscriber, not a Context.
                            startActivity(new Intent(SettingsActivity.this, LoginActivity.class));
                        } else {
                            showToast(defaultBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    // Read or parse failures are only logged; the user gets no message.
                    e.printStackTrace();
                    Log.i(TAG, "onLogout _onNext: 解析错误");
                }
            }

            @Override
            public void _onError(int code, String message) {
                Log.i(TAG, "onLogout _onError code: " + code + " == message: " + message);
                // The message passed to _onError is shown to the user as it is.
                showToast(message);
            }
        });
    }

    /**
     * 注销接口
     */
    private void onSignOut() {
        // Same flow as onLogout but through getSignOut, with a different success toast; a change
        // to one flow usually needs to be mirrored in the other.
        HashMap<String, Object> map = new HashMap<>();

        RequestManager.getInstance().getSignOut(map).subscribe(new RxSubscriber<ResponseBody>() {
            @Override
            public void _onNext(ResponseBody body) {
                try {
                    String result = body.string();
                    Log.i(TAG, "onSignOut onNext: " + result);
                    if (!TextUtils.isEmpty(result)) {
                        DefaultBean defaultBean = mGson.fromJson(result, DefaultBean.class);
                        // On success the stored values are cleared and the open activities
                        // finished, as on logout; the agreement flag is kept.
                        if (defaultBean.getCode() == 0) {
                            showToast("注销成功");
                            sharedPreferencesHelper.clear();
                            sharedPreferencesHelper.put("isConsentAgreement", true);
                            AppManager.getAppManager().finishAllActivity();
                            startActivity(new Intent(SettingsActivity.this, LoginActivity.class));
                        } else {
                            // A non-zero code shows the server's msg, and the stored values stay
                            // untouched.
                            showToast(defaultBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Only logged, so a failed parse gives no visible feedback.
                    Log.i(TAG, "onSignOut _onNext: 解析错误");
                }
            }

            @Override
            public void _onError(int code, String message) {
                Log.i(TAG, "onSignOut _onError code: " + code + " == message: " + message);
                showToast(message);
            }
        });
    }
}
