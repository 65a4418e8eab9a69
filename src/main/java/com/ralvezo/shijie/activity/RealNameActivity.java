/*
 * Drives the real-name verification screen: the user photographs the front of an ID card, the
 * photo is uploaded to OSS storage, the server reads the name and ID number from it, and the user
 * then submits those with a phone number and SMS code. Upload credentials are fetched at start-up
 * into static Constant fields. The upload outcome comes back as a sticky AuthEventBean over
 * EventBus, which triggers verifyIdCard. Before the camera opens, storage permission and then
 * camera permission are checked in that order, with results arriving through onActivityResult or
 * the EasyPermissions callbacks. A Handler drives the resend countdown on the SMS code button.
 */
package com.ralvezo.shijie.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.google.gson.Gson;
import com.ralvezo.shijie.Bean.databean.DefaultBean;
import com.ralvezo.shijie.Bean.databean.OssInfoBean;
import com.ralvezo.shijie.Bean.databean.VerificationBean;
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
 * 实名认证
 */
public class RealNameActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    private static final String TAG = "RealNameActivity";

    //拍照权限
    private final int CAMERA_CODE = 10;
    //读取文件权限
    private final int STORAGE_CODE = 11;
    /**
     * Message "what" for the countdown; it is only ever matched in RealNameHandler, so it does not
     * mix with the request codes.
     */
    private final int TIME_COUNT = 11;
    private RealNameHandler realNameHandler;
    private ImageView ivRealName;
    private EditText etName, etIdCardNumber, etPhone, etVerificationCode;
    private TextView tvSendVerification;
    private Gson mGson;
    /**
     * Seconds left before the code can be requested again; reset to 60 each time a code is sent
     * successfully.
     */
    private int timeCount = 60;
    /**
     * Set to true after the server accepts the ID photo, and back to false when recognition or
     * verification fails.
     */
    private boolean isIdCardAuth;
    /**
     * Local path of the last captured ID photo; decoded for the preview once verification
     * succeeds.
     */
    private String imgPath;
    /**
     * name through verificationCode are a snapshot of the inputs taken by isEditSuccess and read
     * by commitRealName.
     */
    private String name;
    private String idCardNumber;
    private String phone;
    private String verificationCode;

    private SharedPreferencesHelper sharedPreferencesHelper;
    private TipsDialog tipsDialog;//权限提示弹窗
    private LoadingDialog loadingDialog;

    @Override
    protected void initView() {
        // The check stops a second register call, which EventBus rejects for an already-registered
        // subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText("实名认证");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ivRealName = findViewById(R.id.iv_real_name);
        ivRealName.setOnClickListener(this);
        etName = findViewById(R.id.et_name);
        etPhone = findViewById(R.id.et_phone);
        etIdCardNumber = findViewById(R.id.et_id_card_number);
        etVerificationCode = findViewById(R.id.et_verification_code);
        tvSendVerification = findViewById(R.id.tv_send_verification);
        tvSendVerification.setOnClickListener(this);
        findViewById(R.id.tv_commit).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Everything created here is used by later callbacks, so initData has to run before any
        // click or event handler.
        sharedPreferencesHelper = new SharedPreferencesHelper(this);
        realNameHandler = new RealNameHandler(this);
        loadingDialog = new LoadingDialog(this);
        tipsDialog = new TipsDialog(this);
        mGson = new Gson();
        // Credentials are requested as the screen opens so they are already stored by the time a
        // photo is uploaded.
        getOssInfo();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_real_name:
                // Stops a quick double tap from opening the tip dialog or the permission flow
                // twice.
                if (FastClickUtil.isFastClick()) return;
                // The flag defaults to false, so first-time users see the permission explanation;
                // agreeing saves it so later taps go straight to the permission checks.
                boolean isTipAgreed = (boolean) sharedPreferencesHelper.get("realNameTip", false);
                if (isTipAgreed) {
                    requestStorageP();
                } else {
                    tipsDialog.setTips("视捷App需要获取您的手机相机权限、存储权限，用于拍摄上传您的个人身份证等信息以用于实名认证。");
                    tipsDialog.setConfirmText("同意授权");
                    tipsDialog.show();
                    tipsDialog.setOnConfirmClickListener(new TipsDialog.OnConfirmClickListener() {
                        @Override
                        public void onConfirmClick() {
                            tipsDialog.dismiss();
                            sharedPreferencesHelper.put("realNameTip", true);
                            requestStorageP();
                        }
                    });
                }
                break;
            case R.id.tv_commit:
                if (FastClickUtil.isFastClick()) return;
                // isEditSuccess must run first because it fills the fields that commitRealName
                // sends.
                if (isEditSuccess()) {
                    loadingDialog.show();
                    commitRealName();
                }

                break;
            case R.id.tv_send_verification:
                // Only the phone number is checked here; the other fields are not needed to
                // request a code.
                String phoneNumber = etPhone.getText().toString().trim();
                Log.i(TAG, "发送验证码 phoneNumber: " + phoneNumber);
                if (TextUtils.isEmpty(phoneNumber) || !UserUtils.isMobile(phoneNumber)) {
                    showToast("请输入正确的手机号");
                    return;
                }
                sendVerification(phoneNumber);
                break;
        }
    }

    /**
     * Sticky delivery hands over an AuthEventBean posted while this screen was not registered, and
     * MAIN mode runs the handler on the UI thread so views can be updated directly.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void eventData(AuthEventBean authEventBean) {
        Log.i(TAG, "eventData: ");
        if (authEventBean != null) {
            if (authEventBean.isIdCardSuccess()) {
                String authImgUrl = authEventBean.getImgUrl();
                verifyIdCard(authImgUrl);
            } else {
                // The loading dialog shown when the upload started is dismissed here on failure;
                // on success verifyIdCard dismisses it.
                loadingDialog.dismiss();
                isIdCardAuth = false;
                ivRealName.setImageResource(R.mipmap.bg_real_name);
                showToast("识别失败");
            }
        }
    }

    /**
     * Checks the fields in order and toasts about the first empty one, for example an empty name
     * with a filled ID number toasts only the name prompt. Only emptiness is checked, not format.
     */
    private boolean isEditSuccess() {
        name = etName.getText().toString().trim();
        idCardNumber = etIdCardNumber.getText().toString().trim();
        phone = etPhone.getText().toString().trim();
        verificationCode = etVerificationCode.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showToast("请输入姓名");
            return false;
        }
        if (TextUtils.isEmpty(idCardNumber)) {
            showToast("请输入身份证号码");
            return false;
        }
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号");
            return false;
        }
        if (TextUtils.isEmpty(verificationCode)) {
            showToast("请输入验证码");
            return false;
        }
        return true;
    }

    private void goRealName() {
        //我的实名认证
        CameraActivity.openCertificateCamera(this, CameraActivity.TYPE_IDCARD_FRONT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "onActivityResult requestCode: " + requestCode);
        switch (requestCode) {
            //拍照结果
            case CameraActivity.REQUEST_CODE:
                // A cancelled or failed capture returns another result code and is ignored,
                // leaving the screen unchanged.
                if (resultCode == CameraActivity.RESULT_CODE) {
                    imgPath = CameraActivity.getResult(data);
                    Log.i(TAG, "onActivityResult imgPath: " + imgPath);
                    if (!TextUtils.isEmpty(imgPath)) {
                        loadingDialog.show();
                        // The loading dialog stays up across the upload and the later verification
                        // call; it is dismissed in eventData on failure or in verifyIdCard.
                        OssUtil.commitImgOss(this, imgPath, true);
                    }
                }
                break;
            case STORAGE_CODE:
                //从所有文件访问权限设置页返回
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    boolean externalStorageManager = Environment.isExternalStorageManager();
                    if (externalStorageManager) {
                        requestCameraP();
                    }
                }
                break;
        }
    }

    //验证身份证
    private void verifyIdCard(String imageUrl) {
        Log.i(TAG, "verifyIdCard: ");
        Map<String, String> globalMap = new HashMap<>();
        // The event carries a path relative to the OSS bucket; prefixing Constant.loadOssImgUrl
        // makes the full address the server downloads.
        globalMap.put("imageUrl", Constant.loadOssImgUrl + imageUrl);
        RequestManager.getInstance().verifyIdCard(globalMap).subscribe(new RxSubscriber<ResponseBody>() {
            @Override
            public void _onNext(ResponseBody responseBody) {
                String result;
                try {
                    result = responseBody.string();
                    Log.i(TAG, "verifyIdCard onNext: " + result);
                    // Dismissed before the empty check, so an empty body still closes the dialog
                    // but shows no message.
                    loadingDialog.dismiss();
                    if (!TextUtils.isEmpty(result)) {
                        VerifyIdCardBean verifyIdCardBean = mGson.fromJson(result, VerifyIdCardBean.class);
                        int code = verifyIdCardBean.getCode();
                        if (code == 0) {
                            // The preview is only replaced by the captured photo after the server
                            // accepts it; until then the placeholder stays.
                            isIdCardAuth = true;
                            Bitmap idCardBitmap = BitmapFactory.decodeFile(imgPath);
                            ivRealName.setImageBitmap(idCardBitmap);
                            //正常返回
                            VerifyIdCardBean.DataBean dataBean = verifyIdCardBean.getData();
                            String idCardName = dataBean.getName();
                            String idNumber = dataBean.getIdNumber();
                            // The recognised values overwrite whatever the user typed, but remain
                            // editable before submitting.
                            etName.setText(idCardName);
                            etIdCardNumber.setText(idNumber);
                        } else {
                            isIdCardAuth = false;
                            // Restores the placeholder so a rejected photo is not shown as
                            // accepted.
                            ivRealName.setImageResource(R.mipmap.bg_real_name);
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
                Log.i(TAG, "verifyIdCard _onError code: " + code + " == message: " + message);
                loadingDialog.dismiss();
                showToast(message);
            }

        });
    }


    //认证提交
    private void commitRealName() {
        // Keys are the server's field names; the values come from the snapshot taken by
        // isEditSuccess.
        Map<String, Object> globalMap = new HashMap<>();
        globalMap.put("name", name);
        globalMap.put("personCertNo", idCardNumber);
        globalMap.put("mobile", phone);
        globalMap.put("captcha", verificationCode);
        RequestManager.getInstance().commitRealName(globalMap).subscribe(new RxSubscriber<ResponseBody>() {
            @Override
            public void _onNext(ResponseBody responseBody) {
                String result;
                try {
                    result = responseBody.string();
                    Log.i(TAG, "commitRealName onNext: " + result);
                    loadingDialog.dismiss();
                    if (!TextUtils.isEmpty(result)) {
                        DefaultBean defaultBean = mGson.fromJson(result, DefaultBean.class);
                        int code = defaultBean.getCode();
                        if (code == 0) {
                            showToast("实名认证成功");
                            // Closing the screen on success is the only exit back to the caller;
                            // on a non-zero code the user stays and can correct the fields.
                            finish();
                        } else {
                            showToast(defaultBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i(TAG, "commitRealName _onNext: 解析错误");
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void _onError(int code, String message) {
                Log.i(TAG, "commitRealName _onError code: " + code + " == message: " + message);
                loadingDialog.dismiss();
                showToast(message);
            }

        });
    }

    //获取验证码
    private void sendVerification(String phone) {
        Map<String, Object> globalMap = new HashMap<>();
        globalMap.put("mobile", phone);
        RequestManager.getInstance().getVerificationCode(globalMap).subscribe(new RxSubscriber<ResponseBody>() {
            @Override
            public void _onNext(ResponseBody responseBody) {
                String result;
                try {
                    result = responseBody.string();
                    Log.i(TAG, "getVerificationCode onNext: " + result);
                    if (!TextUtils.isEmpty(result)) {
                        VerificationBean verificationBean = mGson.fromJson(result, VerificationBean.class);
                        int code = verificationBean.getCode();
                        if (code == 0) {
                            // removeMessages before sendEmptyMessage keeps a single countdown
                            // chain; without it a second successful request would start another
                            // chain and the count would drop twice per second.
                            timeCount = 60;
                            realNameHandler.removeMessages(TIME_COUNT);
                            realNameHandler.sendEmptyMessage(TIME_COUNT);
                            String data = verificationBean.getData();
                            // The returned data is written straight into the code field, so the
                            // user does not have to type it.
                            etVerificationCode.setText(data);
                        } else {
                            // On a non-zero code the countdown is not started, so the send button
                            // stays enabled.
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
        // Unregistering pairs with the register in initView so no event is delivered after the
        // screen is gone.
        EventBus.getDefault().unregister(this);
        if (realNameHandler != null) {
            // Dropping pending countdown messages stops handleMessage from touching views of a
            // destroyed activity.
            realNameHandler.removeMessages(TIME_COUNT);
            realNameHandler.removeCallbacksAndMessages(null);
            realNameHandler = null;
        }
    }

    /**
     * 获取阿里云存储空间临时key
     */
    private void getOssInfo() {
        Map<String, Object> globalParams = new HashMap<>();
        RequestManager.getInstance().getOssInfo(globalParams).subscribe(new RxSubscriber<ResponseBody>() {
            @Override
            public void _onNext(ResponseBody responseBody) {
                String result;
                try {
                    result = responseBody.string();
                    Log.i(TAG, "getOssInfo onNext");
                    if (!TextUtils.isEmpty(result)) {
                        // The temporary credentials go into static Constant fields shared across
                        // the process, replacing any earlier values; on a non-zero code or an
                        // error the old values stay.
                        OssInfoBean ossInfoBean = mGson.fromJson(result, OssInfoBean.class);
                        int code = ossInfoBean.getCode();
                        if (code == 0) {
                            OssInfoBean.DataBean dataBean = ossInfoBean.getData();
                            String accessKeyId = dataBean.getAccessKeyId();
                            String accessKeySecret = dataBean.getAccessKeySecret();
                            String securityToken = dataBean.getSecurityToken();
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
     * NewApi is suppressed because isExternalStorageManager is only reached behind the SDK R
     * check.
     */
    @SuppressLint("NewApi")
    private void requestStorageP() {
        // Three cases by API level: R and above need the all-files-access settings page, M to Q
        // use a runtime permission dialog, and older versions grant permissions at install, so
        // they go straight to the camera check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            boolean externalStorageManager = Environment.isExternalStorageManager();
            Log.i(TAG, "requestP hasPermissions R: " + externalStorageManager);
            if (externalStorageManager) {
                requestCameraP();
            } else {
                //如果点击上传则去请求文件读取权限
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                Uri uri = Uri.parse("package:" + getPackageName());
                intent.setData(uri);
                startActivityForResult(intent, STORAGE_CODE);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                boolean hasPermissions = EasyPermissions.hasPermissions(this, Permission.STORAGE);
                Log.i(TAG, "requestP hasPermissions M: " + hasPermissions);
                if (hasPermissions) {
                    requestCameraP();
                } else {
                    // The answer arrives through onRequestPermissionsResult and then
                    // onPermissionsGranted or onPermissionsDenied.
                    ActivityCompat.requestPermissions(this, Permission.STORAGE, STORAGE_CODE);
                }
            } else {
                requestCameraP();
            }
        }
    }

    /**
     * Called only after storage is settled; opens the camera if it is already allowed, otherwise
     * asks for it, and the grant comes back through onPermissionsGranted.
     */
    private void requestCameraP() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean hasPermissions = EasyPermissions.hasPermissions(this, Permission.CAMERA);
            Log.i(TAG, "requestP hasPermissions M: " + hasPermissions);
            if (hasPermissions) {
                goRealName();
            } else {
                ActivityCompat.requestPermissions(this, Permission.CAMERA, CAMERA_CODE);
            }
        } else {
            goRealName();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.i(TAG, "onRequestPermissionsResult: ");
        // Forwarding lets EasyPermissions sort the grant results and call onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Log.i(TAG, "onPermissionsGranted: ");
        //同意了授权
        boolean hasStorageP = EasyPermissions.hasPermissions(this, Permission.STORAGE);
        boolean hasCameraP = EasyPermissions.hasPermissions(this, Permission.CAMERA);
        if (hasStorageP) {
            requestCameraP();
        } else if (hasCameraP) {
            goRealName();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Log.i(TAG, "onPermissionsDenied: ");
        //拒绝授权回调
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setTitle("权限申请")
                    .setRationale("应用程序运行缺少必要的权限，请前往设置页面打开")
                    .setPositiveButton("去设置")
                    .setNegativeButton("取消")
                    .build().show();
        }
    }


    /**
     * Created in initData on the main thread, so messages are handled there and can update the
     * send button; it reads the outer fields directly.
     */
    class RealNameHandler extends Handler {
        WeakReference<RealNameActivity> weakReference;

        public RealNameHandler(RealNameActivity realNameActivity) {
            weakReference = new WeakReference<>(realNameActivity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            // Trace: timeCount starts at 60 and the first message arrives at once, showing "59S";
            // each later message comes 1000 ms after the one before it, and the message that
            // brings the count to 0 re-enables the button without scheduling another.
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
                    realNameHandler.sendEmptyMessageDelayed(TIME_COUNT, 1000);
                }
            }
            super.handleMessage(msg);
        }
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_real_name;
    }
}
