package com.alipay.sdk.app;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付宝 App 支付 SDK 的替身（stand-in），代替支付宝的计费服务，只有 PaymentActivity 调用的成员。
 * 真正的 SDK 会拉起支付宝让用户付款；这里没有支付服务，所以默认一律回答“未支付”：
 * 订单信息为空时 resultStatus 为 "4000"（订单支付失败），否则为 "6001"（用户中途取消）。
 * 只有测试自己调用 {@link #answerPaidForTest(boolean)} 之后才回答 "9000"（支付成功）。
 * payV2 会阻塞调用线程，和真正的 SDK 一样必须在子线程调用。
 */
public class PayTask {

    private static final String TAG = "PayTask";

    /** 测试设置：是否回答支付成功，默认未支付 */
    private static volatile boolean answerPaid = false;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * 仅供测试：让之后的 payV2 回答支付成功（true）或回到默认的未支付（false）
     */
    public static void answerPaidForTest(boolean paid) {
        answerPaid = paid;
    }

    /**
     * 发起支付
     *
     * @param orderInfo        后台签好名的订单信息
     * @param isShowPayLoading 是否显示加载框（替身里没有界面，不使用）
     * @return resultStatus / result / memo
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Log.i(TAG, "payV2 activity: " + activity + " orderInfo: " + orderInfo);
        Map<String, String> result = new HashMap<>();
        if (TextUtils.isEmpty(orderInfo)) {
            result.put("resultStatus", "4000");
            result.put("memo", "订单信息为空");
            result.put("result", "");
        } else if (answerPaid) {
            result.put("resultStatus", "9000");
            result.put("memo", "支付成功");
            result.put("result", orderInfo);
        } else {
            result.put("resultStatus", "6001");
            result.put("memo", "用户中途取消");
            result.put("result", "");
        }
        return result;
    }
}
