package com.ralvezo.shijie.Bean.databean;

/**
 * Response of the current user's profile.
 */
public class UserInfoBean {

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

        private String userType; //用户身份

        private int realNameFlag; //是否实名 0:未 1:已

        private int upgradeMaFloorLimit;

        private int upgradeGaFloorLimit;

        private int score;

        private String uuid;

        private String name;

        private int userLevel;

        private int isLegalPerson; //是否法人认证 1:已认证

        private int upgradeScore; //距离下一级还差的积分

        public String getUserType() {
            return userType;
        }

        public void setUserType(String userType) {
            this.userType = userType;
        }

        public int getRealNameFlag() {
            return realNameFlag;
        }

        public void setRealNameFlag(int realNameFlag) {
            this.realNameFlag = realNameFlag;
        }

        public int getUpgradeMaFloorLimit() {
            return upgradeMaFloorLimit;
        }

        public void setUpgradeMaFloorLimit(int upgradeMaFloorLimit) {
            this.upgradeMaFloorLimit = upgradeMaFloorLimit;
        }

        public int getUpgradeGaFloorLimit() {
            return upgradeGaFloorLimit;
        }

        public void setUpgradeGaFloorLimit(int upgradeGaFloorLimit) {
            this.upgradeGaFloorLimit = upgradeGaFloorLimit;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getUserLevel() {
            return userLevel;
        }

        public void setUserLevel(int userLevel) {
            this.userLevel = userLevel;
        }

        public int getIsLegalPerson() {
            return isLegalPerson;
        }

        public void setIsLegalPerson(int isLegalPerson) {
            this.isLegalPerson = isLegalPerson;
        }

        public int getUpgradeScore() {
            return upgradeScore;
        }

        public void setUpgradeScore(int upgradeScore) {
            this.upgradeScore = upgradeScore;
        }
    }
}
