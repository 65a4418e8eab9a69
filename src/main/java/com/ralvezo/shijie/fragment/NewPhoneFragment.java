/*
 * Changes the account to a new mobile number. It requests a verification code for the typed
 * number, runs a countdown on the send button, and then submits the number with the code. Both the
 * send and confirm taps first check the number with UserUtils.isMobile. A successful code request
 * resets timeCount to 60 and starts NewPhoneHandler, which ticks once a second on the send button
 * until the count reaches zero. A successful update shows a toast and finishes the host activity.
 */
package com.ralvezo.shijie.fragment;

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
import com.ralvezo.shijie.R;
import com.ralvezo.shijie.base.BaseFragment;
import com.ralvezo.shijie.net.RequestManager;
import com.ralvezo.shijie.net.RxSubscriber;
import com.ralvezo.shijie.utils.FastClickUtil;
import com.ralvezo.shijie.utils.UserUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

public class NewPhoneFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "NewPhoneFragment";
    private EditText etPhone, etVerificationCode;
    private ImageView ivRemove;
    private TextView tvSendVerification;
    private NewPhoneHandler newPhoneHandler;
    private Gson mGson;
    /**
     * TIME_COUNT is the message id (what) used for countdown ticks, not a duration; timeCount
     * holds the seconds remaining.
     */
    private final int TIME_COUNT = 11;
    private int timeCount = 60;

    @Override
    protected void initView() {
        etPhone = bindView(R.id.et_phone);
        ivRemove = bindView(R.id.iv_remove);
        ivRemove.setOnClickListener(this);
        etVerificationCode = bindView(R.id.et_verification_code);
        tvSendVerification = bindView(R.id.tv_send_verification);
        tvSendVerification.setOnClickListener(this);
        bindView(R.id.tv_confirm).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        newPhoneHandler = new NewPhoneHandler();
        mGson = new Gson();
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_new_phone;
    }

    @Override
    public void onClick(View v) {
        String phone;
        switch (v.getId()) {
            case R.id.tv_confirm:
                Log.i(TAG, "onClick: tv_confirm");
                // Only confirm uses the fast-click filter. The send button is instead disabled,
                // but only once a code request succeeds and the countdown starts.
                if (FastClickUtil.isFastClick()) {
                    return;
                }
                phone = etPhone.getText().toString().trim();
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
                // The number must be non-empty and pass isMobile, and the code must be non-empty,
                // before the request is sent.
                updateNewPhone(phone, verificationCode);
                break;
            case R.id.tv_send_verification:
                phone = etPhone.getText().toString().trim();
                Log.i(TAG, "发送验证码 phoneNumber: " + phone);
                if (TextUtils.isEmpty(phone) || !UserUtils.isMobile(phone)) {
                    showToast("请输入正确的手机号");
                    return;
                }
                sendVerification(phone);
                break;
            case R.id.iv_remove:
                // The clear icon only empties the phone field and leaves the code untouched.
                etPhone.setText("");
                break;
        }
    }

    /**
     * Sends the number and code under the keys mobile and captcha. Code 0 toasts success and
     * finishes the host activity. Any other code shows the server message, while an empty body or
     * null parse result does nothing.
     */
    private void updateNewPhone(String phone, String verificationCode) {
        Log.i(TAG, "updateNewPhone: ");
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", phone);
        map.put("captcha", verificationCode);
        RequestManager.getInstance().updateNewPhone(map)
                . subscribe(new RxSubscriber<ResponseBody>() {
                    @Override
                    public void _onNext(ResponseBody body) {
                        try {
                            String value = body.string();
                            Log.i(TAG, "updateNewPhone onNext: " + value);
                            if (!TextUtils.isEmpty(value)) {
                                DefaultBean defaultBean = mGson.fromJson(value, DefaultBean.class);
                                if (defaultBean != null) {
                                    if (defaultBean.getCode() == 0) {
                                        showToast("更换手机号成功");
                                        getActivity().finish();
                                    } else {
                                        showToast(defaultBean.getMsg());
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.i(TAG, "updateNewPhone _onNext: 解析错误");
                        }
                    }

                    @Override
                    public void _onError(int code, String message) {
                        Log.i(TAG, "updateNewPhone _onError code: " + code + " == message: " + message);
                        showToast(message);
                    }
                });
    }

    // 获取验证码
    private void sendVerification(String phoneNumber) {
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", phoneNumber);
        RequestManager.getInstance().getVerificationCode(map).subscribe(new RxSubscriber<ResponseBody>() {
            @Override
            public void _onNext(ResponseBody body) {
                try {
                    String value = body.string();
                    Log.i(TAG, "getVerificationCode onNext: " + value);
                    if (!TextUtils.isEmpty(value)) {
                        VerificationBean verificationBean = mGson.fromJson(value, VerificationBean.class);
                        if (verificationBean.getCode()==0) {
                            // Resetting to 60 and removing any pending tick before sending a new
                            // one stops a second successful request from running two countdowns at
                            // once. The first tick fires at once and shows 59.
                            timeCount = 60;
                            newPhoneHandler.removeMessages(TIME_COUNT);
                            newPhoneHandler.sendEmptyMessage(TIME_COUNT);
                            String verificationCode = verificationBean.getData();
                            // The code returned in data is written straight into the input field.
                            etVerificationCode.setText(verificationCode);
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

    class NewPhoneHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Each tick decrements first. Starting from 60, ticks show 59 down to 1 one second
            // apart and reschedule themselves. The tick that reaches 0, about 59 seconds after the
            // first, restores the label, colour and enabled state and schedules nothing further.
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
                    newPhoneHandler.sendEmptyMessageDelayed(TIME_COUNT, 1000);
                }
            }
            super.handleMessage(msg);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (newPhoneHandler != null) {
            // Pending ticks are dropped here so that none reaches the views after the fragment is
            // destroyed, and the field is then nulled.
            newPhoneHandler.removeMessages(TIME_COUNT);
            newPhoneHandler.removeCallbacksAndMessages(null);
            newPhoneHandler = null;
        }
    }
}
