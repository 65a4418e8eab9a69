package com.ralvezo.shijie.Bean.databean;

/**
 * Response of adding or updating a delivery address; only code and msg are read.
 */
public class EditorAddressBean {

    /**
     * Only code and msg are mapped; a data field in the response is dropped.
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
