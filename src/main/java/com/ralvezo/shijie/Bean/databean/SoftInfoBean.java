/*
 * Models the version check response as code, msg and a DataBean with the force-update flag, the
 * update text, the latest version and the download URL.
 */
package com.ralvezo.shijie.Bean.databean;

/**
 * Response of the app version check.
 */
public class SoftInfoBean {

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

        private int isForceUpdate; //是否强制更新 0:否 1:是

        private String updateInfo;

        /**
         * An int, so compare it numerically: 12 is greater than 11, whereas as text "12" sorts
         * before "9".
         */
        private int lastVersion;

        private String downloadUrl;

        public int getIsForceUpdate() {
            return isForceUpdate;
        }

        public String getUpdateInfo() {
            return updateInfo;
        }

        public int getLastVersion() {
            return lastVersion;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }
    }
}
