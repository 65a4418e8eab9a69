/*
 * Models the STS token response as code, msg and a DataBean with an access key id, an access key
 * secret and a security token. The three strings are exposed through getters only, and none of
 * them is set here.
 */
package com.ralvezo.shijie.Bean.databean;

/**
 * Response of the object storage STS token: the temporary keys used for uploads.
 */
public class OssInfoBean {

    private int code;

    private String msg;

    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String accessKeyId;

        private String accessKeySecret;

        private String securityToken;

        public String getAccessKeyId() {
            return accessKeyId;
        }

        public String getAccessKeySecret() {
            return accessKeySecret;
        }

        public String getSecurityToken() {
            return securityToken;
        }
    }
}
