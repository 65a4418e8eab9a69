/*
 * Uploads one certificate photo to an OSS bucket and reports the outcome through EventBus.
 * commitImgOss builds a new OSS client from the STS credentials in Constant and names the object
 * with a time-plus-random key under Constant.RELATIVE_PATH. It then starts an asynchronous put of
 * the local file. The success callback and the failure callback both end in postAuthEvent, which
 * turns the result and the isIdCard flag into an AuthEventBean that carries the object key.
 */
package com.ralvezo.shijie.activity.auth;

import android.app.Activity;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.ralvezo.shijie.Bean.eventbean.AuthEventBean;
import com.ralvezo.shijie.base.Constant;

import org.greenrobot.eventbus.EventBus;

import java.util.UUID;

/**
 * 证件照片上传到阿里云OSS
 * 使用后台下发的STS临时凭证（Constant.accessKeyId / accessKeySecret / securityToken），
 * 上传完成后用事件 AuthEventBean 通知正在等结果的实名认证 / 法人认证页面（不用粘性事件，否则再次打开页面时会收到上一次的结果）
 */
public class OssUtil {

    private static final String TAG = "OssUtil";

    /**
     * 上传照片
     *
     * @param activity 当前页面
     * @param imgPath  照片文件路径
     * @param isIdCard true 身份证 false 营业执照
     */
    public static void commitImgOss(Activity activity, String imgPath, final boolean isIdCard) {
        //OSS地址 可用系统属性 shijie.ossEndpoint 指到别的服务（地址是IP时 SDK按路径方式访问 /bucket/object）
        String endpoint = System.getProperty("shijie.ossEndpoint", Constant.endpoint);
        // Constant's credential fields are read here, at call time, so they must already hold a
        // valid token; a token refreshed later only affects the next upload.
        OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(
                Constant.accessKeyId, Constant.accessKeySecret, Constant.securityToken);
        ClientConfiguration conf = new ClientConfiguration();
        // A new client with default configuration is built on every call and serves only this
        // upload.
        OSS oss = new OSSClient(activity.getApplicationContext(), endpoint, credentialProvider, conf);

        //oss上的相对路径 + 文件名（时间 + 随机串 保证不重名）
        final String objectKey = Constant.RELATIVE_PATH + System.currentTimeMillis() + "_"
                + UUID.randomUUID().toString().substring(0, 8) + ".jpg";
        Log.i(TAG, "commitImgOss endpoint: " + endpoint + " objectKey: " + objectKey + " imgPath: " + imgPath);
        // The SDK reads the file at imgPath when the upload runs, so the file must still exist
        // after this method returns.
        PutObjectRequest putObjectRequest = new PutObjectRequest(Constant.bucketName, objectKey, imgPath);

        //异步上传 回调在子线程
        oss.asyncPutObject(putObjectRequest, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Log.i(TAG, "commitImgOss onSuccess ETag: " + result.getETag());
                // The event is posted on the SDK's callback thread, and EventBus delivers it on
                // that thread unless the subscriber asks for another thread mode.
                postAuthEvent(true, isIdCard, objectKey);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                if (clientException != null) {
                    // 本地异常 如网络异常等
                    clientException.printStackTrace();
                    Log.i(TAG, "commitImgOss onFailure clientException: " + clientException.getMessage());
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.i(TAG, "commitImgOss onFailure ErrorCode: " + serviceException.getErrorCode()
                            + " StatusCode: " + serviceException.getStatusCode()
                            + " RawMessage: " + serviceException.getRawMessage());
                }
                // Either exception can be present, or both; the failure event is posted in every
                // case, so the waiting page always gets an answer.
                postAuthEvent(false, isIdCard, objectKey);
            }
        });
    }

    /**
     * 通知认证页面上传结果
     */
    private static void postAuthEvent(boolean isSuccess, boolean isIdCard, String objectKey) {
        AuthEventBean authEventBean = new AuthEventBean();
        // At most one flag is true. Success with isIdCard false gives idCardSuccess false and
        // legalSuccess true; any failure gives both false, and the key is still sent.
        authEventBean.setIdCardSuccess(isSuccess && isIdCard);
        authEventBean.setLegalSuccess(isSuccess && !isIdCard);
        authEventBean.setImgUrl(objectKey);
        EventBus.getDefault().post(authEventBean);
    }
}
