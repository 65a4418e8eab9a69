/*
 * Handles phone-number login with an SMS code. The screen checks the phone number, asks the server
 * to send a code, fills the code field from the reply and runs a countdown on the send button. It
 * then posts the phone and code for login. initData creates the handler, preferences helper,
 * loading dialog and Gson that the click branches and network callbacks use, so it has to run
 * before any click arrives. A successful login stores the returned token under "userToken" and
 * opens MainActivity, while timeCount is shared between the send callback, which resets it, and
 * LoginHandler, which counts it down.
 */
package com.ralvezo.shijie.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ralvezo.shijie.Bean.databean.LoginBean;
import com.ralvezo.shijie.Bean.databean.VerificationBean;
import com.ralvezo.shijie.MainActivity;
import com.ralvezo.shijie.R;
import com.ralvezo.shijie.activity.web.WebActivity;
import com.ralvezo.shijie.base.BaseActivity;
import com.ralvezo.shijie.dialog.LoadingDialog;
import com.ralvezo.shijie.net.RequestManager;
import com.ralvezo.shijie.net.RxSubscriber;
import com.ralvezo.shijie.utils.FastClickUtil;
import com.ralvezo.shijie.utils.SharedPreferencesHelper;
import com.ralvezo.shijie.utils.UserUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

/**
 * 登录页面
 */

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "LoginActivity";

    private EditText etPhone;
    private ImageView ivRemove;
    private EditText etVerificationCode;
    private TextView tvSendVerification;
    private TextView tvAgree;

    private LoginHandler loginHandler;

    /**
     * Message what code that marks countdown ticks, so removeMessages can cancel only those ticks
     * without touching other messages on the handler.
     */
    private final int TIME_COUNT = 11;
    /**
     * Seconds left on the resend countdown. It is reset to 60 after each successful send and
     * decremented before it is shown, so the first label reads 59.
     */
    private int timeCount = 60;
    /**
     * Agreement checkbox state. It starts false until the user taps tv_agree, and the login branch
     * refuses to send a request while it is false.
     */
    private boolean isAgree;
    private SharedPreferencesHelper sharedPreferencesHelper;
    private LoadingDialog loadingDialog;
    private Gson mGson;

    @Override
    protected int setLayout() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {

        etPhone = findViewById(R.id.et_phone);
        ivRemove = findViewById(R.id.iv_remove);
        ivRemove.setOnClickListener(this);
        etVerificationCode = findViewById(R.id.et_verification_code);
        tvSendVerification = findViewById(R.id.tv_send_verification);
        tvSendVerification.setOnClickListener(this);
        findViewById(R.id.tv_user_service_agreement).setOnClickListener(this);
        findViewById(R.id.tv_privacy_policy).setOnClickListener(this);
        tvAgree = findViewById(R.id.tv_agree);
        tvAgree.setOnClickListener(this);
        findViewById(R.id.tv_login).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        loginHandler = new LoginHandler(this);
        sharedPreferencesHelper = new SharedPreferencesHelper(this);
        loadingDialog = new LoadingDialog(this);
        mGson = new Gson();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_remove://清空文本
                etPhone.setText("");
                break;
            case R.id.tv_agree://选择协议
                Log.i(TAG, "onClick: " + isAgree);
                // Each tap flips the flag and swaps the left drawable between the agreed and
                // not-agreed icons, leaving the other three sides empty.
                if (isAgree) {
                    isAgree = false;
                    tvAgree.setCompoundDrawablesWithIntrinsicBounds(getResources()
                            .getDrawable(R.mipmap.icon_not_agree), null, null, null);
                } else {
                    isAgree = true;
                    tvAgree.setCompoundDrawablesWithIntrinsicBounds(getResources()
                            .getDrawable(R.mipmap.icon_agree), null, null, null);
                }

                break;
            case R.id.tv_login://登录
                // The tap is ignored when FastClickUtil.isFastClick returns true, so repeated
                // presses in quick succession do not each start a login request.
                if (FastClickUtil.isFastClick()) {
                    return;
                }

                if (!isAgree) {
                    showToast("请同意用户服务协议和隐私政策");
                }
                String phone = etPhone.getText().toString().trim();
                String verificationCode = etVerificationCode.getText().toString().trim();
                Log.i(TAG, "登录 phone: " + phone);
                // Checks run in the order phone, code, agreement. The first failure shows its
                // toast and returns before the loading dialog opens or any request is made.
                if (TextUtils.isEmpty(phone) || !UserUtils.isMobile(phone)) {
                    showToast("请输入正确的手机号");
                    return;
                }
                if (TextUtils.isEmpty(verificationCode)) {
                    showToast("请输入验证码");
                    return;
                }

                if (!isAgree) {
                    showToast("协议未确认");
                    return;
                }
                // The dialog opened here is dismissed on every callback path of getLoginData:
                // success, server error, empty body, parse failure and network error.
                loadingDialog.show();
                getLoginData(phone, verificationCode);
                break;
            case R.id.tv_privacy_policy://隐私政策
                if (FastClickUtil.isFastClick()) {
                    return;
                }

                // Both agreement links open WebActivity with a webType tag and the page address as
                // string extras.
                Intent privacyPolicyIntent = new Intent(this, WebActivity.class);
                privacyPolicyIntent.putExtra("webType", "privacyPolicy");
                privacyPolicyIntent.putExtra("webUrl", "http://203.0.113.10/#/agreement/privacyPolicy");
                startActivity(privacyPolicyIntent);
                break;
            case R.id.tv_send_verification://发送验证码
                if (FastClickUtil.isFastClick()) {
                    return;
                }
                String phoneNumber = etPhone.getText().toString().trim();
                Log.i(TAG, "发送验证码 phoneNumber: " + phoneNumber);
                // Same phone validation as in the login branch. Only the phone is needed to
                // request a code; the agreement flag is not checked here.
                if (TextUtils.isEmpty(phoneNumber) || !UserUtils.isMobile(phoneNumber)) {
                    showToast("请输入正确的手机号");
                    return;
                }
                sendVerification(phoneNumber);
                break;
            case R.id.tv_user_service_agreement://用户服务协议
                if (FastClickUtil.isFastClick()) {
                    return;
                }

                Intent userServiceIntent = new Intent(this, WebActivity.class);
                userServiceIntent.putExtra("webType", "userServiceAgreement");
                userServiceIntent.putExtra("webUrl", "http://203.0.113.10/#/agreement/userService");
                startActivity(userServiceIntent);
                break;
            default:
                break;
        }

    }

    /**
     * 获取登录数据
     *
     * @param phone            手机号
     * @param verificationCode 验证码
     */
    private void getLoginData(String phone, String verificationCode) {
        // The request body uses the keys mobile and captcha, with the trimmed text of the two
        // input fields as values.
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", phone);
        map.put("captcha", verificationCode);
        RequestManager.getInstance().getLoginData(map).subscribe(new RxSubscriber<ResponseBody>() {
            @Override
            public void _onNext(ResponseBody responseBody) {
                try {
                    String response = responseBody.string();
                    Log.i(TAG, "getLoginData onNext");
                    // Dismissed right after the body is read, so it closes whether the reply is a
                    // success, a server error or empty. The catch below dismisses it again when
                    // reading or parsing fails.
                    loadingDialog.dismiss();
                    if (!TextUtils.isEmpty(response)) {
                        LoginBean loginBean = mGson.fromJson(response, LoginBean.class);
                        // Code 0 means success: the token from data is saved in preferences under
                        // "userToken" and MainActivity is started. Any other code shows the
                        // server's msg as a toast.
                        if (loginBean.getCode() == 0) {
                            String tokenValue = loginBean.getData().getTokenValue();
                            sharedPreferencesHelper.put("userToken", tokenValue);
                            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                            startActivity(intent);
                        } else {
                            showToast(loginBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i(TAG, "getLoginData _onNext: 解析错误");
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void _onError(int code, String message) {
                Log.i(TAG, "getLoginData _onError code: " + code + " == message: " + message);
                // Network or subscriber errors close the dialog and show the message handed to the
                // callback.
                loadingDialog.dismiss();
                showToast(message);
            }
        });
    }

    /**
     * 发送验证码
     */
    private void sendVerification(String phoneNumber) {
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", phoneNumber);
        RequestManager.getInstance().getVerificationCode(map).subscribe(new RxSubscriber<ResponseBody>() {
            @Override
            public void _onNext(ResponseBody responseBody) {
                try {
                    String response = responseBody.string();
                    Log.i(TAG, "getVerificationCode onNext");
                    if (!TextUtils.isEmpty(response)) {
                        VerificationBean verificationBean = mGson.fromJson(response, VerificationBean.class);
                        if (verificationBean.getCode() == 0) {
                            // A successful send restarts the countdown from 60. Pending ticks are
                            // removed before the new first tick is posted, so two tick chains
                            // never run at once, which would make the label drop two seconds every
                            // second.
                            timeCount = 60;
                            loginHandler.removeMessages(TIME_COUNT);
                            loginHandler.sendEmptyMessage(TIME_COUNT);
                            String verification = verificationBean.getData();
                            // The code returned in data is written straight into the code field,
                            // ready for the login tap.
                            etVerificationCode.setText(verification);
                        } else {
                            showToast(verificationBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    // A read or parse failure is only logged: no toast is shown and the countdown
                    // is not started.
                    e.printStackTrace();
                    Log.i(TAG, "getVerificationCode _onNext: " + "解析错误");
                }

            }

            @Override
            public void _onError(int code, String message) {
                Log.i(TAG, "getVerificationCode _onError code: " + code + " == message: " + message);
                showToast(message);
            }
        });
    }

    /**
     * Drives the resend countdown. Each TIME_COUNT message decrements timeCount, updates
     * tvSendVerification and reposts itself one second later until it reaches zero. Starting from
     * 60, the first tick shows 59 with the button disabled and grey. The sixtieth tick, about 59
     * seconds later, shows the retry text in the enabled colour.
     */
    class LoginHandler extends Handler {

        WeakReference<LoginActivity> weakReference;

        public LoginHandler(LoginActivity loginActivity) {
            weakReference = new WeakReference<>(loginActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == TIME_COUNT) {
                timeCount--;
                // At zero the chain ends because nothing is reposted, and the button becomes
                // clickable again.
                if (timeCount == 0) {
                    tvSendVerification.setText("重新获取");
                    tvSendVerification.setTextColor(getResources().getColor(R.color.color_3E83DC));
                    tvSendVerification.setEnabled(true);
                } else {
                    tvSendVerification.setText(timeCount + "S后重新获取");
                    tvSendVerification.setTextColor(getResources().getColor(R.color.color_B5B5B5));
                    tvSendVerification.setEnabled(false);
                    // Each tick schedules the next one, so the only way to stop the countdown
                    // early is to remove TIME_COUNT messages, as sendVerification and onDestroy
                    // do.
                    loginHandler.sendEmptyMessageDelayed(TIME_COUNT, 1000);
                }
            }
            super.handleMessage(msg);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing every pending message stops the countdown once the activity is destroyed, so no
        // tick updates its views afterwards. The null check covers a destroy that happens before
        // initData has run.
        if (null != loginHandler) {
            loginHandler.removeMessages(TIME_COUNT);
            loginHandler.removeCallbacksAndMessages(null);
            loginHandler = null;
        }
    }

}
