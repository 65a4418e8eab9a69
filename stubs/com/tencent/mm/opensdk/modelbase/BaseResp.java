package com.tencent.mm.opensdk.modelbase;

/**
 * 微信 OpenSDK 回应基类的替身（stand-in），见 {@link com.tencent.mm.opensdk.openapi.WXAPIFactory}。
 * errCode：0 成功，-1 错误，-2 用户取消。
 */
public abstract class BaseResp {

    public int errCode;

    public String errStr;
}
