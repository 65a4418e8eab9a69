package com.ralvezo.shijie.Bean.databean;

import java.util.List;

/**
 * Response of a product list; data is an array of products.
 */
public class ProductBean {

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

        private String logoUri;

        private String detailUri;

        private String name;

        private double price;

        private double settlePrice;

        private int score;

        private int stockNum;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getLogoUri() {
            return logoUri;
        }

        public void setLogoUri(String logoUri) {
            this.logoUri = logoUri;
        }

        public String getDetailUri() {
            return detailUri;
        }

        public void setDetailUri(String detailUri) {
            this.detailUri = detailUri;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public double getSettlePrice() {
            return settlePrice;
        }

        public void setSettlePrice(double settlePrice) {
            this.settlePrice = settlePrice;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public int getStockNum() {
            return stockNum;
        }

        public void setStockNum(int stockNum) {
            this.stockNum = stockNum;
        }
    }
}
