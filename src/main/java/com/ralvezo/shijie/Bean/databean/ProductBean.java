/*
 * Models a product list as code, msg and a flat list of products, with no paging total. Each
 * product holds an id, logo and detail image URIs, a name, two prices as doubles, a score and a
 * stock number, all read through getters only.
 */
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

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int id;

        private String logoUri;

        private String detailUri;

        private String name;

        /**
         * price and settlePrice are separate doubles, and nothing here derives one from the other.
         */
        private double price;

        private double settlePrice;

        private int score;

        private int stockNum;

        public int getId() {
            return id;
        }

        public String getLogoUri() {
            return logoUri;
        }

        public String getDetailUri() {
            return detailUri;
        }

        public String getName() {
            return name;
        }

        public double getPrice() {
            return price;
        }

        public double getSettlePrice() {
            return settlePrice;
        }

        public int getScore() {
            return score;
        }

        public int getStockNum() {
            return stockNum;
        }
    }
}
