package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

/**
 * 微信 OpenSDK（App 支付）的替身（stand-in），代替微信支付这个计费服务，只有 PaymentActivity 调用的成员。
 * 真正的 SDK 拉起微信付款，结果由微信回调到 App；这里没有微信，
 * 替身在 sendReq 之后把支付结果（PayResp）发到主线程，交给创建接口时传入的 Context
 * （它实现 {@link IWXAPIEventHandler}）的 onResp。
 * 一律回答“未支付”：errCode -2（用户取消）。
 */
public class WXAPIFactory {

    private static final String TAG = "WXAPIFactory";

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                Log.i(TAG, "registerApp appId: " + appId);
                return true;
            }

            @Override
            public boolean sendReq(PayReq req) {
                Log.i(TAG, "sendReq prepayId: " + req.prepayId);
                final PayResp resp = new PayResp();
                resp.errCode = -2;
                resp.errStr = "用户取消";
                // Posted rather than called directly, so onResp runs on the main thread only after
                // sendReq has returned; a Context that is not an IWXAPIEventHandler fails there
                // with ClassCastException.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        ((IWXAPIEventHandler) context).onResp(resp);
                    }
                });
                return true;
            }
        };
    }
}
