/*
 * Models the cart response as code, msg and a list of cart rows. Each row carries its id,
 * quantity, limit and stock counts, prices and display fields. Only isChecked and number have
 * setters, so those two can change on the client while every other field stays as received.
 */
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

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int id;

        /**
         * Stored as an int flag, not a boolean, so pass 0 or 1 to setIsChecked.
         */
        private int isChecked; //是否选中 0:否 1:是

        private int number;

        private int isLimit; //是否限购 1:限购

        /**
         * Paired with isLimit, which marks whether this limit applies to the row.
         */
        private int limitedNum;

        private int stockNum;

        private double settlePrice;

        /**
         * Kept as received, and setNumber does not recompute it. For example, changing number from
         * 2 to 3 at a settlePrice of 10.0 still leaves 20.0 here.
         */
        private double totalSettlePrice;

        private String logoUri;

        private String name;

        private int score;

        public int getId() {
            return id;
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

        public int getLimitedNum() {
            return limitedNum;
        }

        public int getStockNum() {
            return stockNum;
        }

        public double getSettlePrice() {
            return settlePrice;
        }

        public double getTotalSettlePrice() {
            return totalSettlePrice;
        }

        public String getLogoUri() {
            return logoUri;
        }

        public String getName() {
            return name;
        }

        public int getScore() {
            return score;
        }
    }
}
