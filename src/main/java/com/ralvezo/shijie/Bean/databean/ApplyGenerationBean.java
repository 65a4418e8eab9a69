package com.ralvezo.shijie.Bean.databean;

/**
 * Response of the apply-to-personal-agent request; only code and msg are read.
 */
public class ApplyGenerationBean {

    /**
     * Only code and msg are mapped here; any data in the response has no field to land in.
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
