/*
 * Models one page of orders, pending or history, as code, msg and a DataBean with the overall
 * total and the records on this page. Each record holds the order's id, number, creation time,
 * amount, score, status codes, and the buyer and seller uuids. It also holds a goodsList of name
 * and number pairs. All values are read through getters only.
 */
package com.ralvezo.shijie.Bean.databean;

import java.util.List;

/**
 * Response of the order pages (pending and history): the total and one page of records.
 */
public class OrderBean {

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
         * Counts all records across pages, not the size of records. Comparing it with the number
         * loaded so far tells whether more pages remain.
         */
        private int total;

        private List<RecordsBean> records;

        public int getTotal() {
            return total;
        }

        public List<RecordsBean> getRecords() {
            return records;
        }

        public static class RecordsBean {

            private int id;

            private String createdAt;

            private double amount;

            private int score;

            /**
             * Stored as its own field rather than summed from goodsList, and nothing here checks
             * that the two agree.
             */
            private int totalNum;

            private String orderNo;

            /**
             * orderStatus, receiveType and autoFinishOnOff are plain ints, and this class declares
             * no constants for their values.
             */
            private int orderStatus;

            private int receiveType;

            private int autoFinishOnOff;

            private String buyUserUuid;

            private String soldUserUuid;

            private List<GoodsListBean> goodsList;

            public int getId() {
                return id;
            }

            public String getCreatedAt() {
                return createdAt;
            }

            public double getAmount() {
                return amount;
            }

            public int getScore() {
                return score;
            }

            public int getTotalNum() {
                return totalNum;
            }

            public String getOrderNo() {
                return orderNo;
            }

            public int getOrderStatus() {
                return orderStatus;
            }

            public int getReceiveType() {
                return receiveType;
            }

            public int getAutoFinishOnOff() {
                return autoFinishOnOff;
            }

            public String getBuyUserUuid() {
                return buyUserUuid;
            }

            public String getSoldUserUuid() {
                return soldUserUuid;
            }

            public List<GoodsListBean> getGoodsList() {
                return goodsList;
            }

            public static class GoodsListBean {

                private String name;

                private int number;

                public String getName() {
                    return name;
                }

                public int getNumber() {
                    return number;
                }
            }
        }
    }
}
