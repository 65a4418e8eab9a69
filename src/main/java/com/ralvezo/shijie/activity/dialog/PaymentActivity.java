/*
 * Dialog-style activity, docked at the bottom of the screen, that pays for one order. initData
 * reads the amount, the order number and the allowed channels from the intent, shows only those
 * channel rows and preselects Alipay, or WeChat if Alipay is not allowed. Pressing pay sends
 * orderNo and the chosen channelCode to the server. On a code 0 reply, the data field goes to
 * Alipay's PayTask as an order string or to the WeChat SDK as payment parameters. Either channel
 * ends in onPaySuccess, which closes the dialog, or in a cancel or failure toast.
 */
package com.ralvezo.shijie.activity.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralvezo.shijie.R;
import com.ralvezo.shijie.base.Constant;
import com.ralvezo.shijie.dialog.LoadingDialog;
import com.ralvezo.shijie.net.RequestManager;
import com.ralvezo.shijie.net.RxSubscriber;
import com.ralvezo.shijie.utils.FastClickUtil;
import com.ralvezo.shijie.utils.ToastUtils;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;

/**
 * 订单支付弹窗（购物车下单后打开）
 * 显示订单金额和可用的支付渠道（支付宝 / 微信），立即支付：向后台获取支付数据，交给对应渠道的支付SDK
 */
public class PaymentActivity extends AppCompatActivity implements View.OnClickListener, IWXAPIEventHandler {

    private static final String TAG = "PaymentActivity";
    //支付宝 支付成功 / 用户取消
    private static final String ALIPAY_SUCCESS = "9000";
    private static final String ALIPAY_CANCEL = "6001";
    //微信 支付成功 / 用户取消
    private static final int WECHAT_SUCCESS = 0;
    private static final int WECHAT_CANCEL = -2;

    private ImageView ivAlipayPayment;
    private ImageView ivWechatPayment;
    /**
     * Used only for display; it is 0 when the extra is missing.
     */
    private double totalPrice; //订单金额
    private String orderNo; //订单号
    private boolean isWx; //是否可用微信支付
    private boolean isAlipay; //是否可用支付宝支付
    /**
     * Stays null when neither channel is allowed, which makes the pay button show the
     * choose-a-method toast.
     */
    private String channelCode; //选择的支付渠道
    private LoadingDialog loadingDialog;
    private Gson mGson;
    /**
     * Created for each WeChat payment with the appId from the server, so it is null until the
     * first one.
     */
    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        //底部弹出 宽度铺满
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        initView();
        initData();
    }

    private void initView() {
        findViewById(R.id.iv_cancel_payment).setOnClickListener(this);
        findViewById(R.id.ll_alipay_payment).setOnClickListener(this);
        findViewById(R.id.ll_wechat_payment).setOnClickListener(this);
        findViewById(R.id.tv_now_payment).setOnClickListener(this);
        ivAlipayPayment = findViewById(R.id.iv_alipay_payment);
        ivWechatPayment = findViewById(R.id.iv_wechat_payment);
    }

    private void initData() {
        mGson = new Gson();
        loadingDialog = new LoadingDialog(this);
        totalPrice = getIntent().getDoubleExtra("totalPrice", 0);
        orderNo = getIntent().getStringExtra("orderId");
        isWx = getIntent().getBooleanExtra("isWx", false);
        isAlipay = getIntent().getBooleanExtra("isAlipay", false);
        Log.i(TAG, "initData orderNo: " + orderNo + " totalPrice: " + totalPrice + " isAlipay: " + isAlipay + " isWx: " + isWx);

        TextView tvOrderMoney = findViewById(R.id.tv_order_money);
        // Example: 12.5 is shown as ¥12.50. The CHINA locale keeps a dot as the decimal separator.
        tvOrderMoney.setText(String.format(Locale.CHINA, "¥%.2f", totalPrice));

        //只显示可用的支付渠道 默认选中第一个
        findViewById(R.id.ll_alipay_payment).setVisibility(isAlipay ? View.VISIBLE : View.GONE);
        findViewById(R.id.ll_wechat_payment).setVisibility(isWx ? View.VISIBLE : View.GONE);
        // Alipay wins when both channels are allowed. When neither is, both rows are hidden and
        // nothing is selected.
        if (isAlipay) {
            selectChannel(Constant.ALIPAY_PAYMENT_CHANNEL);
        } else if (isWx) {
            selectChannel(Constant.WECHAT_PAYMENT_CHANNEL);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_cancel_payment://关闭
                finish();
                break;
            case R.id.ll_alipay_payment://支付宝
                selectChannel(Constant.ALIPAY_PAYMENT_CHANNEL);
                break;
            case R.id.ll_wechat_payment://微信
                selectChannel(Constant.WECHAT_PAYMENT_CHANNEL);
                break;
            case R.id.tv_now_payment://立即支付
                if (FastClickUtil.isFastClick()) {
                    return;
                }
                // Reached only when no channel was allowed, because each visible row sets a code
                // when it is tapped.
                if (TextUtils.isEmpty(channelCode)) {
                    showToast("请选择支付方式");
                    return;
                }
                // Shown before the request; every branch of both response callbacks dismisses it.
                loadingDialog.show();
                getOrderInfoPayment();
                break;
            default:
                break;
        }
    }

    /**
     * 选择支付渠道
     */
    private void selectChannel(String code) {
        Log.i(TAG, "selectChannel: " + code);
        channelCode = code;
        // Any code other than Alipay lights the WeChat icon, so exactly one of the two icons shows
        // as selected.
        boolean alipaySelected = Constant.ALIPAY_PAYMENT_CHANNEL.equals(code);
        ivAlipayPayment.setImageResource(alipaySelected ? R.mipmap.icon_now_selected : R.mipmap.icon_not_selected);
        ivWechatPayment.setImageResource(alipaySelected ? R.mipmap.icon_not_selected : R.mipmap.icon_now_selected);
    }

    /**
     * 发起支付接口 获取支付数据
     */
    private void getOrderInfoPayment() {
        // The channel is captured now, so tapping the other row while the request is pending does
        // not change how the reply is parsed.
        final String payChannel = channelCode;
        Map<String, Object> map = new HashMap<>();
        map.put("orderNo", orderNo);
        map.put("channelCode", payChannel);
        RequestManager.getInstance().getOrderInfoPayment(map).subscribe(new RxSubscriber<ResponseBody>() {
            @Override
            public void _onNext(ResponseBody body) {
                try {
                    // string() reads and closes the body, so it can be called only once.
                    String result = body.string();
                    Log.i(TAG, "getOrderInfoPayment onNext: " + result);
                    loadingDialog.dismiss();
                    // An empty body dismisses the loader and does nothing else.
                    if (!TextUtils.isEmpty(result)) {
                        JsonObject jsonObject = mGson.fromJson(result, JsonObject.class);
                        // A missing code, or a reply that is not a JSON object, throws and lands
                        // in the catch, which only logs and dismisses.
                        if (jsonObject.get("code").getAsInt() == 0) {
                            if (Constant.ALIPAY_PAYMENT_CHANNEL.equals(payChannel)) {
                                // For Alipay, data must be a plain string; for WeChat, it must be
                                // a JSON object.
                                alipayPayment(jsonObject.get("data").getAsString());
                            } else {
                                wechatPayment(jsonObject.getAsJsonObject("data"));
                            }
                        } else {
                            // Shows the server's msg, or an empty toast when msg is absent.
                            showToast(getJsonString(jsonObject, "msg"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i(TAG, "getOrderInfoPayment _onNext: 解析错误");
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void _onError(int code, String message) {
                Log.i(TAG, "getOrderInfoPayment _onError code: " + code + " == message: " + message);
                loadingDialog.dismiss();
                showToast(message);
            }
        });
    }

    /**
     * 支付宝支付 SDK会阻塞线程 在子线程调用 结果回到主线程
     *
     * @param orderInfo 后台返回的订单信息
     */
    private void alipayPayment(final String orderInfo) {
        Log.i(TAG, "alipayPayment: ");
        // payV2 blocks until the user leaves the payment page, so it runs on an io thread and the
        // result is handled on the main thread.
        Observable.fromCallable(new Callable<Map<String, String>>() {
            @Override
            public Map<String, String> call() {
                PayTask payTask = new PayTask(PaymentActivity.this);
                return payTask.payV2(orderInfo, true);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Map<String, String>>() {
                    @Override
                    public void accept(Map<String, String> result) {
                        // Example: ALIPAY_SUCCESS closes the dialog, ALIPAY_CANCEL shows the
                        // cancel toast, and any other status, or none, shows the failure toast.
                        String resultStatus = result.get("resultStatus");
                        Log.i(TAG, "alipayPayment resultStatus: " + resultStatus);
                        if (ALIPAY_SUCCESS.equals(resultStatus)) {
                            onPaySuccess();
                        } else if (ALIPAY_CANCEL.equals(resultStatus)) {
                            showToast("支付已取消");
                        } else {
                            showToast("支付失败");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Log.i(TAG, "alipayPayment onError: " + throwable.getMessage());
                        showToast("支付失败");
                    }
                });
    }

    /**
     * 微信支付 结果回调到 onResp
     *
     * @param data 后台返回的支付参数
     */
    private void wechatPayment(JsonObject data) {
        // Missing keys become empty strings through getJsonString instead of failing here.
        String appId = getJsonString(data, "appId");
        Log.i(TAG, "wechatPayment appId: " + appId);
        wxApi = WXAPIFactory.createWXAPI(this, appId);
        wxApi.registerApp(appId);
        PayReq payReq = new PayReq();
        payReq.appId = appId;
        payReq.partnerId = getJsonString(data, "partnerId");
        payReq.prepayId = getJsonString(data, "prepayId");
        payReq.packageValue = getJsonString(data, "packageValue");
        payReq.nonceStr = getJsonString(data, "nonceStr");
        payReq.timeStamp = getJsonString(data, "timeStamp");
        payReq.sign = getJsonString(data, "sign");
        // false means the request was not handed to WeChat; true only means it was sent, and the
        // outcome arrives later in onResp.
        boolean isSend = wxApi.sendReq(payReq);
        Log.i(TAG, "wechatPayment isSend: " + isSend);
        if (!isSend) {
            showToast("支付失败");
        }
    }

    /**
     * 微信支付结果
     */
    @Override
    public void onResp(BaseResp resp) {
        Log.i(TAG, "onResp errCode: " + resp.errCode + " errStr: " + resp.errStr);
        if (resp.errCode == WECHAT_SUCCESS) {
            onPaySuccess();
        } else if (resp.errCode == WECHAT_CANCEL) {
            showToast("支付已取消");
        } else {
            showToast("支付失败");
        }
    }

    /**
     * Shared by both channels; the toast is shown and then finish closes the dialog.
     */
    private void onPaySuccess() {
        showToast("支付成功");
        finish();
    }

    private String getJsonString(JsonObject jsonObject, String key) {
        JsonElement element = jsonObject.get(key);
        // An absent key or a JSON null gives an empty string; a nested object or array makes
        // getAsString throw.
        return element == null || element.isJsonNull() ? "" : element.getAsString();
    }

    private void showToast(String content) {
        ToastUtils.showSToast(this, content);
    }
}
