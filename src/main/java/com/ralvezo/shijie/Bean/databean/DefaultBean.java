package com.ralvezo.shijie.Bean.databean;

/**
 * Generic response whose data is never read; only code and msg.
 */
public class DefaultBean {

    /**
     * Only code and msg are mapped; a response's data has no field here.
     */
    private int code;

    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
