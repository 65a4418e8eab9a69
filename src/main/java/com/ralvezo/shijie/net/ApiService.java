package com.ralvezo.shijie.net;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * 描述：接口
 */

public interface ApiService {

    //发送验证码
    @POST("common/sendCaptcha?")
    Observable<ResponseBody> getVerificationCode(@Body Map<String, Object> params);

    //手机号验证码登录
    @POST("common/login?")
    Observable<ResponseBody> getLoginData(@Body Map<String, Object> params);

    //退出登录
    @FormUrlEncoded
    @POST("common/logout?")
    Observable<ResponseBody> getLogout(@FieldMap Map<String, Object> params);

    //验证旧手机号
    @POST("common/verifyCaptcha?")
    Observable<ResponseBody> verifyOldPhone(@Body Map<String, Object> params);

    //修改验证新手机号
    @POST("app/user/changeMobile?")
    Observable<ResponseBody> updateNewPhone(@Body Map<String, Object> params);

    //注销账户
    @FormUrlEncoded
    @POST("app/user/cancelAccount?")
    Observable<ResponseBody> getSignOut(@FieldMap Map<String, Object> params);

    //用户信息
    @GET("app/user?")
    Observable<ResponseBody> getUserInfo(@QueryMap Map<String, Object> params);

    //系统参数配置
    @GET("app/sys/config/getInfo?")
    Observable<ResponseBody> getAboutUsInfo(@QueryMap Map<String, Object> params);

    //系统客服信息
    @GET("app/sys/customer/getInfo?")
    Observable<ResponseBody> getCustomerInfo(@QueryMap Map<String, Object> params);

    //代理等级变更记录
    @POST("app/agent/activeList?")
    Observable<ResponseBody> getRankChange(@Body Map<String, Object> params);

    //直推列表
    @FormUrlEncoded
    @POST("app/agent/listDirectPush?")
    Observable<ResponseBody> getDirectTweetDetails(@FieldMap Map<String, Object> params);

    //APP的版本信息
    @GET("common/sys/app/version?")
    Observable<ResponseBody> getSoftInfo(@QueryMap Map<String, Object> params);

    //获取下级代理信息
    @FormUrlEncoded
    @POST("app/agent/statistics?")
    Observable<ResponseBody> getJuniorInfo(@FieldMap Map<String, Object> params);

    //代理商申请个人代理商
    @FormUrlEncoded
    @POST("app/agent/applyToPersonalAgent?")
    Observable<ResponseBody> applyGeneration(@FieldMap Map<String, Object> params);

    //代理商申请法人代理商
    @POST("app/agent/applyToLegalAgent?")
    Observable<ResponseBody> commitLegalPerson(@Body Map<String, Object> params);

    //获取OSS信息
    @GET("common/profile/aliyunOssStsToken?")
    Observable<ResponseBody> getOssInfo(@QueryMap Map<String, Object> params);

    //提交营业执照信息
    @POST("app/user/recognizeBusinessLicense?")
    Observable<ResponseBody> verifyBusinessLicense(@Body Map<String, Object> params);

    //提交身份证信息
    @POST("app/user/recognizeIdcard?")
    Observable<ResponseBody> verifyIdCard(@Body Map<String, Object> params);

    //提交实名认证
    @POST("app/user/verifyIdentity?")
    Observable<ResponseBody> commitRealName(@Body Map<String, Object> params);

    //代理商商品信息
    @GET("app/goodsStock/list?")
    Observable<ResponseBody> getAgencyProduct(@QueryMap Map<String, Object> params);

    //主商品信息
    @GET("app/goods/list?")
    Observable<ResponseBody> getMainProduct(@QueryMap Map<String, Object> params);

    //添加到购物车
    @FormUrlEncoded
    @POST("app/orders/cart/add?")
    Observable<ResponseBody> onAddCart(@FieldMap Map<String, Object> params);

    //获取购物车列表
    @GET("app/orders/cart/myCart?")
    Observable<ResponseBody> getShopCart(@QueryMap Map<String, Object> params);

    //选择制定商品 调用 获取购物车列表
    @PUT("app/orders/cart/checked?")
    Observable<ResponseBody> shopCartChecked(@Body Map<String, Object> params);

    //修改商品数量
    @PUT("app/orders/cart/changeNum?")
    Observable<ResponseBody> changeShopNum(@Body Map<String, Object> params);

    //删除购物车商品
    @DELETE("app/orders/cart/remove?")
    Observable<ResponseBody> removeShop(@QueryMap Map<String, Object> params);

    //购买商品或生成订单
    @POST("app/orders/create?")
    Observable<ResponseBody> getGenerateOrder(@Body Map<String, Object> params);

    //发货商品
    @POST("app/orders/createFromStock?")
    Observable<ResponseBody> deliverGoods(@Body Map<String, Object> params);

    //获取收货地址列表
    @GET("app/user/address/list?")
    Observable<ResponseBody> getDeliveryAddress(@QueryMap Map<String, Object> params);

    //新增收货地址
    @POST("app/user/address?")
    Observable<ResponseBody> addDeliveryAddress(@Body Map<String, Object> params);

    //修改收货地址
    @PUT("app/user/address?")
    Observable<ResponseBody> updateDeliveryAddress(@Body Map<String, Object> params);

    //删除收货地址
    @DELETE("app/user/address/{userAddressIds}?")
    Observable<ResponseBody> removeDeliveryAddress(@Path("userAddressIds") int userAddressIds);

    //我的订单 - 历史订单
    @POST("app/orders/history?")
    Observable<ResponseBody> getHistoricalOrder(@Body Map<String, Object> params);

    //我的订单 - 待发货
    @POST("app/orders/page?")
    Observable<ResponseBody> getPendingOrder(@Body Map<String, Object> params);

    //我的订单 - 订单物流
    @GET("app/orders/viewDelivery?")
    Observable<ResponseBody> getLogisticsDetails(@Query("id") int id);

    //我的订单 - 确认收货
    @PUT("app/orders/confirmReceivedGoods?")
    Observable<ResponseBody> confirmReceivedGoods(@Query("id") int id);

    //我的订单 - 确认收款
    @PUT("app/orders/confirmCollect?")
    Observable<ResponseBody> confirmCollection(@Query("id") int id);

    //我的订单 - 发起支付
    @POST("app/tradePay/appPay?")
    Observable<ResponseBody> getOrderInfoPayment(@Body Map<String, Object> params);

    //我的订单 - 驳回
    @PUT("app/orders/unpaidReject?")
    Observable<ResponseBody> rejectWithoutPayment(@Query("id") int id);

    //我的订单 - 延迟收款
    @PUT("app/orders/delyReceivedGoods?")
    Observable<ResponseBody> setDeferredReceipt(@Query("id") int id);

}
