package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付宝 App 支付 SDK 的替身（stand-in），代替支付宝的计费服务，只有 PaymentActivity 调用的成员。
 * 真正的 SDK 会拉起支付宝让用户付款；这里没有支付服务，所以一律回答“未支付”：resultStatus 为 "6001"（用户中途取消）。
 * payV2 会阻塞调用线程，和真正的 SDK 一样必须在子线程调用。
 */
public class PayTask {

    private static final String TAG = "PayTask";

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * 发起支付
     *
     * @param orderInfo        后台签好名的订单信息
     * @param isShowPayLoading 是否显示加载框（替身里没有界面，不使用）
     * @return resultStatus
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Log.i(TAG, "payV2 activity: " + activity + " orderInfo: " + orderInfo);
        Map<String, String> result = new HashMap<>();
        // The real SDK also returns result and memo keys.
        result.put("resultStatus", "6001");
        return result;
    }
}
