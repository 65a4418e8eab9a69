/*
 * Models the direct push response as code, msg and a flat list of user records, with no paging
 * total. Each user has a numeric id and level, a userType string, a uuid and a createdAt string,
 * all read through getters only.
 */
package com.ralvezo.shijie.Bean.databean;

import java.util.List;

/**
 * Response of the direct push list; data is an array of users.
 */
public class DirectTweetDetailsBean {

    private int code;

    private String msg;

    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int id;

        private String name;

        private String mobile;

        private String userType;

        private int userLevel;

        private String uuid;

        /**
         * Kept as the raw string from the response, because no date parsing happens here.
         */
        private String createdAt;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getMobile() {
            return mobile;
        }

        public String getUserType() {
            return userType;
        }

        public int getUserLevel() {
            return userLevel;
        }

        public String getUuid() {
            return uuid;
        }

        public String getCreatedAt() {
            return createdAt;
        }
    }
}
