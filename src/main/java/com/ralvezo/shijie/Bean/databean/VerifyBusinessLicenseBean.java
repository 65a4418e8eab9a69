/*
 * Models the business licence recognition response as code, msg and a DataBean with the legal
 * person, the company name and the credit code read from the licence. All three are strings
 * exposed through getters only.
 */
package com.ralvezo.shijie.Bean.databean;

/**
 * Response of the business licence recognition.
 */
public class VerifyBusinessLicenseBean {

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

        private String legalPerson;

        private String companyName;

        private String creditCode;

        public String getLegalPerson() {
            return legalPerson;
        }

        public String getCompanyName() {
            return companyName;
        }

        public String getCreditCode() {
            return creditCode;
        }
    }
}
