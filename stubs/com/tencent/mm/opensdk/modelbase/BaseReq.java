package com.tencent.mm.opensdk.modelbase;

/**
 * 微信 OpenSDK 请求基类的替身（stand-in），见 {@link com.tencent.mm.opensdk.openapi.WXAPIFactory}。
 */
public abstract class BaseReq {

    /**
     * 参数是否齐全
     */
    public abstract boolean checkArgs();
}
