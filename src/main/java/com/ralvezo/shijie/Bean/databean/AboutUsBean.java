/*
 * Holds the about-us response as an int code, a msg and one nested DataBean with the ICP number
 * and two licence image URLs. Every field has a getter only, so nothing in this class ever writes
 * them.
 */
package com.ralvezo.shijie.Bean.databean;

/**
 * Response of the about-us config: ICP record number and the two licence image URLs.
 */
public class AboutUsBean {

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

        private String icpNo;

        private String businessLicenseUrl;

        private String foodCirculationLicenseUrl;

        public String getIcpNo() {
            return icpNo;
        }

        public String getBusinessLicenseUrl() {
            return businessLicenseUrl;
        }

        public String getFoodCirculationLicenseUrl() {
            return foodCirculationLicenseUrl;
        }
    }
}
