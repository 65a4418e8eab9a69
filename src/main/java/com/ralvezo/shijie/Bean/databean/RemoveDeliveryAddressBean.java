package com.ralvezo.shijie.Bean.databean;

/**
 * Response of deleting a delivery address; only code and msg are read.
 */
public class RemoveDeliveryAddressBean {

    /**
     * Only code and msg are mapped; any data in the response is dropped.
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
