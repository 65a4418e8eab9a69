package com.ralvezo.shijie.Bean.databean;

/**
 * Response of the captcha login; data carries the user token.
 */
public class LoginBean {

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

        /**
         * getData() can be null, and tokenValue is null when data has no token, so check both
         * before storing it.
         */
        private String tokenValue;

        public String getTokenValue() {
            return tokenValue;
        }
    }
}
