/*
 * Models the identity card recognition response as code, msg and a DataBean with the name and ID
 * number read from the card, both exposed through getters only.
 */
package com.ralvezo.shijie.Bean.databean;

/**
 * Response of the identity card recognition.
 */
public class VerifyIdCardBean {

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

        private String name;

        private String idNumber;

        public String getName() {
            return name;
        }

        public String getIdNumber() {
            return idNumber;
        }
    }
}
