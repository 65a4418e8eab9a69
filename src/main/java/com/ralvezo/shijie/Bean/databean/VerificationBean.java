package com.ralvezo.shijie.Bean.databean;

/**
 * Response of sending a captcha; data is the captcha itself.
 */
public class VerificationBean {

    private int code;

    private String msg;

    /**
     * Unlike the other responses, data is a plain string, not an object.
     */
    private String data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }
}
