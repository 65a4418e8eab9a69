/*
 * Builds one Retrofit client behind a process-wide instance and exposes each server endpoint as an
 * Observable of the raw response body. getInstance takes the base URL from the shijie.baseUrl
 * system property, or Constant.BASEURL_URL if it is unset, and replaces the instance whenever that
 * value changes. Every request passes through TokenInterceptor, which adds the stored user token
 * header. Every endpoint wrapper goes through schedule, so callers only subscribe and receive
 * results on the main thread. Nothing is sent until an Observable is subscribed.
 */
package com.ralvezo.shijie.net;

import android.text.TextUtils;
import android.util.Log;

import com.ralvezo.shijie.base.Constant;
import com.ralvezo.shijie.base.MyApp;
import com.ralvezo.shijie.utils.SharedPreferencesHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 描述：网络请求管理类（单例）
 * 每个接口在io线程请求，在主线程回调
 */

public class RequestManager {

    /**
     * Shared by the instance and TokenInterceptor for log output.
     */
    private static final String TAG = "RequestManager";

    //接口地址的配置项，没有配置时使用Constant.BASEURL_URL
    private static final String BASE_URL_KEY = "shijie.baseUrl";

    //超时时间（秒）
    private static final int CONNECT_TIMEOUT = 15;
    /**
     * The read and write limits apply to each socket read or write, not to the whole call, so a
     * slow but steady response can take longer than 20 seconds.
     */
    private static final int READ_TIMEOUT = 20;
    private static final int WRITE_TIMEOUT = 20;

    /**
     * volatile, so a thread that sees a non-null reference also sees the fully built client behind
     * it.
     */
    private static volatile RequestManager mInstance;

    /**
     * Kept only so that getInstance can tell whether the configured URL has changed.
     */
    private final String mBaseUrl;
    private final ApiService mApiService;

    private RequestManager(String baseUrl) {
        Log.i(TAG, "RequestManager baseUrl: " + baseUrl);
        mBaseUrl = baseUrl;

        // Added with addInterceptor, so the token step runs once per call, before any redirect or
        // retry.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS)
                .addInterceptor(new TokenInterceptor())
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();

        mApiService = retrofit.create(ApiService.class);
    }

    /**
     * 获取实例；接口地址的配置改变后重新创建
     */
    public static RequestManager getInstance() {
        // Read on every call. Example: with the property unset, the default URL is used. Once the
        // property is set to another URL, the next call sees the mismatch and builds a new client,
        // while Observables taken from the old instance keep using the old client.
        String baseUrl = System.getProperty(BASE_URL_KEY, Constant.BASEURL_URL);
        if (mInstance == null || !mInstance.mBaseUrl.equals(baseUrl)) {
            synchronized (RequestManager.class) {
                // Second check inside the lock, so two threads that both saw a mismatch do not
                // each build a client.
                if (mInstance == null || !mInstance.mBaseUrl.equals(baseUrl)) {
                    mInstance = new RequestManager(baseUrl);
                }
            }
        }
        return mInstance;
    }

    /**
     * 请求头加上userToken，每次请求时读取，登录或退出后立即生效
     */
    private static class TokenInterceptor implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            Request.Builder builder = request.newBuilder();
            // Runs on the io thread that executes the call; a new helper is created on each
            // request instead of being cached.
            SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper(MyApp.getContext());
            String userToken = (String) sharedPreferencesHelper.get("userToken", "");
            // With no stored token, the header is left out entirely instead of being sent empty;
            // header() replaces any value the request already had under that name.
            if (!TextUtils.isEmpty(userToken)) {
                builder.header(Constant.USER_TOKEN, userToken);
            }
            Log.i(TAG, "intercept: " + request.method() + " " + request.url());
            return chain.proceed(builder.build());
        }
    }

    /**
     * io线程请求，主线程回调
     */
    private Observable<ResponseBody> schedule(Observable<ResponseBody> observable) {
        // subscribeOn decides where the synchronous call runs; observeOn moves onNext and onError
        // to the main thread, so subscribers can update views.
        return observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //发送验证码
    public Observable<ResponseBody> getVerificationCode(Map<String, Object> params) {
        return schedule(mApiService.getVerificationCode(params));
    }

    //手机号验证码登录
    public Observable<ResponseBody> getLoginData(Map<String, Object> params) {
        return schedule(mApiService.getLoginData(params));
    }

    //退出登录
    public Observable<ResponseBody> getLogout(Map<String, Object> params) {
        return schedule(mApiService.getLogout(params));
    }

    //验证旧手机号
    public Observable<ResponseBody> verifyOldPhone(Map<String, Object> params) {
        return schedule(mApiService.verifyOldPhone(params));
    }

    //修改验证新手机号
    public Observable<ResponseBody> updateNewPhone(Map<String, Object> params) {
        return schedule(mApiService.updateNewPhone(params));
    }

    //注销账户
    public Observable<ResponseBody> getSignOut(Map<String, Object> params) {
        return schedule(mApiService.getSignOut(params));
    }

    //用户信息
    public Observable<ResponseBody> getUserInfo(Map<String, Object> params) {
        return schedule(mApiService.getUserInfo(params));
    }

    //系统参数配置
    public Observable<ResponseBody> getAboutUsInfo(Map<String, Object> params) {
        return schedule(mApiService.getAboutUsInfo(params));
    }

    //系统客服信息
    public Observable<ResponseBody> getCustomerInfo(Map<String, Object> params) {
        return schedule(mApiService.getCustomerInfo(params));
    }

    //代理等级变更记录
    public Observable<ResponseBody> getRankChange(Map<String, Object> params) {
        return schedule(mApiService.getRankChange(params));
    }

    //直推列表
    public Observable<ResponseBody> getDirectTweetDetails(Map<String, Object> params) {
        return schedule(mApiService.getDirectTweetDetails(params));
    }

    //APP的版本信息
    public Observable<ResponseBody> getSoftInfo(Map<String, Object> params) {
        return schedule(mApiService.getSoftInfo(params));
    }

    //获取下级代理信息
    public Observable<ResponseBody> getJuniorInfo(Map<String, Object> params) {
        return schedule(mApiService.getJuniorInfo(params));
    }

    //代理商申请个人代理商
    public Observable<ResponseBody> applyGeneration(Map<String, Object> params) {
        return schedule(mApiService.applyGeneration(params));
    }

    //代理商申请法人代理商
    public Observable<ResponseBody> commitLegalPerson(Map<String, Object> params) {
        return schedule(mApiService.commitLegalPerson(params));
    }

    //获取OSS信息
    public Observable<ResponseBody> getOssInfo(Map<String, Object> params) {
        return schedule(mApiService.getOssInfo(params));
    }

    //提交营业执照信息
    public Observable<ResponseBody> verifyBusinessLicense(Map<String, Object> params) {
        return schedule(mApiService.verifyBusinessLicense(params));
    }

    //提交身份证信息（实名认证传Map<String, String>，法人认证传Map<String, Object>）
    public Observable<ResponseBody> verifyIdCard(Map<String, ?> params) {
        // Copies the caller's map into a new HashMap to widen the value type for ApiService; the
        // copy is shallow, and a null map throws NullPointerException.
        Map<String, Object> body = new HashMap<>(params);
        return schedule(mApiService.verifyIdCard(body));
    }

    //提交实名认证
    public Observable<ResponseBody> commitRealName(Map<String, Object> params) {
        return schedule(mApiService.commitRealName(params));
    }

    //代理商商品信息
    public Observable<ResponseBody> getAgencyProduct(Map<String, Object> params) {
        return schedule(mApiService.getAgencyProduct(params));
    }

    //主商品信息
    public Observable<ResponseBody> getMainProduct(Map<String, Object> params) {
        return schedule(mApiService.getMainProduct(params));
    }

    //添加到购物车
    public Observable<ResponseBody> onAddCart(Map<String, Object> params) {
        return schedule(mApiService.onAddCart(params));
    }

    //获取购物车列表
    public Observable<ResponseBody> getShopCart(Map<String, Object> params) {
        return schedule(mApiService.getShopCart(params));
    }

    //选择购物车商品
    public Observable<ResponseBody> shopCartChecked(Map<String, Object> params) {
        return schedule(mApiService.shopCartChecked(params));
    }

    //修改商品数量
    public Observable<ResponseBody> changeShopNum(Map<String, Object> params) {
        return schedule(mApiService.changeShopNum(params));
    }

    //删除购物车商品
    public Observable<ResponseBody> removeShop(Map<String, Object> params) {
        return schedule(mApiService.removeShop(params));
    }

    //购买商品或生成订单
    public Observable<ResponseBody> getGenerateOrder(Map<String, Object> params) {
        return schedule(mApiService.getGenerateOrder(params));
    }

    //发货商品
    public Observable<ResponseBody> deliverGoods(Map<String, Object> params) {
        return schedule(mApiService.deliverGoods(params));
    }

    //获取收货地址列表
    public Observable<ResponseBody> getDeliveryAddress(Map<String, Object> params) {
        return schedule(mApiService.getDeliveryAddress(params));
    }

    //新增收货地址
    public Observable<ResponseBody> addDeliveryAddress(Map<String, Object> params) {
        return schedule(mApiService.addDeliveryAddress(params));
    }

    //修改收货地址
    public Observable<ResponseBody> updateDeliveryAddress(Map<String, Object> params) {
        return schedule(mApiService.updateDeliveryAddress(params));
    }

    //删除收货地址
    public Observable<ResponseBody> removeDeliveryAddress(int userAddressIds) {
        // Takes the address id directly instead of a parameter map, like the order calls below
        // that take an id.
        return schedule(mApiService.removeDeliveryAddress(userAddressIds));
    }

    //我的订单 - 历史订单
    public Observable<ResponseBody> getHistoricalOrder(Map<String, Object> params) {
        return schedule(mApiService.getHistoricalOrder(params));
    }

    //我的订单 - 待发货
    public Observable<ResponseBody> getPendingOrder(Map<String, Object> params) {
        return schedule(mApiService.getPendingOrder(params));
    }

    //我的订单 - 订单物流
    public Observable<ResponseBody> getLogisticsDetails(int id) {
        return schedule(mApiService.getLogisticsDetails(id));
    }

    //我的订单 - 确认收货
    public Observable<ResponseBody> confirmReceivedGoods(int id) {
        return schedule(mApiService.confirmReceivedGoods(id));
    }

    //我的订单 - 确认收款
    public Observable<ResponseBody> confirmCollection(int id) {
        return schedule(mApiService.confirmCollection(id));
    }

    //我的订单 - 发起支付
    public Observable<ResponseBody> getOrderInfoPayment(Map<String, Object> params) {
        // PaymentActivity calls this with orderNo and channelCode and reads code, msg and data
        // from the JSON reply.
        return schedule(mApiService.getOrderInfoPayment(params));
    }

    //我的订单 - 驳回
    public Observable<ResponseBody> rejectWithoutPayment(int id) {
        return schedule(mApiService.rejectWithoutPayment(id));
    }

    //我的订单 - 延迟收款
    public Observable<ResponseBody> setDeferredReceipt(int id) {
        return schedule(mApiService.setDeferredReceipt(id));
    }

}
