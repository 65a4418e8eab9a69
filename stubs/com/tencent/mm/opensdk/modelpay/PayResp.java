package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * 微信 App 支付结果的替身（stand-in），见 {@link com.tencent.mm.opensdk.openapi.WXAPIFactory}。
 */
public class PayResp extends BaseResp {
}
