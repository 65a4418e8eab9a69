/*
 * Carries two success flags and an image URL as a plain mutable holder with getters and setters.
 * Its toString prints all three fields, and a null imgUrl appears as 'null' in quotes.
 */
package com.ralvezo.shijie.Bean.eventbean;

public class AuthEventBean {

    /**
     * Defaults to false until setIdCardSuccess is called; isLegalSuccess likewise.
     */
    private boolean isIdCardSuccess;

    private boolean isLegalSuccess;

    private String imgUrl;

    public boolean isIdCardSuccess() {
        return isIdCardSuccess;
    }

    public void setIdCardSuccess(boolean idCardSuccess) {
        isIdCardSuccess = idCardSuccess;
    }

    public boolean isLegalSuccess() {
        return isLegalSuccess;
    }

    public void setLegalSuccess(boolean legalSuccess) {
        isLegalSuccess = legalSuccess;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    @Override
    public String toString() {
        return "AuthEventBean{" +
                "isIdCardSuccess=" + isIdCardSuccess +
                ", isLegalSuccess=" + isLegalSuccess +
                ", imgUrl='" + imgUrl + '\'' +
                '}';
    }
}
