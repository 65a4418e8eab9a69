package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

/**
 * 微信 OpenSDK（App 支付）的替身（stand-in），代替微信支付这个计费服务，只有 PaymentActivity 调用的成员。
 * 真正的 SDK 拉起微信付款，结果由微信回调到 App 的 wxapi.WXPayEntryActivity；这里没有微信，
 * 替身在 sendReq 之后把支付结果（PayResp）发到主线程，交给创建接口时传入的 Context
 * （它须实现 {@link IWXAPIEventHandler}）的 onResp。
 * 默认一律回答“未支付”：参数齐全时 errCode -2（用户取消），参数不全或 appId 与注册的不一致时 sendReq 返回 false。
 * 只有测试自己调用 {@link #answerPaidForTest(boolean)} 之后才回答 errCode 0（支付成功）。
 */
public class WXAPIFactory {

    private static final String TAG = "WXAPIFactory";

    /** 测试设置：是否回答支付成功，默认未支付 */
    private static volatile boolean answerPaid = false;

    private WXAPIFactory() {
    }

    /**
     * 仅供测试：让之后的支付回答成功（true）或回到默认的未支付（false）
     */
    public static void answerPaidForTest(boolean paid) {
        answerPaid = paid;
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new StandInWXAPI(context, appId);
    }

    private static class StandInWXAPI implements IWXAPI {

        private final Context context;
        private final String appId;
        private String registeredAppId;

        StandInWXAPI(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            Log.i(TAG, "registerApp appId: " + appId);
            if (TextUtils.isEmpty(appId) || (!TextUtils.isEmpty(this.appId) && !this.appId.equals(appId))) {
                return false;
            }
            registeredAppId = appId;
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (!(req instanceof PayReq) || !req.checkArgs()) {
                Log.i(TAG, "sendReq: 参数不全");
                return false;
            }
            final PayReq payReq = (PayReq) req;
            if (registeredAppId == null || !registeredAppId.equals(payReq.appId)) {
                Log.i(TAG, "sendReq: appId 未注册 " + payReq.appId);
                return false;
            }
            if (!(context instanceof IWXAPIEventHandler)) {
                Log.i(TAG, "sendReq: 没有接收支付结果的 IWXAPIEventHandler");
                return false;
            }
            final IWXAPIEventHandler handler = (IWXAPIEventHandler) context;
            final PayResp resp = new PayResp();
            resp.prepayId = payReq.prepayId;
            if (answerPaid) {
                resp.errCode = 0;
            } else {
                resp.errCode = -2;
                resp.errStr = "用户取消";
            }
            Log.i(TAG, "sendReq prepayId: " + payReq.prepayId + " errCode: " + resp.errCode);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    handler.onResp(resp);
                }
            });
            return true;
        }
    }
}
