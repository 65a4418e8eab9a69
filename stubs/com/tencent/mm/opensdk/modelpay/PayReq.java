/*
 * No BaseReq parent, unlike the SDK's PayReq.
 */
package com.tencent.mm.opensdk.modelpay;

/**
 * 微信 App 支付请求的替身（stand-in），字段由后台下发的支付数据填写，
 * 见 {@link com.tencent.mm.opensdk.openapi.WXAPIFactory}。
 */
public class PayReq {

    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
}
