/*
 * Process-wide holder of settings: a fixed API base address, payment channel names, an upload
 * path, storage bucket details, preference key names and agreement page addresses. It also keeps
 * mutable static fields that other code writes at runtime, such as the request token, temporary
 * storage credentials and user state. Non-final fields are shared by every caller with no
 * synchronization. They return to their initial values whenever the process restarts.
 */
package com.ralvezo.shijie.base;

/**
 * 系统的常量
 */
public class Constant {
    public static final String BASEURL_URL = "http://203.0.113.10/shijie-dev/api/";
    public static String ALIPAY_PAYMENT_CHANNEL = "alipay_app";
    public static String WECHAT_PAYMENT_CHANNEL = "wx_app";
    public static String WECHAT_APP_ID = "";

    // 商户PID
    public static final String PID = "";
    // 商户私钥
    public static final String RSA2_PRIVATE = "";
    public static final String TARGET_ID = "";

    public static final String ALIPAY_APP_ID = "";

    // oss上的相对路径
    public static final String RELATIVE_PATH = "g1/product/app/";

    /**
     * Mutable value sent as the request header; it is distinct from USER_TOKEN, which only holds
     * the key name for this token.
     */
    public static String userToken = ""; //请求头
    public static String accessKeyId = "";
    public static String accessKeySecret = "";
    public static String securityToken = "";

    public static String bucketName ="example-bucket";
    // endpoint以北京为例
    public static String endpoint ="https://oss-cn-beijing.aliyuncs.com/";
    public static String loadOssImgUrl = "https://example-bucket.cdn.example/";
    //app userToken的key
    public static final String USER_TOKEN = "userToken";
    public static final String REFRESH_TOKEN = "refreshToken";


    // 0/s 协议版本 版本为软件版本（手机版）
    public static final int AGREEMENT = 0;
    public static final int SOFT = 1;

    public static String userType = ""; //用户身份
    /**
     * Not initialized explicitly, so it starts at 0.
     */
    public static int score; //待添加的积分
    public static int gaFloorLimit = 0;
    public static int maFloorLimit = 0;
    public static boolean isRealName =false;


    public static final String WEB_URL_KEY = "webType";
    public static final String WEB_URL_VALUE = "webUrl";
    // 隐私政策
    public static final String PRIVACY_POLICY = "http://203.0.113.10/#/agreement/privacyPolicy";
    // 用户使用协议
    public static final String USER_SERVICE_AGREEMENT = "http://203.0.113.10/#/agreement/userService";

    // 联系客服url
    public static final String CUSTOMER_SERVICE_URL = "http://203.0.113.10/shijie/erp/#/h5/register?inviteUid=";

    public static final String IS_CONSENT_AGREEMENT ="isConsentAgreement";

    public static final String LEGAL_PERSON_TIP= "legalPersonTip";

    public static final String REAL_NAME_TIP= "realNameTip";

    public static final String MINE_CODE_TYPE = "mineCodeType";

    public static final String SERVICE_CODE_TYPE = "serviceCodeType";

}
