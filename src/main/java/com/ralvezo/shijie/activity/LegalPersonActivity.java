/*
 * Runs the legal-person real-name verification screen: the user photographs an ID card front and a
 * business license, fills the form, requests an SMS code and submits. Each photo tap passes a
 * one-time consent tip, then storage and camera permission checks, then the camera screen. The
 * returned photo goes to OssUtil, and eventData then takes an AuthEventBean from EventBus and asks
 * the server to recognise the image, filling form fields from the reply. The isIdCard flag is
 * shared state that ties every step of one capture to either the ID card or the license, and
 * imgPath holds the last photo. A Handler drives the 60-second resend countdown, and commit is
 * allowed only after both recognitions succeeded.
 */
package com.ralvezo.shijie.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.google.gson.Gson;
import com.ralvezo.shijie.Bean.databean.DefaultBean;
import com.ralvezo.shijie.Bean.databean.OssInfoBean;
import com.ralvezo.shijie.Bean.databean.VerificationBean;
import com.ralvezo.shijie.Bean.databean.VerifyBusinessLicenseBean;
import com.ralvezo.shijie.Bean.databean.VerifyIdCardBean;
import com.ralvezo.shijie.Bean.eventbean.AuthEventBean;
import com.ralvezo.shijie.R;
import com.ralvezo.shijie.activity.auth.CameraActivity;
import com.ralvezo.shijie.activity.auth.OssUtil;
import com.ralvezo.shijie.base.BaseActivity;
import com.ralvezo.shijie.base.Constant;
import com.ralvezo.shijie.dialog.LoadingDialog;
import com.ralvezo.shijie.dialog.TipsDialog;
import com.ralvezo.shijie.net.RequestManager;
import com.ralvezo.shijie.net.RxSubscriber;
import com.ralvezo.shijie.utils.FastClickUtil;
import com.ralvezo.shijie.utils.Permission;
import com.ralvezo.shijie.utils.SharedPreferencesHelper;
import com.ralvezo.shijie.utils.UserUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Serves as click listener for the two images, the send-code view and the commit view, and
 * receives EasyPermissions callbacks through onRequestPermissionsResult.
 */
public class LegalPersonActivity extends BaseActivity implements View.OnClickListener,
        EasyPermissions.PermissionCallbacks {

    private static final String TAG = "LegalPersonActivity";
    private ImageView ivIdCard;
    private ImageView ivBusinessLicense;
    private EditText etSuperiorsId;
    private EditText etUserName;
    private EditText etIdCardNumber;
    private EditText etCompanyName;
    private EditText etCreditCode;
    private EditText etUserPhone;
    private EditText etVerificationCode;
    private TextView tvSendVerification;
    /**
     * Trimmed input values captured by isEditSuccess and read by commitLegalPerson, so they match
     * the screen only right after a successful validation.
     */
    private String superiorsId, userName, idCardNumber, companyName, creditCode, userPhone, verificationCode;
    /**
     * Set by whichever image was tapped last and read later by goAuth, onActivityResult and
     * eventData, so a new tap before an earlier capture finishes redirects where that result is
     * applied.
     */
    private boolean isIdCard;
    /**
     * Local path of the most recent photo, decoded into the matching image view only after the
     * server recognition succeeds.
     */
    private String imgPath;
    private LoadingDialog loadingDialog;
    private TipsDialog tipsDialog;
    private SharedPreferencesHelper sharedPreferencesHelper;
    /**
     * Permission request codes; STORAGE_CODE also marks the return from the all-files-access
     * settings screen in onActivityResult.
     */
    private final int CAMERA_CODE = 10;
    private final int STORAGE_CODE = 11;
    private Gson mGson;
    /**
     * Become true only when a recognition reply has code 0 and drop back to false on a failed
     * retake; isEditSuccess refuses to submit until both are true.
     */
    private boolean isIdCardSuccess;
    private boolean isLegalSuccess;
    /**
     * Seconds left before another code may be requested; reset to 60 on each successful send and
     * decremented once per Handler tick.
     */
    private int timeCount = 60;
    /**
     * Created in initData and set to null in onDestroy after its pending messages are removed.
     */
    private LegalPersonHandler legalPersonHandler;
    //验证码倒计时消息
    private final int TIME_COUNT = 11;

    @Override
    protected int setLayout() {
        return R.layout.activity_legal_person;
    }

    @Override
    protected void initView() {
        // The guard avoids a second registration if initView runs again; because the subscriber is
        // sticky, an AuthEventBean still posted as sticky is delivered as soon as registration
        // happens.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText("法人实名认证");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ivIdCard = findViewById(R.id.iv_id_card);
        ivIdCard.setOnClickListener(this);
        ivBusinessLicense = findViewById(R.id.iv_business_license);
        ivBusinessLicense.setOnClickListener(this);
        etSuperiorsId = findViewById(R.id.et_superiors_id);
        etUserName = findViewById(R.id.et_user_name);
        etIdCardNumber = findViewById(R.id.et_id_card_number);
        etCompanyName = findViewById(R.id.et_company_name);
        etCreditCode = findViewById(R.id.et_credit_code);
        etUserPhone = findViewById(R.id.et_user_phone);
        etVerificationCode = findViewById(R.id.et_verification_code);
        tvSendVerification = findViewById(R.id.tv_send_verification);
        tvSendVerification.setOnClickListener(this);
        findViewById(R.id.tv_commit).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Helpers are built before getOssInfo so its callbacks can use mGson; the OSS credentials
        // are requested once, when the screen opens.
        sharedPreferencesHelper = new SharedPreferencesHelper(this);
        legalPersonHandler = new LegalPersonHandler(this);
        loadingDialog = new LoadingDialog(this);
        tipsDialog = new TipsDialog(this);
        mGson = new Gson();
        getOssInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_id_card:
                // A rapid repeat tap returns before isIdCard changes, so the capture already in
                // progress keeps its target.
                if (FastClickUtil.isFastClick()) {
                    return;
                }
                isIdCard = true;
                showTip();
                break;
            case R.id.iv_business_license:
                if (FastClickUtil.isFastClick()) {
                    return;
                }
                isIdCard = false;
                showTip();
                break;
            case R.id.tv_commit:
                if (FastClickUtil.isFastClick()) {
                    return;
                }
                // The loading dialog shown here is closed by every outcome of commitLegalPerson:
                // success, server error, parse failure and network error.
                if (isEditSuccess()) {
                    loadingDialog.show();
                    commitLegalPerson();
                }
                break;
            case R.id.tv_send_verification:
                // Sending depends only on a non-empty phone number that passes UserUtils.isMobile;
                // after a successful send the countdown disables this view until it reaches zero.
                String phoneNumber = etUserPhone.getText().toString().trim();
                Log.i(TAG, "发送验证码 phoneNumber: " + phoneNumber);
                if (!TextUtils.isEmpty(phoneNumber) && UserUtils.isMobile(phoneNumber)) {
                    sendVerification(phoneNumber);
                } else {
                    showToast("请输入正确的手机号");
                }
                break;

            default:
                break;
        }
    }

    private void showTip() {
        // Consent is stored under "legalPersonTip"; once the user confirms, later taps skip the
        // dialog, and closing the dialog without confirming starts nothing.
        boolean isTipAgreed = (boolean) sharedPreferencesHelper.get("legalPersonTip", false);
        if (isTipAgreed) {
            requestStorageP();
        } else {
            tipsDialog.setTips("视捷App需要获取您的手机相机权限、存储权限，用于拍摄上传您的个人身份证、企业营业执照等信息以用于法人认证。");
            tipsDialog.setConfirmText("同意授权");
            tipsDialog.show();
            // The listener is set on every show, so the confirm action always continues the
            // capture chosen by the latest tap.
            tipsDialog.setOnConfirmClickListener(new TipsDialog.OnConfirmClickListener() {
                @Override
                public void onConfirmClick() {
                    tipsDialog.dismiss();
                    sharedPreferencesHelper.put("legalPersonTip", true);
                    requestStorageP();
                }
            });
        }
    }

    /**
     * The camera screen is opened in ID-card-front mode or company mode according to isIdCard; its
     * photo returns through onActivityResult with CameraActivity.REQUEST_CODE.
     */
    private void goAuth() {
        if (isIdCard) {
            CameraActivity.openCertificateCamera(this, CameraActivity.TYPE_IDCARD_FRONT);
        } else {
            CameraActivity.openCertificateCamera(this, CameraActivity.TYPE_COMPANY);
        }
    }

    /**
     * EventBus实时监听数据
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void eventData(AuthEventBean eventBean) {
        // Runs on the main thread and routes by the current isIdCard; on success the recognition
        // request keeps the loading dialog open until it answers, while on failure the dialog
        // closes, the flag is cleared and the placeholder image returns. A null event is ignored.
        Log.i(TAG, "eventData: ");
        if (eventBean != null) {
            if (isIdCard) {
                if (eventBean.isIdCardSuccess()) {
                    verifyIdCard(eventBean.getImgUrl());
                } else {
                    loadingDialog.dismiss();
                    isIdCardSuccess = false;
                    ivIdCard.setImageResource(R.mipmap.bg_real_name);
                    showToast("识别失败");
                }
            } else {
                if (eventBean.isLegalSuccess()) {
                    verifyBusinessLicense(eventBean.getImgUrl());
                } else {
                    loadingDialog.dismiss();
                    isLegalSuccess = false;
                    ivBusinessLicense.setImageResource(R.mipmap.bg_legal_person);
                    showToast("识别失败");
                }
            }
        }
    }

    /**
     * 校验法人信息
     */
    private boolean isEditSuccess() {
        //上级用户id
        superiorsId = etSuperiorsId.getText().toString().trim();
        //法人姓名
        userName = etUserName.getText().toString().trim();
        //身份证号
        idCardNumber = etIdCardNumber.getText().toString().trim();
        //公司名称
        companyName = etCompanyName.getText().toString().trim();
        //统一信用代码
        creditCode = etCreditCode.getText().toString().trim();
        //手机号
        userPhone = etUserPhone.getText().toString().trim();
        //验证码
        verificationCode = etVerificationCode.getText().toString().trim();

        // Checks run in order, images first and then each field, and the first failure shows its
        // own toast and returns false, so the user sees one message at a time.
        if (!isIdCardSuccess) {
            showToast("请上传身份证正面照");
            return false;
        }
        if (!isLegalSuccess) {
            showToast("请上传营业执照");
            return false;
        }
        if (TextUtils.isEmpty(userName)) {
            showToast("请输入姓名");
            return false;
        }
        if (TextUtils.isEmpty(idCardNumber)) {
            showToast("请输入身份证号码");
            return false;
        }
        if (TextUtils.isEmpty(companyName)) {
            showToast("请输入公司名称");
            return false;
        }
        if (TextUtils.isEmpty(creditCode)) {
            showToast("请输入统一社会信用代码");
            return false;
        }
        if (TextUtils.isEmpty(userPhone)) {
            showToast("请输入手机号");
            return false;
        }
        if (TextUtils.isEmpty(verificationCode)) {
            showToast("请输入验证码");
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The settings screen reports no grant, so the result code is ignored and access is
        // checked again; if it is still missing, or the device is below Android 11, nothing
        // further happens.
        if (requestCode == STORAGE_CODE) {
            //Android11以上外部存储权限设置回调
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (Environment.isExternalStorageManager()) {
                    //已经授权
                    requestCameraP();
                }
            }
        } else if (requestCode == CameraActivity.REQUEST_CODE && resultCode == CameraActivity.RESULT_CODE) {
            //拍照结果，上传至OSS
            imgPath = CameraActivity.getResult(data);
            Log.i(TAG, "onActivityResult imgPath: " + imgPath);
            if (!TextUtils.isEmpty(imgPath)) {
                loadingDialog.show();
                OssUtil.commitImgOss(this, imgPath, isIdCard);
            }
        }
    }


    /**
     * 身份证识别
     */
    private void verifyIdCard(String url) {
        Log.i(TAG, "verifyIdCard: ");
        Map<String, Object> map = new HashMap<>();
        // The event carries a relative image url, made absolute with the Constant.loadOssImgUrl
        // prefix, so url "x.jpg" is sent as loadOssImgUrl followed by "x.jpg".
        map.put("imageUrl", Constant.loadOssImgUrl + url);
        RequestManager.getInstance()
                .verifyIdCard(map)
                .subscribe(new RxSubscriber<ResponseBody>() {
                    @Override
                    public void _onNext(ResponseBody body) {
                        try {
                            String result = body.string();
                            Log.i(TAG, "verifyIdCard onNext: " + result);
                            // The dialog closes before parsing so every reply path closes it; the
                            // catch closes it again for failures thrown by body.string().
                            loadingDialog.dismiss();
                            if (!TextUtils.isEmpty(result)) {
                                VerifyIdCardBean verifyIdCardBean = mGson.fromJson(result, VerifyIdCardBean.class);
                                int code = verifyIdCardBean.getCode();
                                // Code 0 shows the photo from imgPath and fills name and ID number
                                // from the reply; the user can still edit these fields before
                                // submitting.
                                if (code == 0) {
                                    isIdCardSuccess = true;
                                    //展示图片、赋值
                                    ivIdCard.setImageBitmap(BitmapFactory.decodeFile(imgPath));
                                    VerifyIdCardBean.DataBean data = verifyIdCardBean.getData();
                                    String idCardName = data.getName();
                                    String idCardNumber = data.getIdNumber();
                                    etUserName.setText(idCardName);
                                    etIdCardNumber.setText(idCardNumber);
                                } else {
                                    // A failed retake clears the flag even if an earlier photo had
                                    // succeeded, so the user must capture a valid card again.
                                    isIdCardSuccess = false;
                                    ivIdCard.setImageResource(R.mipmap.bg_real_name);
                                    showToast(verifyIdCardBean.getMsg());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.i(TAG, "verifyIdCard _onNext: 解析错误");
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void _onError(int code, String message) {
                        // A network error leaves isIdCardSuccess and the image as they were, so an
                        // earlier success still counts.
                        Log.i(TAG, "verifyIdCard _onError code: " + code + " == message: " + message);
                        loadingDialog.dismiss();
                        showToast(message);
                    }
                });
    }

    /**
     * 营业执照识别
     */
    private void verifyBusinessLicense(String url) {
        Log.i(TAG, "verifyIdCard: ");
        Map<String, Object> map = new HashMap<>();
        // Built the same way as the ID card request: relative url from the event with the OSS
        // prefix.
        map.put("imageUrl", Constant.loadOssImgUrl + url);
        RequestManager.getInstance()
                .verifyBusinessLicense(map)
                .subscribe(new RxSubscriber<ResponseBody>() {
                    @Override
                    public void _onNext(ResponseBody body) {
                        try {
                            String result = body.string();
                            Log.i(TAG, "verifyBusinessLicense onNext: " + result);
                            loadingDialog.dismiss();
                            if (!TextUtils.isEmpty(result)) {
                                VerifyBusinessLicenseBean verifyBusinessLicenseBean = mGson.fromJson(result, VerifyBusinessLicenseBean.class);
                                int code = verifyBusinessLicenseBean.getCode();
                                if (code == 0) {
                                    // Code 0 marks the license as verified and fills legal person,
                                    // company name and credit code; the legal person name
                                    // overwrites etUserName, so whichever recognition answers last
                                    // decides that field.
                                    isLegalSuccess = true;
                                    //展示图片、结果赋值
                                    ivBusinessLicense.setImageBitmap(BitmapFactory.decodeFile(imgPath));
                                    VerifyBusinessLicenseBean.DataBean data = verifyBusinessLicenseBean.getData();
                                    String legalPerson = data.getLegalPerson();
                                    String companyName = data.getCompanyName();
                                    String creditCode = data.getCreditCode();
                                    etUserName.setText(legalPerson);
                                    etCompanyName.setText(companyName);
                                    etCreditCode.setText(creditCode);
                                } else {
                                    // As with the ID card, a failed license retake cancels any
                                    // earlier license success.
                                    isLegalSuccess = false;
                                    ivBusinessLicense.setImageResource(R.mipmap.bg_legal_person);
                                    showToast(verifyBusinessLicenseBean.getMsg());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.i(TAG, "verifyBusinessLicense _onNext: 解析错误");
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void _onError(int code, String message) {
                        Log.i(TAG, "verifyBusinessLicense _onError code: " + code + " == message: " + message);
                        loadingDialog.dismiss();
                        showToast(message);
                    }
                });
    }

    /**
     * 提交法人信息
     */
    private void commitLegalPerson() {
        // Values come from the fields captured by the isEditSuccess call just before this method
        // runs.
        Map<String, Object> map = new HashMap<>();
        map.put("legalPersonName", userName);
        map.put("legalPersonMobile", userPhone);
        map.put("legalPersonCertNo", idCardNumber);
        map.put("entName", companyName);
        map.put("licenseNo", creditCode);
        map.put("captcha", verificationCode);
        RequestManager.getInstance()
                .commitLegalPerson(map)
                .subscribe(new RxSubscriber<ResponseBody>() {
                    @Override
                    public void _onNext(ResponseBody body) {
                        try {
                            String result = body.string();
                            Log.i(TAG, "commitLegalPerson onNext: " + result);
                            loadingDialog.dismiss();
                            if (!TextUtils.isEmpty(result)) {
                                DefaultBean defaultBean = mGson.fromJson(result, DefaultBean.class);
                                int code = defaultBean.getCode();
                                if (code == 0) {
                                    // The static Constant.userType is updated before the screen
                                    // finishes; a non-zero code only shows the server message and
                                    // keeps the form.
                                    Constant.userType = "G";
                                    showToast("法人认证成功");
                                    finish();
                                } else {
                                    showToast(defaultBean.getMsg());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.i(TAG, "commitLegalPerson _onNext: 解析错误");
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void _onError(int code, String message) {
                        Log.i(TAG, "commitLegalPerson _onError code: " + code + " == message: " + message);
                        loadingDialog.dismiss();
                        showToast(message);
                    }
                });
    }

    /**
     * 发送验证码
     */
    private void sendVerification(String phoneNumber) {
        // No loading dialog here, so the screen stays usable while the code is requested.
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", phoneNumber);
        RequestManager.getInstance()
                .getVerificationCode(map)
                .subscribe(new RxSubscriber<ResponseBody>() {
                    @Override
                    public void _onNext(ResponseBody body) {
                        try {
                            String result = body.string();
                            Log.i(TAG, "getVerificationCode onNext: " + result);
                            if (!TextUtils.isEmpty(result)) {
                                VerificationBean verificationBean = mGson.fromJson(result, VerificationBean.class);
                                int code = verificationBean.getCode();
                                if (code == 0) {
                                    // Restarting the countdown: reset to 60, drop any pending tick
                                    // so two chains never run together, then tick at once, so the
                                    // view shows "59S后重新获取" right away.
                                    timeCount = 60;
                                    legalPersonHandler.removeMessages(TIME_COUNT);
                                    legalPersonHandler.sendEmptyMessage(TIME_COUNT);
                                    // The data field of the reply is written straight into the
                                    // code input.
                                    String data = verificationBean.getData();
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
    protected void onDestroy() {
        super.onDestroy();
        // Pending ticks are removed before the field is nulled, so no countdown message reaches
        // the views after destruction.
        EventBus.getDefault().unregister(this);
        if (legalPersonHandler != null) {
            legalPersonHandler.removeMessages(TIME_COUNT);
            legalPersonHandler.removeCallbacksAndMessages(null);
            legalPersonHandler = null;
        }
    }


    /**
     * 获取OssToken
     */
    private void getOssInfo() {
        // Sent with no parameters; failure shows only a toast and leaves the earlier values in
        // Constant.
        HashMap<String, Object> map = new HashMap<>();
        RequestManager.getInstance()
                .getOssInfo(map)
                .subscribe(new RxSubscriber<ResponseBody>() {
                    @Override
                    public void _onNext(ResponseBody body) {
                        try {
                            String result = body.string();
                            Log.i(TAG, "getOssInfo onNext");
                            if (!TextUtils.isEmpty(result)) {
                                OssInfoBean ossInfoBean = mGson.fromJson(result, OssInfoBean.class);
                                int code = ossInfoBean.getCode();
                                if (code == 0) {
                                    OssInfoBean.DataBean data = ossInfoBean.getData();
                                    String accessKeyId = data.getAccessKeyId();
                                    String accessKeySecret = data.getAccessKeySecret();
                                    String securityToken = data.getSecurityToken();
                                    // Credentials are stored in static Constant fields, so they
                                    // outlive this request and this screen.
                                    Constant.accessKeyId = accessKeyId;
                                    Constant.accessKeySecret = accessKeySecret;
                                    Constant.securityToken = securityToken;
                                } else {
                                    showToast(ossInfoBean.getMsg());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.i(TAG, "getOssInfo _onNext: 解析错误");
                        }
                    }

                    @Override
                    public void _onError(int code, String message) {
                        Log.i(TAG, "getOssInfo _onError code: " + code + " == message: " + message);
                        showToast(message);
                    }
                });
    }

    /**
     * 根据版本进行存储权限申请
     */
    private void requestStorageP() {
        // Android 11 and up needs all-files access granted on a settings screen, answered in
        // onActivityResult; Android 6 to 10 use a runtime request answered through
        // onRequestPermissionsResult; older versions grant at install and go straight to the
        // camera check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            boolean hasPermissions = Environment.isExternalStorageManager();
            Log.i(TAG, "requestP hasPermissions R: " + hasPermissions);
            if (!hasPermissions) {
                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, STORAGE_CODE);
            } else {
                requestCameraP();
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                boolean hasPermissions = EasyPermissions.hasPermissions(this, Permission.STORAGE);
                Log.i(TAG, "requestP hasPermissions M: " + hasPermissions);
                if (!hasPermissions) {
                    ActivityCompat.requestPermissions(this, Permission.STORAGE, STORAGE_CODE);
                } else {
                    requestCameraP();
                }
            } else {
                requestCameraP();
            }
        }
    }

    /**
     * 摄像机权限申请
     */
    private void requestCameraP() {
        // Same pattern for the camera: a runtime request from Android 6 on, answered through
        // EasyPermissions, otherwise straight to goAuth.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean hasPermissions = EasyPermissions.hasPermissions(this, Permission.CAMERA);
            Log.i(TAG, "requestP hasPermissions M: " + hasPermissions);
            if (!hasPermissions) {
                ActivityCompat.requestPermissions(this, Permission.CAMERA, CAMERA_CODE);
            } else {
                goAuth();
            }
        } else {
            goAuth();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.i(TAG, "onRequestPermissionsResult: ");
        // EasyPermissions turns the raw result into onPermissionsGranted or onPermissionsDenied
        // calls on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Log.i(TAG, "onPermissionsGranted: ");
        // The request code is ignored and the next step is derived from the permissions held now.
        // Example: storage granted leads to requestCameraP, which asks for the camera; when the
        // camera is granted, storage is still held, so requestCameraP runs again and this time
        // opens goAuth.
        boolean hasStorageP = EasyPermissions.hasPermissions(this, Permission.STORAGE);
        boolean hasCameraP = EasyPermissions.hasPermissions(this, Permission.CAMERA);
        if (hasStorageP) {
            requestCameraP();
        } else if (hasCameraP) {
            goAuth();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Log.i(TAG, "onPermissionsDenied: ");
        // A dialog pointing to app settings appears only for permanent denial; an ordinary denial
        // does nothing, and the user must tap the image again.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).setTitle("权限申请")
                    .setRationale("应用程序运行缺少必要的权限，请前往设置页面打开")
                    .setPositiveButton("去设置")
                    .setNegativeButton("取消")
                    .build()
                    .show();
        }
    }


    /**
     * Inner class that reads and writes the activity's countdown state directly; it is created on
     * the main thread in initData, so ticks run there and may touch views.
     */
    class LegalPersonHandler extends Handler {
        WeakReference<LegalPersonActivity> weakReference;

        public LegalPersonHandler(LegalPersonActivity legalPersonActivity) {
            weakReference = new WeakReference<>(legalPersonActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TIME_COUNT:
                    // One tick per second: from 60 the view shows 59 down to 1, and on the tick
                    // that reaches 0 the view re-enables and shows the retry text, about 59
                    // seconds after the send.
                    timeCount--;
                    if (timeCount == 0) {
                        tvSendVerification.setText("重新获取");
                        tvSendVerification.setTextColor(getResources().getColor(R.color.color_3E83DC));
                        tvSendVerification.setEnabled(true);
                    } else {
                        tvSendVerification.setText(timeCount + "S后重新获取");
                        tvSendVerification.setTextColor(getResources().getColor(R.color.color_B5B5B5));
                        tvSendVerification.setEnabled(false);
                        // The next tick is queued only while the count is above zero, so the chain
                        // stops by itself at zero.
                        legalPersonHandler.sendEmptyMessageDelayed(TIME_COUNT, 1000L);
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    }
}
