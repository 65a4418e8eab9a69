package com.ralvezo.shijie.Bean.databean;

import java.util.List;

/**
 * Response of the shopping cart; data is an array of cart rows.
 */
public class ShopCartBean {

    private int code;

    private String msg;

    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private int id;

        private int isChecked; //是否选中 0:否 1:是

        private int number;

        private int isLimit; //是否限购 1:限购

        private int limitedNum;

        private int stockNum;

        private double settlePrice;

        private double totalSettlePrice;

        private String logoUri;

        private String name;

        private int score;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getIsChecked() {
            return isChecked;
        }

        public void setIsChecked(int isChecked) {
            this.isChecked = isChecked;
        }

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public int getIsLimit() {
            return isLimit;
        }

        public void setIsLimit(int isLimit) {
            this.isLimit = isLimit;
        }

        public int getLimitedNum() {
            return limitedNum;
        }

        public void setLimitedNum(int limitedNum) {
            this.limitedNum = limitedNum;
        }

        public int getStockNum() {
            return stockNum;
        }

        public void setStockNum(int stockNum) {
            this.stockNum = stockNum;
        }

        public double getSettlePrice() {
            return settlePrice;
        }

        public void setSettlePrice(double settlePrice) {
            this.settlePrice = settlePrice;
        }

        public double getTotalSettlePrice() {
            return totalSettlePrice;
        }

        public void setTotalSettlePrice(double totalSettlePrice) {
            this.totalSettlePrice = totalSettlePrice;
        }

        public String getLogoUri() {
            return logoUri;
        }

        public void setLogoUri(String logoUri) {
            this.logoUri = logoUri;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }
    }
}
