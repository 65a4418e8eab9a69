/*
 * Verifies the user's current phone number as the first step of changing it. The user asks for an
 * SMS code, and a countdown blocks resending until it ends. The entered number and code are then
 * checked by the server. sendVerification fills the code field from the response and starts
 * OldPhoneHandler, which lowers timeCount once per second and reschedules itself until it reaches
 * zero. nextStep posts a ChangePhoneEventBean with step 1 on EventBus when the server answers with
 * code 0. onDestroy drops pending ticks so no countdown message runs after the fragment is
 * destroyed.
 */
package com.ralvezo.shijie.fragment;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ralvezo.shijie.Bean.databean.DefaultBean;
import com.ralvezo.shijie.Bean.databean.VerificationBean;
import com.ralvezo.shijie.Bean.eventbean.ChangePhoneEventBean;
import com.ralvezo.shijie.R;
import com.ralvezo.shijie.base.BaseFragment;
import com.ralvezo.shijie.net.RequestManager;
import com.ralvezo.shijie.net.RxSubscriber;
import com.ralvezo.shijie.utils.FastClickUtil;
import com.ralvezo.shijie.utils.UserUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

public class OldPhoneFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "OldPhoneFragment";
    private ImageView ivRemove;
    private EditText etPhone;
    private EditText etVerificationCode;
    private TextView tvSendVerification;
    /**
     * Message "what" code that marks countdown ticks; it is not a duration, the countdown length
     * lives in timeCount.
     */
    private final int TIME_COUNT = 11;
    /**
     * Seconds left before a new code may be requested; each successful request resets it to 60,
     * and because the handler decrements before showing it, the first label reads 59.
     */
    private int timeCount = 60;
    private OldPhoneHandler oldPhoneHandler;
    private Gson mGson;


    @Override
    protected int setLayout() {
        return R.layout.fragment_old_phone;
    }

    @Override
    protected void initView() {
        /** 手机号 */
        etPhone = bindView(R.id.et_phone);
        ivRemove = bindView(R.id.iv_remove);
        ivRemove.setOnClickListener(this);
        /** 验证码 */
        etVerificationCode = bindView(R.id.et_verification_code);
        tvSendVerification = bindView(R.id.tv_send_verification);
        tvSendVerification.setOnClickListener(this);
        /** 下一步 */
        bindView(R.id.tv_next_step).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Both request callbacks use the handler and mGson, so they must be set before any send or
        // next-step tap.
        oldPhoneHandler = new OldPhoneHandler();
        mGson = new Gson();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_remove:
                etPhone.setText("");
                break;
            /** 发送验证码 */
            case R.id.tv_send_verification:
                String phoneNumber = etPhone.getText().toString().trim();
                Log.i(TAG, "发送验证码 phoneNumber: " + phoneNumber);
                // An empty check comes first, so isMobile only sees non-empty text; the same
                // validation repeats for the next-step tap.
                if (TextUtils.isEmpty(phoneNumber) || !UserUtils.isMobile(phoneNumber)) {
                    showToast("请输入正确的手机号");
                    return;
                }
                sendVerification(phoneNumber);
                break;
            /** 下一步 */
            case R.id.tv_next_step:
                Log.i(TAG, "onClick: tv_next_step");
                // A fast repeat tap is dropped, so one tap sends only one verify request.
                if (FastClickUtil.isFastClick()) {
                    return;
                }
                String phone = etPhone.getText().toString().trim();
                String verificationCode = etVerificationCode.getText().toString().trim();
                Log.i(TAG, "下一步 phone: " + phone + "，verificationCode: " + verificationCode);
                if (TextUtils.isEmpty(phone) || !UserUtils.isMobile(phone)) {
                    showToast("请输入正确的手机号");
                    return;
                }
                if (TextUtils.isEmpty(verificationCode)) {
                    showToast("请输入验证码");
                    return;
                }
                //验证旧手机号
                nextStep(phone, verificationCode);
                break;
            default:
                break;
        }
    }

    /**
     * Sends the number as "mobile" and the code as "captcha"; only a response whose code is 0
     * moves the flow on, otherwise the server's msg is shown.
     */
    private void nextStep(String phone, String verificationCode) {
        Log.i(TAG, "nextStep: ");
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", phone);
        map.put("captcha", verificationCode);
        RequestManager.getInstance().verifyOldPhone(map).subscribe(new RxSubscriber<ResponseBody>() {
            @Override
            public void _onNext(ResponseBody responseBody) {
                try {
                    final String value = responseBody.string();
                    Log.i(TAG, "verifyOldPhone onNext: " + value);
                    // An empty body or a null parsed bean ends the callback silently, with no
                    // toast.
                    if (!TextUtils.isEmpty(value)) {
                        DefaultBean defaultBean = mGson.fromJson(value, DefaultBean.class);
                        if (defaultBean != null) {
                            if (defaultBean.getCode() == 0) {
                                ChangePhoneEventBean changePhoneEventBean = new ChangePhoneEventBean();
                                // Step 1 tells EventBus subscribers that the old number has been
                                // verified.
                                changePhoneEventBean.setStepNum(1);
                                EventBus.getDefault().post(changePhoneEventBean);
                            } else {
                                showToast(defaultBean.getMsg());
                            }
                        }
                    }
                } catch (Exception e) {
                    // Read or parse failures are only logged; the user sees no message.
                    e.printStackTrace();
                    Log.i(TAG, "verifyOldPhone _onNext: 解析错误");
                }
            }

            @Override
            public void _onError(int code, String message) {
                Log.i(TAG, "verifyOldPhone _onError code: " + code + " == message: " + message);
                showToast(message);
            }
        });
    }

    /**
     * 发送验证码
     *
     * @param phoneNumber 电话号码
     */
    private void sendVerification(String phoneNumber) {
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", phoneNumber);
        RequestManager.getInstance().getVerificationCode(map).subscribe(new RxSubscriber<ResponseBody>() {
            @Override
            public void _onNext(ResponseBody responseBody) {
                try {
                    final String value = responseBody.string();
                    Log.i(TAG, "getVerificationCode onNext: " + value);
                    if (!TextUtils.isEmpty(value)) {
                        VerificationBean verificationBean = mGson.fromJson(value, VerificationBean.class);
                        if (verificationBean.getCode() == 0) {
                            timeCount = 60;
                            // Clearing queued ticks before starting keeps an earlier countdown
                            // running alongside this one, which would otherwise lower timeCount
                            // twice per second.
                            oldPhoneHandler.removeMessages(TIME_COUNT);
                            oldPhoneHandler.sendEmptyMessage(TIME_COUNT);
                            String data = verificationBean.getData();
                            // The code returned in the response's data is put straight into the
                            // input field.
                            etVerificationCode.setText(data);
                        } else {
                            showToast(verificationBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i(TAG, "getVerificationCode _onNext: 解析错误");
                }
            }

            @Override
            public void _onError(int code, String message) {
                Log.i(TAG, "getVerificationCode _onError code: " + code + " == message: " + message);
                showToast(message);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a fragment destroyed before initData; every pending tick is
        // removed before the field is nulled, so no tick reaches the nulled field.
        if (oldPhoneHandler != null) {
            oldPhoneHandler.removeMessages(TIME_COUNT);
            oldPhoneHandler.removeCallbacksAndMessages(null);
            oldPhoneHandler = null;
        }
    }

    @SuppressLint("HandlerLeak")
    class OldPhoneHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Trace: timeCount 60 becomes 59, the label reads "59S后重新获取", the button greys out and
            // the next tick is due in 1000 ms; on the tick where 1 becomes 0 the button is
            // re-enabled in blue and no further tick is queued.
            if (msg.what == TIME_COUNT) {
                timeCount--;
                if (timeCount == 0) {
                    tvSendVerification.setText("重新获取");
                    tvSendVerification.setTextColor(getResources().getColor(R.color.color_3E83DC));
                    tvSendVerification.setEnabled(true);
                } else {
                    tvSendVerification.setText(timeCount + "S后重新获取");
                    tvSendVerification.setTextColor(getResources().getColor(R.color.color_B5B5B5));
                    tvSendVerification.setEnabled(false);
                    oldPhoneHandler.sendEmptyMessageDelayed(TIME_COUNT, 1000);
                }
            }
            super.handleMessage(msg);
        }
    }
}
