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

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String icpNo;

        private String businessLicenseUrl;

        private String foodCirculationLicenseUrl;

        public String getIcpNo() {
            return icpNo;
        }

        public void setIcpNo(String icpNo) {
            this.icpNo = icpNo;
        }

        public String getBusinessLicenseUrl() {
            return businessLicenseUrl;
        }

        public void setBusinessLicenseUrl(String businessLicenseUrl) {
            this.businessLicenseUrl = businessLicenseUrl;
        }

        public String getFoodCirculationLicenseUrl() {
            return foodCirculationLicenseUrl;
        }

        public void setFoodCirculationLicenseUrl(String foodCirculationLicenseUrl) {
            this.foodCirculationLicenseUrl = foodCirculationLicenseUrl;
        }
    }
}
