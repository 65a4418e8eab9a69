/*
 * Models the team statistics response as code, msg and one DataBean. The counts are ints and the
 * two amounts are doubles, so the amounts can hold fractions and follow double rounding when
 * summed or compared.
 */
package com.ralvezo.shijie.Bean.databean;

/**
 * Response of the team statistics: direct push count, team size and the two amounts.
 */
public class JuniorInfoBean {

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

        private int directPushNumber;

        /**
         * Read as a double, so format it before showing it, since a value such as 0.1 has no exact
         * double form.
         */
        private double incomeAmount;

        private double profitAmount;

        private int teamsNumber;

        public int getDirectPushNumber() {
            return directPushNumber;
        }

        public double getIncomeAmount() {
            return incomeAmount;
        }

        public double getProfitAmount() {
            return profitAmount;
        }

        public int getTeamsNumber() {
            return teamsNumber;
        }
    }
}
