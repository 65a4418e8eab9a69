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

        private int directPushNumber;

        private double incomeAmount;

        private double profitAmount;

        private int teamsNumber;

        public int getDirectPushNumber() {
            return directPushNumber;
        }

        public void setDirectPushNumber(int directPushNumber) {
            this.directPushNumber = directPushNumber;
        }

        public double getIncomeAmount() {
            return incomeAmount;
        }

        public void setIncomeAmount(double incomeAmount) {
            this.incomeAmount = incomeAmount;
        }

        public double getProfitAmount() {
            return profitAmount;
        }

        public void setProfitAmount(double profitAmount) {
            this.profitAmount = profitAmount;
        }

        public int getTeamsNumber() {
            return teamsNumber;
        }

        public void setTeamsNumber(int teamsNumber) {
            this.teamsNumber = teamsNumber;
        }
    }
}
