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

        private int total;

        private List<RecordsBean> records;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<RecordsBean> getRecords() {
            return records;
        }

        public void setRecords(List<RecordsBean> records) {
            this.records = records;
        }

        public static class RecordsBean {

            private int id;

            private String createdAt;

            private double amount;

            private int score;

            private int totalNum;

            private String orderNo;

            private int orderStatus;

            private int receiveType;

            private int autoFinishOnOff;

            private String buyUserUuid;

            private String soldUserUuid;

            private List<GoodsListBean> goodsList;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getCreatedAt() {
                return createdAt;
            }

            public void setCreatedAt(String createdAt) {
                this.createdAt = createdAt;
            }

            public double getAmount() {
                return amount;
            }

            public void setAmount(double amount) {
                this.amount = amount;
            }

            public int getScore() {
                return score;
            }

            public void setScore(int score) {
                this.score = score;
            }

            public int getTotalNum() {
                return totalNum;
            }

            public void setTotalNum(int totalNum) {
                this.totalNum = totalNum;
            }

            public String getOrderNo() {
                return orderNo;
            }

            public void setOrderNo(String orderNo) {
                this.orderNo = orderNo;
            }

            public int getOrderStatus() {
                return orderStatus;
            }

            public void setOrderStatus(int orderStatus) {
                this.orderStatus = orderStatus;
            }

            public int getReceiveType() {
                return receiveType;
            }

            public void setReceiveType(int receiveType) {
                this.receiveType = receiveType;
            }

            public int getAutoFinishOnOff() {
                return autoFinishOnOff;
            }

            public void setAutoFinishOnOff(int autoFinishOnOff) {
                this.autoFinishOnOff = autoFinishOnOff;
            }

            public String getBuyUserUuid() {
                return buyUserUuid;
            }

            public void setBuyUserUuid(String buyUserUuid) {
                this.buyUserUuid = buyUserUuid;
            }

            public String getSoldUserUuid() {
                return soldUserUuid;
            }

            public void setSoldUserUuid(String soldUserUuid) {
                this.soldUserUuid = soldUserUuid;
            }

            public List<GoodsListBean> getGoodsList() {
                return goodsList;
            }

            public void setGoodsList(List<GoodsListBean> goodsList) {
                this.goodsList = goodsList;
            }

            public static class GoodsListBean {

                private String name;

                private int number;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public int getNumber() {
                    return number;
                }

                public void setNumber(int number) {
                    this.number = number;
                }
            }
        }
    }
}
