package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * 微信 OpenSDK 回调接口的替身（stand-in），见 {@link WXAPIFactory}。
 */
public interface IWXAPIEventHandler {

    /**
     * No onReq here, unlike WeChat's handler, which also has it.
     */
    void onResp(BaseResp resp);
}
