package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelpay.PayReq;

/**
 * 微信 OpenSDK 接口的替身（stand-in），见 {@link WXAPIFactory}。
 */
public interface IWXAPI {

    boolean registerApp(String appId);

    /**
     * Takes only PayReq, where WeChat's IWXAPI takes any BaseReq.
     */
    boolean sendReq(PayReq req);
}
