/*
 * Models the stock-list response as code, msg and a list of items. Each item copies the product
 * fields from the response and adds two client-only fields, inventory and checked. Only those two
 * have setters, so they are the only values the client can change.
 */
package com.ralvezo.shijie.Bean.databean;

import java.util.List;

/**
 * Response of the agent's stock list. Besides the server fields each item keeps the
 * client-side selection flag and the quantity picked for delivery.
 */
public class CloudStashBean {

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

        private double price;

        private double settlePrice;

        private int score;

        private int stockNum;

        /**
         * Starts at 0, as an int field does, until setInventory is called. It is kept apart from
         * stockNum, which has no setter, so the picked amount never changes the received stock
         * value.
         */
        private int inventory; //本地选择的发货数量

        /**
         * Defaults to false until setChecked is called, so a freshly received item counts as
         * unselected.
         */
        private boolean checked; //本地是否选中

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

        public int getInventory() {
            return inventory;
        }

        public void setInventory(int inventory) {
            this.inventory = inventory;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
