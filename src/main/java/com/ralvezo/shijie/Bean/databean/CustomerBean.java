package com.ralvezo.shijie.Bean.databean;

/**
 * Response of the customer service config: QR code image URL and its copy text.
 */
public class CustomerBean {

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
         * data is null when the response has none, and qrCode and copywriting are null when their
         * keys are missing.
         */
        private String qrCode;

        private String copywriting;

        public String getQrCode() {
            return qrCode;
        }

        public String getCopywriting() {
            return copywriting;
        }
    }
}
