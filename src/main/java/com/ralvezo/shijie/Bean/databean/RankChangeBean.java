/*
 * Models a user's rank change records as code, msg and a DataBean with the overall total and one
 * page of list entries. Each entry holds only an activity type name and a createdAt string.
 */
package com.ralvezo.shijie.Bean.databean;

import java.util.List;

/**
 * Response of a user's rank change records: the total and one page of the list.
 */
public class RankChangeBean {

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
         * Counts all records, not just the entries held in list.
         */
        private int total;

        private List<ListBean> list;

        public int getTotal() {
            return total;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            private String activeTypeName;

            private String createdAt;

            public String getActiveTypeName() {
                return activeTypeName;
            }

            public String getCreatedAt() {
                return createdAt;
            }
        }
    }
}
